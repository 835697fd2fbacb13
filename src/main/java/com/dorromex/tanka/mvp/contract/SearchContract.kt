/*
 * Loads one SearchBean with no arguments and clears search records; the view's clearSearchRecord
 * receives one String, and neither request takes a page.
 */
package com.dorromex.tanka.mvp.contract

import com.dorromex.tanka.base.IBaseView
import com.dorromex.tanka.base.IPresenter
import com.dorromex.tanka.bean.SearchBean

interface SearchContract {
    interface Presenter : IPresenter<SearchContract.View> {
        fun getData()
        fun clearSearchRecord()
    }

    interface View : IBaseView {
        fun setData(info: SearchBean)
        fun clearSearchRecord(info: String)
    }
}
