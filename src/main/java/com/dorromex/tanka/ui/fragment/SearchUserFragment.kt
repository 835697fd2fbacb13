/*
 * Shows user search results in a paged list and lets the signed-in user follow or unfollow each
 * one. initView attaches the presenter, wires up the list, follow button, row click,
 * pull-to-refresh and load-more, then asks for the first page of the "keyword" argument. The
 * presenter answers through setData, which fills or extends the list, and userFollow, which
 * updates the row saved in index. The page number p and the row count mCurrentCounter carry paging
 * state between these callbacks.
 */
package com.dorromex.tanka.ui.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorromex.tanka.R
import com.dorromex.tanka.adapter.SearchuserAdapter
import com.dorromex.tanka.base.BaseFragment
import com.dorromex.tanka.bean.SearchUserBean
import com.dorromex.tanka.http.UriConstant
import com.dorromex.tanka.mvp.contract.SearchUserContract
import com.dorromex.tanka.mvp.presenter.SearchUserPresenter
import com.dorromex.tanka.ui.activity.LoginActivity
import com.dorromex.tanka.ui.activity.UserProfileActivity
import com.dorromex.tanka.util.AccountUtils
import kotlinx.android.synthetic.main.fragment_search_user.*
import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.toast

class SearchUserFragment : BaseFragment(), SearchUserContract.View {
    var index = 0
    override fun lazyLoad() {

    }

    private val adapter by lazy { SearchuserAdapter() }
    private val mPresenter by lazy { SearchUserPresenter(requireActivity()) }
    var keywords = ""
    override fun initView() {
        mPresenter.attachView(this)
        rv_1.layoutManager = LinearLayoutManager(requireActivity())
        rv_1.adapter = adapter

        adapter.onItemChildClickListener =
            BaseQuickAdapter.OnItemChildClickListener { _, view, i ->


                if (view.id == R.id.tv_concern) {
                    // A signed-out user gets a toast and the login screen, and no follow request
                    // is sent.
                    if (!AccountUtils.isLogin()) {
                        requireActivity().toast("你还没有登录，请去登录")
                        startActivity<LoginActivity>()
                        return@OnItemChildClickListener
                    }
                    // Remembered so that userFollow, called later, flips the follow state of the
                    // same row.
                    index = i
                    // Action 1 is sent when the row's is_follow is 0, and action 2 otherwise.
                    if (adapter.data[index].is_follow == 0) {
                        mPresenter.userFollow(adapter.data[i].user_id, 1)
                    } else {
                        mPresenter.userFollow(adapter.data[i].user_id, 2)
                    }
                }
            }

        // Opens the tapped user's profile with type 1 and that row's user_id.
        adapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            startActivity<UserProfileActivity>(
                "type" to 1,
                "user_id" to adapter.data[i]?.user_id!!
            )
        }
        // Paging comes from the adapter's load-more below, so the refresh layout only handles
        // pull-to-refresh.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener {
            p = 1
            mPresenter.getData(keywords, p)
            // Closes the spinner after 2000 ms even with no reply; setData also closes it when
            // data arrives.
            refreshLayout.finishRefresh(2000)
        }



        adapter
            .setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
                // A short page means nothing is left. For example, with p = 2, fewer rows than two
                // full pages ends loading, while exactly two full pages asks for page 3.
                if (mCurrentCounter < p * UriConstant.COUNT_SIZE) {
                    adapter?.loadMoreEnd()
                } else {
                    p = p + 1
                    mPresenter.getData(keywords, p)
                }
            }, rv_1)

        // Fails if the fragment was created without arguments.
        keywords = arguments!!.getString("keyword")

        mPresenter.getData(keywords, p)
    }


    fun getDataFromServer(keywords: String) {
        // A new search starts again at page 1.
        this.keywords = keywords
        p = 1
        mPresenter.getData(keywords, p)

    }

    /**
     * Page 1 replaces the list, and later pages are appended.
     */
    override fun setData(list: List<SearchUserBean>) {
        refreshLayout.finishRefresh()
        adapter.loadMoreComplete()
        if (p == 1) {
            adapter.setNewData(list)
            if (list.isEmpty()) {
                adapter.setEmptyView(emptyView)
            }
        } else {
            adapter.addData(list)
        }
        // Feeds the end-of-data check in the load-more listener.
        mCurrentCounter = adapter.data.size
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun getLayoutId() = R.layout.fragment_search_user
    /**
     * Flips is_follow on the row stored in index and redraws the list so its button matches.
     */
    override fun userFollow(info: String) {
        requireActivity().toast(info)
        if (adapter.data[index].is_follow == 0) {
            adapter.data[index].is_follow = 1
        } else {
            adapter.data[index].is_follow = 0
        }
        adapter.notifyDataSetChanged()
    }
}
