/*
 * Fetches pages of notification messages and clears them for the signed-in user, both as POSTs
 * that carry the stored token and a fixed type of 2. The listing call forwards its data list to
 * setData, and the clear call forwards the server's info value to cleanUpMessage. Either call is
 * skipped when the view or that field is null.
 */
package com.dorromex.tanka.mvp.presenter

import android.content.Context

import com.dorromex.tanka.base.BasePresenter
import com.dorromex.tanka.bean.InformMessageBean
import com.dorromex.tanka.http.BaseResponse
import com.dorromex.tanka.http.JsonCallback
import com.dorromex.tanka.mvp.contract.InformMessageContract
import com.dorromex.tanka.util.AccountUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class InformMessagePresenter(context: Context) : BasePresenter<InformMessageContract.View>(context), InformMessageContract.Presenter {

    override fun cleanUpMessage() {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        // Unlike in HistoryPresenter, the type here is fixed, so a clear always sends the same
        // type value, 2, that getData sends.
        params.put("type", 2)
        OkGo.post<BaseResponse<Void>>("https://api.example/index.php/Api/UserCenterApi/cleanUpMessage ").tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<Void>>(mContext) {

            override fun onSuccess(success: BaseResponse<Void>?) {
                if (mRootView != null && success != null) {
                    success.info?.let {
                        mRootView?.cleanUpMessage(it)
                    }
                }
            }
        })
    }

    override fun getData(p: Int) {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("type", 2)
        // p comes straight from the caller, so the view tracks which page to request next.
        params.put("p", p)
        OkGo.post<BaseResponse<List<InformMessageBean>>>("https://api.example/index.php/Api/UserCenterApi/newMessageList").tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<List<InformMessageBean>>>(mContext) {

            override fun onSuccess(success: BaseResponse<List<InformMessageBean>>?) {
                if (mRootView != null && success != null) {
                    success.data?.let {
                        mRootView?.setData(it)
                    }
                }
            }
        })
    }
}
