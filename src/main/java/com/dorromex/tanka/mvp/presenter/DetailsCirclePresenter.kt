/*
 * Sends the two circle-detail requests, a like call and the circle introduction fetch, as form
 * POSTs through OkGo, and hands each parsed reply to the attached view. Both methods build
 * HttpParams that start with the current user token and tag the request with mContext. Results
 * reach the view only from JsonCallback.onSuccess, and nothing in this class handles a failed
 * request.
 */
package com.dorromex.tanka.mvp.presenter

import android.content.Context

import com.dorromex.tanka.base.BasePresenter
import com.dorromex.tanka.bean.DetailsCircleBean
import com.dorromex.tanka.http.BaseResponse
import com.dorromex.tanka.http.JsonCallback
import com.dorromex.tanka.mvp.contract.DetailsCircleContract
import com.dorromex.tanka.util.AccountUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class DetailsCirclePresenter(context: Context) : BasePresenter<DetailsCircleContract.View>(context), DetailsCircleContract.Presenter {

    override fun likeCircle(circle_id: String, type: String) {
        val params = HttpParams()
        // The token is read again on every call, so a login or logout between calls changes what
        // the next request sends.
        params.put("token", AccountUtils.getUserToken())
        params.put("circle_id", circle_id)
        params.put("type", type)
        // Tagging with mContext lets OkGo cancel every request made for this context with its
        // cancel-by-tag call.
        OkGo.post<BaseResponse<Void?>>("https://api.example/index.php/Api/CircleApi/likeCircle").params(params)
                .tag(mContext)
                .execute(object : JsonCallback<BaseResponse<Void?>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void?>?) {
                        // The reply can arrive after the view has gone, and these checks then drop
                        // it; a reply whose info is null also leaves the view untouched.
                        if (mRootView != null&& success!=null) {
                            success.info?.let {
                                mRootView?.likeCircle(it)
                            }

                        }
                    }
                })
    }

    /**
     * 吐槽圈首页
     */
    override fun getData(circle_id: String) {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("circle_id", circle_id)
        OkGo.post<BaseResponse<DetailsCircleBean?>>("https://api.example/index.php/Api/IndexApi/circleIntroduction").params(params)
                .tag(mContext)
                .execute(object : JsonCallback<BaseResponse<DetailsCircleBean?>>(mContext) {
                    override fun onSuccess(success: BaseResponse<DetailsCircleBean?>?) {
                        if (mRootView != null&& success!=null) {
                            // Here the payload sits in data, not info, so a reply whose data is
                            // null never reaches setData.
                            success.data?.let {
                                mRootView?.setData(it)
                            }

                        }
                    }
                })
    }
}
