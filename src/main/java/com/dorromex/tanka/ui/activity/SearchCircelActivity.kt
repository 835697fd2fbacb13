/*
 * Lets the user search circles by keyword, page through results and return the chosen circle to
 * the caller. A search key press or pull-to-refresh resets p to 1 and asks the presenter for data;
 * the presenter answers through setData, which replaces the list on page 1 and appends otherwise,
 * then updates mCurrentCounter for the load-more check.
 */
package com.dorromex.tanka.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorromex.tanka.R
import com.dorromex.tanka.adapter.SelectCircelChildAdapter
import com.dorromex.tanka.base.BaseActivity
import com.dorromex.tanka.bean.SelectCircelChildBean
import com.dorromex.tanka.http.UriConstant
import com.dorromex.tanka.mvp.contract.SearchCircelContract
import com.dorromex.tanka.mvp.presenter.SearchCircelPresenter
import kotlinx.android.synthetic.main.activity_search_circel.*

class SearchCircelActivity : BaseActivity(), SearchCircelContract.View {
    private val mPresenter by lazy { SearchCircelPresenter(this) }

    // Builds and attaches the lazy presenter during construction, so it is ready before any
    // request; onDestroy detaches it.
    init {
        mPresenter.attachView(this)
    }

    private val adapter: SelectCircelChildAdapter by lazy { SelectCircelChildAdapter() }

    // Last submitted keyword; refresh and load-more reuse it until a new search is made.
    var search = ""
    override fun layoutId(): Int {
        return R.layout.activity_search_circel
    }

    override fun initView() {
        toolbar.setNavigationOnClickListener {
            hideKeyboard(this)
            finish()
        }
        tv_title.setText("选择圈子")
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val intent = Intent()
            // The caller reads the pick from the extras circle_id and circle_name.
            intent.putExtra("circle_id", adapter.data.get(position).circle_id)
            intent.putExtra("circle_name", adapter.data.get(position).circle_title)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener {
            p = 1
            mPresenter.getData(search, p)
            // Ends the spinner after 2000 ms at the latest; setData ends it as soon as data
            // arrives.
            refreshLayout.finishRefresh(2000)
        }
        // Fewer items than a full page means there is nothing more to load
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // If COUNT_SIZE were 10: with p at 2 and 17 rows loaded, 17 < 20 ends loading; with 20
            // rows, p becomes 3.
            if (mCurrentCounter < p * UriConstant.COUNT_SIZE) {
                adapter.loadMoreEnd()
            } else {
                p++
                mPresenter.getData(search, p)
            }
        }, rv)
    }

    override fun initData() {
        et_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Other editor actions return false so the default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search = et_search.text.toString()
                    p = 1
                    mPresenter.getData(search, p)
                    return true
                } else {
                    return false
                }
            }
        })
    }

    override fun start() {
    }

    override fun setData(info: List<SelectCircelChildBean>) {
        refreshLayout.finishRefresh()
        adapter.loadMoreComplete()
        if (p == 1) {
            adapter.setNewData(info)
            // Only an empty first page shows emptyView.
            if (info.isEmpty()) {
                adapter.setEmptyView(emptyView)
            }
        } else {
            adapter.addData(info)
        }
        // Counts all loaded rows, to match the p * COUNT_SIZE check.
        mCurrentCounter = adapter.getData().size
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
