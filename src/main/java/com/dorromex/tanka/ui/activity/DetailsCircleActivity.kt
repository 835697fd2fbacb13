/*
 * Shows one circle's detail page. It builds tabbed child lists from the intent, fills the header
 * from presenter data, and lets the user follow or unfollow the circle. The presenter is attached
 * when the activity is constructed and detached in onDestroy. initView builds the tabs and ends by
 * calling getData; the presenter answers through setData, and through likeCircle after a follow
 * toggle. Fields such as circle_name, fans and link_url stay at their initial values until setData
 * runs, so the click handlers read whatever setData last stored.
 */
package com.dorromex.tanka.ui.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.dorromex.tanka.R
import com.dorromex.tanka.adapter.MyViewPagerAdapter
import com.dorromex.tanka.base.Base2Activity
import com.dorromex.tanka.bean.DetailsCircleBean
import com.dorromex.tanka.mvp.contract.DetailsCircleContract
import com.dorromex.tanka.mvp.presenter.DetailsCirclePresenter
import com.dorromex.tanka.ui.fragment.DetailsCircleChildFragment
import com.dorromex.tanka.util.AccountUtils
import com.dorromex.tanka.util.MessageEvent
import com.dorromex.tanka.util.XImage
import com.dorromex.tanka.view.AppBarStateChangeListener

import kotlinx.android.synthetic.main.activity_details_circle.*

import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * 圈子详情
 */
class DetailsCircleActivity : Base2Activity(), DetailsCircleContract.View {


    /**
     * Created lazily, but the init block below touches it first, so it is built while the activity
     * object is being constructed.
     */
    private val mPresenter by lazy{ DetailsCirclePresenter(this) }

    init {
        // Runs in the constructor, before any lifecycle callback, so the view is already attached
        // when initView calls getData; onDestroy undoes this.
        mPresenter.attachView(this)
    }

    private var adapter: MyViewPagerAdapter? = null

    private lateinit var mDataList: MutableList<String>
    override fun layoutId(): Int = R.layout.activity_details_circle

    override fun initView() {
        ImmersionBar.with(this).init()
        toolbar.setNavigationOnClickListener {
            hideKeyboard(this)
            finish()
        }
        // Both lists are created here, before anything reads them; the tab titles and the
        // fragments are filled from them further down.
        mDataList= ArrayList()
        fragmentList= ArrayList()
        circle_id = intent.getStringExtra("circle_id")
        val intent = getIntent()
        // Controls the tab layout: 1 gives three tabs, any other value (including the default 0)
        // gives a single tab. The value is also passed on to every child fragment.
        index = intent.getIntExtra("index",0)

        tv_bank.onClick {
            startActivity<WebActivity>("title" to title, "url" to link_url,"type" to 2)
        }

        // A signed-out user is sent to login and no request is made. Otherwise fans chooses the
        // action code: 0 sends "1", any other value sends "2". The result arrives in likeCircle.
        tv_guanzu.onClick {
            if (!AccountUtils.isLogin()) {
                Toast.makeText(this@DetailsCircleActivity, "你还没有登录，请去登录", Toast.LENGTH_SHORT).show()
                startActivity<LoginActivity>()
                return@onClick
            }
            if (fans == 0) {
                mPresenter.likeCircle(circle_id,"1")
            }else{mPresenter.likeCircle(circle_id,"2")}
        }
        fab.onClick {
            if (!AccountUtils.isLogin()) {
                Toast.makeText(this@DetailsCircleActivity, "你还没有登录，请去登录", Toast.LENGTH_SHORT).show()
                startActivity<LoginActivity>()
                return@onClick
            }
            // circle_name is only filled by setData, so a tap before the data loads passes the
            // initial value.
            startActivity<DynamicPostActivity>("circle_id" to circle_id,"circle_name" to circle_name)
        }

        // Both state branches are empty, so collapsing or expanding the app bar currently changes
        // nothing.
        app_bar.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                if (state == State.EXPANDED) {
                } else if (state == State.COLLAPSED) {
                }
            }
        })


        if(index==1){
            //初始化数据
            mDataList.add("最新")
            mDataList.add("精华")
            mDataList.add("活动")
        }else{
            mDataList.add("全部")
        }



        adapter= MyViewPagerAdapter(supportFragmentManager)
        viewpager.adapter = adapter
        // A limit of 3 covers every tab in the three-tab layout, so no tab is torn down while you
        // swipe between them.
        viewpager.setOffscreenPageLimit(3)
        val commonNavigator = CommonNavigator(this)
        commonNavigator.setScrollPivotX(0.65f)
        commonNavigator.setAdjustMode(false)
        commonNavigator.setSkimOver(false)

        // Titles and count both read mDataList, so the tab strip always has the same number of
        // entries as the fragments built from that list below.
        commonNavigator.setAdapter(object  : CommonNavigatorAdapter() {
            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val simplePagerTitleView = ClipPagerTitleView(context)
                simplePagerTitleView.text = mDataList[index]
                simplePagerTitleView.textColor = Color.parseColor("#666666")
                simplePagerTitleView.clipColor = Color.parseColor("#333333")
                // Tapping a title moves the pager; the page listener below then moves the
                // indicator.
                simplePagerTitleView.setOnClickListener { viewpager.setCurrentItem(index) }
                return simplePagerTitleView
            }

            override fun getCount(): Int = mDataList.size

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 4.toDouble()).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 16.toDouble()).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 4.toDouble()).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(Color.parseColor("#2878FF"))
                return indicator
            }

        })
        magic_indicator.setNavigator(commonNavigator)
        // Forwards every pager callback to magic_indicator, which does not watch the ViewPager
        // itself; without this the highlight would not follow swipes.
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{

            override fun onPageSelected(position: Int) {
                magic_indicator.onPageSelected(position)
            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                magic_indicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }
            override fun onPageScrollStateChanged(state: Int) {

                magic_indicator.onPageScrollStateChanged(state)
            }

        })
        // One fragment per tab. "type" is the tab position, so with index 1 the fragments receive
        // types 0, 1 and 2.
        for (i in mDataList.indices) {
            val fragment=DetailsCircleChildFragment()
            val bundle = Bundle()
            bundle.putInt("index",index)
            bundle.putInt("type",i)
            bundle.putString("circle_id",circle_id)
            fragment.setArguments(bundle)
            fragmentList.add(fragment)
        }
        adapter?.bind(fragmentList)
        // Called after the adapter is bound; the reply fills the header through setData.
        mPresenter.getData(circle_id)
    }


    /**
     * Declared after initView but assigned at its start, before its first use.
     */
    private lateinit var fragmentList: MutableList<Fragment>
    override fun start() {
    }
    var circle_id = ""
    var circle_name = ""
    var index=0
    var title=""
    var link_url=""
    var fans_num="0"
    var fans=0

    override fun setData(bean: DetailsCircleBean) {
        val circleInfo = bean.circleInfo
        try {  //下载头像
            // Any exception from loading the image is swallowed, so a bad picture leaves the
            // avatar unchanged and the rest of the header still fills in.
            XImage.loadHeadImage(iv_head ,circleInfo.circle_pic)
        } catch (e: Exception) {
        }
        circle_name = circleInfo.circle_title
        tv_name.text = circle_name
        tv_des.text = "简介:" + circleInfo.circle_desc
        tv_zhuti.text = "主题 " + circleInfo.post_num
        tv_fensi.text = "关注 " + circleInfo.fans_num
        fans_num=circleInfo.fans_num
        // The initial value for the toggle: 0 means not following, and any other value counts as
        // following both here and in the click handler.
        fans=circleInfo.is_fans
        if(fans==0){
            tv_guanzu.text = "关注"
            tv_guanzu.setTextColor(Color.parseColor("#2878FF"))
            tv_guanzu.setBackgroundResource(R.drawable.text_bg10)
        }else{
            tv_guanzu.text = "已关注"

            tv_guanzu?.setBackgroundResource(R.drawable.text_bg26)
            tv_guanzu?.setTextColor(Color.parseColor("#ffffff"))
        }
        //广告
        var bankaBean = bean.ad
        // If the response has no ad, title and link_url keep their earlier values, and tv_bank
        // still opens WebActivity with them.
        if(bankaBean!=null){
            title = bankaBean.title
            link_url = bankaBean.link_url
            tv_bank.setText(title)
        }

    }

    /**关注/取消关注**/
    override fun likeCircle(info: String) {
        Toast.makeText(this@DetailsCircleActivity,info,Toast.LENGTH_SHORT).show()
        // Flips the local state without checking info; the server's reply is only shown as a
        // toast. Example: fans 0 and fans_num "12" become fans 1 and "13".
        if(fans==0){
            fans=1
            fans_num=(fans_num.toInt()+1).toString()
            tv_guanzu.text = "已关注"
            tv_guanzu?.setBackgroundResource(R.drawable.text_bg26)
            tv_guanzu?.setTextColor(Color.parseColor("#ffffff"))
        }else{
            fans=0
            fans_num=(fans_num.toInt()-1).toString()
            tv_guanzu.text = "关注"
            tv_guanzu.setTextColor(Color.parseColor("#2878FF"))
            tv_guanzu.setBackgroundResource(R.drawable.text_bg10)
        }
        // Rewritten from the updated fans_num in both branches.
        tv_fensi.text = "关注 " + fans_num
        val messageEvent =  MessageEvent()
        messageEvent.setMesage("关注/取消关注")
        // Broadcast on the default bus after every toggle, so any subscriber can react to the
        // follow change.
        EventBus.getDefault().post(messageEvent)
    }
    override fun initData() {
    }
    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in the init block.
        mPresenter.detachView()
    }
}
