/*
 * Submits a password change. The old password, the new one and its repeat go to the server
 * together with the token, and the reply's info message is passed to the view through setData.
 */
package com.dorromex.tanka.mvp.presenter

import android.content.Context

import com.dorromex.tanka.base.BasePresenter
import com.dorromex.tanka.http.BaseResponse
import com.dorromex.tanka.http.JsonCallback
import com.dorromex.tanka.mvp.contract.ChangePwdContract
import com.dorromex.tanka.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class ChangePwdPresenter constructor(context: Context) : BasePresenter<ChangePwdContract.View>(context), ChangePwdContract.Presenter {


    override fun getData(oldpwd: String, password: String, cpassword: String) {
        val params = HttpParams()
        // Unlike the other presenters here, this one reads the token directly from preferences
        // under the key token rather than through AccountUtils.
        params.put("token", PreferenceUtils.getString("token"))
        params.put("old_password", oldpwd)
        params.put("password", password)
        // The new password and its confirmation are sent as given, and this method does not
        // compare them.
        params.put("re_password", cpassword)
        OkGo.post<BaseResponse<Void>>("https://api.sample.example/index.php/Api/UserCenterApi/editPassword")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext, true) {
                    override fun onSuccess(t: BaseResponse<Void>?) {
                        if (mRootView != null && t != null) {
                            t?.info?.let {
                                mRootView?.setData(it)
                            }
                        }
                    }
                })
    }


}
