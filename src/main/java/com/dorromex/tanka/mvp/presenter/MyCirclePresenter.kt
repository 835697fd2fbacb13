/*
 * Lists circle posts page by page and sends likes, both through OkGo POSTs carrying the stored
 * token. The like reply has no data body, so its info message is what reaches the view, while the
 * list reply is parsed into FindChildBean items. Both callbacks do nothing when no view is
 * attached or the reply is null.
 */
package com.dorromex.tanka.mvp.presenter

import android.content.Context
import com.dorromex.tanka.base.BasePresenter
import com.dorromex.tanka.bean.FindChildBean
import com.dorromex.tanka.http.BaseResponse
import com.dorromex.tanka.http.JsonCallback
import com.dorromex.tanka.mvp.contract.MyCircleContract
import com.dorromex.tanka.util.AccountUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class MyCirclePresenter(context: Context) : BasePresenter<MyCircleContract.View>(context), MyCircleContract.Presenter {

    override fun likeCircle(circle_id: String, type: String) {

        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("circle_id", circle_id)
        // type is forwarded unchanged; this presenter does not check its value.
        params.put("type", type)

        OkGo.post<BaseResponse<Void>>("https://api.demo-host.example/index.php/Api/CircleApi/likeCircle")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {

                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (null != mRootView && null != success) {
                            // Only info is read because the data type is Void; a reply without
                            // info leaves the view unnotified.
                            success.info?.let { mRootView?.likeCircle(it) }
                        }
                    }
                })
    }

    override fun getData(p: Int) {

        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        // The list request always sends type 0 together with the page number p.
        params.put("type", 0)
        params.put("p", p)

        OkGo.post<BaseResponse<List<FindChildBean>>>("https://api.demo-host.example/index.php/Api/IndexApi/circleList")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<FindChildBean>>>(mContext) {

                    override fun onSuccess(success: BaseResponse<List<FindChildBean>>?) {
                        if (null != mRootView && null != success) {
                            // Each page's list is delivered separately through setData.
                            success.data?.let { mRootView?.setData(it) }
                        }
                    }
                })
    }
}
