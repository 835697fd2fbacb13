/*
 * Loads the Alipay details stored for the signed-in user, parsed as a WithdrawBean, and shows them
 * in the view. The only input is the token, and the result travels through the JsonCallback's
 * onSuccess, which hands the data payload to setData.
 */
package com.dorromex.tanka.mvp.presenter

import android.content.Context

import com.dorromex.tanka.base.BasePresenter
import com.dorromex.tanka.bean.WithdrawBean
import com.dorromex.tanka.http.BaseResponse
import com.dorromex.tanka.http.JsonCallback
import com.dorromex.tanka.mvp.contract.BandAlipayContract
import com.dorromex.tanka.util.AccountUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class BandAlipayPresenter constructor(context: Context) : BasePresenter<BandAlipayContract.View>(context), BandAlipayContract.Presenter {


    override fun getData() {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        // The request is tagged with the context so that a cancel by that tag in OkGo can drop it
        // before the reply comes back.
        OkGo.post<BaseResponse<WithdrawBean>>("https://api.sample.example/index.php/Api/UserCenterApi/getUserAlipay")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<WithdrawBean>>(mContext) {
                    override fun onSuccess(t: BaseResponse<WithdrawBean>?) {
                        if (mRootView != null && t != null) {
                            t?.data?.let {
                                mRootView?.setData(it)
                            }
                        }
                    }
                })
    }

}
