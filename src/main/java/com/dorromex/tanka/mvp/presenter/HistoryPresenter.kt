/*
 * Lists the user's browsing history page by page and clears entries from it, both through
 * token-authenticated POSTs to the user-center API. Results go to the attached view only when the
 * view and the needed response field are present.
 */
package com.dorromex.tanka.mvp.presenter

import android.content.Context

import com.dorromex.tanka.base.BasePresenter
import com.dorromex.tanka.bean.HistoryBean
import com.dorromex.tanka.http.BaseResponse
import com.dorromex.tanka.http.JsonCallback
import com.dorromex.tanka.mvp.contract.HistoryContract
import com.dorromex.tanka.util.AccountUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class HistoryPresenter(context: Context) : BasePresenter<HistoryContract.View>(context), HistoryContract.Presenter {

    override fun cleanUpMessage(type: String, theme_id: String) {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("type", type)
        // type and theme_id are passed through as given, so the caller chooses what gets cleared.
        params.put("theme_id", theme_id)
        OkGo.post<BaseResponse<Void>>("https://api.example/index.php/Api/UserCenterApi/clearBrowsing").tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<Void>>(mContext) {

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
        // Only p varies between calls. The type is fixed at 1 in every listing request, while
        // cleanUpMessage lets the caller choose the type.
        params.put("p", p)
        params.put("type", 1)
        OkGo.post<BaseResponse<List<HistoryBean>>>("https://api.example/index.php/Api/UserCenterApi/myBrowsing").tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<List<HistoryBean>>>(mContext) {

            override fun onSuccess(success: BaseResponse<List<HistoryBean>>?) {
                if (mRootView != null && success != null) {
                    // A null data list, as opposed to an empty one, skips setData entirely, so the
                    // view keeps whatever it showed before.
                    success.data?.let {
                        mRootView?.setData(it)
                    }
                }
            }
        })
    }
}
