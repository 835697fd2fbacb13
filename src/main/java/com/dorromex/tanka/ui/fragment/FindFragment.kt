/*
 * Builds a tabbed page whose tab titles and child pages come from a list of FindBean items passed
 * to setData. initView attaches this view to the presenter, creates the two empty lists and asks
 * the presenter for data, so setData relies on those lists already existing. For each bean,
 * setData adds its class_name as a tab title and a FindChildFragment that carries the bean's id.
 * The ViewPager and the MagicIndicator stay in step in two ways: a page-change listener forwards
 * pager events to the indicator, and tapping a title sets the current page. The presenter is
 * detached in onDestroy.
 */
package com.dorromex.tanka.ui.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.fucheng.lebai.mvp.contract.FindContract
import com.fucheng.lebai.mvp.presenter.FindPresenter
import com.dorromex.tanka.R
import com.dorromex.tanka.adapter.MyViewPagerAdapter
import com.dorromex.tanka.base.BaseFragment
import com.dorromex.tanka.bean.FindBean
import com.dorromex.tanka.ui.activity.SearchActivity

import kotlinx.android.synthetic.main.fragment_shopping_cart.*

import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView

import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.sdk27.coroutines.onClick

class FindFragment : BaseFragment(),FindContract.View {
    /**
     * Holds one FindChildFragment per bean, in the same order as the titles in mDataList, so index
     * i in either list refers to the same tab.
     */
    private lateinit var fragmentList:MutableList<Fragment>
    private var adapter: MyViewPagerAdapter? = null
    private lateinit var mDataList:MutableList<String>
    var viewList: List<View> = ArrayList()
    /**
     * Created on first access, which is in initView, so requireActivity needs the fragment to be
     * attached to an activity by then.
     */
    private val mPresenter: FindPresenter by lazy { FindPresenter(requireActivity()) }
    override fun initView() {
        mPresenter.attachView(this)
        fragmentList= mutableListOf()
        mDataList= mutableListOf()
        mPresenter.getData()
        // If the synthetic view lookup gives null, no click handler is set and the search screen
        // cannot be opened from here.
        tv_search?.onClick {
            AnkoInternals.internalStartActivity(requireActivity(), SearchActivity::class.java, emptyArray())
        }
    }
    override fun setData(lists: List<FindBean>) {
        for(bean in lists){
            mDataList.add(bean.class_name)
        }
        adapter = MyViewPagerAdapter(childFragmentManager)
        viewpager.adapter=adapter
        // Keeps up to six pages on each side of the current one alive, so switching between nearby
        // tabs does not recreate their child fragments.
        viewpager.offscreenPageLimit=6
        var commonNavigator =  CommonNavigator(requireActivity());
        // The navigator scrolls so the selected title sits at 0.65 of its width instead of the
        // centre. With adjust mode off, titles keep their own widths and the bar can scroll.
        commonNavigator.scrollPivotX=0.65f
        commonNavigator.isAdjustMode=false
        commonNavigator.adapter = object :CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return if (mDataList == null) 0 else mDataList.size
            }
            override fun getTitleView(context: Context?,index: Int):IPagerTitleView {
                val clipPagerTitleView = ClipPagerTitleView(context)
                // The navigator asks only for positions below getCount, so index is always a valid
                // position in mDataList.
                clipPagerTitleView.text = mDataList[index]
                clipPagerTitleView.setTextColor(Color.parseColor("#666666"))
                clipPagerTitleView.clipColor = Color.parseColor("#333333")
                clipPagerTitleView.setOnClickListener(object:View.OnClickListener {
                    override fun onClick(v:View) {
                        // Each title captures its own index, so tapping the third title (index 2)
                        // moves the pager to page 2. The pager listener below then moves the
                        // indicator.
                        viewpager.currentItem = index;
                    }
                })
                return clipPagerTitleView;
            }
            override fun getIndicator(context: Context):IPagerIndicator {
                val indicator = LinePagerIndicator(context);
                indicator.mode = LinePagerIndicator.MODE_EXACTLY;
                // dip2px converts dp to pixels for the current screen. The line is a 16 dp by 4 dp
                // bar with 4 dp rounded ends, and MODE_EXACTLY keeps that width regardless of how
                // wide the title is.
                indicator.lineHeight = UIUtil.dip2px(context,4.toDouble()).toFloat();
                indicator.lineWidth = UIUtil.dip2px(context,16.toDouble()).toFloat();
                indicator.roundRadius = UIUtil.dip2px(context,4.toDouble()).toFloat();
                indicator.startInterpolator = AccelerateInterpolator();
                indicator.endInterpolator = DecelerateInterpolator(2.0f);
                indicator.setColors(Color.parseColor("#2878FF"));
                return indicator;
            }
        }
        magic_indicator.navigator = commonNavigator
        // The indicator is not bound to the ViewPager directly, so each of the three pager
        // callbacks is forwarded to it to keep the line in step with swipes.
        viewpager.addOnPageChangeListener(object: ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state : Int) {
                magic_indicator.onPageScrollStateChanged(state);

            } override fun onPageScrolled(position : Int, positionOffset : Float, positionOffsetPixels : Int) {
                magic_indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            } override fun onPageSelected(position : Int) {
                magic_indicator.onPageSelected(position);
            }
        })
        for(i in lists.indices){
            val fragment = FindChildFragment()
            val bundle = Bundle()
            // The id string is parsed to an Int, so an id of "12" gives index 12. A non-numeric id
            // makes Integer.parseInt throw NumberFormatException.
            bundle.putInt("index",Integer.parseInt(lists[i].id))
            fragment.arguments=bundle
            fragmentList.add(fragment)
        }
        // Pages reach the adapter only here, after the navigator is set up, and bind receives the
        // full list built by the loop above.
        adapter?.bind(fragmentList)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Runs after the superclass teardown so the presenter no longer holds this view.
        mPresenter.detachView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if(!hidden){
            // Only the first tab is reloaded when this fragment is shown again; before setData has
            // added a page there is nothing to reload.
            val findChildFragment=fragmentList.firstOrNull() as FindChildFragment?
            findChildFragment?.lazyLoad()
        }
    }

    fun weidu(weidu: Int) {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_shopping_cart
    }

    override fun lazyLoad() {

    }
}
