/*
 * Lists collected themes in a pull-to-refresh RecyclerView, loaded through MyCollectPresenter,
 * which calls back setData with each batch and cancelThemeCollect after an uncollect. A child
 * click stores its row in index so that the later callback can remove that row. Pull-to-refresh
 * sets p to 1 and reloads. Load-more increments p until fewer rows are held than p *
 * UriConstant.COUNT_SIZE.
 */
package com.dorromex.tanka.ui.activity

import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.dorromex.tanka.R
import com.dorromex.tanka.adapter.MyCollectAdapter
import com.dorromex.tanka.base.BaseActivity
import com.dorromex.tanka.bean.MyCollectBean
import com.dorromex.tanka.http.UriConstant
import com.dorromex.tanka.mvp.contract.MyCollectContract
import com.dorromex.tanka.mvp.presenter.MyCollectPresenter

import kotlinx.android.synthetic.main.activity_my_collect.*

import org.jetbrains.anko.startActivity

/**
 *描述  我的收藏
 */
class MyCollectActivity : BaseActivity(), MyCollectContract.View {
    private val mPresenter by lazy { MyCollectPresenter(this) }
    private val adapter by lazy { MyCollectAdapter() }

    init {
        // The view is attached at construction, so the presenter can deliver results for the first
        // getData call made in initData.
        mPresenter.attachView(this)
    }

    override fun start() {
    }

    /**
     * Holds the row position of the most recent child click, and cancelThemeCollect removes that
     * row from the adapter.
     */
    var index: Int = 0
    override fun cancelThemeCollect(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        adapter.data.removeAt(index)
        adapter.notifyDataSetChanged()
    }

    override fun layoutId(): Int {
        return R.layout.activity_my_collect
    }

    override fun initView() {
        toolbar.setNavigationOnClickListener {
            finish()
        }
        tv_title.text = "我的收藏"
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
    }

    override fun initData() {
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener {
            p = 1
            mPresenter.getData(p)
            // finishRefresh(2000) stops the spinner after two seconds even if no reply arrives;
            // setData also stops it when data comes back.
            refreshLayout.finishRefresh(2000)
        }
        adapter.setOnItemChildClickListener { adapter1, view, position ->
            index = position
            when (view.id) {
                R.id.tv_collect -> {
                    mPresenter.cancelThemeCollect(adapter.data[position].theme_id)
                }
                R.id.iv_touxiang -> startActivity<UserProfileActivity>("type" to 1, "user_id" to adapter.data[position].user_id)
            }
        }

        adapter.setOnItemClickListener { adapter1, view, position ->
            startActivity<DetailsInvitationActivity>("theme_id" to adapter.data[position].theme_id)
        }

        adapter.setOnLoadMoreListener({
            // For example, if COUNT_SIZE were 10, p were 2 and 15 rows were held, then 15 < 20, so
            // loading ends and nothing more is requested.
            if (mCurrentCounter < p * UriConstant.COUNT_SIZE) {
                adapter?.loadMoreEnd()
                return@setOnLoadMoreListener
            }
            p++
            mPresenter.getData(p)
        }, rv)
        mPresenter.getData(p)
    }


    override fun setData(info: List<MyCollectBean>) {
        adapter?.loadMoreComplete()
        refreshLayout.finishRefresh()
        // When p is 1 the list is replaced, and an empty result shows emptyView; otherwise the
        // batch is appended.
        if (p == 1) {
            adapter.setNewData(info)
            if (info.isEmpty()) {
                adapter.emptyView = emptyView
            }
        } else {
            adapter.addData(info)
        }
        // This total is what the load-more check compares against.
        mCurrentCounter = adapter.data.size
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
