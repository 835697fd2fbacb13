/*
 * Loads the user's message list and clears it, both as token-carrying OkGo POSTs tagged with
 * mContext, whose replies reach the view only from onSuccess. Both calls send type as 1. getData
 * forwards the reply's data list to setData, and cleanUpMessage forwards info to the view's
 * cleanUpMessage.
 */
package com.dorromex.tanka.mvp.presenter

import android.content.Context

import com.dorromex.tanka.base.BasePresenter
import com.dorromex.tanka.bean.DynamicMessageBean2
import com.dorromex.tanka.http.BaseResponse
import com.dorromex.tanka.http.JsonCallback
import com.dorromex.tanka.mvp.contract.DynamicMessageContract
import com.dorromex.tanka.util.AccountUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class DynamicMessagePresenter(context: Context) : BasePresenter<DynamicMessageContract.View>(context), DynamicMessageContract.Presenter {
    override fun cleanUpMessage() {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        // type is fixed at 1 here, matching the value getData sends.
        params.put("type", 1)
        OkGo.post<BaseResponse<Void?>>("https://api.example/index.php/Api/UserCenterApi/cleanUpMessage ").params(params)
                .tag(mContext)
                .execute(object : JsonCallback<BaseResponse<Void?>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void?>?) {
                        if (mRootView != null&& success!=null) {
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
        // p is passed unchanged and no value is kept between calls, so the caller tracks which p
        // to ask for next.
        params.put("p", p)
        params.put("type", 1)
        OkGo.post<BaseResponse<List<DynamicMessageBean2>?>>("https://api.example/index.php/Api/UserCenterApi/newMessageList").params(params)
                .tag(mContext)
                .execute(object : JsonCallback<BaseResponse<List<DynamicMessageBean2>?>>(mContext) {
                    override fun onSuccess(success: BaseResponse<List<DynamicMessageBean2>?>?) {
                        if (mRootView != null&& success!=null) {
                            // An empty list still reaches setData, and only a null data is
                            // skipped, so the view must handle zero items itself.
                            success.data?.let {
                                mRootView?.setData(it)
                            }

                        }
                    }
                })
    }
}
