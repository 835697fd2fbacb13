/*
 * Drives the forgotten-password flow: getCode asks the server to text a verification code to a
 * mobile number, and getData submits that number, the received code and a new password. Unlike the
 * other presenters here, neither request sends a token. The server's info value from each request
 * is passed to its own view method.
 */
package com.dorromex.tanka.mvp.presenter

import android.content.Context

import com.dorromex.tanka.base.BasePresenter
import com.dorromex.tanka.http.BaseResponse
import com.dorromex.tanka.http.JsonCallback
import com.dorromex.tanka.mvp.contract.FindPwdContract
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class FindPwdPresenter(context: Context) : BasePresenter<FindPwdContract.View>(context), FindPwdContract.Presenter {

    override fun getCode(user_name: String) {
        val params = HttpParams()
        params.put("mobile", user_name)
        // The code type is fixed at 2 for every request from this presenter.
        params.put("type", 2)
        OkGo.post<BaseResponse<Void>>("https://api.example/index.php/Api/PublicApi/smsCode").tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<Void>>(mContext) {

            override fun onSuccess(success: BaseResponse<Void>?) {
                if (mRootView != null && success != null) {
                    success.info?.let {
                        mRootView?.getCodeSuceed(it)
                    }
                }
            }
        })
    }

    override fun getData(user_name: String, sms_code: String, password: String) {
        val params = HttpParams()
        // user_name is sent under the mobile key, as in getCode, so both calls take the number in
        // the same form.
        params.put("mobile", user_name)
        params.put("sms_code", sms_code)
        params.put("password", password)
        OkGo.post<BaseResponse<Void>>("https://api.example/index.php/Api/PublicApi/find_pwd").tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<Void>>(mContext) {

            override fun onSuccess(success: BaseResponse<Void>?) {
                if (mRootView != null && success != null) {
                    success.info?.let {
                        mRootView?.setData(it)
                    }
                }
            }
        })
    }
}
