/*
 * Shows a paged, refreshable list of history items fetched through a presenter, and lets the user
 * open an item, open its author's profile, delete one entry or clear them all. initView asks for
 * page p with mPresenter.getData, and the presenter answers through setData. setData replaces the
 * list when p is 1 and appends otherwise, then stores the loaded count in mCurrentCounter. Refresh
 * and cleanUpMessage reset p to 1 before fetching again, and the load-more listener advances p
 * only while the loaded count fills every requested page.
 */
package com.dorromex.tanka.ui.activity

import android.graphics.Color
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorromex.tanka.R
import com.dorromex.tanka.adapter.HistoryAdapter
import com.dorromex.tanka.base.BaseActivity
import com.dorromex.tanka.bean.HistoryBean
import com.dorromex.tanka.http.UriConstant
import com.dorromex.tanka.mvp.contract.HistoryContract
import com.dorromex.tanka.mvp.presenter.HistoryPresenter

import kotlinx.android.synthetic.main.activity_history.*

import org.jetbrains.anko.alert
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk27.coroutines.onClick

class HistoryActivity : BaseActivity(), HistoryContract.View {
    override fun start() {
    }

    override fun initData() {
    }

    val mPresenter: HistoryPresenter by lazy { HistoryPresenter(this) }
    val adapter: HistoryAdapter by lazy { HistoryAdapter() }
    override fun layoutId(): Int {
        return R.layout.activity_history
    }

    init {
        // The lazy presenter is built and attached here, during construction, so it is ready
        // before initView first calls getData.
        mPresenter.attachView(this)
    }

    override fun initView() {

        toolbar.setNavigationOnClickListener {
            finish()
            hideKeyboard(this)
        }
        tv_title.text = "浏览历史"
        tv_right.text = "清空"
        tv_right.visibility = View.VISIBLE
        tv_right.setTextColor(Color.parseColor("#333333"))
        tv_right.onClick {
            alert("清空动态消息？", "提醒") {
                positiveButton(android.R.string.yes) {
                    // The clear-all path passes "1" with an empty id, while the single-delete path
                    // below passes "0" with the item's theme_id.
                    mPresenter.cleanUpMessage("1", "")
                }
                negativeButton(android.R.string.no) {}
            }.show()
        }
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        // The lambda's own adapter parameter shadows the property, so the handlers use the
        // qualified name to read the typed HistoryAdapter data.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.iv_touxiang -> {
                    startActivity<UserProfileActivity>(
                        "type" to "0",
                        "user_id" to this@HistoryActivity.adapter.data[position].user_id
                    )
                }
                R.id.iv_remove -> {
                    alert("删除动态消息？", "提醒") {
                        positiveButton(android.R.string.yes) {
                            mPresenter.cleanUpMessage(
                                "0",
                                this@HistoryActivity.adapter.data[position].theme_id
                            )
                        }
                        negativeButton(android.R.string.no) {}
                    }.show()
                }
            }

        }
        adapter.setOnItemClickListener { adapter, view, position ->
            startActivity<DetailsInvitationActivity>(
                "theme_id" to this@HistoryActivity.adapter.data[position].theme_id
            )
        }
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener {
            p = 1
            mPresenter.getData(p)
            // The spinner is closed after 2000 ms even if no data has come back yet; setData can
            // close it sooner.
            refreshLayout.finishRefresh(2000)
        }
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // Pages hold 10 items; fewer than a full set of pages means nothing more to load
            if (mCurrentCounter < p * UriConstant.COUNT_SIZE) {
                adapter?.loadMoreEnd()
                return@RequestLoadMoreListener
            }
            p++
            mPresenter.getData(p)

        }, rv)
        mPresenter.getData(p)
    }

    override fun cleanUpMessage(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        // With p reset, the next setData replaces the list instead of appending to entries that
        // may have been removed.
        p = 1
        mPresenter.getData(p)
    }

    override fun setData(info: List<HistoryBean>) {
        refreshLayout.finishRefresh()
        adapter.loadMoreComplete()
        if (p == 1) {
            adapter.setNewData(info)
            // The empty view is set only when the first page comes back empty.
            if (info.size == 0) {
                adapter.emptyView = emptyView
            }
        } else {
            adapter.addData(info)
        }
        // The count is read by the load-more check to tell whether the last page was full.
        mCurrentCounter = adapter.data.size
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }


}
