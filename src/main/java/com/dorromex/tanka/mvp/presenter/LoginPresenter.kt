/*
 * Drives the login screen: it fetches a banner and sends the mobile number and password to the
 * server through OkGo, passing parsed results to the attached view. A successful login writes the
 * login flag, token and profile fields through AccountUtils and PreferenceUtils. It then starts an
 * asynchronous EMClient chat login with the chat name and password the server returned, and
 * finally hands the login data to the view. The view gets setData without waiting for the chat
 * login, which finishes later in its own callback.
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
import com.dorromex.tanka.mvp.contract.LoginContract
import com.dorromex.tanka.util.AccountUtils
import com.dorromex.tanka.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class LoginPresenter(context: Context) : BasePresenter<LoginContract.View>(context), LoginContract.Presenter {

    override fun getBanner() {

        val params = HttpParams()
        params.put("type", 0)

        // Tagging the request with the context lets OkGo cancel every request carrying that tag at
        // once.
        OkGo.post<BaseResponse<String>>("https://api.demo-host.example/index.php/Api/PublicApi/getBanner")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<String>>(mContext) {

                    override fun onSuccess(success: BaseResponse<String>?) {
                        // Skips the update when no view is attached or the response is null;
                        // otherwise the data string is passed to setBanner as is, and a null data
                        // does nothing.
                        if (null != mRootView && null != success) {
                            success.data?.let { mRootView?.setBanner(it) }
                        }
                    }
                })
    }

    override fun getData(user_name: String, password: String) {

        val params = HttpParams()
        params.put("mobile", user_name)
        params.put("password", password)

        OkGo.post<BaseResponse<LogingBean>>("https://api.demo-host.example/index.php/Api/PublicApi/login")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<LogingBean>>(mContext, true) {

                    override fun onSuccess(success: BaseResponse<LogingBean>?) {

                        if (null != mRootView && null != success) {

                            val data = success?.data

                            // Everything below runs only when the response carries data; with null
                            // data no login state is stored and the view is never told.
                            data?.apply {

                                AccountUtils.setLogin(true)
                                AccountUtils.setUserToken(token)
                                // The user id is saved under both the id and user_id keys, so code
                                // reading either key sees the same value.
                                PreferenceUtils.putString("id", user_id)
                                PreferenceUtils.putString("nick_name", nickname)
                                PreferenceUtils.putString("head_pic", head_pic)
                                PreferenceUtils.putString("user_emchat_name", user_emchat_name)
                                PreferenceUtils.putString("user_emchat_password", user_emchat_password)
                                PreferenceUtils.putString("is_super_user", is_super_user)
                                PreferenceUtils.putString("mobile", mobile)
                                PreferenceUtils.putString("user_id", user_id)

                                // The chat login is only started here and completes
                                // asynchronously, so setData below reaches the view before it has
                                // finished.
                                logEmchat(user_emchat_name, user_emchat_password, nickname, head_pic)

                                mRootView?.setData(data)
                            }
                        }
                    }
                })
    }

    /**
     * Logs into the chat SDK with the server-issued chat credentials and, only after that
     * succeeds, stores the nickname and avatar in the user profile manager.
     */
    private fun logEmchat(currentUsername: String, currentPassword: String, nickName: String, userPic: String) {

        // An empty chat name or password skips the chat login entirely, but the app login is
        // already stored and setData is still called by the caller.
        if (currentUsername.isEmpty()) {

            return
        }

        if (currentPassword.isEmpty()) {

            return
        }

        // close it before login to make sure DemoDB not overlap
        DemoDBManager.getInstance().closeDB()

        // reset current user name before login
        DemoHelper.getInstance().currentUserName = currentUsername

        EMClient.getInstance().login(currentUsername, currentPassword, object : EMCallBack {
            override fun onSuccess() {

                // These profile updates happen only after the chat login succeeds, so a failed
                // chat login leaves nickname and avatar unchanged.
                DemoHelper.getInstance().userProfileManager.updateCurrentUserNickName(nickName)
                DemoHelper.getInstance().userProfileManager.setCurrentUserAvatar(userPic)

                // The name is set again after success, matching the value set before the login
                // call.
                DemoHelper.getInstance().currentUserName = currentUsername

                // Groups and conversations are loaded into the SDK here, once login has succeeded.
                EMClient.getInstance().groupManager().loadAllGroups()
                EMClient.getInstance().chatManager().loadAllConversations()
            }

            override fun onError(code: Int, message: String) {
            }

            override fun onProgress(progress: Int, status: String) {

            }
        })
    }

    override fun third_check(type: String, open_id: String, nick_name: String, head_pic: String, token: String) {
    }
}
