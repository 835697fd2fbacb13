/*
 * Shows the user's balance and a paged list of balance records, with a withdraw button. The
 * presenter is attached in init and detached in onDestroy. It delivers user data to
 * getUserDataSuceed, which fills tv_yue and price, and pages of records to setData. Paging uses
 * the inherited p and mCurrentCounter: initData fetches page p, and onRestart reloads both the
 * user data and page 1.
 */
package com.dorromex.tanka.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.dorromex.tanka.R
import com.dorromex.tanka.adapter.MyBalanceAdapter
import com.dorromex.tanka.base.BaseActivity
import com.dorromex.tanka.bean.MineBean
import com.dorromex.tanka.bean.MyBalanceBean
import com.dorromex.tanka.http.UriConstant
import com.dorromex.tanka.mvp.contract.MyBalanceContract
import com.dorromex.tanka.mvp.presenter.MyBalancePresenter
import com.dorromex.tanka.util.PreferenceUtils
import kotlinx.android.synthetic.main.activity_my_balance.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * 我的余额
 */
class MyBalanceActivity : BaseActivity(), MyBalanceContract.View {
    private val mPresenter by lazy { MyBalancePresenter(this) }
    private val adapter by lazy { MyBalanceAdapter() }
    /**
     * Set from user_money in getUserDataSuceed and passed as "price" to WithdrawActivity; it stays
     * empty until that callback arrives.
     */
    var price = ""
    override fun layoutId(): Int = R.layout.activity_my_balance

    init {
        mPresenter.attachView(this)
    }

    override fun start() {
    }

    override fun initView() {
        toolbar.setNavigationOnClickListener {
            finish()
            hideKeyboard(this)
        }
        tv_title.text = "我的余额"
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter

        tv_withdraw.onClick {
            // The "pay_account" preference, read as false when unset, decides between withdrawing
            // and first binding an account; type 1 with an empty account and name opens the
            // binding screen with nothing filled in.
            if (PreferenceUtils.getBoolean("pay_account",false)){
                startActivity<WithdrawActivity>("price" to price)
            }else{
                startActivity<BandAccountActivity>("type" to 1,"account" to "","name" to "")
            }
        }
    }

    override fun initData() {
        mPresenter.getUserData()
        mPresenter.getData(p)
        //加载更多
        adapter?.setOnLoadMoreListener({
            // A short page ends loading: with a page size of 10 and p at 2, 15 loaded items is
            // below 20 so loading stops, while 20 items requests page 3.
            if (mCurrentCounter < p * UriConstant.COUNT_SIZE) {
                adapter?.loadMoreEnd()
            } else {
                p = p + 1
                mPresenter.getData(p)
            }
        }, rv)
    }

    override fun setData(info: List<MyBalanceBean>) {
        adapter.loadMoreComplete()
        // Page 1 replaces the whole list, so the reload in onRestart drops older pages; later
        // pages append.
        if (p == 1) {
            adapter.setNewData(info)
            if (info.isEmpty()) {
                //无数据显示缺省图
                adapter?.setEmptyView(emptyView)
            }
        } else {
            adapter.addData(info)
        }

        // Read by the load-more check in initData.
        mCurrentCounter = adapter.data.size
    }

    override fun onRestart() {
        super.onRestart()
        mPresenter.getUserData()
        // Reset before fetching so setData treats the reply as a fresh first page.
        p = 1
        mPresenter.getData(p)
    }

    override fun getUserDataSuceed(beans: MineBean) {
        price = beans.user_money
        tv_yue.text = beans.user_money
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

}
