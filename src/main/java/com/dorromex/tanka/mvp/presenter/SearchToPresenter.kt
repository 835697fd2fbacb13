/*
 * Posts an empty parameter set to the base index path. When the reply carries an info string, that
 * string is passed to the view's setData.
 */
package com.dorromex.tanka.mvp.presenter

import android.content.Context

import com.dorromex.tanka.base.BasePresenter
import com.dorromex.tanka.http.BaseResponse
import com.dorromex.tanka.http.JsonCallback
import com.dorromex.tanka.mvp.contract.SearchToContract
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class SearchToPresenter constructor(context: Context) : BasePresenter<SearchToContract.View>(context), SearchToContract.Presenter {


    override fun getData() {


        // No token or other field is added, so the request goes out with an empty form.
        val params = HttpParams()

        OkGo.post<BaseResponse<Void>>("https://app.server.example/index.php/")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {

                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView == null) {
                            return
                        }

                        // If the reply is null or info is missing, setData is never called.
                        if (success != null) {
                            success?.info?.let {
                                mRootView?.setData(it)
                            }
                        }


                    }
                })


    }


}
