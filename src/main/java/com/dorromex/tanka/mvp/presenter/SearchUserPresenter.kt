/*
 * Serves a user search screen. getData posts keywords and p with search_type 3 to searchResult and
 * gives the SearchUserBean list to setData. userFollow sends a follow request for one user and
 * relays the server's info text. Both read the token when called and tag the request with
 * mContext. Both skip the view once mRootView is null or the field they read from the reply is
 * missing.
 */
package com.dorromex.tanka.mvp.presenter

import android.content.Context

import com.dorromex.tanka.base.BasePresenter
import com.dorromex.tanka.bean.SearchUserBean
import com.dorromex.tanka.http.BaseResponse
import com.dorromex.tanka.http.JsonCallback
import com.dorromex.tanka.mvp.contract.SearchUserContract
import com.dorromex.tanka.util.AccountUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class SearchUserPresenter constructor(context: Context) : BasePresenter<SearchUserContract.View>(context), SearchUserContract.Presenter {


    /**
     * follow_id is sent as given and type as follow_type to userFollow. The view receives the
     * info message when it is non-null.
     */
    override fun userFollow(follow_id: String, type: Int) {
        val params = HttpParams()
        params.put("token",AccountUtils.getUserToken())
        params.put("follow_id",follow_id)
        params.put("follow_type", type)


        // userFollow returns before the server answers. The only sign of the outcome is the later
        // call to the view's userFollow.
        OkGo.post<BaseResponse<Void>>("https://app.server.example/index.php/Api/CircleApi/userFollow")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {

                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView == null) {
                            return
                        }

                        if (success != null) {
                            success?.info?.let {
                                mRootView?.userFollow(it)
                            }
                        }


                    }
                })



    }

    override fun getData(keywords: String,p:Int) {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("keywords", keywords)
        // 3 selects user results from the shared searchResult endpoint. The sibling presenters use
        // 1 for posts and 2 for circles.
        params.put("search_type", 3)
        params.put("p",p)

        OkGo.post<BaseResponse<List<SearchUserBean>>>("https://app.server.example/index.php/Api/IndexApi/searchResult")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<SearchUserBean>>>(mContext) {

                    override fun onSuccess(success: BaseResponse<List<SearchUserBean>>?) {
                        if (mRootView == null) {
                            return
                        }

                        // An empty list still reaches setData; only a null data field is skipped.
                        if (success != null) {
                            success?.data?.let {
                                mRootView?.setData(it)
                            }
                        }


                    }
                })
    }


}
