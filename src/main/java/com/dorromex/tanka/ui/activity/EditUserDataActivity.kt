/*
 * Shows and edits the signed-in user's profile: nickname, motto, sex and avatar. `initView` wires
 * the clicks and calls `mPresenter.getData()`, whose result arrives in `setData`; that method
 * fills the views and caches the values passed to the edit screens. Each edit goes through
 * `mPresenter.editUserInfo` with one filled argument and the other three empty. The `editUserInfo`
 * callback reloads the data, so the screen always shows what the presenter returns. For the
 * avatar, a cropped image is uploaded to OSS first, and its URL is sent only after the upload
 * succeeds.
 */
package com.dorromex.tanka.ui.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import com.example.zhouwei.library.CustomPopWindow
import com.dorromex.tanka.R
import com.dorromex.tanka.base.BaseActivity
import com.dorromex.tanka.bean.MineBean
import com.dorromex.tanka.mvp.contract.EditUserDataContract
import com.dorromex.tanka.mvp.presenter.EditUserDataPresenter
import com.dorromex.tanka.util.PreferenceUtils
import com.dorromex.tanka.util.XImage
import com.dorromex.tanka.util.ossoperator.OSSOperUtils
import com.dorromex.tanka.util.ossoperator.OssCallBack
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType

import kotlinx.android.synthetic.main.activity_edit_user_data.*

import org.jetbrains.anko.find
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivityForResult

class EditUserDataActivity : BaseActivity() ,EditUserDataContract.View{
    /**
     * Called by the presenter after any edit. It calls `getData` again so that `setData` redraws
     * every row, then shows the returned message as a toast.
     */
    override fun editUserInfo(info: String) {
        mPresenter.getData()
        Toast.makeText(this,info,Toast.LENGTH_SHORT).show()
        hideKeyboard(this)
    }

    override fun initData() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_edit_user_data
    }
    /**
     * This must stay above the `init` block. Property initializers and `init` blocks run in source
     * order, so the lazy delegate has to exist before `attachView` reads `mPresenter`.
     */
    private val mPresenter:EditUserDataPresenter by lazy { EditUserDataPresenter(this) }
    init {
        mPresenter.attachView(this)
    }
    /**
     * `nickName`, `ins` and `modify_name_restrictions` are cached by `setData` and handed as
     * extras to the nickname and motto screens. `nickName2` holds the last nickname returned, and
     * `sex` holds "1" or "2" once it is chosen in the popup.
     */
    var nickName:String= ""
    var ins:String= ""
    var modify_name_restrictions = ""
    var nickName2:String = ""
    var sex:String= ""
    override fun initView() {
        toolbar.setNavigationOnClickListener {
            finish()
            hideKeyboard(this)
        }
        tv_title.text = "我的资料"
        tv_user_name.onClick {
            // Request code 20 must match the nickname branch in `onActivityResult`. The extra key
            // "naicName" is the one this call sends.
            startActivityForResult<EditNickNameActivity>(20,"naicName" to nickName,"modify_name_restrictions" to modify_name_restrictions)
        }
        tv_user_sex.onClick {
            showPopListView()
        }
        tv_int.onClick {
            // Request code 30 is handled by the motto branch in `onActivityResult`.
            startActivityForResult<EditInsActivity>(30,"ins" to ins)

        }
        iv_edit.onClick {
            // The cropped result comes back under `PictureConfig.CHOOSE_REQUEST`.
            PictureSelector.create(this@EditUserDataActivity)
                    .openGallery(PictureMimeType.ofImage())
                    .selectionMode(PictureConfig.SINGLE)
                    .enableCrop(true)// 是否裁剪 true or false
                    .withAspectRatio(1,1)// 裁剪比例  如16:9 3:2 3:4 1:1 可自定义
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                    .circleDimmedLayer(true)// 是否圆形裁剪 true or false
                    .compress(true)// 是否压缩 true or false
                    .forResult(PictureConfig.CHOOSE_REQUEST)
        }
        initContenView()
        mPresenter.getData()
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that are not `RESULT_OK`, such as cancelled screens, are ignored for every
        // request code.
        if(resultCode == Activity.RESULT_OK){
            when(requestCode){
                20 ->{
                    nickName2 = data?.getStringExtra("nickName")!!
                    // The nickname goes in the second of the four positional arguments. The others
                    // stay empty so that only this field is edited.
                    mPresenter.editUserInfo("",nickName2,"","")
                }
                30 ->{
                    // The motto screen also returns its text under the "nickName" key. The row is
                    // updated before the presenter confirms, and its refresh then overwrites it.
                    val insText = data?.getStringExtra("nickName")
                    tv_int.text = insText
                    tv_int.setTextColor(Color.parseColor("#333333"))
                    mPresenter.editUserInfo(insText!!,"","","")
                }
                //头像返回调用
                PictureConfig.CHOOSE_REQUEST->{
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    // Single selection mode means index 0 is the only entry. `cutPath` is the
                    // cropped file, because cropping is enabled.
                    path = selectList[0].cutPath
                    XImage.headImage(iv_head, path,1)
                    savehead()
                }
                else -> {
                }
            }
        }
    }
    var path = ""
    /**
     * Uploads the file at `path` and, only on success, sends its public URL as the fourth
     * `editUserInfo` argument.
     */
    fun savehead() {
        val mUrlList = ArrayList<String>()
        val mDataList = ArrayList<String>()
        val userId = PreferenceUtils.getString("id")
        val time = System.currentTimeMillis().toString()
        // The object key is built as photo/<id>/<millis>.jpg, for example id "7" at time 5000
        // gives "photo/7/5000.jpg". `photpUrl` reuses the same `userId` and `time`, so it points
        // at exactly this object.
        mUrlList.add("photo/" + userId + "/" + time + ".jpg")
        mDataList.add(path)
        var photpUrl= "http://bucket.oss.example/photo/" + userId + "/" + time + ".jpg"
        progressDialog?.show()
        // The callbacks are wrapped in `runOnUiThread` because they touch the dialog, the toast
        // and the presenter. The dialog is dismissed on both outcomes.
        OSSOperUtils.newInstance(this).putObjects(mUrlList,mDataList, object : OssCallBack {
            override fun onSuccess() {
                runOnUiThread {
                    progressDialog?.dismiss()
                    println(photpUrl)
                    mPresenter.editUserInfo("","","",photpUrl)
                }
            }

            override fun onFailure() {
                runOnUiThread {
                    Toast.makeText(this@EditUserDataActivity,"保存失败",Toast.LENGTH_SHORT).show()
                    progressDialog?.dismiss()
                }
            }
        })
    }
    var dialog: Dialog? = null
    internal var mPop: CustomPopWindow? = null
    private var contentView2: View? = null
    var tv_close: TextView? = null
    private fun initContenView() {
        // The popup view is inflated once, and its listeners are bound here. `showPopListView`
        // reuses it, so this must run before the popup is first shown.
        contentView2 = LayoutInflater.from(this).inflate(R.layout.edit_user_pop, null)
        tv_close = contentView2!!.find(R.id.tv_close)
         val tv_man: TextView = contentView2!!.find(R.id.tv_man)
         val tv_woman: TextView = contentView2!!.find(R.id.tv_woman)
        tv_close?.onClick {
            //关闭pop
            mPop?.dissmiss()
        }
        tv_man.onClick {
            //关闭pop
            mPop?.dissmiss()
            // "1" is male and "2" is female, the same codes that `setData` decodes.
            sex = "1"
            tv_user_sex.setTextColor(Color.parseColor("#333333"))
            mPresenter.editUserInfo("","",sex,"")
        }
        tv_woman.onClick {
            //关闭pop
            mPop?.dissmiss()
            sex = "2"
            tv_user_sex.setTextColor(Color.parseColor("#333333"))
            mPresenter.editUserInfo("","",sex,"")
        }
    }

     fun showPopListView() {

        // Builds a new window around the shared `contentView2` each time. It is shown at the
        // bottom of the screen relative to `ll_2`, with the background dimmed to 0.7.
        mPop = CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView2)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.7f)
                .create()
                .showAtLocation(ll_2, Gravity.BOTTOM, 0,0)

    }

    override fun setData(beans: MineBean) {
        nickName = beans.nickname
        modify_name_restrictions = beans.modify_name_restrictions
        ins = beans.motto
        // An empty motto shows a grey placeholder. Otherwise the motto is shown in dark text.
        if(ins.length == 0){
            tv_int.text = "未填写"
            tv_int.setTextColor(Color.parseColor("#999999"))
        }else{
            tv_int.text = ins
            tv_int.setTextColor(Color.parseColor("#333333"))
        }
        XImage.loadHeadImage(iv_head,beans.head_pic)
        tv_user_name.text = beans.nickname
        // Once the sex is "1" or "2", the row stops being clickable and loses its drawables, so it
        // can be set only once. Any other value leaves it clickable with a grey placeholder.
        if(beans.sex == "2"){
            tv_user_sex.text = "女"
            tv_user_sex.isClickable = false
            tv_user_sex.setCompoundDrawables(null,null,null,null)
            tv_user_sex.setTextColor(Color.parseColor("#333333"))
        }else if(beans.sex == "1"){
            tv_user_sex.setTextColor(Color.parseColor("#333333"))
            tv_user_sex.text = "男"
            tv_user_sex.isClickable = false
            tv_user_sex.setCompoundDrawables(null,null,null,null)
        }else{
            tv_user_sex.setTextColor(Color.parseColor("#999999"))
            tv_user_sex.isClickable = true
            tv_user_sex.text = "未填写(无法修改)"
        }

    }

    override fun start() {
    }
    override fun onDestroy() {
        super.onDestroy()
        // Detaches the view so the presenter no longer calls back into this destroyed activity.
        mPresenter.detachView()
    }
}
