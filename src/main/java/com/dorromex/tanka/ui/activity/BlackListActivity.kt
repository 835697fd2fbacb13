/*
 * Shows the blocked users in a paged RecyclerView, from which the user can open a profile or
 * unblock an entry. The presenter fetches pages for page number p and answers through setData,
 * which stores the running row count in mCurrentCounter. Pull-to-refresh resets p to 1. The
 * load-more hook compares mCurrentCounter against p full pages to decide whether to request page p
 * + 1.
 */
package com.dorromex.tanka.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorromex.tanka.R
import com.dorromex.tanka.adapter.BlackListAdapter
import com.dorromex.tanka.base.BaseActivity
import com.dorromex.tanka.bean.BlackListBean
import com.dorromex.tanka.http.UriConstant
import com.dorromex.tanka.mvp.contract.BlackListContract
import com.dorromex.tanka.mvp.presenter.BlackListPresenter
import kotlinx.android.synthetic.main.activity_black_list.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class BlackListActivity : BaseActivity(), BlackListContract.View {
    /**
     * Runs after the presenter confirms an unblock and removes the row at index, the position the
     * child-click handler saved, so index must be set before the request is sent.
     */
    override fun cancelPullBlack(info: String) {
        toast(info)
        adapter.remove(index)
        adapter.notifyDataSetChanged()
    }

    private val mPresenter by lazy { BlackListPresenter(this) }
    private val adapter by lazy { BlackListAdapter() }

    init {
        mPresenter.attachView(this)
    }

    override fun layoutId() =
        R.layout.activity_black_list

    override fun start() {

    }

    override fun initView() {

        toolbar.setNavigationOnClickListener { finish() }

        tv_title.text = "黑名单"

        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter

        mPresenter.getData(p)

    }
    var index=0
    override fun initData() {
        adapter.setOnItemClickListener { adapter, view, position ->
            startActivity<UserProfileActivity>(
                "type" to 1,
                "user_id" to (adapter.data[position] as BlackListBean).user_id
            )
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            index=position
            when (view.id) {
                R.id.tv_btn -> {
                    mPresenter.cancelPullBlack((adapter.data[position] as BlackListBean).user_id)
                }
            }
        }
        // The adapter's load-more listener below drives paging, so the refresh layout's own
        // load-more is switched off.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener {
            p = 1
            mPresenter.getData(p)
            refreshLayout.finishRefresh(2000)
        }
        refreshLayout.autoRefresh()

        adapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Less than a full page of 10 per loaded page means there is nothing more to load
                if (mCurrentCounter < p * UriConstant.COUNT_SIZE) {
                    adapter?.loadMoreEnd()
                } else {
                    ++p
                    mPresenter.getData(p)
                }
            }

        }, rv)

    }

    override fun setData(info: List<BlackListBean>) {
        refreshLayout.finishRefresh()

        adapter.loadMoreComplete()

        // Page 1 is a fresh load, so its rows replace the list and the empty view is set if none
        // came back; later pages are appended.
        if (p == 1) {
            adapter.setNewData(info)
            if (info.isEmpty()) {
                adapter.emptyView = emptyView
            }
        } else {
            adapter.addData(info)
        }
        // This counts the rows of every loaded page, not just this one, because the load-more
        // check compares it against p full pages.
        mCurrentCounter = adapter.data.size
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
