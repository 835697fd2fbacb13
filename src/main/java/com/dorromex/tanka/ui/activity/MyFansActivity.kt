/*
 * Shows one of three user lists in a RecyclerView, chosen by the "type" intent extra: 1 is the
 * follow list, 2 the fans list and 3 the liked-by list, each with its own title and presenter
 * request. The presenter answers through myFollow, myFans or likeThemepeople, which replace the
 * adapter data when p is 1 and append it otherwise, then store the list size in mCurrentCounter.
 * Pull-to-refresh sets p back to 1 and requests again, while load-more compares mCurrentCounter
 * with p times UriConstant.COUNT_SIZE before raising p. Tapping a row's follow button calls
 * userFollow, and its result removes or toggles the row at the saved index.
 */
package com.dorromex.tanka.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorromex.tanka.R
import com.dorromex.tanka.adapter.MyFansAdapter
import com.dorromex.tanka.base.BaseActivity
import com.dorromex.tanka.bean.MyFansBean
import com.dorromex.tanka.http.UriConstant
import com.dorromex.tanka.mvp.contract.MyFansContract
import com.dorromex.tanka.mvp.presenter.MyFansPresenter

import kotlinx.android.synthetic.main.activity_my_fans.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class MyFansActivity:BaseActivity(),MyFansContract.View {
    private  val mPresenter by lazy { MyFansPresenter(this) }
    private  val adapter by lazy { MyFansAdapter() }


    /**
     * Any value other than 1, 2 or 3 sets no title and sends no request, so the list stays empty.
     */
    var type=0

    init {
        mPresenter.attachView(this)
    }

    override fun initView() {
        // Falls back to 0 when the extra is missing.
        type= intent.getIntExtra("type", 0)

        toolbar.setNavigationOnClickListener {
            finish()
        }

        rv.layoutManager= LinearLayoutManager(this)
        rv.adapter=adapter
       when(type){
           1->{
               tv_title.text="我的关注"
               mPresenter.myFollow(p)
           }
           2->{
               tv_title.text="我的粉丝"
               mPresenter.myFans(p)

           }
           3->{
               tv_title.text="赞过的人"
               mPresenter.likeThemepeople(p)
           }

       }


    }
    /**
     * Holds the position of the last tapped follow button, so that userFollow knows which row to
     * change.
     */
    var index=0
    override fun userFollow(infp: String) {
        toast(infp)
       // In the follow list a successful call means an unfollow, so the row is dropped. In the
       // other lists the row stays and is_follow flips between "0" and "1".
       if(type==1){
           adapter.data.removeAt(index)

       }else{
           if(adapter.data[index].is_follow=="0"){
               adapter.data[index].is_follow="1"
           }else{
               adapter.data[index].is_follow="0"
           }
       }
     adapter.notifyDataSetChanged()
    }
    override fun initData() {
        adapter.setOnItemClickListener { baseQuickAdapter, view, position ->
            startActivity<UserProfileActivity>("type" to 1,"user_id" to adapter.data[position].user_id)
        }
        adapter.setOnItemChildClickListener { baseQuickAdapter, view, position ->
                if(view.id==R.id.tv_concerned){
                    index=position
                    // An is_follow of "0" sends "1" to the presenter, and any other value sends
                    // "2".
                    if(adapter.data[position].is_follow=="0"){
                        mPresenter.userFollow(adapter.data[position].user_id,"1")

                    }else{
                        mPresenter.userFollow(adapter.data[position].user_id,"2")

                    }
                }
        }

        adapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {


                // fewer items than p full pages of 10 means there is nothing more to load
                if (mCurrentCounter < (p * UriConstant.COUNT_SIZE)) {

                    adapter?.loadMoreEnd()
                } else {
                    // Example with COUNT_SIZE 10 and p at 2: with 20 rows loaded, 20 < 20 is
                    // false, so p becomes 3 and the next request goes out. With 15 rows, 15 < 20
                    // ends paging instead.
                    ++p
                    when (type) {
                        1 -> {
                            mPresenter.myFollow(p)
                        }
                        2 -> {

                            mPresenter.myFans(p)
                        }
                        3 -> {


                            mPresenter.likeThemepeople(p)


                        }

                    }
                }
            }

        }, rv)
      // Paging comes only from the adapter's load-more listener on rv, not from the refresh
      // layout.
      refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener {
           p = 1

            when (type) {

                1 -> {
                    mPresenter.myFollow(p)
                }
                2 -> {
                    mPresenter.myFans(p)

                }
                3 -> {
                    mPresenter.likeThemepeople(p)

                }

            }

            // Closes the refresh spinner after a 2000 ms delay even if no response arrives. The
            // callbacks can close it sooner.
            refreshLayout.finishRefresh(2000)
        }


    }

    override fun myFollow(info: List<MyFansBean>) {
        adapter?.loadMoreComplete()
        refreshLayout.finishRefresh()
        // p is 1 on the first load and after a refresh, so the data is replaced rather than
        // appended. The empty view is set only in this case.
        if (p == 1) {
            adapter?.setNewData(info)
            if(info.isEmpty()){
                adapter?.setEmptyView(emptyView)
            }
        } else {
            adapter?.addData(info)
        }
        // Records the total row count, not the size of the last page, for the load-more check.
        mCurrentCounter = adapter?.data!!.size
    }

    /**
     * Follows the same replace-or-append steps as myFollow, for the fans list.
     */
    override fun myFans(info: List<MyFansBean>) {
        refreshLayout.finishRefresh()
        adapter?.loadMoreComplete()
        if (p == 1) {
            adapter?.setNewData(info)
            if(info.isEmpty()){
                adapter?.setEmptyView(emptyView)
            }
        } else {
            adapter?.addData(info)
        }
        mCurrentCounter = adapter?.data!!.size
    }
    /**
     * Follows the same steps again, for the liked-by list.
     */
    override fun likeThemepeople(info: List<MyFansBean>) {
        refreshLayout.finishRefresh()
        adapter?.loadMoreComplete()
        if (p == 1) {
            adapter?.setNewData(info)
            if(info.isEmpty()){
                adapter?.setEmptyView(emptyView)
            }
        } else {
            adapter?.addData(info)
        }
        mCurrentCounter = adapter?.data!!.size
    }



    override fun start() {
      
    }

    override fun layoutId(): Int {
        return R.layout.activity_my_fans
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
