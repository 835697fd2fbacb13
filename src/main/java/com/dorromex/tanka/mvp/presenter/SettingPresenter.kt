/*
 * Posts an empty form to the server root and passes the InviteFmBean list from the reply's data
 * field to the view's setData. The result is dropped if mRootView is null when the reply arrives,
 * if the reply is null, or if its data is null.
 */
package com.dorromex.tanka.mvp.presenter

import android.content.Context

import com.dorromex.tanka.base.BasePresenter
import com.dorromex.tanka.bean.InviteFmBean
import com.dorromex.tanka.http.BaseResponse
import com.dorromex.tanka.http.JsonCallback
import com.dorromex.tanka.mvp.contract.SettingContract
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class SettingPresenter constructor(context: Context) : BasePresenter<SettingContract.View>(context), SettingContract.Presenter {


    override fun getData() {
        // No token is attached, so the request does not identify the user.
        val params = HttpParams()

        OkGo.post<BaseResponse<List<InviteFmBean>>>("https://app.server.example/")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<InviteFmBean>>>(mContext) {

                    override fun onSuccess(success: BaseResponse<List<InviteFmBean>>?) {
                        if (mRootView == null) {
                            return
                        }

                        if (success != null) {
                            success.data?.let {
                                mRootView?.setData(it)
                            }
                        }

                    }
                })
    }


}
