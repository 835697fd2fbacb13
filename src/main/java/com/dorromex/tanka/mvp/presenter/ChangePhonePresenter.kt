/*
 * Drives the change-phone-number flow in two steps. getCode asks the server to send an SMS code to
 * the new number, and getData submits that number with the received code under the user's token.
 * Each step reports the reply's info message to its own view callback, setCode or setData, so the
 * view can react to the code request and to the final change separately.
 */
package com.dorromex.tanka.mvp.presenter

import android.content.Context

import com.dorromex.tanka.base.BasePresenter
import com.dorromex.tanka.http.BaseResponse
import com.dorromex.tanka.http.JsonCallback
import com.dorromex.tanka.mvp.contract.ChangePhoneContract
import com.dorromex.tanka.util.AccountUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class ChangePhonePresenter constructor(context: Context) : BasePresenter<ChangePhoneContract.View>(context), ChangePhoneContract.Presenter {

    /**
     * The code request carries no token, only the mobile number and a fixed type of 4 for the
     * shared PublicApi SMS endpoint.
     */
    override fun getCode(mobile: String) {
        val params = HttpParams()
        params.put("mobile", mobile)
        params.put("type", 4)
        OkGo.post<BaseResponse<Void>>("https://api.sample.example/index.php/Api/PublicApi/smsCode")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(t: BaseResponse<Void>?) {
                        if (mRootView != null && t != null) {
                            t?.info?.let {
                                mRootView?.setCode(it)
                            }
                        }
                    }
                })
    }

    override fun getData(mobile: String, smsCode: String) {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("mobile", mobile)
        // smsCode is passed exactly as given, and this presenter does not check that getCode ran
        // first or that the number matches the one the code was sent to.
        params.put("smsCode", smsCode)
        OkGo.post<BaseResponse<Void>>("https://api.sample.example/index.php/Api/UserCenterApi/editMobile ")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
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
