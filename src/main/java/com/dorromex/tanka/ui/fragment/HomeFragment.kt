/*
 * Builds the home screen, which has a four-tab pager of child fragments with a sliding-line tab
 * indicator, a banner image loaded through the presenter, a search entry and a hot-chat button
 * that joins a chat room. initView attaches this view to a lazily created HomePresenter, sets up
 * the pager and navigator, creates one child page per title and then requests the task list. The
 * presenter answers through getTaskListSucceed, addChatRoom and addChatRoomFailed. tv_hot's
 * clickable flag is state shared between the tap handler and those callbacks. onDestroy detaches
 * the presenter again.
 */
package com.dorromex.tanka.ui.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.dorromex.tanka.R
import com.dorromex.tanka.adapter.MyViewPagerAdapter
import com.dorromex.tanka.base.BaseFragment
import com.dorromex.tanka.bean.TaskListBean
import com.dorromex.tanka.mvp.contract.HomeContract
import com.dorromex.tanka.mvp.presenter.HomePresenter
import com.dorromex.tanka.ui.activity.LoginActivity
import com.dorromex.tanka.ui.activity.SearchActivity
import com.dorromex.tanka.ui.activity.WebActivity
import com.dorromex.tanka.ui.easeui.ChatActivity
import com.dorromex.tanka.util.AccountUtils
import com.dorromex.tanka.util.XImage
import com.hyphenate.easeui.EaseConstant
import com.mylhyl.circledialog.CircleDialog
import com.mylhyl.circledialog.callback.ConfigButton
import com.mylhyl.circledialog.params.ButtonParams

import kotlinx.android.synthetic.main.fragment_home.*

import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.support.v4.toast

/**
 * Des 首页
 */
class HomeFragment : BaseFragment(), HomeContract.View {
    override fun getLayoutId(): Int = R.layout.fragment_home

    /**
     * Filled in initView with one child fragment per entry of mDataList, in the same order.
     */
    private lateinit var fragmentList: MutableList<Fragment>
    private var adapter: MyViewPagerAdapter? = null
    /**
     * Tab titles. Their count sets both the navigator's title count and the number of child pages.
     */
    private lateinit var mDataList: MutableList<String>
    val TIME_INTERVAL: Long = 1000 // 1000毫秒
    /**
     * Starts at 0, so the first logged-in tap always passes the interval check.
     */
    private var mLastClickTime: Long = 0
    /**
     * Created on first access, which is the attachView call in initView. requireActivity throws if
     * the fragment is not attached at that point.
     */
    val mPresenter: HomePresenter by lazy {
        HomePresenter(requireActivity())
    }

    override fun initView() {
        // Must run before any presenter request, because getTaskList and addChatRoom report their
        // results back to this view.
        mPresenter.attachView(this)

        tv_hot.onClick {
            if (AccountUtils.isLogin()) {
                val currentTime = System.currentTimeMillis()
                // Debounce: taps within TIME_INTERVAL (1000 ms) of the last accepted tap are
                // ignored, and tv_hot stays unclickable until addChatRoom or addChatRoomFailed
                // re-enables it.
                if (currentTime - mLastClickTime > TIME_INTERVAL) {
                    mLastClickTime = currentTime
                    tv_hot.isClickable = false;
                    mPresenter.addChatRoom()
                }

            } else {
                // Taps while logged out skip the debounce and leave tv_hot clickable. They only
                // show a toast and open the login screen.
                toast("你还没有登录，请去登录")
                startActivity<LoginActivity>()
            }


        }
        fragmentList = ArrayList()
        mDataList = ArrayList()
        mDataList.add("公告")
        mDataList.add("最新")
        mDataList.add("推荐")
        mDataList.add("原创")
        adapter = MyViewPagerAdapter(childFragmentManager)

        viewpager.adapter = adapter
        // A limit of 6 is more than the four pages, so every page stays alive once it has been
        // created.
        viewpager.offscreenPageLimit = 6


        val commonNavigator = CommonNavigator(requireActivity())

        commonNavigator.scrollPivotX = 0.65f
        // Adjust mode spreads the four titles evenly across the indicator width instead of letting
        // them scroll.
        commonNavigator.isAdjustMode = true
        commonNavigator.isSkimOver = false
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mDataList.size
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val clipPagerTitleView = ClipPagerTitleView(context)
                clipPagerTitleView.text = mDataList[index]
                clipPagerTitleView.textColor = Color.parseColor("#666666")
                clipPagerTitleView.clipColor = Color.parseColor("#333333")
                // textSize is set as a pixel value converted from 18 dp.
                clipPagerTitleView.textSize = UIUtil.dip2px(context, 18.0).toFloat()
                // A title tap only changes the pager page. The indicator then follows through the
                // page-change listener below.
                clipPagerTitleView.setOnClickListener { viewpager.currentItem = index }
                return clipPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                val width = UIUtil.dip2px(context, 16.0).toFloat()
                // MODE_EXACTLY draws the fixed 16 dp lineWidth rather than matching each title's
                // width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 4.0).toFloat()
                indicator.lineWidth = width
                indicator.roundRadius = UIUtil.dip2px(context, 4.0).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(Color.parseColor("#2878FF"))
                return indicator
            }
        }
        magic_indicator.navigator = commonNavigator

        // Forwards pager events to magic_indicator. Without this, the indicator would not track
        // swipes or title taps.
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                magic_indicator.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                magic_indicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {//界面选中
                magic_indicator.onPageSelected(position)
            }

        })

        // Index i becomes the child's "type" argument, so the "推荐" page gets type 2 and "公告" gets
        // type 0.
        for (i in mDataList.indices) {
            val childFragment = homeChildFragment()
            val bundle = Bundle()
            bundle.putInt("type", i)
            childFragment.arguments = bundle
            fragmentList.add(childFragment)
        }


        // Binds only after the list is complete. The adapter uses childFragmentManager, so the
        // pages belong to this fragment.
        adapter?.bind(fragmentList)

        // Opens on index 1, the "最新" tab, rather than the first tab.
        viewpager.currentItem = 1

        // The result arrives in getTaskListSucceed, which fills the banner.
        mPresenter.getTaskList()
        tv_search?.onClick {
            startActivity<SearchActivity>()
        }


    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }

    override fun lazyLoad() {
    }

    override fun getTaskListSucceed(lists: TaskListBean) {
        // link_url and title are passed to WebActivity, and content is the image source given to
        // XImage.
        var linkUrl = lists.link_url
        var content = lists.content
        var title = lists.title
        XImage.loadImage(iv_img, content)
        // Until the ad has loaded, tapping iv_img does nothing.
        iv_img.onClick {
            startActivity<WebActivity>("title" to title, "url" to linkUrl, "type" to 2)
        }


    }

    /**
     * Colors the positive button of the start-time dialog in addChatRoom with color_main.
     */
    internal var configButton: ConfigButton = object : ConfigButton {
        override fun onConfig(params: ButtonParams) {
            params.textColor = resources.getColor(R.color.color_main)
        }
    }

    override fun getBidRankTaskListSucceed(lists: TaskListBean) {
    }

    override fun addChatRoom(lists: TaskListBean) {
        // When on_state equals "1", the screen only shows a dialog with start_time and does not
        // open the chat. Any other value, including null, goes to ChatActivity.
        if (lists.on_state == "1") {
            tv_hot.isClickable = true;
            var time = lists.start_time
            CircleDialog.Builder(requireActivity())
                .setText("\n热聊开启时间为\n\n$time\n")
                .setTextColor(Color.parseColor("#515151"))
                .setPositive("我知道了") { }
                .configPositive(configButton)
                .show()
        } else {
            // The chat room id is passed under the key "userId" together with the chat-room chat
            // type and the user's role.
            var userId = lists.chatroom_id
            startActivity<ChatActivity>("userId" to userId, "chatType" to EaseConstant.CHATTYPE_CHATROOM, "role" to lists.role)
            // tv_hot is re-enabled in both branches and in addChatRoomFailed, so every presenter
            // reply restores tapping after the debounce disabled it.
            tv_hot.isClickable = true;
        }
    }

    override fun addChatRoomFailed() {
        tv_hot.isClickable = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in initView, so the presenter stops calling back into this view
        // once it is destroyed.
        mPresenter.detachView()
    }
}
