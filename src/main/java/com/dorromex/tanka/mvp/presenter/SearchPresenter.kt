/*
 * Manages the current user's stored search history. getData posts the token to searchRecord and
 * hands the single SearchBean from the data field to setData. clearSearchRecord posts the token to
 * clearSearchRecord and passes the reply's info message to the view. Clearing does not reload the
 * history here, so getData has to be called again to fetch it. Both replies are dropped once
 * mRootView is null.
 */
package com.dorromex.tanka.mvp.presenter

import android.content.Context

import com.dorromex.tanka.base.BasePresenter
import com.dorromex.tanka.bean.SearchBean
import com.dorromex.tanka.http.BaseResponse
import com.dorromex.tanka.http.JsonCallback
import com.dorromex.tanka.mvp.contract.SearchContract
import com.dorromex.tanka.util.AccountUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class SearchPresenter constructor(context: Context) : BasePresenter<SearchContract.View>(context), SearchContract.Presenter {


    override fun clearSearchRecord() {

        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())

        OkGo.post<BaseResponse<Void>>("https://app.server.example/index.php/Api/UserCenterApi/clearSearchRecord")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {

                    // If the reply is null or has no info, the view is not called, so it gets no
                    // signal in that case.
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView == null) {
                            return
                        }

                        if (success != null) {
                            success?.info?.let {
                                mRootView?.clearSearchRecord(it)
                            }
                        }

                    }
                })


    }


    override fun getData() {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())

        OkGo.post<BaseResponse<SearchBean>>("https://app.server.example/index.php/Api/IndexApi/searchRecord")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<SearchBean>>(mContext) {

                    // Here data is a single SearchBean rather than a list.
                    override fun onSuccess(success: BaseResponse<SearchBean>?) {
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
