/*
 * Shows search results for one keyword in three swipeable tabs, each backed by its own fragment,
 * under a tab strip built with the MagicIndicator library. initView reads the keyword from the
 * launching intent and hands it to all three fragments in an argument bundle. It then wires the
 * ViewPager, the tab strip and the search field together. Each later keyboard search, or a clear
 * of the field, calls getDataFromServer on all three fragments with the same string, so the tabs
 * stay in step. The presenter is attached when the activity is constructed and detached in
 * onDestroy.
 */
package com.dorromex.tanka.ui.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.dorromex.tanka.R
import com.dorromex.tanka.adapter.MyViewPagerAdapter
import com.dorromex.tanka.base.BaseActivity
import com.dorromex.tanka.mvp.contract.SearchToContract
import com.dorromex.tanka.mvp.presenter.SearchToPresenter
import com.dorromex.tanka.ui.fragment.SearchCircleFragment
import com.dorromex.tanka.ui.fragment.SearchPostFragment
import com.dorromex.tanka.ui.fragment.SearchUserFragment

import kotlinx.android.synthetic.main.activity_search_to.*

import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView

import org.jetbrains.anko.sdk27.coroutines.onClick

class SearchToActivity : BaseActivity(), SearchToContract.View {

    /**
     * Declared lazy, but the init block below forces it at construction, so the presenter exists
     * and is attached before any lifecycle callback runs.
     */
    private val mPresenter by lazy { SearchToPresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    private var adapter: MyViewPagerAdapter? = null
    private lateinit var fragmentList: MutableList<Fragment>
    private lateinit var mDataList: MutableList<String>
    /**
     * Holds the intent keyword. The keyboard search does not update it; only the clear button
     * resets it to empty.
     */
    var keyword = ""
    /**
     * These fragments are created at construction so the listeners below can call them directly.
     * The same instances are put into the pager.
     */
    var searchPostFragment = SearchPostFragment()
    var searchCircleFragment = SearchCircleFragment()
    var searchUserFragment = SearchUserFragment()

    override fun start() {

    }

    override fun initView() {
        fragmentList = ArrayList()
        mDataList = ArrayList()  //初始化集合

        keyword = intent.getStringExtra("keyword")

        // Tab titles, whose order must match fragmentList by index. They must be added before
        // commonNavigator runs, because its adapter takes the tab count from mDataList.size.
        mDataList.add("帖子")
        mDataList.add("圈子")
        mDataList.add("用户")

        adapter = MyViewPagerAdapter(supportFragmentManager)
        viewpager.adapter = adapter
        // With three pages, a limit of 3 keeps every page retained, so no tab is torn down while
        // swiping between them.
        viewpager.offscreenPageLimit = 3
        commonNavigator()

        // One bundle is shared by all three fragments, so each receives the same keyword entry.
        var bundle = Bundle()
        bundle.putString("keyword", keyword)
        searchPostFragment.arguments = bundle
        searchCircleFragment.arguments = bundle
        searchUserFragment.arguments = bundle

        fragmentList.add(searchPostFragment)
        fragmentList.add(searchCircleFragment)
        fragmentList.add(searchUserFragment)

        adapter?.bind(fragmentList)

        et_search.setText(keyword)

        tv_back.onClick {
            finish()
        }

        // Only the IME search action is handled. The trimmed text goes to all three fragments, for
        // example "  cat " becomes "cat", and returning true consumes the event. Other actions
        // return false so the default handling runs.
        et_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //隐藏键盘
                hideKeyboard(this@SearchToActivity)
                //搜索功能
                var searchKey = et_search.text.toString().trim()
                searchPostFragment.getDataFromServer(searchKey)
                searchCircleFragment.getDataFromServer(searchKey)
                searchUserFragment.getDataFromServer(searchKey)
                return@setOnEditorActionListener true
            }
            false
        }

        // Clearing the field also reloads every tab with an empty keyword, rather than leaving the
        // old results in place.
        iv_del.onClick {
            et_search.setText("")
            keyword = ""
            searchPostFragment.getDataFromServer(keyword)
            searchCircleFragment.getDataFromServer(keyword)
            searchUserFragment.getDataFromServer(keyword)
        }

        // afterTextChanged relabels tv_back by whether the field has text. Typing "a" shows "搜索",
        // and deleting it again shows "取消". The click on tv_back still just finishes the activity.
        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (et_search.text.toString().isNotEmpty().and(et_search.text.toString().length > 0)) {
                    tv_back.setText("搜索")
                } else {
                    tv_back.setText("取消")
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    private fun commonNavigator() {
        val navigator = CommonNavigator(this)
        navigator.scrollPivotX = 0.65f
        // Adjust mode spreads the titles evenly across the strip instead of letting them scroll.
        navigator.isAdjustMode = true
        navigator.isSkimOver = false

        navigator.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mDataList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val clipPagerTitleView = ClipPagerTitleView(context)
                clipPagerTitleView.text = mDataList[index]
                clipPagerTitleView.textColor = Color.parseColor("#666666")
                clipPagerTitleView.clipColor = Color.parseColor("#333333")
                // Tapping a title switches the pager to that title's index. The pager listener
                // below then moves the indicator.
                clipPagerTitleView.setOnClickListener { viewpager.currentItem = index }
                return clipPagerTitleView
            }


            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed 36 dp width set below, rather than at
                // each title's width. The dp values are converted to pixels for the current
                // screen.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 2.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 36.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 4.0).toFloat()
                indicator.setColors(Color.parseColor("#333333"))

                return indicator
            }
        })

        magic_indicator.navigator = navigator
        // Forwards every ViewPager callback to the indicator so the line and the title clipping
        // follow swipes. Without it, the strip would not track the pager.
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                magic_indicator.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                magic_indicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                magic_indicator.onPageSelected(position)
            }

        })

    }

    /**
     * This layout supplies viewpager, magic_indicator, et_search, tv_back and iv_del used above.
     */
    override fun layoutId(): Int {
        return R.layout.activity_search_to
    }

    override fun initData() {
    }

    override fun setData(info: String) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the attachView call made in the init block.
        this.mPresenter.detachView()
    }
}
