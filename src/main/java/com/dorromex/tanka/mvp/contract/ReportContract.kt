/*
 * Loads report reasons as a DescListBean list, and getData sends theme_id, report_desc, cate_id,
 * picture_url and an Int type; the view gets a String through setData and a no-argument error().
 */
package com.dorromex.tanka.mvp.contract

import com.dorromex.tanka.base.IBaseView
import com.dorromex.tanka.base.IPresenter
import com.dorromex.tanka.bean.DescListBean

interface ReportContract {

    interface Presenter : IPresenter<ReportContract.View> {
        fun getReportDescList()
        fun getData(theme_id: String,report_desc: String,cate_id: String,picture_url: String,type: Int)
    }

    interface View : IBaseView {
        fun getReportDescList(info: List<DescListBean>)
        fun setData(info: String)
        fun error()
    }
}
