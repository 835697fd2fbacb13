/*
 * Creates a new circle topic and fetches reward rules, each as an OkGo POST that carries the user
 * token and is tagged with mContext. The reward-rules reply is parsed as a UserBean, and its data
 * goes to postRewardRules; the create call forwards info to setData. Only the create call
 * overrides onError, so only it reports failure to the view, after JsonCallback's own handling
 * runs through super.
 */
package com.dorromex.tanka.mvp.presenter

import android.content.Context

import com.dorromex.tanka.base.BasePresenter
import com.dorromex.tanka.bean.UserBean
import com.dorromex.tanka.http.BaseResponse
import com.dorromex.tanka.http.JsonCallback
import com.dorromex.tanka.mvp.contract.DynamicPostContract
import com.dorromex.tanka.util.AccountUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

class DynamicPostPresenter(context: Context) : BasePresenter<DynamicPostContract.View>(context), DynamicPostContract.Presenter {


    override fun postRewardRules() {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        OkGo.post<BaseResponse<UserBean?>>("https://api.example/index.php/Api/UserCenterApi/postRewardRules").params(params)
                .tag(mContext)
                .execute(object : JsonCallback<BaseResponse<UserBean?>>(mContext) {
                    override fun onSuccess(success: BaseResponse<UserBean?>?) {
                        if (mRootView != null&& success!=null) {
                            // Nothing reaches the view when data is null.
                            success.data?.let {
                                mRootView?.postRewardRules(it)
                            }

                        }
                    }
                })
    }




    /**
     * Despite its name, getData submits a new topic rather than reading data, and the view's
     * setData receives the server's info on success.
     */
    override fun getData(topic_img: String, circle_id: String, content: String, theme_title: String) {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        // topic_img is sent as one string field, and this method uploads nothing itself.
        params.put("topic_img", topic_img)
        params.put("circle_id", circle_id)
        params.put("content", content)
        params.put("theme_title", theme_title)
        OkGo.post<BaseResponse<Void?>>("https://api.example/index.php/Api/CircleApi/createCircleTheme").params(params)
                .tag(mContext)
                .execute(object : JsonCallback<BaseResponse<Void?>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void?>?) {
                        if (mRootView != null&& success!=null) {
                            success.info?.let {
                                mRootView?.setData(it)
                            }

                        }
                    }

                    override fun onError(response: Response<BaseResponse<Void?>>?) {
                        // super.onError runs first so the base callback's handling is kept, and
                        // only then is the view told, with no payload to pass along.
                        super.onError(response)
                        if (mRootView != null) {
                            mRootView?.onError()
                        }
                    }
                })
    }
}
