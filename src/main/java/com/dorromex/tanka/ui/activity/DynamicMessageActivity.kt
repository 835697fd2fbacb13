/*
 * Shows a paged list of dynamic messages with pull-to-refresh, incremental loading and a clear-all
 * action that asks for confirmation first. Every load calls the presenter's getData with page
 * number p. The presenter answers through setData or cleanUpMessage. The shared fields p and
 * mCurrentCounter decide whether rows are replaced or appended, and whether another page may
 * exist.
 */
package com.dorromex.tanka.ui.activity

import android.graphics.Color
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.tanka.R
import com.dorromex.tanka.adapter.DynamicMessageAdapter
import com.dorromex.tanka.base.BaseActivity
import com.dorromex.tanka.bean.DynamicMessageBean2
import com.dorromex.tanka.http.UriConstant
import com.dorromex.tanka.mvp.contract.DynamicMessageContract
import com.dorromex.tanka.mvp.presenter.DynamicMessagePresenter
import kotlinx.android.synthetic.main.activity_dynamic_message.*
import org.jetbrains.anko.alert
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class DynamicMessageActivity : BaseActivity(), DynamicMessageContract.View {
    /**
     * The presenter is created lazily, but the init block below forces it during construction, so
     * the view is attached before initView issues any getData call.
     */
    internal val mPresenter: DynamicMessagePresenter by lazy { DynamicMessagePresenter(this) }
    private val adapter: DynamicMessageAdapter by lazy { DynamicMessageAdapter() }

    init {
        mPresenter.attachView(this)
    }
    override fun layoutId() = R.layout.activity_dynamic_message
    override fun initView() {
        toolbar.setNavigationOnClickListener {
            finish()
            hideKeyboard(this)
        }

        tv_title.text = "动态消息"
        tv_right.text = "清空"
        tv_right.visibility = View.VISIBLE
        tv_right.setTextColor(Color.parseColor("#333333"))

        // Clearing only happens after the user confirms; the presenter's answer comes back through
        // cleanUpMessage, which reloads page 1.
        tv_right.onClick {
            alert("清空动态消息？", "提醒") {
                positiveButton(android.R.string.yes) {
                    mPresenter.cleanUpMessage()

                }
                negativeButton(android.R.string.no) {}
            }.show()
        }


        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(baseQuickAdapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                when (view.id) {
                    // Only taps on head_img open the profile; taps on other child views match no
                    // branch and do nothing.
                    R.id.head_img -> {

                        startActivity<UserProfileActivity>(
                            "type" to 1,
                            "user_id" to adapter.data[position].user_id
                        )
                    }
                }
            }

        })

        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                startActivity<DetailsInvitationActivity>("theme_id" to adapter.data[position].theme_id)
            }
        })
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener {
            // Resetting p to 1 makes setData replace the rows instead of appending.
            // finishRefresh(2000) ends the spinner after a delay even if no data arrives.
            p = 1
            mPresenter.getData(p)
            refreshLayout.finishRefresh(2000)
        }

        adapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // A short last page means nothing more exists. For example, on page 2 with a page
                // size of 10, holding 17 rows (fewer than 20) ends loading, while holding 20 rows
                // requests page 3.
                if (mCurrentCounter < p * UriConstant.COUNT_SIZE) {
                    adapter?.loadMoreEnd()
                } else {
                    p = p + 1
                    mPresenter.getData(p)
                }
            }

        }, rv)
        // The initial load uses whatever value p holds at this point.
        mPresenter.getData(p)
    }

    override fun initData() {
    }

    override fun start() {
    }

    override fun cleanUpMessage(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        p = 1
        mPresenter.getData(p)
    }

    override fun setData(info: List<DynamicMessageBean2>) {
        refreshLayout.finishRefresh()
        adapter.loadMoreComplete()
        // p == 1 covers the first load, a refresh and the reload after clearing. The empty view is
        // set only when that first page has no rows.
        if (p == 1) {
            adapter.setNewData(info)
            if (info.isEmpty())
                adapter.setEmptyView(emptyView)
        } else {
            adapter.addData(info)
        }
        // This total, after either a replace or an append, is what the load-more check compares
        // against p * COUNT_SIZE.
        mCurrentCounter = adapter.getData().size
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with attachView in init.
        mPresenter.detachView()
    }
}
