/*
 * Fetches the about-us content for the signed-in user and pushes it to the attached view. getData
 * posts the user token with OkGo, JsonCallback parses the reply into a BaseResponse wrapping an
 * AboutUsBean, and onSuccess forwards only that data payload to setData.
 */
package com.dorromex.tanka.mvp.presenter

import android.content.Context

import com.dorromex.tanka.base.BasePresenter
import com.dorromex.tanka.bean.AboutUsBean
import com.dorromex.tanka.http.BaseResponse
import com.dorromex.tanka.http.JsonCallback
import com.dorromex.tanka.mvp.contract.AboutUsContract
import com.dorromex.tanka.util.AccountUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class AboutUsPresenter constructor(context: Context) : BasePresenter<AboutUsContract.View>(context), AboutUsContract.Presenter {


    override fun getData() {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        OkGo.post<BaseResponse<AboutUsBean>>("https://api.sample.example/index.php/Api/UserCenterApi/aboutUs ")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<AboutUsBean>>(mContext) {
                    override fun onSuccess(t: BaseResponse<AboutUsBean>?) {
                        // The result is dropped when no view is attached or the reply is null, and
                        // a reply whose data is null is ignored as well, so setData only ever sees
                        // a real AboutUsBean.
                        if (mRootView != null && t != null) {
                            t?.data?.let {
                                mRootView?.setData(it)
                            }
                        }
                    }
                })
    }


}
