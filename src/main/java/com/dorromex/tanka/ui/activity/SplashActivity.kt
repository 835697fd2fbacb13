/*
 * Shows a splash screen that fades in an image for three seconds. Meanwhile, for a logged-in user,
 * it signs in to the chat client with stored credentials. When the fade ends it asks for three
 * permissions and, once they are granted, fetches a start picture from the server. A non-empty
 * picture marked for display is shown with a five-second skip countdown, and tapping it opens the
 * linked page in WebActivity. Any other outcome, or a request error, goes straight to
 * MainActivity. The shared timer field lets the skip label, the picture tap and onDestroy cancel
 * the countdown, so its onFinish never opens MainActivity a second time.
 */
package com.dorromex.tanka.ui.activity

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.view.View
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.dorromex.tanka.R
import com.dorromex.tanka.base.Base2Activity
import com.dorromex.tanka.bean.TaskListBean
import com.dorromex.tanka.ease.DemoHelper
import com.dorromex.tanka.ease.db.DemoDBManager
import com.dorromex.tanka.http.BaseResponse
import com.dorromex.tanka.http.JsonCallback
import com.dorromex.tanka.util.AccountUtils
import com.dorromex.tanka.util.PreferenceUtils
import com.dorromex.tanka.util.XImage
import com.dorromex.tanka.view.BaseDialog
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.tbruyelle.rxpermissions2.RxPermissions
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 *欢迎页
 */
class SplashActivity : Base2Activity() {


    override fun layoutId(): Int {

        return R.layout.activity_splash
    }

    override fun start() {

    }

    override fun initView() {
        // Hides the status bar for the whole splash.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)


        val tvTime = findViewById<TextView>(R.id.tv_time)
        // Skips the countdown. Cancelling the timer stops its onFinish from starting another
        // MainActivity.
        tvTime.onClick {
            finish()
            timer?.cancel()
            startActivity<MainActivity>()
        }
    }

    override fun initData() {
        // Chat sign-in runs in the background and never blocks the splash flow. logEmchat returns
        // early if either stored value is empty.
        if (AccountUtils.isLogin()) {
            val userName = PreferenceUtils.getString("user_emchat_name")
            val password = PreferenceUtils.getString("user_emchat_password")
            logEmchat(userName, password)
        }
        // Fades from 30% to full opacity over 3000 ms. The permission request waits for this to
        // end.
        val animation = AlphaAnimation(0.3f, 1.0f)
        animation.duration = 3000
        findViewById<ImageView>(R.id.iv_image).startAnimation(animation)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation?) {
                // ask for permissions once the splash animation has finished
                getPersimmions()
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        })

    }

    @SuppressLint("CheckResult")
    private fun getPersimmions() {
        // requestEachCombined emits one combined result, granted only if all three permissions are
        // granted. Refusing any of them closes the splash without going on.
        RxPermissions(this)
                .requestEachCombined(android.Manifest.permission.READ_PHONE_STATE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.RECORD_AUDIO)
                .subscribe { permission ->
                    if (permission.granted) {
                        getTaskList()
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        finish()
                    } else {
                        finish()
                    }
                }
    }

    /**
     * Stays null unless a start picture is shown. Every caller uses ?. so it is safe when no
     * countdown was started.
     */
    var timer: CountDownTimer? = null

    @SuppressLint("CheckResult")
    fun getTaskList() {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("ad_type", 2)
        // Sends the user token and ad_type 2. tag(this) ties the request to this activity.
        OkGo.post<BaseResponse<TaskListBean>>("https://api.example/index.php/Api/IndexApi/getStartPic")
                .tag(this)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<TaskListBean>>(this) {
                    override fun onSuccess(success: BaseResponse<TaskListBean>?) {
                        val content = success?.data?.content
                        val display = success?.data?.display
                        // display is compared as the string "1". Missing data leaves it null, so
                        // the app goes straight to MainActivity.
                        if (display == "1") {
                            // An empty picture address is treated like a hidden picture.
                            if (content!!.isNotEmpty()) {
                                val iv_1 = findViewById<ImageView>(R.id.iv_1)
                                XImage.loadImage(iv_1, content)
                                // Opens the picture's link with its title. type 1 is passed on to
                                // WebActivity.
                                iv_1.onClick {
                                    val title = success?.data?.title
                                    val url = success?.data?.link_url
                                    startActivity<WebActivity>("title" to title, "url" to url, "type" to 1)
                                    finish()
                                    timer?.cancel()
                                }
                                // The countdown starts only once a picture is being shown.
                                countDown()
                            } else {
                                startActivity<MainActivity>()
                                finish()
                            }
                        } else {
                            startActivity<MainActivity>()
                            finish()
                        }
                    }

                    override fun onError(response: Response<BaseResponse<TaskListBean>>?) {
                        // Without a start picture the app opens as when none is shown.
                        startActivity<MainActivity>()
                        finish()
                    }
                })
    }

    internal fun countDown() {
        val ownTime = findViewById<TextView>(R.id.tv_time)
        ownTime.visibility = View.VISIBLE
        // Runs for 5000 ms with a tick every 1000 ms. The first tick arrives just under 5000, e.g.
        // 4998 / 1000 + 1 = 5, and the last near 998 gives 1. The label therefore counts 5 down to
        // 1.
        timer = object : CountDownTimer(5000, 1000) {

            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.tv_time).text = "跳过 ${millisUntilFinished / 1000 + 1}s"
            }

            // Reached only if neither the skip label nor the picture was tapped in time.
            override fun onFinish() {
                startActivity<MainActivity>()
                finish()
            }
        }
        timer?.start()
    }

    /**
     * Builds the version-update dialog from a custom layout and fills its message with the
     * bundle's content text.
     */
    private fun createCustomDialogOne(): CustomVersionDialogListener {
        return CustomVersionDialogListener { context, versionBundle ->
            val baseDialog = BaseDialog(context, R.style.BaseDialog, R.layout.custom_dialog_two_layout)
            baseDialog.findViewById<TextView>(R.id.tv_msg).text = versionBundle.content
            baseDialog
        }
    }

    private fun logEmchat(currentUsername: String, currentPassword: String) {
        if (currentUsername.isEmpty()) {
            return
        }
        if (currentPassword.isEmpty()) {
            return
        }

        // Closes the local chat database and sets the current user name before the login call
        // starts.
        DemoDBManager.getInstance().closeDB()
        DemoHelper.getInstance().setCurrentUserName(currentUsername)
        // call login method
        EMClient.getInstance().login(currentUsername, currentPassword, object : EMCallBack {

            override fun onSuccess() {
                // On success, sets the user again and loads groups and conversations into the chat
                // client.
                DemoHelper.getInstance().setCurrentUserName(currentUsername)
                EMClient.getInstance().groupManager().loadAllGroups()
                EMClient.getInstance().chatManager().loadAllConversations()
            }

            override fun onProgress(progress: Int, status: String) {

            }

            // Failures are ignored and the splash continues as usual.
            override fun onError(code: Int, message: String) {

            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a running countdown so it cannot start MainActivity after this activity is
        // destroyed.
        timer?.cancel()
    }
}
