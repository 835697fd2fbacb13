/*
 * Loads the user's collected items page by page and removes a collection entry by its id, through
 * OkGo POSTs carrying the stored token. Removal returns no data, so the view receives only the
 * server's info message from it. The list request delivers parsed MyCollectBean items. Both
 * callbacks skip the view when it is detached or the reply is null.
 */
package com.dorromex.tanka.mvp.presenter

import android.content.Context
import com.dorromex.tanka.base.BasePresenter
import com.dorromex.tanka.bean.MyCollectBean
import com.dorromex.tanka.http.BaseResponse
import com.dorromex.tanka.http.JsonCallback
import com.dorromex.tanka.mvp.contract.MyCollectContract
import com.dorromex.tanka.util.AccountUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class MyCollectPresenter(context: Context) : BasePresenter<MyCollectContract.View>(context), MyCollectContract.Presenter {

    override fun cancelThemeCollect(collect_id: String) {

        val params = HttpParams()
        // collect_id is sent as given; this presenter does not check that it is non-empty.
        params.put("collect_id", collect_id)
        params.put("token", AccountUtils.getUserToken())

        OkGo.post<BaseResponse<Void>>("https://api.demo-host.example/index.php/Api/UserCenterApi/cancelThemeCollect ")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {

                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (null != mRootView && null != success) {
                            // Only the info text is passed on, because the data type is Void.
                            success.info?.let { mRootView?.cancelThemeCollect(it) }
                        }
                    }
                })
    }

    override fun getData(p: Int) {

        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        // p selects the page; for example p = 1 asks for the first page of collected items.
        params.put("p", p)

        OkGo.post<BaseResponse<List<MyCollectBean>>>("https://api.demo-host.example/index.php/Api/UserCenterApi/myCollect")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<MyCollectBean>>>(mContext) {

                    override fun onSuccess(success: BaseResponse<List<MyCollectBean>>?) {
                        if (null != mRootView && null != success) {
                            // Null data leaves the view unchanged.
                            success.data?.let { mRootView?.setData(it) }
                        }
                    }
                })
    }
}
