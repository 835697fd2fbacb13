/*
 * Shows circles matching a search keyword in a paged list, lets a logged-in user follow or
 * unfollow a circle, and opens a circle's details on tap. The presenter fetches a page by keyword
 * and page number p, and answers through setData, which replaces the list for page 1 and appends
 * for later pages. Pull-to-refresh and getDataFromServer reset p to 1, while the adapter's
 * load-more listener increments it. A follow tap stores the row in index so likeCircle can flip
 * that row's is_follow flag when the presenter replies.
 */
package com.dorromex.tanka.ui.fragment

import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorromex.tanka.R
import com.dorromex.tanka.adapter.SearchCircleAdapter
import com.dorromex.tanka.base.BaseFragment
import com.dorromex.tanka.bean.SearchCircleBean
import com.dorromex.tanka.http.UriConstant
import com.dorromex.tanka.mvp.contract.SearchCircleContract
import com.dorromex.tanka.mvp.presenter.SearchCirclePresenter
import com.dorromex.tanka.ui.activity.DetailsCircleActivity
import com.dorromex.tanka.ui.activity.LoginActivity
import com.dorromex.tanka.util.AccountUtils
import kotlinx.android.synthetic.main.fragment_search_circle.*
import org.jetbrains.anko.support.v4.startActivity

class SearchCircleFragment : BaseFragment(), SearchCircleContract.View {
    var keywords = ""
    private val adapter by lazy {
        SearchCircleAdapter()
    }
    /**
     * Row whose follow button was last tapped; a second tap before the reply arrives moves it, so
     * likeCircle flips the newer row.
     */
    var index = 0
    private val mPresenter: SearchCirclePresenter by lazy { SearchCirclePresenter(requireActivity()) }
    override fun lazyLoad() {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_search_circle
    }

    override fun initView() {
        mPresenter.attachView(this)
        rv_1.layoutManager = LinearLayoutManager(requireActivity())
        rv_1.adapter = adapter
        adapter?.setOnItemChildClickListener { adapter, view, i ->
            when (view!!.id) {
                R.id.tv_concern -> {
                    if (AccountUtils.isLogin()) {
                        index = i!!
                        if ((adapter!!.data.get(index) as SearchCircleBean).is_follow == 0) {
                            mPresenter.likeCircle((adapter!!.data.get(i) as SearchCircleBean).id, 1)
                        } else {
                            mPresenter.likeCircle((adapter!!.data.get(i) as SearchCircleBean).id, 2)
                        }
                    } else {
                        Toast.makeText(
                            requireActivity(),
                            "你还没有登录，请去登录",
                            Toast.LENGTH_SHORT
                        ).show()
                        startActivity<LoginActivity>()
                        return@setOnItemChildClickListener
                    }

                }
            }
        }
        adapter?.setOnItemClickListener { baseQuickAdapter, view, i ->
            startActivity<DetailsCircleActivity>("circle_id" to adapter!!.data.get(
                i
            ).id,
                "index" to adapter!!.data.get(i).is_credit_card)
        }
        // The refresh layout only handles pull-to-refresh; paging goes through the adapter's
        // load-more listener below.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener {
            p = 1
            mPresenter.getData(keywords, p)
            // Closes the spinner after 2000 ms even if no reply comes; setData closes it sooner
            // when data arrives.
            refreshLayout.finishRefresh(2000)
        }
        adapter?.setOnLoadMoreListener({
            // fewer items than full pages of 10 means there is nothing more to load
            if (mCurrentCounter < p * UriConstant.COUNT_SIZE) {
                adapter?.loadMoreEnd()
            } else {
                p++
                mPresenter.getData(keywords, p)
            }
        }, rv_1)
        // The fragment needs a "keyword" argument, and the first page is requested right away.
        keywords = arguments!!.getString("keyword")
        mPresenter.getData(keywords, p)
    }

    fun getDataFromServer(keywords: String) {
        this.keywords = keywords
        p = 1
        mPresenter.getData(keywords, p)
    }

    override fun setData(list: List<SearchCircleBean>) {
        refreshLayout.finishRefresh()
        adapter!!.loadMoreComplete()
        // An empty first page shows emptyView, while an empty later page appends nothing.
        if (p == 1) {
            adapter.setNewData(list)
            if (list.isEmpty()) {
                adapter.emptyView = emptyView
            }
        } else {
            adapter.addData(list)
        }

        // With pages of 10, pages 1 and 2 full give 20, not below 2 × 10, so page 3 is requested;
        // if page 2 held only 4 rows, 14 ends loading.
        mCurrentCounter = adapter.data.size
    }

    /**
     * The flag changes only locally and only after the presenter reports back, and the whole list
     * is redrawn.
     */
    override fun likeCircle(info: String) {
        Toast.makeText(requireActivity(), info, Toast.LENGTH_SHORT).show()
        if (adapter.data[index].is_follow == 0) {
            adapter.data[index].is_follow = 1
        } else {
            adapter.data[index].is_follow = 0
        }
        adapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
