/*
 * Fetches circles matching a keyword from selectCircleList and hands the parsed list to the view.
 * getData builds form parameters from the user token read at call time, the keyword and p, then
 * posts them through OkGo. The anonymous JsonCallback forwards the data field to setData only if
 * mRootView is still set and both the response and its data are non-null.
 */
package com.dorromex.tanka.mvp.presenter

import android.content.Context

import com.dorromex.tanka.base.BasePresenter
import com.dorromex.tanka.bean.SelectCircelChildBean
import com.dorromex.tanka.http.BaseResponse
import com.dorromex.tanka.http.JsonCallback
import com.dorromex.tanka.mvp.contract.SearchCircelContract
import com.dorromex.tanka.util.AccountUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class SearchCircelPresenter constructor(context: Context) : BasePresenter<SearchCircelContract.View>(context), SearchCircelContract.Presenter {


    override fun getData(keyWors: String, p: Int) {

        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("keywords", keyWors)
        params.put("type", "")
        params.put("p", p)


        // Tagging the request with mContext groups it under that context, so OkGo can cancel it by
        // the same tag.
        OkGo.post<BaseResponse<List<SelectCircelChildBean>>>("https://app.server.example/index.php/Api/CircleApi/selectCircleList")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<SelectCircelChildBean>>>(mContext) {

                    override fun onSuccess(success: BaseResponse<List<SelectCircelChildBean>>?) {
                        // The reply comes after getData has returned, so if mRootView has been
                        // cleared in the meantime the result is dropped.
                        if (mRootView == null) {
                            return
                        }

                        if (success != null) {
                            success?.data?.let {
                                mRootView?.setData(it)
                            }
                        }
                    }
                })
    }


}
