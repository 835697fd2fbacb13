/*
 * Binds an Alipay account to the signed-in user. getData posts the token together with the account
 * and name it is given. Because the reply is typed with Void, there is no data payload, and the
 * view receives the reply's info field instead.
 */
package com.dorromex.tanka.mvp.presenter

import android.content.Context

import com.dorromex.tanka.base.BasePresenter
import com.dorromex.tanka.http.BaseResponse
import com.dorromex.tanka.http.JsonCallback
import com.dorromex.tanka.mvp.contract.BandAccountContract
import com.dorromex.tanka.util.AccountUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class BandAccountPresenter constructor(context: Context) : BasePresenter<BandAccountContract.View>(context), BandAccountContract.Presenter {


    override fun getData(alipay_account: String, alipay_name: String) {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("alipay_account", alipay_account)
        params.put("alipay_name", alipay_name)
        OkGo.post<BaseResponse<Void>>("https://api.sample.example/index.php/Api/UserCenterApi/bindAlipayAccount ")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    // Only info is read here. If the view is detached, the reply is null or info
                    // is missing, this method passes nothing to the view.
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
