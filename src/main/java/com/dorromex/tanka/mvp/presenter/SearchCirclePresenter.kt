/*
 * Sends two kinds of circle requests for a search screen. likeCircle posts a circle id and type to
 * likeCircle and passes the server's info message back. getData posts keywords and p to
 * searchResult with search_type 2 and passes back the list of SearchCircleBean. Both calls read
 * the token from AccountUtils when called, run asynchronously through OkGo tagged with mContext,
 * and touch the view only if mRootView is still non-null when the reply comes.
 */
package com.dorromex.tanka.mvp.presenter

import android.content.Context

import com.dorromex.tanka.base.BasePresenter
import com.dorromex.tanka.bean.SearchCircleBean
import com.dorromex.tanka.http.BaseResponse
import com.dorromex.tanka.http.JsonCallback
import com.dorromex.tanka.mvp.contract.SearchCircleContract
import com.dorromex.tanka.util.AccountUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class SearchCirclePresenter constructor(context: Context) : BasePresenter<SearchCircleContract.View>(context), SearchCircleContract.Presenter {


    /**
     * type is sent unchanged as an Int. The view learns the outcome only through the info string,
     * so a reply without info leaves it uncalled.
     */
    override fun likeCircle(circle_id: String, type: Int) {

        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("circle_id", circle_id)
        params.put("type", type)


        OkGo.post<BaseResponse<Void>>("https://app.server.example/index.php/Api/CircleApi/likeCircle")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {

                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView == null) {
                            return
                        }

                        if (success != null) {
                            success?.info?.let {
                                mRootView?.likeCircle(it)
                            }
                        }

                    }
                })
    }


    override fun getData(keywords:String,p:Int) {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("keywords",keywords)
        // search_type picks the kind of result from the shared searchResult endpoint. 2 here pairs
        // with SearchCircleBean, while the sibling presenters send 1 and 3.
        params.put("search_type", 2)
        params.put("p",p)

        OkGo.post<BaseResponse<List<SearchCircleBean>>>("https://app.server.example/index.php/Api/IndexApi/searchResult")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<SearchCircleBean>>>(mContext) {

                    override fun onSuccess(success: BaseResponse<List<SearchCircleBean>>?) {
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
