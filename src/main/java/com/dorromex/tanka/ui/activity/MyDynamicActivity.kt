/*
 * Builds a three-tab screen: a ViewPager with one fragment per tab, and a MagicIndicator strip
 * whose titles come from mDataList. Clicking a title moves the pager, and a page-change listener
 * passes pager scrolling back to the indicator, so the two stay in step both ways. Every fragment
 * receives the user_id read from PreferenceUtils; the first two are UserProfileChildFragment and
 * differ only by type. The adapter starts empty and gets the fragments through bind once the list
 * is complete, so titles and fragments must be added in the same order.
 */
package com.dorromex.tanka.ui.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.dorromex.tanka.R
import com.dorromex.tanka.adapter.MyViewPagerAdapter
import com.dorromex.tanka.base.BaseActivity
import com.dorromex.tanka.ui.fragment.UserProfileChildFragment
import com.dorromex.tanka.ui.fragment.UserProfileReplyChildFragment
import com.dorromex.tanka.util.PreferenceUtils

import kotlinx.android.synthetic.main.activity_my_dynamic.*

import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView

/**
 *描述  我的动态
 */
class MyDynamicActivity : BaseActivity() {
    private lateinit var mDataList: MutableList<String>

    override fun start() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_my_dynamic
    }

    override fun initView() {
        tv_title.text = "我的动态"
        toolbar.setNavigationOnClickListener {
            finish()
        }
        // mDataList must be filled before the navigator asks for its count, and its order fixes
        // each page's title: index 0 原创, 1 主题, 2 回复.
        mDataList = mutableListOf()
        fragmentList = mutableListOf()
        mDataList.add("原创")
        mDataList.add("主题")
        mDataList.add("回复")
        adapter = MyViewPagerAdapter(supportFragmentManager)
        viewpager.adapter = adapter
        // A limit of 3 keeps all three fragments alive while switching tabs, so none of them is
        // recreated.
        viewpager.offscreenPageLimit = 3
        val commonNavigator = CommonNavigator(this)
        // When the strip scrolls, the selected title sits about 65% of the way across; with adjust
        // mode off, titles keep their natural widths instead of sharing the strip evenly.
        commonNavigator.scrollPivotX = 0.65f
        commonNavigator.isAdjustMode = false
        commonNavigator.isSkimOver = false
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val clipPagerTitleView = ClipPagerTitleView(context)
                clipPagerTitleView.text = mDataList[index]
                clipPagerTitleView.textColor = Color.parseColor("#666666")
                // The text is drawn in #666666, and the #333333 clip color is revealed across it
                // as its page is swiped to or selected.
                clipPagerTitleView.clipColor = Color.parseColor("#333333")
                clipPagerTitleView.setOnClickListener {
                    viewpager.setCurrentItem(index)
                }
                return clipPagerTitleView
            }

            override fun getCount(): Int {
                return if (mDataList == null) 0 else mDataList.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed 16dp lineWidth instead of the title
                // width; the interpolators make its leading edge speed up and its trailing edge
                // slow down as it slides.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 4.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 16.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 4.0).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(Color.parseColor("#2878FF"))
                return indicator
            }
        }

        magic_indicator.navigator = commonNavigator

        // Without these three forwarded callbacks, swiping would change the page but leave the
        // indicator on the old tab.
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
        val userId = PreferenceUtils.getString("user_id")
        // Fragments go in title order: type 0 for the first tab, type 1 for the second, and the
        // reply fragment, which gets only user_id, for the third.
        var userProfileChildFragment = UserProfileChildFragment()
        var bundle = Bundle()
        bundle.putString("user_id", userId)
        bundle.putInt("type", 0)
        userProfileChildFragment.arguments = bundle
        fragmentList.add(userProfileChildFragment)
        userProfileChildFragment = UserProfileChildFragment()
        bundle = Bundle()
        bundle.putString("user_id", userId)
        bundle.putInt("type", 1)
        userProfileChildFragment.arguments = bundle
        fragmentList.add(userProfileChildFragment)
        var fragment = UserProfileReplyChildFragment()
        var bundle2 = Bundle()
        bundle2.putString("user_id", userId)
        fragment.arguments = bundle2
        fragmentList.add(fragment)
        // bind runs only after all three fragments are in the list; adapter was assigned above, so
        // the safe call does run.
        adapter?.bind(fragmentList)
    }

    override fun initData() {
    }

    /**
     * Both fields are assigned in initView before any use; fragmentList keeps pages in the same
     * order as mDataList.
     */
    private var adapter: MyViewPagerAdapter? = null
    private lateinit var fragmentList: MutableList<Fragment>
}
