/*
 * Backs a circle feed page with three independent POSTs that all carry the stored token: one loads
 * a page of circle posts, one likes a post, and one loads a page of circle entries from the index
 * API. Each callback forwards a data list or info value to a matching view method. Nothing is
 * forwarded when the view is gone or the field it needs is null. The type and p values pass
 * through unchanged, so the caller decides paging and filtering.
 */
package com.dorromex.tanka.mvp.presenter

import android.content.Context

import com.dorromex.tanka.base.BasePresenter
import com.dorromex.tanka.bean.FindChildBean
import com.dorromex.tanka.bean.SelectCircelChildBean
import com.dorromex.tanka.http.BaseResponse
import com.dorromex.tanka.http.JsonCallback
import com.dorromex.tanka.mvp.contract.FindChildContract
import com.dorromex.tanka.util.AccountUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class FindChildPresenter(context: Context) : BasePresenter<FindChildContract.View>(context), FindChildContract.Presenter {

    /**
     * 圈子-首页列表
     */
    override fun selectCircleList(type: Int, p: Int) {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("type", type)
        // p is sent as given, so the caller owns the page counter; getData sends the same type and
        // p pair to a different endpoint.
        params.put("p", p)
        OkGo.post<BaseResponse<List<SelectCircelChildBean>>>("https://api.example/index.php/Api/CircleApi/selectCircleList").tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<List<SelectCircelChildBean>>>(mContext) {

            override fun onSuccess(success: BaseResponse<List<SelectCircelChildBean>>?) {
                if (mRootView != null && success != null) {
                    success.data?.let {
                        mRootView?.selectCircleList(it)
                    }
                }
            }
        })
    }

    /**
     * 点赞
     */
    override fun likeCircle(circle_id: String, type: String) {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("circle_id", circle_id)
        // circle_id and type are strings here, unlike the Int type used by the list requests, and
        // both are sent without checks.
        params.put("type", type)
        OkGo.post<BaseResponse<Void>>("https://api.example/index.php/Api/CircleApi/likeCircle").tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<Void>>(mContext) {

            override fun onSuccess(success: BaseResponse<Void>?) {
                if (mRootView != null && success != null) {
                    success.info?.let {
                        mRootView?.likeCircle(it)
                    }
                }
            }
        })
    }

    /**
     * 获取圈子列表
     */
    override fun getData(type: Int, p: Int) {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("type", type)
        params.put("p", p)
        OkGo.post<BaseResponse<List<FindChildBean>>>("https://api.example/index.php/Api/IndexApi/circleList").tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<List<FindChildBean>>>(mContext) {

            override fun onSuccess(success: BaseResponse<List<FindChildBean>>?) {
                if (mRootView != null && success != null) {
                    success.data?.let {
                        mRootView?.setData(it)
                    }
                }
            }
        })
    }


}
