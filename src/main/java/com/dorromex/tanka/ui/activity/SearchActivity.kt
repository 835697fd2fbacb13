/*
 * Runs a search screen that shows two search-history lists in wrapping flexbox rows, filled by
 * SearchPresenter through setData. The presenter is created and attached during construction,
 * reloads data in initData, in onRestart and after a clear, and is detached in onDestroy. Tapping
 * a history item, or pressing the keyboard's search action, opens SearchToActivity with the chosen
 * text under the "keyword" extra.
 */
package com.dorromex.tanka.ui.activity

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.dorromex.tanka.R
import com.dorromex.tanka.adapter.SearchHistory2Adapter
import com.dorromex.tanka.adapter.SearchHistoryAdapter
import com.dorromex.tanka.base.BaseActivity
import com.dorromex.tanka.bean.SearchBean
import com.dorromex.tanka.mvp.contract.SearchContract
import com.dorromex.tanka.mvp.presenter.SearchPresenter
import com.dorromex.tanka.util.AccountUtils

import kotlinx.android.synthetic.main.activity_search.*

import org.jetbrains.anko.alert
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast
import org.jetbrains.anko.sdk27.coroutines.onClick

class SearchActivity: BaseActivity(),SearchContract.View {


    /**
     * Reloads after showing the presenter's message, so both lists are redrawn from fresh data.
     */
    override fun clearSearchRecord(info: String) {
        toast(info)
        mPresenter.getData()
    }

    override fun start() {
    }

    override fun initView() {
        findViewById<ImageView>(R.id.iv_delete).onClick {
            // A user who is not logged in is sent to LoginActivity instead of seeing the
            // confirmation dialog.
            if (!AccountUtils.isLogin()){
                toast("你还没有登录，请去登录")
                startActivity<LoginActivity>()
            }else{
                alert("清空历史记录","提醒") {
                    positiveButton(android.R.string.yes) { mPresenter.clearSearchRecord() }
                    negativeButton(android.R.string.no) {  }
                }.show()

            }
        }
        // Together with the ll_all handler below, this toggles the views: tapping iv_look hides
        // rv_2 and hot and shows ll_all, and tapping ll_all reverses it.
        findViewById<ImageView>(R.id.iv_look).onClick {
            rv_2.visibility=View.GONE
            hot.visibility=View.GONE
            ll_all.visibility=View.VISIBLE
        }
        findViewById<LinearLayout>(R.id.ll_all).onClick {
            rv_2.visibility=View.VISIBLE
            hot.visibility=View.VISIBLE
            ll_all.visibility=View.GONE
        }
        val manager = FlexboxLayoutManager(this)
        manager.flexDirection = FlexDirection.ROW
        manager.justifyContent = JustifyContent.FLEX_START
        rv.layoutManager = manager
        rv.adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            startActivity<SearchToActivity>()
        }
        val manager1 = FlexboxLayoutManager(this)
        manager1.flexDirection = FlexDirection.ROW
        manager1.justifyContent = JustifyContent.FLEX_START
        rv_2.layoutManager = manager1
        rv_2.adapter = adapter2
        adapter2.setOnItemClickListener { adapter, view, position ->
            val searchBean = adapter.data[position] as SearchBean.RearchRecordBean
            startActivity<SearchToActivity>("keyword" to searchBean.search_name)
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            val searchBean = adapter.data[position] as SearchBean.SelfRearchRecordBean
            startActivity<SearchToActivity>("keyword" to searchBean.search_name)
        }
        findViewById<TextView>(R.id.tv_back).onClick {
            hideKeyboard(this@SearchActivity)
            finish()
        }
        findViewById<EditText>(R.id.et_search).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Returning true consumes the search action. Any other action returns false and is
                // left to default handling. A blank entry trims to an empty keyword and is still
                // passed on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val content = et_search.text.toString().trim()
                    startActivity<SearchToActivity>("keyword" to content)
                    return true
                }
                return false
            }

        })
    }

    override fun setData(info: SearchBean) {
        adapter.setNewData(info.selfRearchRecord)
        adapter2.setNewData(info.rearchRecord)
    }

    override fun initData() {
        mPresenter.getData()
    }

    /**
     * Reloads when the user comes back from SearchToActivity or LoginActivity, so newly recorded
     * or cleared history shows up.
     */
    override fun onRestart() {
        super.onRestart()
        mPresenter.getData()
    }

    val mPresenter by lazy { SearchPresenter(this)}
    override fun layoutId(): Int = R.layout.activity_search

    /**
     * Reading mPresenter here creates it during construction, before onCreate runs.
     */
    init {
        mPresenter.attachView(this)//在Activity中关联

    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()//ACTIVITY销毁后页面关联接触
    }
    /**
     * Both adapters are created lazily on first use, which happens in initView.
     */
    private val adapter by lazy {
        SearchHistoryAdapter()
    }
    private val adapter2 by lazy {
        SearchHistory2Adapter()
    }
}
