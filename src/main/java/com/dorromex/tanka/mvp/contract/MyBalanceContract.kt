/*
 * Pairs a user-data request with a paged list request, so the view receives one MineBean and, for
 * each requested page p, a list of MyBalanceBean.
 */
package com.dorromex.tanka.mvp.contract

import com.dorromex.tanka.base.IBaseView
import com.dorromex.tanka.base.IPresenter
import com.dorromex.tanka.bean.MineBean
import com.dorromex.tanka.bean.MyBalanceBean

interface MyBalanceContract {
    interface Presenter : IPresenter<MyBalanceContract.View> {
        fun getUserData()
        fun getData(p: Int)
    }

    interface View : IBaseView {
         fun getUserDataSuceed(beans: MineBean)
         fun setData(info: List<MyBalanceBean>)

    }
}
