/*
 * Searches by keyWodrs and page p, and setData receives the matches as SelectCircelChildBean
 * items.
 */
package com.dorromex.tanka.mvp.contract

import com.dorromex.tanka.base.IBaseView
import com.dorromex.tanka.base.IPresenter
import com.dorromex.tanka.bean.SelectCircelChildBean

interface SearchCircelContract {
    interface Presenter : IPresenter<SearchCircelContract.View> {
        /**
         * This is separate from SearchCircleContract, which returns SearchCircleBean.
         */
        fun getData(keyWodrs: String, p: Int)
    }

    interface View : IBaseView {
        /**
         * Receives only the list; this contract declares no like action or like callback.
         */
        fun setData(info: List<SelectCircelChildBean>)
    }
}
