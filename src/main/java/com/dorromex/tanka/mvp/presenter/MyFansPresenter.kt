/*
 * Fetches three lists of MyFansBean entries and sends follow requests. Each request is one OkGo
 * POST built from HttpParams with the stored user token and tagged with mContext. Each
 * JsonCallback hands the parsed payload to the matching MyFansContract.View method. A result is
 * dropped with no view call when mRootView is null, when the body is null, or when its data or
 * info field is null. The methods share only the inherited mContext and mRootView, so they can be
 * called in any order.
 */
package com.dorromex.tanka.mvp.presenter

import android.content.Context

import com.dorromex.tanka.base.BasePresenter
import com.dorromex.tanka.bean.MyFansBean
import com.dorromex.tanka.http.BaseResponse
import com.dorromex.tanka.http.JsonCallback
import com.dorromex.tanka.mvp.contract.MyFansContract
import com.dorromex.tanka.util.AccountUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class MyFansPresenter(context: Context) : BasePresenter<MyFansContract.View>(context), MyFansContract.Presenter {
    /**
     * p goes to the server under the key "p" exactly as given; nothing here checks its range.
     */
    override fun myFollow(p: Int) {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("p", p)

        OkGo.post<BaseResponse<List<MyFansBean>>>("https://api.example/index.php/Api/UserCenterApi/myFollow")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<MyFansBean>>>(mContext) {

                    override fun onSuccess(data: BaseResponse<List<MyFansBean>>?) {
                        // Both checks come first because the callback can arrive when mRootView is
                        // null. A null data field skips the view call, but an empty list is
                        // non-null and is still passed on.
                        if (mRootView == null || data == null) return
                        data.data?.let { mRootView?.myFollow(it)

                        }
                    }
                })
    }

    override fun myFans(p: Int) {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("p", p)

        OkGo.post<BaseResponse<List<MyFansBean>>>("https://api.example/index.php/Api/UserCenterApi/myFans ")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<MyFansBean>>>(mContext) {

                    override fun onSuccess(data: BaseResponse<List<MyFansBean>>?) {
                        if (mRootView == null || data == null) return
                        data.data?.let { mRootView?.myFans(it) }
                    }
                })
    }

    /**
     * This has the same request shape as myFollow and myFans; only the endpoint and the view
     * method differ. A parameter change made here is therefore not picked up by the other two.
     */
    override fun likeThemepeople(p: Int) {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("p", p)

        OkGo.post<BaseResponse<List<MyFansBean>>>("https://api.example/index.php/Api/UserCenterApi/likeThemepeople")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<MyFansBean>>>(mContext) {

                    override fun onSuccess(data: BaseResponse<List<MyFansBean>>?) {
                        if (mRootView == null || data == null) return
                        data.data?.let { mRootView?.likeThemepeople(it) }
                    }
                })
    }

    /**
     * follow_id and follow_type are passed through unchanged. The reply is typed
     * BaseResponse<Void>, so only its info message reaches the view. A null info means the view
     * gets no call for this request.
     */
    override fun userFollow(follow_id: String, follow_type: String) {
        val params = HttpParams()
        params.put("follow_id", follow_id)
        params.put("follow_type", follow_type)
        params.put("token", AccountUtils.getUserToken())

        OkGo.post<BaseResponse<Void>>("https://api.example/index.php/Api/CircleApi/userFollow")

                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(data: BaseResponse<Void>?) {
                        if (mRootView == null || data == null) return
                        data.info?.let { mRootView?.userFollow(it) }
                    }

                })
    }
}
