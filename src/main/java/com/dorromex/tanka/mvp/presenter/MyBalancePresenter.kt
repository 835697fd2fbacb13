/*
 * Fetches the wallet detail list one page at a time and the user's profile, both by OkGo POST with
 * the token stored at login. Results go to the attached view; a missing view, a null reply or null
 * data ends the callback without notifying it. getUserData sends the same request as the one in
 * MinePresenter.
 */
package com.dorromex.tanka.mvp.presenter

import android.content.Context
import com.dorromex.tanka.base.BasePresenter
import com.dorromex.tanka.bean.MineBean
import com.dorromex.tanka.bean.MyBalanceBean
import com.dorromex.tanka.http.BaseResponse
import com.dorromex.tanka.http.JsonCallback
import com.dorromex.tanka.mvp.contract.MyBalanceContract
import com.dorromex.tanka.util.AccountUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class MyBalancePresenter(context: Context) : BasePresenter<MyBalanceContract.View>(context), MyBalanceContract.Presenter {

    override fun getData(p: Int) {

        val params = HttpParams()
        // p is the page number passed straight through, for example 2 for the second page; the
        // view receives only that page's list.
        params.put("p", p)
        params.put("token", AccountUtils.getUserToken())

        OkGo.post<BaseResponse<List<MyBalanceBean>>>("https://api.demo-host.example/index.php/Api/UserCenterApi/purseDetail")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<MyBalanceBean>>>(mContext) {

                    override fun onSuccess(success: BaseResponse<List<MyBalanceBean>>?) {
                        if (null != mRootView && null != success) {
                            // A reply with null data leaves the view's current list untouched.
                            success.data?.let { mRootView?.setData(it) }
                        }
                    }
                })
    }

    override fun getUserData() {

        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())

        OkGo.post<BaseResponse<MineBean>>("https://api.demo-host.example/index.php/Api/UserCenterApi/getUserInfo")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<MineBean>>(mContext) {

                    override fun onSuccess(success: BaseResponse<MineBean>?) {
                        if (null != mRootView && null != success) {
                            // The parsed MineBean is handed to the view through getUserDataSuceed.
                            success.data?.let { mRootView?.getUserDataSuceed(it) }
                        }
                    }
                })
    }
}
