/*
 * Lists circles with paging, pull-to-refresh and a follow toggle on each row. An item click opens
 * DetailsCircleActivity with the row's circle_id and its is_credit_card as "index". A tap on
 * tv_concernd records the row in adapter_index and, when logged in, asks the presenter to follow
 * ("1") if is_follow is 0 or to unfollow ("2") otherwise. The likeCircle callback then flips
 * is_follow on that row, posts a MessageEvent on the default EventBus and redraws the list.
 * setData replaces the list for page 1 and appends later pages.
 */
package com.dorromex.tanka.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.dorromex.tanka.R
import com.dorromex.tanka.adapter.FindChild2Adapter
import com.dorromex.tanka.base.BaseActivity
import com.dorromex.tanka.bean.FindChildBean
import com.dorromex.tanka.http.UriConstant
import com.dorromex.tanka.mvp.contract.MyCircleContract
import com.dorromex.tanka.mvp.presenter.MyCirclePresenter
import com.dorromex.tanka.util.AccountUtils
import com.dorromex.tanka.util.MessageEvent
import kotlinx.android.synthetic.main.activity_my_circle.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

/**
 * 我的圈子
 */
class MyCircleActivity : BaseActivity(), MyCircleContract.View {
    private val mPresenter by lazy { MyCirclePresenter(this) }
    private val adapter by lazy { FindChild2Adapter() }
    /**
     * Row of the last follow-button tap; likeCircle flips is_follow on whatever row this holds
     * when the reply arrives.
     */
    var adapter_index = 0
    override fun layoutId(): Int = R.layout.activity_my_circle

    init {
        mPresenter.attachView(this)
    }

    override fun start() {
    }

    override fun initView() {
        toolbar.setNavigationOnClickListener {
            finish()
        }
        tv_title.text = "我的圈子"
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        // The first page is requested here in initView, not in initData.
        mPresenter.getData(p)
    }

    override fun initData() {
        adapter.setOnItemClickListener { baseQuickAdapter, view, position ->
            startActivity<DetailsCircleActivity>("circle_id" to adapter.data[position].circle_id,
                    "index" to adapter.data[position].is_credit_card)
        }
        adapter.setOnItemChildClickListener { baseQuickAdapter, view, position ->
            adapter_index=position
            when(view.id){
                R.id.tv_concernd->{
                    if (!AccountUtils.isLogin()){
                        toast("你还没有登录，请去登录")
                        startActivity<LoginActivity>()
                    }else{
                        if (adapter.data[adapter_index].is_follow==0){
                            mPresenter.likeCircle(adapter.data[position].circle_id,"1")
                        }else{
                            mPresenter.likeCircle(adapter.data[position].circle_id,"2")
                        }
                    }
                }
            }
        }
        //加载更多
        adapter?.setOnLoadMoreListener({
            // Stops once a page came back short; with a page size of 10 and p at 2, 15 items is
            // below 20, so loading ends.
            if (mCurrentCounter < p * UriConstant.COUNT_SIZE) {
                adapter?.loadMoreEnd()
            } else {
                p = p + 1
                mPresenter.getData(p)
            }
        }, rv)
        //刷新
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener {//刷新

            p = 1
            mPresenter.getData(p)
            // Closes the refresh indicator after 2000 ms even without a reply; setData also closes
            // it when data arrives.
            refreshLayout.finishRefresh(2000)
        }


    }

    override fun setData(info: List<FindChildBean>) {
        refreshLayout.finishRefresh()
        adapter.loadMoreComplete()

        if (p == 1) {
            adapter.setNewData(info)
            if (info.isEmpty()) {
                //无数据显示缺省图
                adapter?.setEmptyView(emptyView)
            }
        } else {
            adapter.addData(info)
        }

        // Read by the load-more check above.
        mCurrentCounter = adapter.data.size
    }

    /*关注圈子*/
    override fun likeCircle(info: String) {
        toast(info)
        // Toggles the flag locally instead of reloading, which keeps the loaded pages in place.
        if (adapter.data[adapter_index].is_follow==0){
            adapter.data[adapter_index].is_follow=1
        }else{
            adapter.data[adapter_index].is_follow=0
        }
        var event=MessageEvent()
        event.mesage="关注/取消关注"
        // Subscribers on the default EventBus receive this; the message text is the only field set
        // on the event.
        EventBus.getDefault().post(event)
        adapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

}
