/*
 * Manages the signed-in user's blacklist: getData fetches a list of BlackListBean entries, and
 * cancelPullBlack removes one user from it. Both post the user token through OkGo and route their
 * results to different view callbacks, so the view can tell a refreshed list from a removal
 * message. cancelPullBlack does not reload the list itself.
 */
package com.dorromex.tanka.mvp.presenter

import android.content.Context

import com.dorromex.tanka.base.BasePresenter
import com.dorromex.tanka.bean.BlackListBean
import com.dorromex.tanka.http.BaseResponse
import com.dorromex.tanka.http.JsonCallback
import com.dorromex.tanka.mvp.contract.BlackListContract
import com.dorromex.tanka.util.AccountUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class BlackListPresenter constructor(context: Context) : BasePresenter<BlackListContract.View>(context), BlackListContract.Presenter {


    override fun cancelPullBlack(user_id: String) {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("user_id", user_id)
        OkGo.post<BaseResponse<Void>>("https://api.sample.example/index.php/Api/UserCenterApi/cancelPullBlack ")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(t: BaseResponse<Void>?) {
                        if (mRootView != null && t != null) {
                            // Only the server's info message is reported to cancelPullBlack on the
                            // view, not an updated list.
                            t?.info?.let {
                                mRootView?.cancelPullBlack(it)
                            }
                        }
                    }
                })
    }

    override fun getData(p: Int) {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        // p is forwarded unchanged under the key p, and no range check is made on it here.
        params.put("p", p)
        OkGo.post<BaseResponse<MutableList<BlackListBean>>>("https://api.sample.example/index.php/Api/UserCenterApi/blackUserList")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<MutableList<BlackListBean>>>(mContext) {
                    override fun onSuccess(t: BaseResponse<MutableList<BlackListBean>>?) {
                        if (mRootView != null && t != null) {
                            // An empty list is still delivered, because let only skips a null data
                            // field.
                            t?.data?.let {
                                mRootView?.setData(it)
                            }
                        }
                    }
                })
    }
}
