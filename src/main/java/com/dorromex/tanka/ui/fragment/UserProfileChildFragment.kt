/*
 * Shows one user's posts in a paged list and lets the viewer like, follow, collect, report or
 * message them, with pinning, original marking and banning offered to super users through a bottom
 * pop-up and a ban dialog. initView wires the adapter, listeners, pop-up and dialog; lazyLoad,
 * pull-to-refresh, load-more and incoming refresh events all call mPresenter.getData, whose reply
 * arrives in setData. A tapped item's position is kept in index, and every pop-up action and
 * presenter callback reads adapter.data[index]. Every callback except setData posts a refresh
 * message through EventBus, which onEvent here also receives, reloading the list from its first
 * batch.
 */
package com.dorromex.tanka.ui.fragment

import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.zhouwei.library.CustomPopWindow
import com.hyphenate.easeui.domain.EaseUser
import com.dorromex.tanka.R
import com.dorromex.tanka.adapter.UserProfileChildAdapter
import com.dorromex.tanka.base.BaseFragment
import com.dorromex.tanka.bean.UserProfileBean
import com.dorromex.tanka.ease.DemoHelper
import com.dorromex.tanka.http.UriConstant
import com.dorromex.tanka.mvp.contract.UserProfileChildContract
import com.dorromex.tanka.mvp.presenter.UserProfileChildPresenter
import com.dorromex.tanka.ui.activity.DetailsInvitationActivity
import com.dorromex.tanka.ui.activity.LoginActivity
import com.dorromex.tanka.ui.activity.ReportActivity
import com.dorromex.tanka.ui.easeui.ChatActivity
import com.dorromex.tanka.util.AccountUtils
import com.dorromex.tanka.util.MessageEvent
import com.dorromex.tanka.util.PreferenceUtils
import kotlinx.android.synthetic.main.fragment_user_profile_child.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.support.v4.toast

class UserProfileChildFragment : BaseFragment(), UserProfileChildContract.View {
    /**
     * Flips is_like on the item at index and moves like_num by one in step, e.g. like_num "5" with
     * is_like 0 becomes is_like 1 and "6"; like_num is read before the flip so the count changes
     * from the old value.
     */
    override fun likeCircleTheme(info: String) {
        toast(info)
        val like_num = adapter.data[index].like_num
        if (adapter.data[index].is_like == 0) {
            adapter.data[index].is_like = 1
            adapter.data[index].like_num = (like_num.toInt() + 1).toString()
        } else {
            adapter.data[index].is_like = 0
            adapter.data[index].like_num = (like_num.toInt() - 1).toString()
        }
        adapter.notifyDataSetChanged()
        refreshCircle()
    }

    /**
     * Read from the fragment arguments in initView; 0 maps ide to 1 and any other value maps it to
     * 2.
     */
    var type: Int = 0
    /**
     * Passed to every getData call to choose which kind of list is fetched for user_id.
     */
    var ide: Int = 0
    internal val adapter: UserProfileChildAdapter by lazy { UserProfileChildAdapter() }
    /**
     * Lazy, so it is built on first use in initView, when requireActivity has an activity to
     * return.
     */
    internal val mPresenter: UserProfileChildPresenter by lazy { UserProfileChildPresenter(requireActivity()) }
    override fun getLayoutId(): Int {
        return R.layout.fragment_user_profile_child
    }

    override fun useEventBus(): Boolean {
        return true
    }

    /**
     * Profile owner id taken from the "user_id" argument; it is compared with the stored login id
     * and sent with every fetch.
     */
    var user_id = ""


    /**
     * attachView must come before any presenter call, and the pop-up and ban dialog are built once
     * here so showPopListView and the ban option can reuse them.
     */
    override fun initView() {
        mPresenter.attachView(this)
        rv.layoutManager = LinearLayoutManager(requireActivity())
        rv.adapter = adapter
        // The double-bang means the fragment fails here if it was created without arguments.
        user_id = arguments!!.getString("user_id")
        // When the profile belongs to the logged-in user, setDel2(true) is passed to the adapter.
        if (user_id == PreferenceUtils.getString("user_id")) {
            adapter.setDel2(true)
        } else {
            adapter.setDel2(false)
        }
        type = arguments!!.getInt("type")
        if (type == 0) {
            ide = 1
        } else {
            ide = 2
        }
        // index is set before anything else so the pop-up options and later presenter callbacks
        // act on the tapped item.
        adapter.setOnItemChildClickListener { baseQuickAdapter, view, position ->
            index = position
            when {
                view.id == R.id.iv_more -> {
                    // Both child actions require a login; otherwise the user is sent to
                    // LoginActivity and nothing else runs.
                    if (!AccountUtils.isLogin()) {
                        toast("你还没有登录，请去登录")
                        startActivity<LoginActivity>()
                        return@setOnItemChildClickListener
                    }
                    showPopListView()
                }

                view.id == R.id.ll_collect -> {
                    if (!AccountUtils.isLogin()) {
                        toast("你还没有登录，请去登录")
                        startActivity<LoginActivity>()
                        return@setOnItemChildClickListener
                    }
                    // Sends "1" when the item is not liked and "2" when it is; the local toggle
                    // happens only in likeCircleTheme once the presenter answers.
                    if (adapter.data[position].is_like == 0) {
                        mPresenter.likeCircleTheme(adapter.data[position].id, "1")
                    } else {
                        mPresenter.likeCircleTheme(adapter.data[position].id, "2")
                    }

                }
            }
        }

        // Tapping the row itself opens the post details keyed by the post id.
        adapter.setOnItemClickListener { _, _, position ->
            startActivity<DetailsInvitationActivity>(
                    "theme_id" to adapter.data[position].id
            )
        }
        refreshLayout.setEnableLoadMore(false)

        //刷新
        refreshLayout.setOnRefreshListener {
            // Closes the refresh indicator after at most 2000 ms even if no data comes back;
            // setData closes it sooner on success.
            refreshLayout.finishRefresh(2000)
            p = 1
            mPresenter.getData(user_id, ide, p)
        }
        // Loading stops once the item count falls short of p times COUNT_SIZE; e.g. with a
        // COUNT_SIZE of 10 and p at 2, 17 items ends loading, while 20 items raises p to 3 and
        // fetches again.
        adapter.setOnLoadMoreListener({
            if (mCurrentCounter < p * UriConstant.COUNT_SIZE) {
                adapter.loadMoreEnd()
            } else {
                p += 1
                mPresenter.getData(user_id, ide, p)

            }
        }, rv)

        initContenView()
        initdialog()
    }

    /**
     * First fetch; relies on initView having already set user_id and ide.
     */
    override fun lazyLoad() {
        mPresenter.getData(user_id, ide, p)
    }

    var user_emchat_name: String = ""
    var head_pic: String = ""
    var nickname: String = ""

    /**
     * Caches the owner's chat name, nickname and avatar for the "contact" option, then replaces
     * the list when p is 1 or appends otherwise; a null user or field fails on the double-bang.
     */
    override fun setData(info: UserProfileBean) {
        user_emchat_name = info.user?.user_emchat_name!!
        nickname = info.user?.nickname!!
        head_pic = info.user?.head_pic!!
        refreshLayout.finishRefresh()
        // Clears the load-more state so the next scroll to the end can fire the load-more listener
        // again.
        adapter.loadMoreComplete()
        if (p == 1) {
            adapter.setNewData(info.theme)
            // An empty first batch swaps in the empty view; an empty later batch just appends
            // nothing.
            if (info.theme!!.isEmpty()) {
                adapter.emptyView = getEmptyView()
            }
        } else {
            adapter.addData(info.theme)
        }
        // Stored for the load-more check above.
        mCurrentCounter = adapter.data.size
    }

    /**
     * Views from the pop-up layout are kept as fields so showPopListView and postSetting can
     * retitle them.
     */
    var ll_2: LinearLayout? = null
    var dialog: Dialog? = null
    private var contentView2: View? = null
    internal var mPop: CustomPopWindow? = null
    var tv_more: TextView? = null
    var tv_close: TextView? = null
    var tv_concern: TextView? = null
    var tv_collect: TextView? = null
    var tv_orignal: TextView? = null
    var tv_top_p: TextView? = null

    /**
     * Position of the last item whose child view was tapped.
     */
    var index = 0
    var isshow = false
    /**
     * Inflates the pop-up once; each option reads the item at index and then dismisses the current
     * mPop.
     */
    private fun initContenView() {
        contentView2 = LayoutInflater.from(requireActivity()).inflate(R.layout.home_pop, null)
        tv_close = contentView2!!.findViewById<TextView>(R.id.tv_close)
        tv_concern = contentView2!!.findViewById<TextView>(R.id.tv_concern)
        val tv_contacts = contentView2!!.findViewById<TextView>(R.id.tv_contacts)
        tv_collect = contentView2!!.findViewById<TextView>(R.id.tv_collect)
        tv_orignal = contentView2!!.findViewById<TextView>(R.id.tv_orignal)
        val tv_report = contentView2!!.findViewById<TextView>(R.id.tv_report)
        tv_more = contentView2!!.findViewById<TextView>(R.id.tv_more)
        ll_2 = contentView2!!.findViewById<LinearLayout>(R.id.ll_2)
        tv_top_p = contentView2!!.findViewById<TextView>(R.id.tv_top_p)
        //关闭
        tv_close?.onClick {
            mPop?.dissmiss()
        }

        //关注/取消关注
        tv_concern?.onClick {
            // Sends "1" to follow when is_follow is 0 and "2" to unfollow otherwise; userFollow
            // applies the change locally.
            if (adapter.data[index].is_follow == 0) {
                //关注
                mPresenter.userFollow(adapter.data[index].user_id, "1")
            } else {
                //取关
                mPresenter.userFollow(adapter.data[index].user_id, "2")
            }
            mPop?.dissmiss()

        }

        //联系Ta
        tv_contacts?.onClick {
            /** 禁止向自己发起聊天*/
            if (PreferenceUtils.getString("user_emchat_name").equals(user_emchat_name)) {
                toast("不能向自己发起聊天")
                return@onClick
            }
            // The chat target is the profile owner cached by setData, not the tapped item's
            // author; saving the contact first gives the chat screen a nickname and avatar.
            DemoHelper.getInstance().saveContact(EaseUser(user_emchat_name).apply {
                nickname = this@UserProfileChildFragment.nickname
                avatar = head_pic
            })
            startActivity<ChatActivity>("userId" to user_emchat_name)
            mPop?.dissmiss()
        }

        //收藏/取消收藏
        tv_collect?.onClick {
            // Uncollected items call themeCollect, collected ones cancelThemeCollect, each with
            // its own callback.
            if (adapter.data[index].is_collect == 0) {
                //收藏
                mPresenter.themeCollect(adapter.data[index].id)
            } else {
                mPresenter.cancelThemeCollect(adapter.data[index].id)
            }
            mPop?.dissmiss()
        }

        //举报
        tv_report?.onClick {
            // Passes type 0 plus the post's id, author nickname and content to the report screen.
            startActivity<ReportActivity>(
                    "type" to 0,
                    "theme_id" to adapter.data[index].id,
                    "nickname" to adapter.data[index].nickname,
                    "content" to adapter.data[index].content
            )
            mPop?.dissmiss()
        }

        //设置/取消原创
        val tv_orignal = contentView2!!.findViewById<TextView>(R.id.tv_orignal)
        //禁言
        val tv_silent = contentView2!!.findViewById<TextView>(R.id.tv_silent)
        //拉黑
        val tv_ban = contentView2!!.findViewById<TextView>(R.id.tv_ban)
        //设置置顶/取消置顶
        tv_top_p?.onClick {
            // Second argument "1" selects pinning and "2" original marking; third argument "1"
            // sets and "2" clears; is_top and is_original are compared as strings.
            if (adapter.data[index].is_top == "0") {
                //设置置顶
                mPresenter.postSetting(adapter.data[index].id, "1", "1")
            } else {
                //取消置顶
                mPresenter.postSetting(adapter.data[index].id, "1", "2")
            }
            mPop?.dissmiss()
        }
        tv_orignal?.onClick {
            if (adapter.data[index].is_original == "0") {
                //设置原创
                mPresenter.postSetting(adapter.data[index].id, "2", "1")
            } else {
                //取消原创
                mPresenter.postSetting(adapter.data[index].id, "2", "2")
            }
            mPop?.dissmiss()
        }

        tv_silent?.onClick { }
        // Opens the dialog built in initdialog, which reads index when confirmed.
        tv_ban?.onClick {
            dialog?.show()
            mPop?.dissmiss()
        }
    }

    /**
     * Builds the ban dialog once; ban_duration is a local captured by all the click closures, so
     * the last choice persists across showings of the dialog.
     */
    private fun initdialog() {
        val view = View.inflate(requireActivity(), R.layout.dialog_home, null)
        dialog = AlertDialog.Builder(requireActivity(), R.style.dialogNoBg).setView(view).create()
        val iv_close = view.findViewById<ImageView>(R.id.iv_close)
        val tv_seaven = view.findViewById<TextView>(R.id.tv_seaven)
        val tv_four = view.findViewById<TextView>(R.id.tv_four)
        val tv_perpet = view.findViewById<TextView>(R.id.tv_perpet)
        val tv_ok = view.findViewById<TextView>(R.id.tv_ok)
        //关闭
        iv_close.onClick {
            dialog?.dismiss()
        }
        //7天
        var ban_duration = "1"
        // Each choice highlights its own button, darkens the other two and sets the code: 7 days
        // "1", 4 hours "2", permanent "3"; the default "1" matches the 7-day option.
        tv_seaven.onClick {
            tv_seaven.backgroundResource = R.mipmap.blue_bg
            tv_four.backgroundResource = R.mipmap.dark_bg
            tv_perpet.backgroundResource = R.mipmap.dark_bg
            ban_duration = "1"
        }
        //4小时
        tv_four.onClick {
            tv_four.backgroundResource = R.mipmap.blue_bg
            tv_seaven.backgroundResource = R.mipmap.dark_bg
            tv_perpet.backgroundResource = R.mipmap.dark_bg
            ban_duration = "2"
        }
        //永久
        tv_perpet.onClick {
            tv_perpet.backgroundResource = R.mipmap.blue_bg
            tv_four.backgroundResource = R.mipmap.dark_bg
            tv_seaven.backgroundResource = R.mipmap.dark_bg
            ban_duration = "3"
        }
        //确认
        tv_ok.onClick {
            dialog?.dismiss()
            // Bans the author of the item at index with the chosen duration code and a fixed "1".
            mPresenter.userBan(ban_duration, "1", adapter.data[index].user_id)
        }
    }

    /**
     * Sets label and icon of the follow, collect, pin and original options from the item's flags,
     * then shows a new pop-up each time over the same content view.
     */
    fun showPopListView() {
        val bean = adapter.data[index]
        if (bean.is_follow == 0) {
            tv_concern?.text = "关注"
            var drawble = resources.getDrawable(R.mipmap.pop_btn_follow)
            // setCompoundDrawables draws nothing sensible without bounds, so each drawable is
            // sized to its minimum width and height first.
            drawble!!.setBounds(0, 0, drawble!!.minimumWidth, drawble!!.minimumHeight)
            tv_concern?.setCompoundDrawables(null, drawble, null, null)
        } else {
            tv_concern?.text = "取消关注"
            var drawble = resources.getDrawable(R.mipmap.pop_btn_follow_s)
            drawble!!.setBounds(0, 0, drawble!!.minimumWidth, drawble!!.minimumHeight)
            tv_concern?.setCompoundDrawables(null, drawble, null, null)
        }

        if (bean.is_collect == 0) {
            tv_collect?.text = "收藏"
            var drawble = resources.getDrawable(R.mipmap.pop_btn_collect)
            drawble!!.setBounds(0, 0, drawble!!.minimumWidth, drawble!!.minimumHeight)
            tv_collect?.setCompoundDrawables(null, drawble, null, null)
        } else {
            tv_collect?.text = "取消收藏"
            var drawble = resources.getDrawable(R.mipmap.pop_btn_collect_s)
            drawble!!.setBounds(0, 0, drawble!!.minimumWidth, drawble!!.minimumHeight)
            tv_collect?.setCompoundDrawables(null, drawble, null, null)
        }


        if (bean.is_top == "0") {
            tv_top_p?.text = "设置置顶"
            var drawble = resources.getDrawable(R.mipmap.pop_btn_top)
            drawble!!.setBounds(0, 0, drawble!!.minimumWidth, drawble!!.minimumHeight)
            tv_top_p?.setCompoundDrawables(null, drawble, null, null)
        } else {
            tv_top_p?.text = "取消置顶"
            var drawble = resources.getDrawable(R.mipmap.pop_btn_unstick)
            drawble!!.setBounds(0, 0, drawble!!.minimumWidth, drawble!!.minimumHeight)
            tv_top_p?.setCompoundDrawables(null, drawble, null, null)
        }

        if (bean.is_original == "0") {
            tv_orignal?.text = "设置原创"
            var drawble = resources.getDrawable(R.mipmap.pop_btn_original)
            drawble!!.setBounds(0, 0, drawble!!.minimumWidth, drawble!!.minimumHeight)
            tv_orignal?.setCompoundDrawables(null, drawble, null, null)
        } else {
            tv_orignal?.text = "取消原创"
            val drawble = resources.getDrawable(R.mipmap.pop_btn_unstick)
            drawble!!.setBounds(0, 0, drawble!!.minimumWidth, drawble!!.minimumHeight)
            tv_orignal?.setCompoundDrawables(null, drawble, null, null)
        }

        //只有管理员可以看到设置原创或置顶与拉人功能
        if (PreferenceUtils.getString("is_super_user") == "1") {
            // Admin-only controls appear only when the stored is_super_user value is exactly "1".
            tv_more?.visibility = View.VISIBLE
            ll_2?.visibility = View.VISIBLE
        } else {
            tv_more?.visibility = View.GONE
            ll_2?.visibility = View.GONE
        }


        // Assigned to mPop so the option handlers can dismiss the pop-up just shown.
        mPop = CustomPopWindow.PopupWindowBuilder(requireActivity())
                .setView(contentView2)
                .size(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)//显示大小
                .enableBackgroundDark(true)//弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.7f)//控制亮度
                .create()
                .showAtLocation(rv, Gravity.BOTTOM, 0, 0)
    }

    /**
     * Flips is_follow on the item at index after the presenter reports success.
     */
    override fun userFollow(infp: String) {
        toast(infp)
        if (adapter.data[index].is_follow == 0) {
            //关注
            adapter.data[index].is_follow = 1
        } else {
            //取关
            adapter.data[index].is_follow = 0
        }
        adapter.notifyDataSetChanged()
        refreshCircle()

    }

    //置顶
    override fun postSetting(info: String, set_type: String) {
        // set_type "1" toggles is_top and the pin option; any other value toggles is_original and
        // its option, keeping the pop-up labels in line with the item.
        toast(info)
        if (set_type == "1") {
            if (adapter.data[index].is_top == "0") {
                //置顶
                adapter.data[index].is_top = "1"
                tv_top_p?.text = "取消置顶"
                val drawble = resources.getDrawable(R.mipmap.pop_btn_unstick)
                drawble!!.setBounds(0, 0, drawble!!.minimumWidth, drawble!!.minimumHeight)
                tv_top_p?.setCompoundDrawables(null, drawble, null, null)
            } else {
                //取消置顶
                adapter.data[index].is_top = "0"
                tv_top_p?.text = "设置置顶"
                val drawble = resources.getDrawable(R.mipmap.pop_btn_top)
                drawble!!.setBounds(0, 0, drawble!!.minimumWidth, drawble!!.minimumHeight)
                tv_top_p?.setCompoundDrawables(null, drawble, null, null)

            }
        } else {
            if (adapter.data[index].is_original == "0") {
                //原创
                adapter.data[index].is_original = "1"
                tv_orignal?.text = "取消原创"
                val drawble = resources.getDrawable(R.mipmap.pop_btn_unstick)
                drawble!!.setBounds(0, 0, drawble!!.minimumWidth, drawble!!.minimumHeight)
                tv_orignal?.setCompoundDrawables(null, drawble, null, null)
            } else {
                //取消原创
                adapter.data[index].is_original = "0"
                tv_orignal?.text = "设置原创"
                val drawble = resources.getDrawable(R.mipmap.pop_btn_original)
                drawble!!.setBounds(0, 0, drawble!!.minimumWidth, drawble!!.minimumHeight)
                tv_orignal?.setCompoundDrawables(null, drawble, null, null)
            }
        }
        adapter.notifyDataSetChanged()
        refreshCircle()

    }

    /**
     * Marks the item at index as collected.
     */
    override fun themeCollect(info: String) {
        toast(info)
        adapter.data[index].is_collect = 1
        adapter.notifyDataSetChanged()
        refreshCircle()
    }

    /**
     * Makes no local change; the posted refresh reloads the list.
     */
    override fun userBan(info: String) {
        toast(info)
        refreshCircle()

    }

    /**
     * Marks the item at index as not collected.
     */
    override fun cancelThemeCollect(info: String) {
        toast(info)
        adapter.data[index].is_collect = 0
        adapter.notifyDataSetChanged()
        refreshCircle()
    }

    /**
     * Resets p to 1 before the refresh, so the reload starts from the first batch.
     */
    override fun deleteCircleTheme(info: String) {
        toast(info)
        p = 1
        refreshCircle()
    }

    /**
     * 发送刷新圈子帖子的消息
     */
    fun refreshCircle() {
        // The message text must match onEvent's check exactly, or no reload happens.
        val event = MessageEvent()
        event.setMesage("刷新圈子帖子")
        EventBus.getDefault().post(event)
    }

    /**
     * Delivered on the main thread; a matching message resets p to 1 and refetches, including
     * messages posted by this fragment's own refreshCircle.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: MessageEvent) {
        if (messageEvent.getMesage() == "刷新圈子帖子") {
            p = 1
            mPresenter.getData(user_id, ide, p)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Called after super.onDestroy so the presenter stops calling back into this view.
        mPresenter.detachView()
    }
}
