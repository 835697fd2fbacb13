/*
 * Shows a paged list of notification messages with pull-to-refresh, load-more and a clear-all
 * action. Each request goes through the presenter with page number p, and results return in
 * setData, which replaces the list for page 1 and appends for later pages. setData also stores the
 * row count in mCurrentCounter, which the load-more listener checks against p. Clearing and
 * refreshing both reset p to 1 before reloading.
 */
package com.dorromex.tanka.ui.activity

import android.graphics.Color
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.dorromex.tanka.R
import com.dorromex.tanka.adapter.InformMessageAdapter
import com.dorromex.tanka.base.BaseActivity
import com.dorromex.tanka.bean.InformMessageBean
import com.dorromex.tanka.http.UriConstant
import com.dorromex.tanka.mvp.contract.InformMessageContract
import com.dorromex.tanka.mvp.presenter.InformMessagePresenter

import kotlinx.android.synthetic.main.activity_inform_message.*

import org.jetbrains.anko.alert
import org.jetbrains.anko.noButton
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.yesButton

class InformMessageActivity : BaseActivity(), InformMessageContract.View {

    private val mPresenter: InformMessagePresenter by lazy { InformMessagePresenter(this) }
    private val adapter: InformMessageAdapter by lazy { InformMessageAdapter() }

    /**
     * Runs during construction, so the lazy presenter is created and bound before any lifecycle
     * callback can call getData.
     */
    init {
        mPresenter.attachView(this)
    }

    /**
     * Called once the presenter reports the clear, so the list is reloaded from page 1.
     */
    override fun cleanUpMessage(info: String) {
        Toast.makeText(this@InformMessageActivity, info, Toast.LENGTH_SHORT).show()
        // Resetting p makes setData replace the old rows instead of appending to them.
        p = 1
        mPresenter.getData(p)
    }

    override fun start() {
    }

    override fun layoutId(): Int = R.layout.activity_inform_message

    override fun initView() {
        toolbar.setNavigationOnClickListener { finish() }
        tv_title.text = "通知消息"
        tv_right.text = "清空"
        tv_right.visibility = View.VISIBLE
        tv_right.setTextColor(Color.parseColor("#333333"))
        tv_right.onClick {
            // Only the yes button sends the clear request; dismissing does nothing.
            alert("清空通知消息？", "提醒") {
                yesButton { mPresenter.cleanUpMessage() }
                noButton { }
            }.show()
        }

        rv.layoutManager = LinearLayoutManager(this@InformMessageActivity)
        rv.adapter = adapter

        // The position indexes adapter.data, so the notice id appended to the detail URL belongs
        // to the tapped row.
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.tv_link_url -> {
                    startActivity<WebActivity>(
                        "title" to "通知详情",
                        "url" to "http://app.notices.example/index.php//Home/Index/notification/id/" + adapter.data[position].id,
                        "type" to 1
                    )
                }
            }
        }

         // Paging is handled by the adapter's load-more listener, not by the refresh layout.
         refreshLayout.setEnableLoadMore(false)
         refreshLayout.setOnRefreshListener {
                 p = 1
                 mPresenter.getData(p)
                    // Closes the indicator after two seconds even if no response has arrived;
                    // setData also closes it on success.
                    refreshLayout.finishRefresh(2000)
        }
        // Load the next page only while the last one came back full (10 items per page)
        adapter.setOnLoadMoreListener({
            // With 10 per page, p = 2 and 17 rows gives 17 < 20, so loading ends.
            if (mCurrentCounter < p * UriConstant.COUNT_SIZE) {
                adapter.loadMoreEnd()
            } else {
                p++
                mPresenter.getData(p)
            }
        }, rv)
    }

    override fun initData() {
        mPresenter.getData(p)
    }

    override fun setData(info: List<InformMessageBean>) {
        refreshLayout.finishRefresh()
        adapter.loadMoreComplete()
        if (p == 1) {
            adapter.setNewData(info)
             // The empty view is set only when the first page itself returns nothing.
             if(info.isEmpty()) adapter.emptyView = emptyView
        } else {
            adapter.addData(info)
        }
        // Counts every loaded row, not just this page, to match the p-based check.
        mCurrentCounter = adapter.data.size
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter's reference to this activity when the activity is destroyed.
        mPresenter.detachView()
    }

}
