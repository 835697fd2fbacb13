/*
 * Shows a paged, refreshable list of circles for one tab, chosen by the "index" argument. initView
 * wires the list, pull-to-refresh and load-more; each calls the presenter's getData with the tab
 * and the inherited page counter p, and the presenter answers through setData. Tapping a row marks
 * it read and reports to the main activity's find fragment whether all loaded rows are read.
 * Tapping the follow view sends likeCircle, and the reply flips the follow flag of the row saved
 * in adapter_index.
 */
package com.dorromex.tanka.ui.fragment

import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorromex.tanka.R
import com.dorromex.tanka.adapter.FindChildAdapter
import com.dorromex.tanka.base.BaseFragment
import com.dorromex.tanka.bean.FindChildBean
import com.dorromex.tanka.bean.SelectCircelChildBean
import com.dorromex.tanka.http.UriConstant
import com.dorromex.tanka.mvp.contract.FindChildContract
import com.dorromex.tanka.mvp.presenter.FindChildPresenter
import com.dorromex.tanka.ui.activity.DetailsCircleActivity
import com.dorromex.tanka.ui.activity.LoginActivity
import com.dorromex.tanka.ui.activity.MainActivity
import com.dorromex.tanka.util.AccountUtils
import com.dorromex.tanka.util.MessageEvent
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.support.v4.startActivity

class FindChildFragment : BaseFragment(), FindChildContract.View {

    /**
     * Built on first use, which is attachView in initView, so the fragment must already be
     * attached to an activity.
     */
    private val mPresenter by lazy { FindChildPresenter(requireActivity()) }

    private val adapter by lazy { FindChildAdapter() }

    var index = 0
    /**
     * Position of the last child click; likeCircle reads it when the reply arrives, so it must
     * still point at the same row.
     */
    var adapter_index = 0

    override fun setData(info: List<FindChildBean>) {
        try {
            // requireView throws once the view is gone, so a late reply is ignored here instead of
            // crashing.
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        } catch (e: Exception) { }
        adapter.loadMoreComplete()
        // Page 1 replaces the list, and an empty first page shows the empty view; later pages
        // append.
        if (p == 1) {
            adapter.setNewData(info)
            if (info.isEmpty()) {
                adapter.emptyView = emptyView
            }
        } else {
            adapter.addData(info)
        }
        // Read by the load-more check to tell whether the last page came back full.
        mCurrentCounter = adapter.data.size
        
        // Only tab 0 reports read state, and only over this page's items. The return@forEach skips
        // to the next item without stopping, but readed stays 0 once set. For example, is_read
        // values 1, 0, 1 give 0.
        if (index == 0) {
            // 1 when every item has been read, 0 otherwise
            var readed = 1
            info.forEach {
                if (it.getIs_read() == 0) {
                    readed = 0
                    return@forEach
                }
            }
            (activity as MainActivity).mFindFragment?.weidu(readed)
        }
    }

    override fun getLayoutId() = R.layout.fragment_find_child

    override fun initView() {
        mPresenter.attachView(this)
        // Throws if the fragment was created without arguments.
        index = arguments!!.getInt("index")
        requireView().findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(requireActivity())
        requireView().findViewById<RecyclerView>(R.id.rv).adapter = adapter

        adapter.setOnItemClickListener { _, _, position ->
            adapter.data[position].setIs_read(1)
            adapter.notifyDataSetChanged()
            // Recomputed over every loaded row, not just one page, after the tapped row is marked
            // read.
            var readed = 1
            adapter.data.forEach {
                if (it.getIs_read() == 0) {
                    readed = 0
                    return@forEach
                }
            }
            (activity as MainActivity).mFindFragment?.weidu(readed)
            startActivity<DetailsCircleActivity>("circle_id" to adapter.data[position].getCircle_id(),
            "index" to adapter.data[position].getIs_credit_card())
        }

        adapter.setOnItemChildClickListener { _, view, position ->
            adapter_index = position
            when (view.id) {
                R.id.tv_concernd -> {
                    if (!AccountUtils.isLogin()) {
                        Toast.makeText(requireActivity(), "你还没有登录，请去登录", Toast.LENGTH_SHORT).show()
                        startActivity<LoginActivity>()
                        return@setOnItemChildClickListener
                    }
                    // A follow flag of 0 sends "1" and any other value sends "2".
                    if (adapter.data[adapter_index].getIs_follow() == 0) {
                        mPresenter.likeCircle(adapter.data[position].getCircle_id(), "1")
                    } else {
                        mPresenter.likeCircle(adapter.data[position].getCircle_id(), "2")
                    }
                }
                else ->{}
            }
        }

        // Paging is done by the adapter's load-more listener, not by the refresh layout.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            p = 1
            mPresenter.getData(index, p)
            // Closes the indicator after a delay even if no reply has arrived yet.
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(2000)
        }

        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // A short page means nothing is left. For example, with a page size of 10 and p = 2,
            // 15 loaded items are fewer than 20, so loading ends.
            if (mCurrentCounter < (p)*UriConstant.COUNT_SIZE) {
                adapter.loadMoreEnd()
                return@RequestLoadMoreListener
            }
            p++
            mPresenter.getData(index, p)
        }, requireView().findViewById(R.id.rv))

    }

    override fun likeCircle(info: String) {
        Toast.makeText(requireActivity(), info, Toast.LENGTH_SHORT).show()
        // Flips the same flag that chose "1" or "2" in the request.
        if (adapter.data[adapter_index].getIs_follow() == 0) {
            adapter.data[adapter_index].setIs_follow(1)
        } else {
            adapter.data[adapter_index].setIs_follow(0)
        }
        val messageEvent = MessageEvent()
        messageEvent.setMesage("关注/取消关注")
        EventBus.getDefault().post(messageEvent)
        adapter.notifyDataSetChanged()
    }

    /**
     * Each lazy load starts again from page 1.
     */
    override fun lazyLoad() {
        p = 1
        mPresenter.getData(index, p)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun selectCircleList(info: List<SelectCircelChildBean>) {
    }

}
