/*
 * Pairs three no-argument presenter requests with view callbacks: user data arrives as one
 * MineBean, share entries as a list of AdinfoBean and banners as a list of BannerBean.
 */
package com.dorromex.tanka.mvp.contract

import com.dorromex.tanka.base.IBaseView
import com.dorromex.tanka.base.IPresenter
import com.dorromex.tanka.bean.AdinfoBean
import com.dorromex.tanka.bean.BannerBean
import com.dorromex.tanka.bean.MineBean

interface MineContract {

    interface Presenter : IPresenter<MineContract.View> {
        fun getUserData()
        fun getShare()
        fun getBanner()
    }

    interface View : IBaseView {
         fun getUserDataSuceed(beans: MineBean)
         fun setShare(info: List<AdinfoBean>)
         fun setBanner(info: List<BannerBean>)
    }
}
