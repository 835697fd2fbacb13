/*
 * Sets a payment password in two requests. getCode asks the public SMS endpoint for a code,
 * sending type 5 and the mobile but no token. getData then posts the mobile, the new pay password
 * and the SMS code together with the user token. Both replies are typed BaseResponse<Void>, so
 * only their info message reaches the view. It goes to setCode or setData, and only when the view
 * is attached and the body and info are non-null.
 */
package com.dorromex.tanka.mvp.presenter

import android.content.Context

import com.dorromex.tanka.base.BasePresenter
import com.dorromex.tanka.http.BaseResponse
import com.dorromex.tanka.http.JsonCallback
import com.dorromex.tanka.mvp.contract.PayPwdContract
import com.dorromex.tanka.util.AccountUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class PayPwdPresenter(context: Context) : BasePresenter<PayPwdContract.View>(context), PayPwdContract.Presenter {
    /**
     * AccountUtils is not read here, so this request is sent the same way whether or not a token
     * is stored.
     */
    override fun getCode(mobile: String) {
        val params = HttpParams()
        params.put("type", 5)
        params.put("mobile", mobile)
        OkGo.post<BaseResponse<Void>>("https://api.example/index.php/Api/PublicApi/smsCode")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(data: BaseResponse<Void>?) {
                        if (mRootView == null || data == null) return
                        data.info?.let { mRootView?.setCode(it) }
                    }

                })
    }

    /**
     * All three values are sent as given; nothing here checks whether they are empty.
     */
    override fun getData(mobile: String, payPassword: String, smsCode: String) {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("mobile", mobile)
        params.put("payPassword", payPassword)
        params.put("smsCode", smsCode)
        OkGo.post<BaseResponse<Void>>("https://api.example/index.php/Api/UserCenterApi/setPayPassword ")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {

                    override fun onSuccess(data: BaseResponse<Void>?) {
                        if (mRootView == null || data == null) return

                        data.info?.let { mRootView?.setData(it) }

                    }


                })
    }
}
