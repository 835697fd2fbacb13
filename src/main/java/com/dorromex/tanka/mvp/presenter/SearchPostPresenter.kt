/*
 * Backs a post search screen with two requests. getData posts keywords and p with search_type 1 to
 * searchResult and passes the parsed SearchPostBean list to setData. likeCircleTheme posts a theme
 * id, a type string and the token, then calls likeCircleTheme on the view with no arguments. Each
 * reply is applied only while mRootView is set, and the two calls have no ordering between them.
 */
package com.dorromex.tanka.mvp.presenter

import android.content.Context

import com.dorromex.tanka.base.BasePresenter
import com.dorromex.tanka.bean.SearchPostBean
import com.dorromex.tanka.http.BaseResponse
import com.dorromex.tanka.http.JsonCallback
import com.dorromex.tanka.mvp.contract.SearchPostContract
import com.dorromex.tanka.util.AccountUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class SearchPostPresenter constructor(context: Context) : BasePresenter<SearchPostContract.View>(context), SearchPostContract.Presenter {


    override fun likeCircleTheme(theme_id: String, type: String) {
        val params = HttpParams()
        params.put("theme_id", theme_id)
        params.put("type", type)
        params.put("token", AccountUtils.getUserToken())

        OkGo.post<BaseResponse<Void>>("https://app.server.example/index.php/Api/CircleApi/likeCircleTheme ")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {

                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView == null) {
                            return
                        }

                        // Unlike the other handlers, this one reads neither info nor data. Any
                        // non-null response triggers the view callback, and only a null response
                        // skips it.
                        if (success != null) {
                            mRootView?.likeCircleTheme()

                        }
                    }
                })
    }


    override fun getData(keywords: String,p:Int) {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("keywords", keywords)
        // Value 1 selects post results from searchResult, matching the SearchPostBean list type
        // requested below.
        params.put("search_type", 1)
        params.put("p",p)


        OkGo.post<BaseResponse<List<SearchPostBean>>>("https://app.server.example/index.php/Api/IndexApi/searchResult")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<SearchPostBean>>>(mContext) {

                    override fun onSuccess(success: BaseResponse<List<SearchPostBean>>?) {
                        if (mRootView == null) {
                            return
                        }

                        if (success != null) {
                            success.data?.let {
                                mRootView?.setData(it)
                            }
                        }

                    }
                })
    }


}
