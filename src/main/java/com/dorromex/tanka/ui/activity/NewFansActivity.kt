/*
 * Shows a refreshable list of new followers, where the user can follow or unfollow each one, open
 * a profile, or clear the whole list after confirming. Taps go to the presenter, which answers
 * through userFollow, cleanUpMessage or setData to update the adapter. The presenter is attached
 * in init and detached in onDestroy. The index field carries the tapped row from the click
 * listener to the userFollow reply.
 */
package com.dorromex.tanka.ui.activity

import android.graphics.Color
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.tanka.R
import com.dorromex.tanka.adapter.NewFansAdapter
import com.dorromex.tanka.base.BaseActivity
import com.dorromex.tanka.bean.NewFansBean
import com.dorromex.tanka.mvp.contract.NewFansContract
import com.dorromex.tanka.mvp.presenter.NewFansPresenter

import kotlinx.android.synthetic.main.activity_new_fans.*

import org.jetbrains.anko.alert
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class NewFansActivity : BaseActivity(), NewFansContract.View {


    /**
     * Lazy, but first touched in init, so the presenter exists before initView runs.
     */
    internal val mPresenter by lazy { NewFansPresenter(this) }
    private val adapter by lazy { NewFansAdapter() }

    init {
        mPresenter.attachView(this@NewFansActivity)
    }

    override fun layoutId(): Int = R.layout.activity_new_fans
    override fun initView() {
        toolbar.setNavigationOnClickListener {
            finish()
        }
        tv_title.text = "新的粉丝"
        tv_right.text = "清空"
        tv_right.visibility = View.VISIBLE
        tv_right.setTextColor(Color.parseColor("#333333"))
        tv_right.onClick {
            alert("清空新的粉丝？", "提醒") {
                positiveButton(android.R.string.yes) {
                    // The clear request runs only when the dialog is confirmed, and its reply
                    // reloads the list through cleanUpMessage.
                    mPresenter.cleanUpMessage()
                }
                negativeButton(android.R.string.no) {
                }
            }.show()
        }
        rv.layoutManager=LinearLayoutManager(this)
        rv.adapter=adapter
        adapter.setOnItemChildClickListener(object :BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(baseQuickAdapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                if (view.id == R.id.tv_concerned) {
                    // Stores the tapped row so userFollow can find it when the reply arrives.
                    index = i
                  // is_follow 0 sends "1"; any other value, such as 1, sends "2".
                  if(adapter.data[i].is_follow==0){
                         mPresenter.userFollow(adapter.data[i].user_id,"1")
                     }else{
                         mPresenter.userFollow(adapter.data[i].user_id,"2")
                     }
                }
            }
        })

        adapter.setOnItemClickListener(object :BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {

                // Passes type 1 and the row's user_id as intent extras.
                startActivity<UserProfileActivity>(
                    "type" to 1,
                    "user_id" to adapter.data[position].user_id
                )

            }

        })

        refreshLayout.isEnableLoadMore = false
        refreshLayout.setOnRefreshListener {
            p = 1
            mPresenter.getData()
            // Ends the refresh spinner after 2000 ms even if no data arrives; setData ends it
            // sooner when data comes back.
            refreshLayout.finishRefresh(2000)
        }
        // Fires the refresh listener above, so this performs the first load.
        refreshLayout.autoRefresh()
    }

    override fun start() {
    }

    override fun initData() {
    }
    var index:Int=0
    override fun userFollow(info: String) {
        // Flips the stored row locally (0 becomes 1, anything else becomes 0); the info argument
        // is not read.
        if(adapter.data[index].is_follow==0){
            adapter.data[index].is_follow=1
        }else{
            adapter.data[index].is_follow=0
        }
        adapter.notifyDataSetChanged()
    }

    override fun cleanUpMessage(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        mPresenter.getData()
    }

    override fun setData(info: List<NewFansBean>) {
        refreshLayout.finishRefresh()
        adapter.loadMoreComplete()
        // When p is 1, the list is replaced; any other value appends the rows.
        if (p == 1) {
            adapter.setNewData(info)
            if (info.isEmpty()) {
                // The empty view is set only when a replacing load returns no rows.
                adapter.emptyView = emptyView
            }
        } else {
            adapter.addData(info)
        }
        mCurrentCounter = adapter.data.size
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in init.
        mPresenter.detachView()
    }
}
