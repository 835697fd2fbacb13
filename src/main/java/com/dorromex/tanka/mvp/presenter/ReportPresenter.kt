/*
 * Loads the list of report reasons and submits a report. Both are OkGo POSTs carrying the user
 * token and tagged with mContext. getReportDescList passes the DescListBean list to the view.
 * getData sends theme_id, report_desc, cate_id, picture_url and type, then passes the reply's info
 * message to setData. Only the submit request overrides onError, so only its failures reach the
 * view through error().
 */
package com.dorromex.tanka.mvp.presenter

import android.content.Context

import com.dorromex.tanka.base.BasePresenter
import com.dorromex.tanka.bean.DescListBean
import com.dorromex.tanka.http.BaseResponse
import com.dorromex.tanka.http.JsonCallback
import com.dorromex.tanka.mvp.contract.ReportContract
import com.dorromex.tanka.util.AccountUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

class ReportPresenter(context: Context) : BasePresenter<ReportContract.View>(context), ReportContract.Presenter {
    /**
     * No onError override here, so a failed list request produces no call on the view from this
     * presenter.
     */
    override fun getReportDescList() {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())

        OkGo.post<BaseResponse<List<DescListBean>>>("https://api.example/index.php/Api/CircleApi/getReportDescList ")

                .tag(mContext)
                .params(params)

                .execute(object : JsonCallback<BaseResponse<List<DescListBean>>>(mContext) {

                    override fun onSuccess(data: BaseResponse<List<DescListBean>>?) {
                        if (mRootView == null || data == null) return
                        data.data?.let { mRootView?.getReportDescList(it) }
                    }

                })
    }

    /**
     * Every argument is sent unchanged; type goes out as an Int, and its allowed values are not
     * checked here.
     */
    override fun getData(theme_id: String, report_desc: String, cate_id: String, picture_url: String, type: Int) {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("theme_id", theme_id)
        params.put("report_desc", report_desc)
        params.put("cate_id", cate_id)
        params.put("picture_url", picture_url)
        params.put("type", type)
        OkGo.post<BaseResponse<Void>>("https://api.example/index.php/Api/CircleApi/reportCircleTheme ")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(data: BaseResponse<Void>?) {
                        if (mRootView == null || data == null) return
                        data.info?.let { mRootView?.setData(it) }
                    }

                    // super.onError runs first, so JsonCallback's own failure handling happens
                    // before error() is called. There is no body to check here, and the safe call
                    // skips error() when mRootView is null.
                    override fun onError(response: Response<BaseResponse<Void>>) {
                        super.onError(response)
                        mRootView?.error()
                    }

                })
    }

}
