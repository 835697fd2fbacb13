/*
 * Loads the user's stored payout account and submits a cash withdrawal, passing each reply to
 * WithdrawContract.View. getUserAlipay sends only the token and unpacks WithdrawBean into id,
 * account and name for the view. getData posts the amount and pay password and forwards the
 * server's message. Both return early if mRootView is null when the reply arrives.
 */
package com.dorromex.tanka.mvp.presenter

import android.content.Context

import com.dorromex.tanka.base.BasePresenter
import com.dorromex.tanka.bean.WithdrawBean
import com.dorromex.tanka.http.BaseResponse
import com.dorromex.tanka.http.JsonCallback
import com.dorromex.tanka.mvp.contract.WithdrawContract
import com.dorromex.tanka.util.AccountUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class WithdrawPresenter(context: Context) : BasePresenter<WithdrawContract.View>(context), WithdrawContract.Presenter {
    override fun getUserAlipay() {
        val params = HttpParams()

        params.put("token", AccountUtils.getUserToken())

        OkGo.post<BaseResponse<WithdrawBean>>("https://app.sample-host.example/index.php/Api/UserCenterApi/getUserAlipay")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<WithdrawBean>>(mContext) {

                    override fun onSuccess(success: BaseResponse<WithdrawBean>?) {
                        if (mRootView == null) {
                            return
                        }

                        success?.data?.let {
                            // The view takes non-null strings, so alipay_account and alipay_name
                            // are asserted with !!; a reply lacking either throws in this callback
                            // instead of reaching the view.
                            mRootView!!.getUserAlipay(it.id, it.alipay_account!!, it.alipay_name!!)
                        }
                    }
                })
    }

    /**
     * amount and pay_password are sent as the given strings with no checks here; the Void type
     * means only the info message comes back.
     */
    override fun getData(amount: String, pay_password: String) {
        val params = HttpParams()

        params.put("amount", amount)

        params.put("pay_password", pay_password)

        params.put("token", AccountUtils.getUserToken())

        OkGo.post<BaseResponse<Void>>("https://app.sample-host.example/index.php/Api/UserCenterApi/withdrawCash ")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {

                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView == null) {
                            return
                        }
                        success?.info?.let {
                            mRootView!!.setData(it)
                        }
                    }
                })
    }
}
