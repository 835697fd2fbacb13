/*
 * Shows keyword search results for posts in a paged, pull-to-refresh list, and lets the user open
 * a post, open its author's profile or toggle a like. The presenter fetches a page for the keyword
 * and page number p and hands it back through setData, which replaces the list on page 1 and
 * appends to it otherwise. A like request also goes through the presenter, and the tapped row is
 * kept in index so the likeCircleTheme callback can update that row locally. Like and profile taps
 * need a logged-in account; without one they send the user to login.
 */
package com.dorromex.tanka.ui.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorromex.tanka.R
import com.dorromex.tanka.adapter.SearchPostAdapter
import com.dorromex.tanka.base.BaseFragment
import com.dorromex.tanka.bean.SearchPostBean
import com.dorromex.tanka.http.UriConstant
import com.dorromex.tanka.mvp.contract.SearchPostContract
import com.dorromex.tanka.mvp.presenter.SearchPostPresenter
import com.dorromex.tanka.ui.activity.DetailsInvitationActivity
import com.dorromex.tanka.ui.activity.LoginActivity
import com.dorromex.tanka.ui.activity.UserProfileActivity
import com.dorromex.tanka.util.AccountUtils
import kotlinx.android.synthetic.main.fragment_search_post.*
import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.support.v4.toast

class SearchPostFragment : BaseFragment(),SearchPostContract.View {
    private val mPresenter: SearchPostPresenter by lazy { SearchPostPresenter(requireActivity()) }
    private val adapter : SearchPostAdapter by lazy { SearchPostAdapter() }
    override fun getLayoutId(): Int {
        return R.layout.fragment_search_post
    }
    /**
     * Row of the last like tap, read later by likeCircleTheme; a second tap before the reply
     * arrives overwrites it.
     */
    var index = 0
    override fun initView() {
        // Attached before the first getData so results have a view to reach; onDestroy detaches
        // it.
        mPresenter.attachView(this)
        rv_1.layoutManager = LinearLayoutManager(requireActivity())
        rv_1.adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            startActivity<DetailsInvitationActivity>("theme_id" to (adapter.data[position] as SearchPostBean).theme_id)
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.iv_like -> {
                    if (!AccountUtils.isLogin()){
                        toast("你还没有登录，请去登录")
                        startActivity<LoginActivity>()
                        return@setOnItemChildClickListener
                    }
                    index = position
                    // An is_like of "0" means not yet liked, so "1" is sent; any other value sends
                    // "2".
                    if((adapter.data[position] as SearchPostBean).is_like == "0"){
                        mPresenter.likeCircleTheme((adapter.data[position] as SearchPostBean).theme_id,"1")
                    }else{
                        mPresenter.likeCircleTheme((adapter.data[position] as SearchPostBean).theme_id,"2")
                    }


                }
                R.id.head_img -> {
                    if (!AccountUtils.isLogin()){
                        toast("你还没有登录，请去登录")
                        startActivity<LoginActivity>()
                        return@setOnItemChildClickListener
                    }
                    startActivity<UserProfileActivity>("type" to 1,"user_id" to (adapter.data[position] as SearchPostBean?)?.user_id!!)
                }
            }
        }
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener {
            p=1
            mPresenter.getData(keywords,p)
            // Closes the refresh header after two seconds even if no reply comes; setData also
            // closes it.
            refreshLayout.finishRefresh(2000)
        }
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // fewer items than full pages of 10 means there is nothing more to load
            if (mCurrentCounter < p * UriConstant.COUNT_SIZE) {
                adapter.loadMoreEnd()
            } else {
                // Example with pages of 10: after page 2 holds 20 rows, 20 < 20 is false, so p
                // becomes 3; with 17 rows the end is shown instead.
                p++
                mPresenter.getData(keywords,p)
            }
        }, rv_1)
        // Fails if the fragment was created without arguments; the first page is then loaded from
        // this keyword.
        keywords = arguments!!.getString("keyword")
        mPresenter.getData(keywords,p)
    }

    var keywords= ""
    fun getDataFromServer(keywords: String){
        this.keywords = keywords
        // A new search starts again at page 1, so its result replaces the list.
        p = 1
        mPresenter.getData(keywords,p)
    }
    override fun setData(info: List<SearchPostBean>) {
        refreshLayout.finishRefresh()
        adapter.loadMoreComplete()
        // Page 1 comes from the first load, a refresh or a new keyword, so it replaces rather than
        // appends.
        if (p == 1) {
            adapter.setNewData(info)
            if (info.isEmpty()) {
                adapter.setEmptyView(getEmptyView())
            }
        } else {
            adapter.addData(info)
        }
        // Kept for the load-more check, which compares it with p pages' worth of rows.
        mCurrentCounter = adapter.data.size
    }
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
    override fun lazyLoad() {

    }

    /**
     * Flips the row locally once the request succeeds, e.g. is_like "0" with like_num "5" becomes
     * "1" with "6", and the reverse lowers it to "4".
     */
    override fun likeCircleTheme() {
        val num = adapter.data[index].like_num
        if(adapter.data[index].is_like == "0"){
            adapter.data[index].is_like = "1"
            adapter.data[index].like_num = (num.toInt() + 1).toString()
        }else{
            adapter.data[index].is_like = "0"
            adapter.data[index].like_num = (num.toInt() - 1).toString()
        }
        adapter.notifyDataSetChanged()
    }
}
