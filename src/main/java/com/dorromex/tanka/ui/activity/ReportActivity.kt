/*
 * Lets the user report either a post or a user, then sends the report through ReportPresenter.
 * initView reads the target from the intent and shows it. It loads report categories into a
 * three-column grid where one can be checked at a time, and it wires a photo grid and a note
 * counter. submit needs a chosen category. It sends any local photos to object storage through
 * OSSOperUtils first, then passes the category, the note and the comma-joined image URLs to the
 * presenter. The presenter replies through setData, which shows its message and closes the screen,
 * or through error, which only hides the progress dialog.
 */
package com.dorromex.tanka.ui.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import cc.shinichi.library.ImagePreview
import cc.shinichi.library.bean.ImageInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.tanka.R
import com.dorromex.tanka.adapter.AlbumAdapter
import com.dorromex.tanka.adapter.ReportAdapter
import com.dorromex.tanka.base.BaseActivity
import com.dorromex.tanka.bean.DescListBean
import com.dorromex.tanka.mvp.contract.ReportContract
import com.dorromex.tanka.mvp.presenter.ReportPresenter
import com.dorromex.tanka.util.PreferenceUtils
import com.dorromex.tanka.util.ToastUtils
import com.dorromex.tanka.util.ossoperator.OSSOperUtils
import com.dorromex.tanka.util.ossoperator.OssCallBack
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.android.synthetic.main.activity_report.*
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * 举报
 */
class ReportActivity : BaseActivity(), ReportContract.View {
    /**
     * 0 means a post is reported and any other value means a user; it comes from the "type" extra
     * and is passed on unchanged to getData.
     */
    var type = 0
    internal val mPresenter: ReportPresenter by lazy { ReportPresenter(this) }
    private val adapter2: ReportAdapter by lazy { ReportAdapter() }

    /**
     * The lazy presenter is created and attached here, while the activity object is being
     * constructed.
     */
    init {
        mPresenter.attachView(this)
    }

    var theme_id = ""
    var nickname = ""
    var content = ""
    /**
     * Stays empty until a category cell is tapped, and submit refuses to run while it is empty.
     */
    var cate_id = ""


    /**
     * Replaces the whole category list; the check flags shown are those the beans carry.
     */
    override fun getReportDescList(info: List<DescListBean>) {
        adapter2.setNewData(info)
    }
    override fun initData() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_report
    }

    override fun start() {
    }

    override fun initView() {
        tv_title.text = "举报"
        theme_id = intent.getStringExtra("theme_id")
        nickname = intent.getStringExtra("nickname")
        content = intent.getStringExtra("content")
        type = intent.getIntExtra("type", 0)
        // For a post, a nickname "n" and content "c" render as a blue "n:" followed by "c"; for a
        // user only the blue nickname is shown.
        if (type == 0) {
            tv_type.text = "举报帖子"
            var html = "<font color=\"#2878FF\">$nickname:</font>$content"
            tv_nickname.text = Html.fromHtml(html)
        } else {
            tv_type.text = "举报用户"
            var html = "<font color=\"#2878FF\">$nickname</font>"
            tv_nickname.text = Html.fromHtml(html)
        }
        toolbar.setNavigationOnClickListener { v ->
            hideKeyboard(this)
            finish()
        }
        btn_logon.onClick {

            submit()

        }
        rv.layoutManager = GridLayoutManager(this, 3)
        rv.adapter = adapter2
        // Clearing every bean and then checking the tapped one keeps at most one category checked,
        // and cate_id follows the last tap.
        adapter2.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                for (bean in adapter2.data) {
                    bean.check = false
                }
                adapter2.data[position].check = true
                cate_id = adapter2.data[position].id
                adapter2.notifyDataSetChanged()
            }
        })

        images = ArrayList()
        adapter = AlbumAdapter(this, images)
        mGridView.adapter = adapter

        mGridView.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // A tap at the index equal to the image count opens the gallery. With 4 images
                // already chosen, at most 5 more can be picked. Request code 257 is matched in
                // onActivityResult.
                if (position == dataSize) {
                    PictureSelector.create(this@ReportActivity)
                            .openGallery(PictureMimeType.ofImage())
                            .selectionMode(PictureConfig.MULTIPLE)// 多选
                            .maxSelectNum(9 - images!!.size)// 最大图片选择数量 int
                            .compress(true)// 是否压缩
                            .forResult(257)

                } else {
                    // Any other cell opens a preview of all chosen images, starting at the tapped
                    // one. compressPath serves as both the original and the thumbnail.
                    var imag = ArrayList<ImageInfo>()
                    for (i in 0 until images!!.size) {
                        val info = ImageInfo()
                        info.originUrl = images!!.get(i).compressPath
                        info.thumbnailUrl = images!!.get(i).compressPath
                        imag.add(info)
                    }
                    ImagePreview.getInstance().setContext(this@ReportActivity).setIndex(position)
                            .setImageInfoList(imag).start()
                }
            }
        }
        adapter?.setOnItemClickListener(object : AlbumAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // Removal needs confirmation, and the position indexes straight into images before
                // the grid is refreshed.
                AlertDialog.Builder(this@ReportActivity)
                        .setTitle("提醒")
                        .setMessage("您确认删除吗？")
                        .setPositiveButton("确定",
                                DialogInterface.OnClickListener { dialog, which ->
                                    if (images != null) {
                                        images!!.removeAt(position)
                                    }
                                    adapter?.notifyDataSetChanged()
                                })
                        .setNegativeButton("取消", null)
                        .show()
            }
        })
        tv_ly.addTextChangedListener(object:TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Shows the current length against 200, so 37 characters display as "37/200"; input is
            // counted here but not cut.
            override fun afterTextChanged(s: Editable?) {
              var count = tv_ly.text.toString().length
                tv_changdu.text = count.toString()+"/200"
            }
        })
        // The reply arrives through getReportDescList and fills the category grid.
        mPresenter.getReportDescList()
    }

    var adapter: AlbumAdapter? = null
    internal var images: MutableList<LocalMedia>? = null


    /**
     * 提交举报
     */
    fun submit() {
        if(cate_id.length == 0){
            Toast.makeText(this, "请选择举报类型", Toast.LENGTH_SHORT).show()
            return
        }
        var fileNames = ArrayList<String>()
        val filePaths = ArrayList<String>()
        var paths = StringBuffer()
        val id = PreferenceUtils.getString("id")
        // A path not starting with "http" is a local file: it gets an object name under
        // photo/<id>/ and a matching URL in paths. A path that is already remote is appended as
        // is. The comma is added only once paths is non-empty, so two images give "a,b".
        for (i in 0 until images!!.size) {
            val time = System.currentTimeMillis().toString() + i
            if (!images!!.get(i).compressPath.startsWith("http")) {
                fileNames.add("photo/" + id + "/" + time + i + ".jpg")
                filePaths.add(images!!.get(i).compressPath)
                if (paths.length > 0) {
                    paths.append(",")
                }
                paths.append("http://media-store.example/photo/" + id + "/" + time + i + ".jpg")
            } else {
                if (paths.length > 0) {
                    paths.append(",")
                }
                paths.append(images!!.get(i).compressPath)
            }
        }
        // The dialog is dismissed in onSuccess, onFailure or error().
        progressDialog?.show()
        if (fileNames.size != 0) {
            // fileNames and filePaths are parallel lists, paired by index. runOnUiThread puts the
            // presenter call and the dialog work on the UI thread.
            OSSOperUtils.newInstance(this).putObjects(fileNames, filePaths, object : OssCallBack {
                override fun onSuccess() {
                    runOnUiThread {
                        mPresenter.getData(theme_id, tv_ly.text.toString(), cate_id, paths.toString(), type)
                        progressDialog?.dismiss()
                    }
                }

                override fun onFailure() {
                    runOnUiThread {
                        progressDialog?.dismiss()
                        ToastUtils.showShort("保存失败")
                    }
                }
            })
        } else {
            // With no local files there is nothing to upload, so the report is sent straight away.
            mPresenter.getData(theme_id, tv_ly.text.toString(), cate_id, paths.toString(), type)
        }

    }

    override fun error() {
        progressDialog?.dismiss()
    }

    // 获取图片集合大小

    private val dataSize: Int
        get() = if (images != null) images!!.size else 0

    /**
     * Only request 257 with RESULT_OK is handled. The picked media are appended to the existing
     * list, and then the album adapter is rebound.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            when (requestCode) {
                257 -> {
                    if (images != null) {
                        images!!.addAll(selectList)
                    }
                    adapter?.bindList(images)
                }

            }
        }
    }

    /**
     * Called with the presenter's message on success; the toast is shown and the screen closes.
     */
    override fun setData(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching here balances the attachView call made in init.
        mPresenter.detachView()
    }
}
