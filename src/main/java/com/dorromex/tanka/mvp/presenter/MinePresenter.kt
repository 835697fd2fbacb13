/*
 * Loads data for the user's own page: two ad lists and the user profile, each by an OkGo POST
 * carrying the token stored at login. Both ad lists come from the same getAdInfo endpoint and are
 * told apart only by ad_type, so the same reply shape is parsed into different bean types. Each
 * reply reaches the view only when a view is attached and the reply has data.
 */
package com.dorromex.tanka.mvp.presenter

import android.content.Context
import com.dorromex.tanka.base.BasePresenter
import com.dorromex.tanka.bean.AdinfoBean
import com.dorromex.tanka.bean.BannerBean
import com.dorromex.tanka.bean.MineBean
import com.dorromex.tanka.http.BaseResponse
import com.dorromex.tanka.http.JsonCallback
import com.dorromex.tanka.mvp.contract.MineContract
import com.dorromex.tanka.util.AccountUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class MinePresenter(context: Context) : BasePresenter<MineContract.View>(context), MineContract.Presenter {

    override fun getShare() {

        val params = HttpParams()
        // ad_type 4 asks for the entries passed to setShare, parsed as AdinfoBean; getBanner below
        // uses 3 on the same endpoint.
        params.put("ad_type", 4)
        // The token is read from AccountUtils on every call, so the value saved at login is sent
        // each time.
        params.put("token", AccountUtils.getUserToken())

        OkGo.post<BaseResponse<List<AdinfoBean>>>("https://api.demo-host.example/index.php/Api/IndexApi/getAdInfo")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<AdinfoBean>>>(mContext) {

                    override fun onSuccess(success: BaseResponse<List<AdinfoBean>>?) {
                        if (null != mRootView && null != success) {
                            success.data?.let { mRootView?.setShare(it) }
                        }
                    }
                })
    }

    override fun getBanner() {

        val params = HttpParams()
        // With ad_type 3 the same endpoint's reply is parsed as BannerBean and routed to setBanner
        // instead of setShare.
        params.put("ad_type", 3)
        params.put("token", AccountUtils.getUserToken())

        OkGo.post<BaseResponse<List<BannerBean>>>("https://api.demo-host.example/index.php/Api/IndexApi/getAdInfo")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<BannerBean>>>(mContext) {

                    override fun onSuccess(success: BaseResponse<List<BannerBean>>?) {
                        if (null != mRootView && null != success) {
                            success.data?.let { mRootView?.setBanner(it) }
                        }
                    }
                })
    }

    override fun getUserData() {

        val params = HttpParams()
        // Only the token tells the server whose profile to return; the result goes to
        // getUserDataSuceed.
        params.put("token", AccountUtils.getUserToken())

        OkGo.post<BaseResponse<MineBean>>("https://api.demo-host.example/index.php/Api/UserCenterApi/getUserInfo")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<MineBean>>(mContext) {

                    override fun onSuccess(success: BaseResponse<MineBean>?) {
                        if (null != mRootView && null != success) {
                            success.data?.let { mRootView?.getUserDataSuceed(it) }
                        }
                    }
                })
    }
}
