/*
 * Loads circle categories for a picker and also has a second request with no fields. getCircel
 * posts the token to circleCategory and gives the FindBean list to setCircel. getData posts an
 * empty form to the base index path and hands any info string to setData. The two calls are
 * independent, and each checks mRootView only when its own reply arrives.
 */
package com.dorromex.tanka.mvp.presenter

import android.content.Context

import com.dorromex.tanka.base.BasePresenter
import com.dorromex.tanka.bean.FindBean
import com.dorromex.tanka.http.BaseResponse
import com.dorromex.tanka.http.JsonCallback
import com.dorromex.tanka.mvp.contract.SelectCircelContract
import com.dorromex.tanka.util.AccountUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class SelectCircelPresenter constructor(context: Context) : BasePresenter<SelectCircelContract.View>(context), SelectCircelContract.Presenter {


    override fun getCircel() {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())

        // Categories come from circleCategory as FindBean entries, and null data leaves setCircel
        // uncalled.
        OkGo.post<BaseResponse<List<FindBean>>>("https://app.server.example/index.php/Api/IndexApi/circleCategory")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<FindBean>>>(mContext) {

                    override fun onSuccess(success: BaseResponse<List<FindBean>>?) {
                        if (mRootView == null) {
                            return
                        }

                        if (success != null) {
                            success?.data?.let {
                                mRootView?.setCircel(it)
                            }
                        }


                    }
                })
    }


    override fun getData() {

        // Unlike getCircel, this form carries no token.
        val params = HttpParams()


        OkGo.post<BaseResponse<Void>>("https://app.server.example/index.php/")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {

                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView == null) {
                            return
                        }

                        // info is read here rather than data because the body type is Void.
                        if (success != null) {
                            success?.info?.let {
                                mRootView?.setData(it)
                            }
                        }


                    }
                })
    }


}
