/*
 * Sends profile edits and loads the current profile for the edit-user screen, each as one form
 * POST carrying the stored user token. editUserInfo builds its parameters conditionally, and both
 * methods pass results back to the attached view only when the view and the response are present.
 * Nothing reaches the view after it is detached, or when the body or the needed field is null.
 */
package com.dorromex.tanka.mvp.presenter

import android.content.Context

import com.dorromex.tanka.base.BasePresenter
import com.dorromex.tanka.bean.MineBean
import com.dorromex.tanka.http.BaseResponse
import com.dorromex.tanka.http.JsonCallback
import com.dorromex.tanka.mvp.contract.EditUserDataContract
import com.dorromex.tanka.util.AccountUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class EditUserDataPresenter(context: Context) : BasePresenter<EditUserDataContract.View>(context), EditUserDataContract.Presenter {

    /**
     * 修改会员信息
     */
    override fun editUserInfo(motto: String, nickname: String, sex: String, head_pic: String) {
        // The nickname is always sent, even when it is empty, while motto, sex and head_pic are
        // added only when they are non-empty. For example, a call with only sex filled in sends
        // token, nickname and sex, but no motto or head_pic.
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("nickname", nickname)
        if (motto.isNotEmpty()) {
            params.put("motto", motto)
        }
        if (sex.isNotEmpty()) {
            params.put("sex", sex)
        }
        if (head_pic.isNotEmpty()) {
            params.put("head_pic", head_pic)
        }
        OkGo.post<BaseResponse<Void>>("https://api.example/index.php/Api/UserCenterApi/editUserInfo ").tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<Void>>(mContext) {

            override fun onSuccess(success: BaseResponse<Void>?) {
                if (mRootView != null && success != null) {
                    success.info?.let {
                        mRootView?.editUserInfo(it)
                    }
                }
            }
        })
    }

    override fun getData() {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        OkGo.post<BaseResponse<MineBean>>("https://api.example/index.php/Api/UserCenterApi/getUserInfo").tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<MineBean>>(mContext) {

            override fun onSuccess(success: BaseResponse<MineBean>?) {
                if (mRootView != null && success != null) {
                    success.data?.let {
                        mRootView?.setData(it)
                    }
                }
            }
        })
    }

}
