/*
 * Shows circle categories as ViewPager tabs under a MagicIndicator title bar: start() asks the
 * presenter for the categories, and setCircel builds a title and a SelectCircelChildFragment for
 * each, passing the category id as an int "index" argument; a choice made through search ends this
 * screen with the search screen's result intent passed on unchanged.
 */
package com.dorromex.tanka.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.dorromex.tanka.R
import com.dorromex.tanka.adapter.MyViewPagerAdapter
import com.dorromex.tanka.base.BaseActivity
import com.dorromex.tanka.bean.FindBean
import com.dorromex.tanka.mvp.contract.SelectCircelContract
import com.dorromex.tanka.mvp.presenter.SelectCircelPresenter
import com.dorromex.tanka.ui.fragment.SelectCircelChildFragment

import kotlinx.android.synthetic.main.activity_select_circel.*

import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivityForResult

/**
 * 选择圈子: one SelectCircelChildFragment tab per circle category, plus a search entry. Either
 * returns RESULT_OK with "circle_id" and "circle_name".
 */
class SelectCircelActivity : BaseActivity(), SelectCircelContract.View {
    /**
     * Lazy, but first touched by the init block below, so the presenter is created and attached
     * when the activity object is constructed, before start() calls it.
     */
    private val mPresenter by lazy { SelectCircelPresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    /**
     * Tab titles read by index by the navigator adapter, so they must match the fragment list one
     * to one and in the same order.
     */
    private val mDataList = mutableListOf<String>()

    override fun layoutId(): Int = R.layout.activity_select_circel

    override fun initView() {
        // Leaving through the toolbar sets no result, so the caller receives RESULT_CANCELED.
        toolbar.setNavigationOnClickListener { finish() }
        tv_title.text = "选择圈子"
        // SearchCircelActivity hands its choice back through onActivityResult.
        tv_search.onClick {
            // The request code lets onActivityResult tell the search reply apart from any other
            // result.
            startActivityForResult<SearchCircelActivity>(REQUEST_SEARCH)
        }
    }

    override fun initData() {
    }

    override fun start() {
        // The presenter's answer arrives through setCircel.
        mPresenter.getCircel()
    }

    override fun setCircel(lists: List<FindBean>) {
        val fragmentList = mutableListOf<Fragment>()
        // The list order sets the tab order: for [A with id "3", B with id "7"], tab 0 is titled A
        // and its fragment gets index 3, tab 1 is B with index 7.
        for (bean in lists) {
            mDataList.add(bean.class_name)
            val fragment = SelectCircelChildFragment()
            val bundle = Bundle()
            // parseInt throws NumberFormatException on a null, empty or non-decimal id, so
            // category ids must be numeric strings.
            bundle.putInt("index", Integer.parseInt(bean.id))
            fragment.arguments = bundle
            fragmentList.add(fragment)
        }
        val adapter = MyViewPagerAdapter(supportFragmentManager)
        viewpager.adapter = adapter
        val navigator = CommonNavigator(this)
        navigator.scrollPivotX = 0.65f
        navigator.adapter = object : CommonNavigatorAdapter() {
            // The title count comes from mDataList, so titles and pages only line up when it has
            // as many entries as fragmentList.
            override fun getCount(): Int = mDataList.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = ClipPagerTitleView(context)
                titleView.text = mDataList[index]
                titleView.textColor = Color.parseColor("#666666")
                titleView.clipColor = Color.parseColor("#333333")
                // Tapping a title moves the pager, and the page listener below then moves the
                // indicator.
                titleView.setOnClickListener { viewpager.currentItem = index }
                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at lineWidth, 16dp, instead of the title's width; at
                // density 3.0 that is 48px.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 4.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 16.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 4.0).toFloat()
                indicator.setColors(Color.parseColor("#2878FF"))
                return indicator
            }
        }
        magic_indicator.navigator = navigator
        // The indicator is not bound to the pager any other way here, so these three forwards are
        // what keep it in step with swipes.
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
        // The fragments are handed to the adapter only after titles and navigator are ready.
        adapter.bind(fragmentList)
    }

    override fun setData(info: String) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK reply to the search request is passed on; cancelling the search leaves
        // this screen open.
        if (requestCode == REQUEST_SEARCH && resultCode == Activity.RESULT_OK) {
            // The search screen's intent is forwarded as is, so the caller reads the same extras
            // it set.
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the presenter's view reference once the activity is gone.
        mPresenter.detachView()
    }

    companion object {
        private const val REQUEST_SEARCH = 1
    }
}
