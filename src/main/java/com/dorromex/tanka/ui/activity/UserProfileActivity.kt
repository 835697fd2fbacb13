/*
 * Shows a user's profile page: a header with avatar, counts, bio and sex icon, three tabbed lists
 * of that user's content, and, when the profile belongs to someone else, chat, follow and a bottom
 * popup for blocking or reporting. initView reads the user id from the intent, decides whether
 * this is the signed-in user's own page, wires the buttons, builds the tabs and child fragments,
 * then asks the presenter for the profile. The presenter answers through setData, userFollow,
 * pullBlack and cancelPullBlack. The fields is_follow, is_black, user_emchat_name, nickname and
 * head_pic are filled by setData and read by the click handlers, so a click before data arrives
 * sees their defaults of 0 or "". The popup content is inflated once in initContenView and reused
 * by every showPopListView call.
 */
package com.dorromex.tanka.ui.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.example.zhouwei.library.CustomPopWindow
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.hyphenate.easeui.domain.EaseUser
import com.dorromex.tanka.R
import com.dorromex.tanka.adapter.MyViewPagerAdapter
import com.dorromex.tanka.base.Base2Activity
import com.dorromex.tanka.bean.UserProfileBean
import com.dorromex.tanka.ease.DemoHelper
import com.dorromex.tanka.mvp.contract.UserProfileContract
import com.dorromex.tanka.mvp.presenter.UserProfilePresenter
import com.dorromex.tanka.ui.easeui.ChatActivity
import com.dorromex.tanka.ui.fragment.UserProfileChildFragment
import com.dorromex.tanka.ui.fragment.UserProfileReplyChildFragment
import com.dorromex.tanka.util.AccountUtils
import com.dorromex.tanka.util.PreferenceUtils
import com.dorromex.tanka.util.XImage
import com.dorromex.tanka.view.AppBarStateChangeListener

import kotlinx.android.synthetic.main.activity_user_profile.*

import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * Description: 他 的 首页
 */
class UserProfileActivity : Base2Activity(), UserProfileContract.View {


    /**
     * The lazy presenter is first touched in the init block, so it is created and attached while
     * the activity is constructed, before any lifecycle callback; onDestroy detaches it.
     */
    private val mPresenter by lazy { UserProfilePresenter(this) }
    private var adapter: MyViewPagerAdapter? = null
    /**
     * The order must match mDataList: index 0 is 原创, 1 is 主题 and 2 is 回复, because the tab at index
     * i selects page i.
     */
    private lateinit var fragmentList: MutableList<Fragment>// fragment集合
    private lateinit var mDataList: MutableList<String>
    /**
     * 2 means the profile of the signed-in user and 1 means another user; initView reads an intent
     * value but then sets it from the id comparison.
     */
    var type = 0
    /**
     * Comes from the "user_id" extra and is passed to every presenter call and to each child
     * fragment.
     */
    var user_id = ""

    // the presenter is bound while the activity is constructed
    init {
        mPresenter.attachView(this)
    }

    /**
     * 0 means not followed, anything else means followed; it chooses the "1" or "2" argument for
     * userFollow and the follow button's style.
     */
    var is_follow = 0
    /**
     * 1 means blocked and 0 means not; setData sets it from the server, and the block callbacks
     * flip it locally.
     */
    var is_black = 0
    /**
     * Chat account id of the shown user, used as the ChatActivity "userId"; it stays "" until
     * setData runs.
     */
    var user_emchat_name = ""
    var head_pic = ""
    var nickname = ""
    //弹出的窗口
    internal var mPop: CustomPopWindow? = null
    /**
     * Inflated once and handed to each new popup window, so its TextViews and click handlers
     * persist across shows.
     */
    private var contentView2: View? = null

    /**
     * Null until initContenView runs; the callbacks use safe calls, so they skip the label update
     * while it is null.
     */
    var tv_block: TextView? =null
    var tv_close:TextView? =null




    override fun start() {
    }

    /**
     * Runs after an unblock succeeds: clears the flag and switches the popup entry back to the
     * block label and icon. setBounds is needed because setCompoundDrawables draws with the
     * drawable's own bounds, which would otherwise be empty.
     */
    override fun cancelPullBlack(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        is_black = 0
        tv_block?.text = "拉黑"
        val drawable_right = resources.getDrawable(R.mipmap.pop_btn_chat_blacklist)
        drawable_right.setBounds(0, 0, drawable_right.getMinimumWidth(), drawable_right.getMinimumHeight())
        tv_block?.setCompoundDrawables(null, drawable_right, null, null)
    }

    /**
     * Mirror of cancelPullBlack for a successful block: sets the flag to 1 and shows the unblock
     * label and icon.
     */
    override fun pullBlack(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        is_black = 1
        tv_block?.text = "取消拉黑"
        val drawable_right = resources.getDrawable(R.mipmap.pop_btn_chat_blacklist_cancel)
        drawable_right.setBounds(0, 0, drawable_right.getMinimumWidth(), drawable_right.getMinimumHeight())
        tv_block?.setCompoundDrawables(null, drawable_right, null, null)
    }

    override fun layoutId(): Int {
        return R.layout.activity_user_profile
    }

    override fun initView() {
        type = intent.getIntExtra("type",1)
        user_id  = intent.getStringExtra("user_id")
//        判断是不是自己
        if (user_id == PreferenceUtils.getString("user_id")){
            type = 2
        }else{
            type = 1
        }
        if (type == 2) {
            tv_title.text = "我的主页"
            tv_chat.visibility = View.GONE
            tv_con.visibility =View.GONE
            tv_edit.visibility = View.VISIBLE
            iv_right.visibility = View.GONE
        }else{
            tv_title.text = " TA的主页"
            tv_chat.visibility = View.VISIBLE
            tv_con.visibility =View.VISIBLE
            tv_edit.visibility = View.GONE
            iv_right.visibility = View.VISIBLE
        }
        // Each action button first checks login; when signed out it shows a toast, opens
        // LoginActivity and returns without acting.
        iv_right.onClick {
            if (!AccountUtils.isLogin()){
                Toast.makeText(this@UserProfileActivity, "你还没有登录，请去登录", Toast.LENGTH_SHORT).show()
                startActivity<LoginActivity>()
                return@onClick
            }
            showPopListView()
        }
//        编辑资料
        tv_edit.onClick {
            if (!AccountUtils.isLogin()){
                Toast.makeText(this@UserProfileActivity, "你还没有登录，请去登录", Toast.LENGTH_SHORT).show()
                startActivity<LoginActivity>()
                return@onClick
            }
            startActivity<EditUserDataActivity>()
        }
        //        聊天
        tv_chat.onClick {
            if (!AccountUtils.isLogin()){
                Toast.makeText(this@UserProfileActivity, "你还没有登录，请去登录", Toast.LENGTH_SHORT).show()
                startActivity<LoginActivity>()
                return@onClick
            }
            // Blocks chatting with oneself by comparing the stored chat name with the profile's
            // chat name.
            if (PreferenceUtils.getString("user_emchat_name").equals(user_emchat_name)){
                Toast.makeText(this@UserProfileActivity, "不能向自己发起聊天", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            // Builds a contact from the loaded nickname and avatar and stores it through
            // DemoHelper before opening ChatActivity keyed by the chat name.
            val user = EaseUser(user_emchat_name)
            user.nickname = nickname
            user.avatar = head_pic
            DemoHelper.getInstance().saveContact(user)
            startActivity<ChatActivity>("userId" to user_emchat_name)
        }
//        关注
        tv_con.onClick {
            if (!AccountUtils.isLogin()){
                Toast.makeText(this@UserProfileActivity, "你还没有登录，请去登录", Toast.LENGTH_SHORT).show()
                startActivity<LoginActivity>()
                return@onClick
            }
            // Sends "1" when not yet following and "2" when already following; the result comes
            // back through userFollow.
            if (is_follow == 0) {
                mPresenter.userFollow(user_id,"1")
            }else{
                mPresenter.userFollow(user_id,"2")
            }
        }
        //沉浸式
        ImmersionBar.with(this).statusBarDarkFont(true).flymeOSStatusBarFontColor(R.color.black).init()
        toolbar.setNavigationOnClickListener { finish() }
        mDataList = ArrayList<String>()
        fragmentList = mutableListOf()
        var appBarLayout = findViewById<AppBarLayout>(R.id.app_bar)
        appBarLayout.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                if (state === AppBarStateChangeListener.State.EXPANDED) {
                    //展开状态


                } else if (state === AppBarStateChangeListener.State.COLLAPSED) {
                    //折叠状态
                } else {
                    //中间状态
                }
            }
        })
        // Tab titles; getCount and getTitleView read this list, so its size sets the number of
        // tabs.
        mDataList.add("原创")
        mDataList.add("主题")
        mDataList.add("回复")

        adapter = MyViewPagerAdapter(supportFragmentManager)
        viewpager.adapter = adapter
        // With three pages a limit of 3 keeps every page alive, so switching tabs does not
        // recreate the child fragments.
        viewpager.offscreenPageLimit = 3
        val commonNavigator = CommonNavigator(this)
        // When the tabs scroll, the selected title is placed at 65% of the navigator width; with
        // adjust mode off, titles keep their natural width instead of sharing the width equally.
        commonNavigator.scrollPivotX = 0.65f
        commonNavigator.isAdjustMode = false
        commonNavigator.isSkimOver = false
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            // The clip title repaints its text in the darker clip color as the indicator passes
            // over it; tapping it selects the matching page.
            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val titleView = ClipPagerTitleView(context)
                titleView.setText(mDataList[index])
                titleView.setTextColor(Color.parseColor("#666666"))
                titleView.setClipColor(Color.parseColor("#333333"))
                titleView.setOnClickListener { viewpager.setCurrentItem(index) }
                return titleView
            }

            override fun getCount(): Int {
                return if (mDataList == null) 0 else mDataList.size
            }

            // A fixed-width line, 16dp wide and 4dp tall with rounded ends, that accelerates out
            // of the old tab and decelerates into the new one.
            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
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
        // Forwards all three pager callbacks so the indicator follows both swipes and tab taps.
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
        // Each child gets the user id; the two UserProfileChildFragment instances are told apart
        // by type 0 and 1, and the reply fragment gets only the id.
        var fragment_yuanchuang = UserProfileChildFragment()
        val bundle = Bundle()
        bundle.putString("user_id",user_id)
        bundle.putInt("type",0)
        fragment_yuanchuang.arguments = bundle
        fragmentList.add(fragment_yuanchuang)
        var fragment_zhuti = UserProfileChildFragment()
        val bundle1 = Bundle()
        bundle1.putString("user_id",user_id)
        bundle1.putInt("type",1)
        fragment_zhuti.arguments = bundle1
        fragmentList.add(fragment_zhuti)
        var fragment_huifu = UserProfileReplyChildFragment()
        val bundle2 = Bundle()
        bundle2.putString("user_id",user_id)
        fragment_huifu.arguments = bundle2
        fragmentList.add(fragment_huifu)
        // Bound only after all three fragments are added, so the adapter sees the full list.
        adapter?.bind(fragmentList)
        mPresenter.getData(user_id)
    }

    override fun initData() {
        // After this call the popup's TextViews exist, so the block callbacks and showPopListView
        // can update tv_block.
        initContenView()
    }

    /**
     * Reloads the profile when returning from another screen, so edits, follows or blocks made
     * elsewhere show up.
     */
    override fun onRestart() {
        super.onRestart()
        mPresenter.getData(user_id)
    }

    /**
     * Makes ll_2 visible, which is also the popup's anchor, fills the header and stores the values
     * the click handlers read later.
     */
    override fun setData(info: UserProfileBean) {
        ll_2.visibility = View.VISIBLE
        var data = info.user
        XImage.loadHeadImage(iv_head!!, data.head_pic)
        nickname = data.nickname
        head_pic = data.head_pic
        is_follow = data.is_follow
        is_black = data.is_black
        if (is_follow == 0) {
            tv_con.text = "关注"
            tv_con.setTextColor(Color.parseColor("#2878FF"))
            tv_con.setBackgroundResource(R.drawable.text_bg10)
        }else{
            tv_con.text = "已关注"
            tv_con?.setBackgroundResource(R.drawable.text_bg26)
            tv_con?.setTextColor(Color.parseColor("#ffffff"))

        }
        tv_head_title.text = data.nickname
        tv_zuti.text = "粉丝 "+data.fans_num
        tv_follow_num.text = "关注 "+data.follow_num
        tv_like_num.text = "点赞 "+data.like_num
        // An empty motto shows a placeholder bio instead of a bare label.
        if (data.motto.length == 0){
            tv_jianjie.text = "简介：暂无简介~"
        }else{
            tv_jianjie.text = "简介："+data.motto
        }
        tv_suffix_name.text = data.suffix_name
        user_emchat_name = data.user_emchat_name
        // "1" shows the male icon, "2" the female icon, and any other value hides the icon.
        if (data.sex == "1") {
            iv_sex.setImageResource(R.mipmap.common_ico_sex_men)
            iv_sex.visibility = View.VISIBLE
        } else if (data.sex == "2") {
            iv_sex.visibility = View.VISIBLE
            iv_sex.setImageResource(R.mipmap.common_ico_sex_women)
        } else {
            iv_sex.visibility = View.GONE
        }

    }

    /**
     * Rather than flipping is_follow locally, it reloads the whole profile, so the button state
     * and the fan count both come from the server.
     */
    override fun userFollow(info: String) {
        Toast.makeText(this,info,Toast.LENGTH_SHORT).show()
        mPresenter.getData(user_id)

    }

    //    初始化弹出
    private fun initContenView() {
        // Inflated without a parent, so the popup builder supplies the size.
        contentView2 = LayoutInflater.from(this).inflate(R.layout.home_pop_2, null)
         tv_close = contentView2!!.findViewById<TextView>(R.id.tv_close)
         tv_block = contentView2!!.findViewById<TextView>(R.id.tv_block)
        var tv_report = contentView2!!.findViewById<TextView>(R.id.tv_report)
        tv_close?.onClick {
            mPop?.dissmiss()
        }
        // The flag picks block or unblock; the label changes only when the presenter's callback
        // arrives, while the popup closes at once.
        tv_block?.onClick {
            //        拉黑接口
            if (is_black == 0){
                mPresenter.pullBlack(user_id)
            }else{
                mPresenter.cancelPullBlack(user_id)
            }

            mPop?.dissmiss()
        }
        // Opens the report screen with type 1, the profile's user id as theme_id, the nickname and
        // empty content.
        tv_report.onClick {
            startActivity<ReportActivity>("type" to 1,"theme_id" to user_id,"nickname" to nickname,"content" to "")
            mPop?.dissmiss()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
    /**
     * Sets the block entry's label and icon from is_black before each show, because setData may
     * have changed the flag since the last one. A new CustomPopWindow is built every time around
     * the same content view, sized full width, dimmed to 0.7 and shown at the bottom of the
     * window.
     */
    fun showPopListView() {
        if (is_black == 1){
            tv_block?.text = "取消拉黑"
            val drawable_right = resources.getDrawable(R.mipmap.pop_btn_chat_blacklist_cancel)
            drawable_right.setBounds(0, 0, drawable_right.getMinimumWidth(), drawable_right.getMinimumHeight())
            tv_block?.setCompoundDrawables(null, drawable_right, null, null)
        }else{
            tv_block?.text = "拉黑"
            val drawable_right = resources.getDrawable(R.mipmap.pop_btn_chat_blacklist)
            drawable_right.setBounds(0, 0, drawable_right.getMinimumWidth(), drawable_right.getMinimumHeight())
            tv_block?.setCompoundDrawables(null, drawable_right, null, null)
        }

        mPop = CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView2)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)//显示大小
                .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.7f) // 控制亮度
                .create()
                .showAtLocation(ll_2, Gravity.BOTTOM, 0, 0)
    }
}
