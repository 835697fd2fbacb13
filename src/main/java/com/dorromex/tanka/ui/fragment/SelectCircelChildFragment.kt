/*
 * Lists circles for the category number passed in as "index" and returns the tapped circle to the
 * calling activity. initView wires up the list, pull-to-refresh and load-more, while lazyLoad
 * sends the first request. Results come back through selectCircleList, which replaces the list on
 * page 1 and appends later pages. The other contract callbacks, likeCircle and setData, do nothing
 * here.
 */
package com.dorromex.tanka.ui.fragment

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorromex.tanka.R
import com.dorromex.tanka.adapter.SelectCircelChildAdapter
import com.dorromex.tanka.base.BaseFragment
import com.dorromex.tanka.bean.FindChildBean
import com.dorromex.tanka.bean.SelectCircelChildBean
import com.dorromex.tanka.http.UriConstant
import com.dorromex.tanka.mvp.contract.FindChildContract
import com.dorromex.tanka.mvp.presenter.FindChildPresenter
import kotlinx.android.synthetic.main.fragment_find_child.*

class SelectCircelChildFragment : BaseFragment(), FindChildContract.View {
    override fun likeCircle(info: String) {

    }

    // mCurrentCounter is set to the total row count, so the load-more check can tell whether the
    // last page came back full.
    override fun selectCircleList(info: List<SelectCircelChildBean>) {
        refreshLayout.finishRefresh()
        adapter.loadMoreComplete()
        if (p == 1) {
            adapter.setNewData(info)
            if (info.isEmpty()) {
                adapter.setEmptyView(emptyView)
            }
        } else {
            adapter.addData(info)
        }
        mCurrentCounter = adapter.data.size
    }


    override fun setData(info: List<FindChildBean>) {

    }

    override fun getLayoutId() = R.layout.fragment_find_child
    private val adapter by lazy { SelectCircelChildAdapter() }

    var index = 0
    private val mPresenter by lazy { FindChildPresenter(requireActivity()) }
    override fun initView() {
        mPresenter.attachView(this)
        rv.layoutManager = LinearLayoutManager(requireActivity())
        rv.adapter = adapter
        // Defaults to 0 if the argument is missing. The same value is sent with every page
        // request.
        index = arguments!!.getInt("index", 0)
        adapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            val intent = Intent()
            intent.putExtra("circle_id", adapter.data[i].circle_id)
            intent.putExtra("circle_name", adapter.data[i].circle_title)
            // The result is set before finish so that the caller receives circle_id and
            // circle_name with RESULT_OK.
            activity!!.setResult(Activity.RESULT_OK, intent)
            activity!!.finish()
        }
        refreshLayout.setEnableLoadMore(false)

        refreshLayout.setOnRefreshListener {
            p = 1
            mPresenter.selectCircleList(index, p)
            refreshLayout.finishRefresh(2000)
        }


        adapter
            .setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
                // Loading stops once the rows fall short of p full pages. Otherwise the next page
                // of the same index is fetched.
                if (mCurrentCounter < p * UriConstant.COUNT_SIZE) {
                    adapter?.loadMoreEnd()
                } else {
                    p = p + 1
                    mPresenter.selectCircleList(index, p)
                }
            }, rv)
    }

    override fun lazyLoad() {
        // Sends the first request with whatever page p currently holds, using the index read in
        // initView.
        mPresenter.selectCircleList(index, p)
    }
}
