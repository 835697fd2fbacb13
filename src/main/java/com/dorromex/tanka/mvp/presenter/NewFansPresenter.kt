/*
 * Drives the new-fans message screen with three OkGo POSTs that carry the stored user token and
 * are tagged with mContext. getData fetches the NewFansBean list, cleanUpMessage posts to the
 * cleanup endpoint, and userFollow sends a follow request. Each callback reaches a
 * NewFansContract.View method only when the view is attached and both the body and the field it
 * reads are non-null. getData and cleanUpMessage both send type 3, so changing the value in one of
 * them makes the two requests use different types.
 */
package com.dorromex.tanka.mvp.presenter

import android.content.Context

import com.dorromex.tanka.base.BasePresenter
import com.dorromex.tanka.bean.NewFansBean
import com.dorromex.tanka.http.BaseResponse
import com.dorromex.tanka.http.JsonCallback
import com.dorromex.tanka.mvp.contract.NewFansContract
import com.dorromex.tanka.util.AccountUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class NewFansPresenter(context: Context) : BasePresenter<NewFansContract.View>(context), NewFansContract.Presenter {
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

    /**
     * The list is not refetched after this request. The view receives only the info message, so
     * updating the shown list is left to the view.
     */
    override fun cleanUpMessage() {
        val params = HttpParams()

        params.put("token", AccountUtils.getUserToken())
        params.put("type", 3)

        OkGo.post<BaseResponse<Void>>("https://api.example/index.php/Api/UserCenterApi/cleanUpMessage ")

                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(data: BaseResponse<Void>?) {
                        if (mRootView == null || data == null) return
                        data.info?.let { mRootView?.cleanUpMessage(it) }
                    }

                })
    }

    override fun getData() {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("type", 3)

        OkGo.post<BaseResponse<List<NewFansBean>>>("https://api.example/index.php/Api/UserCenterApi/newMessageList")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<NewFansBean>>>(mContext) {

                    // A null data field skips setData entirely, but an empty list is still passed
                    // on. In that case the view receives an empty list rather than no call.
                    override fun onSuccess(data: BaseResponse<List<NewFansBean>>?) {
                        if (mRootView == null || data == null) return

                        data.data?.let { mRootView?.setData(it) }

                    }


                })
    }

}
