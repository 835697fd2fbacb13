/*
 * Screen for composing a post to a circle with a title, body text and up to nine images. initView
 * reads the circle from the launching intent, wires the publish button and circle picker, and asks
 * the presenter for reward rules, which come back through postRewardRules. initData creates the
 * image list that AlbumAdapter and the grid share; the gallery, preview and delete handlers all
 * act on that one list. submit validates the input, uploads local images through OSSOperUtils, and
 * then calls mPresenter.getData. The presenter answers through setData or onError, which dismiss
 * the progress dialog and make the publish button clickable again.
 */
package com.dorromex.tanka.ui.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.text.Html
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView

import cc.shinichi.library.ImagePreview
import cc.shinichi.library.bean.ImageInfo

import com.dorromex.tanka.R
import com.dorromex.tanka.adapter.AlbumAdapter
import com.dorromex.tanka.base.Base3Activity
import com.dorromex.tanka.bean.UserBean
import com.dorromex.tanka.mvp.contract.DynamicPostContract
import com.dorromex.tanka.mvp.presenter.DynamicPostPresenter
import com.dorromex.tanka.util.MessageEvent
import com.dorromex.tanka.util.PreferenceUtils
import com.dorromex.tanka.util.ToastUtils
import com.dorromex.tanka.util.ossoperator.OSSOperUtils
import com.dorromex.tanka.util.ossoperator.OssCallBack
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia

import kotlinx.android.synthetic.main.activity_dynamic_post.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.toast

/**
 * Implements the contract's view callbacks, so the presenter can report reward rules, a successful
 * post or an error back to this screen.
 */
class DynamicPostActivity : Base3Activity(),DynamicPostContract.View{
    private var adapter: AlbumAdapter? = null

    /**
     * The init block reads this lazy value, so the presenter is created and attached to this view
     * during construction, before any lifecycle method runs.
     */
    private val mPresenter by lazy { DynamicPostPresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    override fun start() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_dynamic_post
    }

    /**
     * The reward amount is placed inside a red font span, and Html.fromHtml renders that markup in
     * the bottom text.
     */
    override fun postRewardRules(info: UserBean) {
        tv_bottom.text = Html.fromHtml("帖子被评为原创/置顶，最高奖励<font color=\"#FF6060\">"+info.reward_rules+"</font>红包")
    }
    var circle_id: String = ""
    var circle_name: String = ""
    /**
     * The circle extras decide whether the user has to pick a circle before submit passes its
     * first check.
     */
    override fun initView() {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        circle_id = intent.getStringExtra("circle_id")
        circle_name = intent.getStringExtra("circle_name")
        // The second assignment replaces the first at once, so a non-empty circle_name is what the
        // label ends up showing.
        if (circle_name.length!=0){
            tv_select.text = "选择圈子"
            tv_select.text = circle_name
        }
        toolbar.setNavigationIcon(R.mipmap.nav_btn_closed)
        toolbar.setNavigationOnClickListener {
            hideKeyboard(this)
            finish()
        }
        tv_title.text = "发布动态到"
        tv_right.visibility = View.VISIBLE
        tv_right.text = "发布"
        tv_right.setTextColor(Color.parseColor("#2878FF"))
        tv_right.onClick {
            submit()
        }
        tv_select.onClick {
            // Request code 258 is matched in onActivityResult to read the chosen circle.
            startActivityForResult<SelectCircelActivity>(258)
        }
        // The reply arrives asynchronously through postRewardRules.
        mPresenter.postRewardRules()
    }
    // 图片封装为一个数组
    internal var images: MutableList<LocalMedia>?=null

    /**
     * The same images list is passed to the adapter and later changed by the gallery result and
     * the delete dialog, so those changes appear in the grid after a refresh.
     */
    override fun initData() {
        images = ArrayList()
        adapter = AlbumAdapter(this, images)
        mGridView.adapter = adapter
        mGridView.onItemClickListener = object : AdapterView.OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>, view: View, i: Int, l: Long) {
                // A position equal to the image count, one past the last image, opens the gallery.
                // With 3 images already chosen, maxSelectNum allows at most 6 more.
                if (i == dataSize) {
                    PictureSelector.create(this@DynamicPostActivity)
                            .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                            .selectionMode(PictureConfig.MULTIPLE)
                            .maxSelectNum(9 - images!!.size)
                            .compress(true)
                            .forResult(257)
                } else {
                    // The preview uses each image's compressPath for both the full and thumbnail
                    // URL, and it opens at the tapped index.
                    val infoList = ArrayList<ImageInfo>()
                    for (i in 0 until images!!.size){
                        val info = ImageInfo()
                        info.originUrl = images!![i].compressPath
                        info.thumbnailUrl = images!![i].compressPath
                        infoList.add(info)
                    }
                    ImagePreview
                            .getInstance()
                            .setContext(this@DynamicPostActivity)
                            // 设置从第几张开始看（索引从0开始）
                            .setIndex(i)
                            .setImageInfoList(infoList)
                            // 开启预览
                            .start()

                }
            }

        }
        // 条目中存放的图片的点击事件
        if (adapter != null) {
            adapter!!.setOnItemClickListener(object : AlbumAdapter.OnItemClickListener{
                override fun onItemClick(position: Int) {
                    AlertDialog.Builder(this@DynamicPostActivity)
                            .setTitle("提醒")
                            .setMessage("您确认删除吗？")
                            .setPositiveButton("确定") { _, _ ->
                                // 点击删除时，移除选中的图片，并刷新
                                if (images != null) {
                                    // The image at the confirmed position is removed, and the grid
                                    // is then redrawn from the shortened list.
                                    images!!.removeAt(position)
                                }
                                adapter?.notifyDataSetChanged()
                            }
                            .setNegativeButton("取消", null)
                            .show()
                }
            })
        }
    }
    /**
     * Called when the post succeeds. It posts a MessageEvent so subscribers can reload the
     * circle's posts, and then closes the screen.
     */
    override fun setData(info: String) {
        tv_right.isClickable = true
        progressDialog?.dismiss()
        toast(info)
        var event = MessageEvent()
        event.mesage = "刷新圈子帖子"
        EventBus.getDefault().post(event)
        finish()
    }
    /**
     * Only the button and the dialog are reset, and the screen stays open with its input so the
     * user can submit again.
     */
    override fun onError() {
        tv_right.isClickable = true
        progressDialog?.dismiss()
    }
    /**
     * Checks run in the order circle, title, content; the first empty one shows a toast and stops
     * the submit.
     */
    fun submit(){
        if (circle_id.length==0){
            toast("请选择圈子")
            return
        }
        val content = et_content.text.toString()
        val title = et_title.text.toString()
        if (title.length==0){
            toast("请填写发布标题")
            return
        }
        if (content.length==0){
            toast("请填写发布内容")
            return
        }
        val names =  ArrayList<String>()
        val paths =  ArrayList<String>()
        val buffer = StringBuffer()
        val userId = PreferenceUtils.getString("id")
        // Local images are queued in names and paths for upload, while http images are kept as
        // they are. buffer joins every URL with commas in list order, so a local image followed by
        // an http one gives the uploaded URL, a comma, then the http address.
        for (i in 0 until images!!.size){
            // Worked example: if currentTimeMillis is 1000 and i is 2, name is "10002" and the
            // key appends i again, giving photo/<userId>/100022.jpg.
            val name = (System.currentTimeMillis()).toString()+i
            // 本地图片需要上传，已是网络地址的直接使用
            if (!images!![i].compressPath.startsWith("http")){
                names.add("photo/"+userId+"/"+name+i+".jpg")
                paths.add(images!![i].compressPath)
                if (buffer.isNotEmpty()) buffer.append(",")
                // Must build the same key as names.add so the saved URL points at the uploaded
                // object; the buffer keeps the images in list order.
                buffer.append("http://media-bucket.oss.example/photo/"+userId+"/"+name+i+".jpg")
            }else{
                if (buffer.isNotEmpty()) buffer.append(",")
                buffer.append(images!![i].compressPath)
            }
        }
        // The publish button stays unclickable until setData, onError or an upload failure makes
        // it clickable again, which blocks double submits.
        progressDialog?.show()
        tv_right.isClickable = false
        // Uploading happens only when at least one local image exists; otherwise getData is called
        // directly with an empty image string.
        if (names.size!=0){
            OSSOperUtils.newInstance(this).putObjects(names, paths, object : OssCallBack {
                override fun onSuccess() {
                    // runOnUiThread keeps the presenter call and the view updates on the main
                    // thread, whatever thread the upload callback uses.
                    runOnUiThread {
                        mPresenter.getData(buffer.toString(), circle_id, content, title)
                    }

                }

                override fun onFailure() {
                    runOnUiThread {
                        progressDialog?.dismiss()
                        tv_right.isClickable = true
                        ToastUtils.showShort("保存失败")
                    }
                }
            })
        }else{
            mPresenter.getData("",circle_id, content, title)
        }


    }



    /**
     * 获取有多少张图片
     */
    private val dataSize: Int
        get() = if (images == null) 0 else images!!.size

    /**
     * Both request codes are handled only when the result is RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode == Activity.RESULT_OK){
            // 选择的图片回调
            val selectList = PictureSelector.obtainMultipleResult(data)
            when(requestCode){
                257 ->{
                    if (images!=null){
                        // New picks are added after the existing images, and bindList then
                        // refreshes the adapter with the combined list.
                        images!!.addAll(selectList)
                    }
                    adapter?.bindList(images)
                }
                258 ->{
                    if (resultCode == RESULT_OK){
                        // The circle picker returns its choice in the same extra keys that the
                        // launching intent uses.
                        circle_id = data!!.getStringExtra("circle_id")
                        circle_name = data.getStringExtra("circle_name")
                        tv_select.text = circle_name
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This matches the attachView call in init, so the presenter releases the view once the
        // activity is destroyed.
        mPresenter.detachView()
    }
}
