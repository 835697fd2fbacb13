/*
 * Shows one user's replies as a paged, pull-to-refresh list: the presenter fetches each page and
 * hands it back through setData, which either replaces or extends the adapter's rows. Tapping a
 * row opens its theme, the like button asks the presenter to like that comment, and the more
 * button opens a bottom pop-up whose block action deletes the comment. The tapped row position is
 * stored in index, which the pop-up and the presenter callbacks later read. The presenter is
 * attached in initView and detached in onDestroy.
 */
package com.dorromex.tanka.ui.fragment

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.zhouwei.library.CustomPopWindow
import com.dorromex.tanka.R
import com.dorromex.tanka.adapter.UserProfileChild2Adapter
import com.dorromex.tanka.base.BaseFragment
import com.dorromex.tanka.bean.UserProfileReplyChildBean
import com.dorromex.tanka.http.UriConstant
import com.dorromex.tanka.mvp.contract.UserProfileReplyChildContract
import com.dorromex.tanka.mvp.presenter.UserProfileReplyChildPresenter
import com.dorromex.tanka.ui.activity.DetailsInvitationActivity
import com.dorromex.tanka.ui.activity.LoginActivity
import com.dorromex.tanka.util.AccountUtils
import com.dorromex.tanka.util.MessageEvent
import com.dorromex.tanka.util.PreferenceUtils

import kotlinx.android.synthetic.main.fragment_user_profile_reply_child.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.toast

class UserProfileReplyChildFragment : BaseFragment(), UserProfileReplyChildContract.View {

    /**
     * Lazy, so requireActivity runs only on first use, after the fragment is attached.
     */
    private val mPresenter: UserProfileReplyChildPresenter by lazy { UserProfileReplyChildPresenter(requireActivity()) }
    var user_id: String = ""
    private val adapter by lazy { UserProfileChild2Adapter() }
    /**
     * Position of the last tapped child view; deleteComment, likeThemeComment and the block action
     * all act on this row.
     */
    var index: Int = 0

    override fun getLayoutId() = R.layout.fragment_user_profile_reply_child

    override fun initView() {
        mPresenter.attachView(this)
        // Both !! throw if the arguments bundle or its user_id entry is missing.
        user_id = arguments!!.getString("user_id")!!
        rv.layoutManager = LinearLayoutManager(requireActivity())
        rv.adapter = adapter
        // Rows offer deletion only when this profile's id equals the stored logged-in user id.
        if (user_id == PreferenceUtils.getString("user_id")) {
            adapter.setDel2(true)
        }else{
            adapter.setDel2(false)
        }
        adapter?.setOnItemChildClickListener { baseQuickAdapter, view, position ->
            index = position
            when (view.id) {
                R.id.iv_more -> {
                    if (!AccountUtils.isLogin()) {
                        requireActivity().toast("你还没有登录，请去登录")
                        startActivity<LoginActivity>()
                        return@setOnItemChildClickListener
                    }
                    showPopListView()
                }

                R.id.ll_like -> {
                    if (!AccountUtils.isLogin()) {
                        requireActivity().toast("你还没有登录，请去登录")
                        startActivity<LoginActivity>()
                        return@setOnItemChildClickListener
                    }
                    mPresenter.likeThemeComment(adapter.data[position].theme_id, adapter.data[position].comment_id)
                }

            }
        }
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { baseQuickAdapter, view, position ->
            startActivity<DetailsInvitationActivity>("theme_id" to adapter.data[position].theme_id)
        }
        refreshLayout.setOnRefreshListener {
            // Back to page 1, so setData replaces the list instead of appending to it.
            p = 1
            refreshLayout.setEnableLoadMore(false)
            mPresenter.getData(user_id, p)
            refreshLayout.finishRefresh(2000)
        }
        // Pages hold 10 items; a short page means there is nothing more to load
        adapter?.setOnLoadMoreListener({
            // The total row count is compared with a full set of p pages: with a page size of 10,
            // two pages holding 17 rows give 17 < 20, so loading ends.
            if (mCurrentCounter < p * UriConstant.COUNT_SIZE) {
                adapter.loadMoreEnd()
            } else {
                p++
                mPresenter.getData(user_id, p)
            }
        }, rv)
        initContenView()
    }

    override fun lazyLoad() {
        // Loads whichever page p currently holds.
        mPresenter.getData(user_id, p)
    }

    override fun setData(info: UserProfileReplyChildBean) {
        refreshLayout.finishRefresh()
        adapter.loadMoreComplete()
        // The empty view is set only when the first page comes back with no rows.
        if (p == 1) {
            adapter.setNewData(info.theme)
            if (info.theme.isEmpty()) {
                adapter.emptyView = emptyView
            }
        } else {
            adapter.addData(info.theme)
        }
        // Stored for the load-more check, which compares it with p full pages.
        mCurrentCounter = adapter.data.size
    }

    private fun initContenView() {
        // Inflated once here, then reused by every pop-up that showPopListView builds.
        contentView2 = LayoutInflater.from(requireActivity()).inflate(R.layout.home_pop_3, null)
        tv_close = contentView2!!.findViewById<TextView>(R.id.tv_close)
        val tv_block = contentView2!!.findViewById<TextView>(R.id.tv_block)
        tv_close?.onClick {
            mPop?.dissmiss()
        }
        tv_block.onClick {
            mPresenter.deleteComment(adapter.data[index].comment_id)
            mPop?.dissmiss()
        }


    }

    private var contentView2: View? = null
    internal var mPop: CustomPopWindow? = null
    var tv_close: TextView? = null

    override fun deleteComment(info: String) {
        requireActivity().toast(info)
        // The row at index is dropped locally, then a MessageEvent is posted so subscribers can
        // reload their post lists.
        adapter.data.removeAt(index)
        adapter.notifyDataSetChanged()
        var event = MessageEvent()
        event.mesage = "刷新圈子帖子"
        EventBus.getDefault().post(event)
    }

    fun showPopListView() {
        // A new window is built on every call and kept in mPop so the close and block actions can
        // dismiss it; the screen behind it is dimmed to alpha 0.7.
        mPop = CustomPopWindow.PopupWindowBuilder(requireActivity())
                .setView(contentView2)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.7f)
                .create()
                .showAtLocation(refreshLayout, Gravity.BOTTOM, 0, 0)


    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun likeThemeComment(info: String) {
        // The local like state flips without a refetch: is_like "0" with like_num "5" becomes "1"
        // and "6", and liking again brings it back to "0" and "5".
        if (adapter.data[index].is_like == "0") {
            adapter.data[index].is_like = "1"
            adapter.data[index].like_num = (adapter.data[index].like_num.toInt() + 1).toString()
        } else {
            adapter.data[index].like_num = (adapter.data[index].like_num.toInt() - 1).toString()
            adapter.data[index].is_like = "0"
        }
        adapter.notifyDataSetChanged()
    }
}
