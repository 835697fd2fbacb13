/*
 * Registers an account and logs the new user into the Hyphenate chat client. getCode requests an
 * SMS code with type 1. getData posts the mobile, SMS code and password. On success, getData
 * copies the returned LogingBean fields into PreferenceUtils, starts the chat login, and hands the
 * bean to the view. The chat login is asynchronous, so setData runs right after the login call is
 * issued, before its result is known.
 */
package com.dorromex.tanka.mvp.presenter

import android.content.Context

import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.dorromex.tanka.base.BasePresenter
import com.dorromex.tanka.bean.LogingBean
import com.dorromex.tanka.ease.DemoHelper
import com.dorromex.tanka.ease.db.DemoDBManager
import com.dorromex.tanka.http.BaseResponse
import com.dorromex.tanka.http.JsonCallback
import com.dorromex.tanka.mvp.contract.RegisterContract
import com.dorromex.tanka.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class RegisterPresenter(context: Context) : BasePresenter<RegisterContract.View>(context), RegisterContract.Presenter {
    override fun getCode(user_name: String) {
        val params = HttpParams()
        params.put("mobile", user_name)
        params.put("type", 1)
        OkGo.post<BaseResponse<Void>>("https://api.example/index.php/Api/PublicApi/smsCode")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {

                    override fun onSuccess(data: BaseResponse<Void>?) {
                        if (mRootView == null || data == null) return

                        data.info?.let { mRootView?.getCodeSuceed(it) }

                    }

                })
    }

    /**
     * The user_name argument is sent under the key "mobile", the same key getCode uses.
     */
    override fun getData(user_name: String, sms_code: String, password: String, cpassword: String) {
        val params = HttpParams()
        params.put("mobile", user_name)
        params.put("sms_code", sms_code)
        params.put("password", password)
        OkGo.post<BaseResponse<LogingBean>>("https://api.example/index.php/Api/PublicApi/register")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<LogingBean>>(mContext) {

                    override fun onSuccess(data: BaseResponse<LogingBean>?) {
                        if (mRootView == null || data == null) return

                        // The preferences are written before logEmchat and setData, so code
                        // started from setData can already read them. The same user_id value is
                        // stored under both "id" and "user_id".
                        data.data?.let {
                            PreferenceUtils.putString("id", it.user_id)
                            PreferenceUtils.putString("user_emchat_name", it.user_emchat_name)
                            PreferenceUtils.putString("nick_name", it.nickname)
                            PreferenceUtils.putString("head_pic", it.head_pic)
                            PreferenceUtils.putString("user_id", it.user_id)
                            PreferenceUtils.putString("is_super_user", it.is_super_user)
                            PreferenceUtils.putString("user_emchat_password", it.user_emchat_password)
                            PreferenceUtils.putString("mobile", it.mobile)
                            logEmchat(it.user_emchat_name, it.user_emchat_password, it.nickname, it.head_pic)
                            mRootView?.setData(it)
                        }

                    }


                })
    }

    /**
     * DemoDBManager's database is closed, and DemoHelper's current user name is set, before
     * EMClient.login is called. On success the name is set again, together with the nickname and
     * the avatar.
     */
    private fun logEmchat(currentUsername: String, currentPassword: String, nickName: String, userPic: String) {
        DemoDBManager.getInstance().closeDB()
        //reset current user name before login
        DemoHelper.getInstance().currentUserName = currentUsername
        // call login method
        EMClient.getInstance().login(currentUsername, currentPassword, object : EMCallBack {
            // This callback neither checks nor notifies mRootView. It only updates DemoHelper's
            // profile values, then loads groups before conversations.
            override fun onSuccess() {

                DemoHelper.getInstance().userProfileManager.updateCurrentUserNickName(nickName)
                DemoHelper.getInstance().userProfileManager.currentUserAvatar = userPic
                DemoHelper.getInstance().currentUserName = currentUsername
                //加载所有会话到内存
                EMClient.getInstance().groupManager().loadAllGroups()
                EMClient.getInstance().chatManager().loadAllConversations()

            }

            override fun onError(code: Int, message: String) {

            }

            override fun onProgress(progress: Int, status: String) {

            }
        })
    }

}
