/*
 * Shows one circle post with its paged comment list, and lets a signed-in user like it, collect
 * it, comment or reply, follow the author, chat, or report it. Users whose stored is_super_user
 * flag is "1" can also pin the post, mark it original, delete it or ban its author. Every network
 * action goes through DetailsInvitationPresenter, and its results come back through the View
 * callbacks here. getData results land in setData, which stores the post as headBean and fills the
 * header, bottom bar and list. Most callbacks flip the matching flag on headBean and relabel the
 * affected controls, then post the shared MessageEvent, which onEvent answers by reloading page 1.
 */
package com.dorromex.tanka.ui.activity

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.zhouwei.library.CustomPopWindow
import com.hyphenate.easeui.domain.EaseUser
import com.dorromex.tanka.R
import com.dorromex.tanka.adapter.DetailsInvitationAdapter
import com.dorromex.tanka.base.BaseActivity
import com.dorromex.tanka.bean.DetailsInvitationBean
import com.dorromex.tanka.ease.DemoHelper
import com.dorromex.tanka.http.UriConstant
import com.dorromex.tanka.mvp.contract.DetailsInvitationContract
import com.dorromex.tanka.mvp.presenter.DetailsInvitationPresenter
import com.dorromex.tanka.ui.easeui.ChatActivity
import com.dorromex.tanka.util.AccountUtils
import com.dorromex.tanka.util.MessageEvent
import com.dorromex.tanka.util.PreferenceUtils
import com.dorromex.tanka.util.XImage
import com.dorromex.tanka.view.NineGridTestLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.activity_details_invitation.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.alert
import org.jetbrains.anko.noButton
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.yesButton

class DetailsInvitationActivity : BaseActivity(), DetailsInvitationContract.View {
    override fun start() {
    }

    /**
     * Created lazily, but the init block below touches it during construction, so the presenter is
     * built and attached as soon as the activity object exists.
     */
    val mPresenter: DetailsInvitationPresenter by lazy { DetailsInvitationPresenter(this) }
    val adapter: DetailsInvitationAdapter by lazy { DetailsInvitationAdapter() }
    /**
     * A single event instance whose mesage is set in initView. It is posted after each successful
     * change, so every post carries the same refresh text.
     */
    val messageEvent = MessageEvent()

    init {
        mPresenter.attachView(this)
    }

    /**
     * Post id taken from the intent; every getData call and createCircleComment use it.
     */
    var theme_id = ""
    /**
     * parent_id and comment describe the reply target for the comment popup. Both empty means a
     * top-level comment, and a non-empty comment is shown as the reply hint.
     */
    var parent_id = ""
    var comment = ""
    var index=0

    override fun layoutId(): Int = R.layout.activity_details_invitation

    override fun initView() {
        theme_id = intent.getStringExtra("theme_id")
        // onEvent matches on this exact text, so the two strings must stay identical.
        messageEvent.mesage = "刷新圈子帖子"

        iv_right.visibility = View.VISIBLE
        // The menu popup is only offered after login; showPopListView relabels its items from
        // headBean each time it opens.
        iv_right.onClick {
            if (!AccountUtils.isLogin()) {
                Toast.makeText(this@DetailsInvitationActivity, "你还没有登录，请去登录", Toast.LENGTH_SHORT).show()
                startActivity<LoginActivity>()
            } else {
                showPopListView()
            }
        }
        tv_comment.onClick {
            if (!AccountUtils.isLogin()) {
                Toast.makeText(this@DetailsInvitationActivity, "你还没有登录，请去登录", Toast.LENGTH_SHORT).show()
                startActivity<LoginActivity>()
            } else {
                // Clearing both makes the popup send a top-level comment with no reply hint.
                parent_id = ""
                comment = ""
                showPopupWindow()
            }
        }
        tv_title.text = "帖子详情"
        toolbar.setNavigationOnClickListener { finish() }
        tv_collect_f.onClick {
            if (!AccountUtils.isLogin()) {
                Toast.makeText(this@DetailsInvitationActivity, "你还没有登录，请去登录", Toast.LENGTH_SHORT).show()
                startActivity<LoginActivity>()
            } else {
                // headBean is only assigned in setData, so the !! throws if this is tapped before
                // the first detail response.
                val s = headBean?.id!!
                // is_collect is compared as a string: "0" means not collected, so the tap collects
                // and any other value cancels. The result callbacks flip the flag, so the next tap
                // sends the opposite request.
                if (headBean?.is_collect == "0") {
                    mPresenter.themeCollect(s)
                } else {
                    mPresenter.cancelThemeCollect(s)
                }
            }
        }
        tv_like.onClick {
            if (!AccountUtils.isLogin()) {
                Toast.makeText(this@DetailsInvitationActivity, "你还没有登录，请去登录", Toast.LENGTH_SHORT).show()
                startActivity<LoginActivity>()
            } else {
                val s = headBean?.id!!
                // The post's is_like is compared as an Int here, unlike the comments' string flag.
                // "1" asks to like and "2" to unlike, and the label and icon only change when the
                // reload triggered by likeCircleTheme's event brings new detail.
                if (headBean != null && headBean?.is_like == 0) {

                    mPresenter.likeCircleTheme(s, "1")
                } else {
                    mPresenter.likeCircleTheme(s, "2")
                }
            }

        }
        tv_lianx.onClick {
            if (!AccountUtils.isLogin()) {
                Toast.makeText(this@DetailsInvitationActivity, "你还没有登录，请去登录", Toast.LENGTH_SHORT).show()
                startActivity<LoginActivity>()
            } else {
                // Chatting with yourself is refused by comparing the stored IM user name with the
                // author's.
                if (PreferenceUtils.getString("user_emchat_name") == headBean?.user_emchat_name!!) {
                    Toast.makeText(this@DetailsInvitationActivity, "不能向自己发起聊天", Toast.LENGTH_SHORT).show()
                    return@onClick
                }
                if (headBean != null){
                    // The author is saved as a contact with nickname and avatar before
                    // ChatActivity opens, keyed by the IM user name passed as userId.
                    var user = EaseUser(headBean?.user_emchat_name!!)
                    user.nickname = headBean?.nickname!!
                    user.avatar = headBean?.head_pic!!
                    DemoHelper.getInstance().saveContact(user)
                    startActivity<ChatActivity>("userId" to headBean?.user_emchat_name!!)
                }
            }
        }
        rv_1.layoutManager = LinearLayoutManager(this)
        rv_1.adapter = adapter
        // The header must be inflated and added before setData runs, because setData writes into
        // the header views that initHeadView saves in fields.
        adapter.addHeaderView(initHeadView())
        // Keeps the header showing even when the list is empty and the empty view is displayed.
        adapter?.setHeaderAndEmpty(true)
        // Both popups are built once here; showPopListView and the tv_ban item reuse these views.
        initContenView()
        initdialog()
        // Paging is driven by the adapter's load-more listener, not by the refresh layout.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener(OnRefreshListener {
            // Refresh restarts at page 1, so setData replaces the list instead of appending.
            // finishRefresh(2000) closes the spinner after a delay, and setData also closes it
            // when data arrives.
            p = 1
            mPresenter.getData(theme_id, p)
            refreshLayout.finishRefresh(2000)
        })

        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // A short page means the end: fewer rows than p full pages. For example, if COUNT_SIZE
            // were 10 and p were 2, 15 loaded rows give 15 < 20, so loading ends, while 20 rows
            // would request page 3.
            if (mCurrentCounter < p * UriConstant.COUNT_SIZE) {
                //数据全部加载完毕
                adapter.loadMoreEnd()
            } else {
                p++
                mPresenter.getData(theme_id, p)
            }
        }, rv_1)

        // First request, for page 1 of theme_id.
        mPresenter.getData(theme_id, p)
    }

    /**
     * Header views are looked up once in initHeadView and filled in setData; they stay null until
     * initHeadView runs.
     */
    var iv_head: ImageView? = null
    var iv_more: ImageView? = null
    var tv_name: TextView? = null
    var tv_time: TextView? = null
    var tv_folle: TextView? = null
    var tv_read: TextView? = null
    var theme_title: TextView? = null
    var tv_content: TextView? = null
    var tv_circle_title: TextView? = null
    var layout_nine_grid: NineGridTestLayout? = null

    fun initHeadView(): View {

        var headView = View.inflate(this, R.layout.list_head_details_invitation, null)
        iv_head = headView.findViewById(R.id.iv_head)
        tv_name = headView.findViewById(R.id.tv_name)
        tv_time = headView.findViewById(R.id.tv_time)
        tv_folle = headView.findViewById(R.id.tv_folle)
        tv_read = headView.findViewById(R.id.tv_read)
        theme_title = headView.findViewById(R.id.theme_title)
        tv_content = headView.findViewById(R.id.tv_content)
        tv_circle_title = headView.findViewById(R.id.tv_circle_title)
        layout_nine_grid = headView.findViewById(R.id.layout_nine_grid)
        // Opens the author's profile with type 1; the !! on user_id needs setData to have run.
        iv_head?.onClick {

            var userId = headBean?.user_id!!
            startActivity<UserProfileActivity>("type" to 1, "user_id" to userId)
        }
        // Header follow button: "1" follows and "2" unfollows, chosen from headBean.is_follow.
        // userFollow flips the flag and restyles this button after the request succeeds.
        tv_folle?.onClick {
            if (!AccountUtils.isLogin()) {
                Toast.makeText(this@DetailsInvitationActivity, "你还没有登录，请去登录", Toast.LENGTH_SHORT).show()
                startActivity<LoginActivity>()
            } else {
                val s = headBean?.user_id!!
                if (headBean?.is_follow == "0") {

                    mPresenter.userFollow(s, "1")
                } else {
                    mPresenter.userFollow(s, "2")
                }

            }
        }
        return headView

    }


    override fun initData() {
        // The listener remembers which comment row was tapped. likeThemeComment later changes
        // adapter.data[index], so index must still point at that row when the result returns.
        adapter.setOnItemChildClickListener(CommentChildClickListener(this))
    }

    var headBean: DetailsInvitationBean.DetailBean? = null

    override fun setData(info: DetailsInvitationBean) {
        rl_2.visibility = View.VISIBLE
        var detail = info.detail
        // Each response replaces headBean, so flags flipped locally by the callbacks are
        // overwritten with the server's values on every reload.
        headBean = detail

        XImage.loadImage(iv_head!!, detail.head_pic!!)//头像
        tv_name?.text = detail.nickname//昵称
        tv_time?.text = detail.add_time
        tv_read?.text = "浏览" + detail.view_num//浏览量
        tv_circle_title?.text = detail.circle_class_name
        tv_content?.text = detail.content
        theme_title?.text = detail.theme_title

        // Hides the follow button on the user's own post.
        if (detail.user_id==PreferenceUtils.getString("user_id")){
            tv_folle?.visibility = View.GONE
        }
        // Image URLs are copied into a new ArrayList for the grid; with no images, the grid keeps
        // the visibility the layout gives it.
        if (detail.topic_img.isNotEmpty()) {
            layout_nine_grid?.visibility = View.VISIBLE
            layout_nine_grid?.setIsShowAll(false)
            layout_nine_grid?.setSpacing(10f)
            var urlList = ArrayList<String>()
            for (item in detail.topic_img) {
                urlList.add(item)
            }
            layout_nine_grid?.setUrlList(urlList)
        }

        tv_like.text = "点赞" + detail.like_num
        tv_comment.text = "评论" + detail.comment_num
        tv_collect_f.text = "收藏" + detail.is_collect
        // is_follow "0" shows the blue 关注 style, and any other value shows the grey followed
        // style.
        if (detail.is_follow=="0"){
            tv_folle?.text = "关注"
            tv_folle?.setTextColor(Color.parseColor("#2878FF"))
            tv_folle?.setBackgroundResource(R.drawable.text_bg10)
        }else{
            tv_folle?.text = "已关注"
            tv_folle?.setBackgroundResource(R.drawable.text_bg22)
            tv_folle?.setTextColor(Color.parseColor("#C4C4C4"))
        }

        // setCompoundDrawables, unlike its WithIntrinsicBounds variant, draws nothing without
        // bounds, so each drawable gets setBounds to its minimum size before it is placed above
        // the text.
        if (detail.is_like == 0) {
            val drawable = resources.getDrawable(R.mipmap.home_ico_zan_n)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tv_like.setCompoundDrawables(null, drawable, null, null)
        } else {
            val drawable = resources.getDrawable(R.mipmap.home_ico_zan_s)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tv_like.setCompoundDrawables(null, drawable, null, null)
        }

        // This branch also replaces the collect text set a few lines above with 收藏 or 已收藏.
        if (detail.is_collect == "0") {
            val drawable = resources.getDrawable(R.mipmap.tab_btn_collect_n)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tv_collect_f.setCompoundDrawables(null, drawable, null, null)
            tv_collect_f.text = "收藏"
        } else {
            val drawable = resources.getDrawable(R.mipmap.tab_btn_collect_s)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tv_collect_f.setCompoundDrawables(null, drawable, null, null)
            tv_collect_f.text = "已收藏"
        }


        // Ends both pull-to-refresh and any pending load-more before the list changes.
        refreshLayout.finishRefresh()
        adapter.loadMoreComplete()
        // On page 1 the list is replaced, and the empty view is installed if there are no
        // comments; later pages are appended.
        if (p == 1) {
            adapter.setNewData(info.comment)
            if (info.comment.isEmpty()) {
                adapter.setEmptyView(emptyView)
            }
        } else {
            adapter.addData(info.comment)

        }
        // The total row count feeds the end-of-data test in the load-more listener.
        mCurrentCounter = adapter.data.size

    }


    /**
     * Builds a new full-screen comment popup from a freshly inflated layout each time, so no text
     * from an earlier popup remains.
     */
    fun showPopupWindow() {

        val systemService = applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE)
        val inputMgr = systemService as InputMethodManager
        var contentView = LayoutInflater.from(this).inflate(R.layout.popup, null)
        var et = contentView.findViewById<EditText>(R.id.et_text)
        var tv_send = contentView.findViewById<TextView>(R.id.tv_send)
        var ll_dis = contentView.findViewById<LinearLayout>(R.id.ll_dis)
        //处理popWindow 显示内容
        //创建并显示popWindow
        if (comment.isNotEmpty()){
            // Only the hint shows the reply target; what the server receives is parent_id.
            et.hint = "回复 "+comment+":"
        }

        mPopComment = CustomPopWindow.PopupWindowBuilder(this)
            .setView(contentView)
            .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
            .setBgDarkAlpha(0.7f) //控制亮度
            .create()
        // Blank or whitespace-only input is refused. Otherwise the keyboard is hidden, the comment
        // is sent with the current parent_id, and the popup closes; the list reloads through
        // createCircleComment's event.
        tv_send.onClick {

            val s = et.text.toString().trim()
            if (s.isEmpty()) {
                Toast.makeText(this@DetailsInvitationActivity, "请输入内容", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            inputMgr.hideSoftInputFromWindow(contentView.windowToken, 0)
            mPresenter.createCircleComment(theme_id, parent_id, s)
            mPopComment?.dissmiss()

        }
        // Tapping the dimmed area closes the keyboard and the popup without sending.
        ll_dis.onClick {
            inputMgr.hideSoftInputFromWindow(contentView.windowToken, 0)
            mPopComment?.dissmiss()
        }
        // Focus is requested before the keyboard toggle, so the keyboard opens for this field.
        et.isFocusable = true
        et.isFocusableInTouchMode = true
        et.requestFocus()
        et.requestFocusFromTouch()
        inputMgr.toggleSoftInput(1000, InputMethodManager.HIDE_NOT_ALWAYS)
        // rl_2, the bottom bar, is visible once the detail has arrived.
        mPopComment?.showAtLocation(rl_2, Gravity.BOTTOM, 0, 0)

    }

    /**
     * Holds the comment popup created most recently; the send and dismiss handlers close whatever
     * this field holds.
     */
    internal var mPopComment: CustomPopWindow? = null
    private var contentView2: View? = null
    var dialog: Dialog? = null

    /**
     * Builds the ban dialog once. Its three choices and the OK handler share the local
     * banDuration, so the last choice and its highlight carry over between showings of the same
     * dialog.
     */
    private fun initdialog() {
        var dialogView = View.inflate(this, R.layout.dialog_home, null)
        var builder =
            AlertDialog.Builder(this, R.style.dialogNoBg).setView(dialogView)
        dialog = builder.create()
        var iv_close = dialogView.findViewById<ImageView>(R.id.iv_close)
        var tv_seaven = dialogView.findViewById<TextView>(R.id.tv_seaven)
        var tv_four = dialogView.findViewById<TextView>(R.id.tv_four)
        var tv_perpet = dialogView.findViewById<TextView>(R.id.tv_perpet)
        var tv_ok = dialogView.findViewById<TextView>(R.id.tv_ok)

        iv_close.onClick {
            dialog?.dismiss()
        }
        // The default "1" matches tv_seaven, so tapping OK without choosing sends the same value as
        // tv_seaven.
        var banDuration = "1"

        // Each choice highlights itself with bg_btn_bg1, resets the other two and stores "1", "2"
        // or "3".
        tv_seaven.onClick(){
            tv_seaven.setBackgroundResource(R.drawable.bg_btn_bg1)
            tv_four?.setBackgroundResource(R.drawable.bg_btn_bg)
            tv_perpet?.setBackgroundResource(R.drawable.bg_btn_bg)
            banDuration = "1"
        }
        tv_four.onClick(){
            tv_seaven.setBackgroundResource(R.drawable.bg_btn_bg)
            tv_four?.setBackgroundResource(R.drawable.bg_btn_bg1)
            tv_perpet?.setBackgroundResource(R.drawable.bg_btn_bg)
            banDuration = "2"
        }
        tv_perpet.onClick(){
            tv_seaven.setBackgroundResource(R.drawable.bg_btn_bg)
            tv_four?.setBackgroundResource(R.drawable.bg_btn_bg)
            tv_perpet?.setBackgroundResource(R.drawable.bg_btn_bg1)
            banDuration = "3"
        }

        // Bans the post's author with the chosen value; the second argument is always "1" here.
        // Only a toast follows, in userBan.
        tv_ok.onClick {
            dialog?.dismiss()
            var userId = headBean?.user_id!!
            mPresenter.userBan(banDuration,"1",userId)
        }
    }


    /**
     * The menu popup is recreated on every showPopListView around the same contentView2, and the
     * item handlers close whichever one is current.
     */
    internal var mPop: CustomPopWindow? = null
    var tv_concern: TextView? = null
    var tv_collect: TextView? = null
    var tv_orignal: TextView? = null
    var tv_top_p: TextView? = null
    var ll_2: LinearLayout? = null
    var tv_more: TextView? = null
    var tv_close: TextView? = null
    /**
     * Inflates the menu once and wires its items. showPopListView later sets their labels and
     * decides whether the admin rows in ll_2 and tv_more show.
     */
    private fun initContenView() {
        contentView2 = LayoutInflater.from(this).inflate(R.layout.home_pop, null)
        tv_close = contentView2!!.findViewById(R.id.tv_close)
        tv_concern = contentView2!!.findViewById(R.id.tv_concern)
        var tv_contacts = contentView2!!.findViewById<TextView>(R.id.tv_contacts)
        tv_collect = contentView2!!.findViewById(R.id.tv_collect)
        tv_orignal = contentView2!!.findViewById(R.id.tv_orignal)
        var tv_report = contentView2!!.findViewById<TextView>(R.id.tv_report)
        tv_more = contentView2!!.findViewById(R.id.tv_more)
        ll_2 = contentView2!!.findViewById(R.id.ll_2)
        tv_top_p = contentView2!!.findViewById(R.id.tv_top_p)
        tv_close?.onClick {
            mPop?.dissmiss()
        }
        // Same follow toggle as the header button; userFollow updates both controls.
        tv_concern?.onClick {
            val s = headBean?.user_id!!
            if (headBean?.is_follow == "0") {
                mPresenter.userFollow(s, "1")
            } else {
                mPresenter.userFollow(s, "2")
            }

            mPop?.dissmiss()
        }
        // Same contact save and chat start as tv_lianx, then the menu closes.
        tv_contacts.onClick {
            if (PreferenceUtils.getString("user_emchat_name")==headBean?.user_emchat_name){
                Toast.makeText(this@DetailsInvitationActivity,"不能向自己发起聊天",Toast.LENGTH_SHORT).show()
                return@onClick
            }
            var user = EaseUser(headBean?.user_emchat_name!!)
            user.nickname = headBean?.nickname!!
            user.avatar = headBean?.head_pic!!
            DemoHelper.getInstance().saveContact(user)
            startActivity<ChatActivity>("userId" to headBean?.user_emchat_name!!)

            mPop?.dissmiss()
        }
        tv_collect?.onClick {
            //收藏
            val s = headBean?.id!!
            if (headBean?.is_collect == "0") {
                mPresenter.themeCollect(s)
            } else {
                mPresenter.cancelThemeCollect(s)
            }
            mPop?.dissmiss()
        }

        // The report screen gets type 0 with the post id, the author's nickname and the post
        // content.
        tv_report.onClick {
            //举报帖子
            startActivity<ReportActivity>("type" to 0, "theme_id" to headBean?.id,
                "nickname" to headBean?.nickname, "content" to headBean?.content)
            mPop?.dissmiss()
        }
        // These locals find the same views as the tv_top_p and tv_orignal fields, since both
        // lookups use the same ids in contentView2.
        var tv_top_p = contentView2!!.findViewById<TextView>(R.id.tv_top_p)
        var tv_orignal = contentView2!!.findViewById<TextView>(R.id.tv_orignal)
        // postSetting's second argument picks the setting: "1" for pin and "2" for original. The
        // third argument sets it ("1") or clears it ("2"), based on the current flag.
        tv_top_p.onClick {
            if (headBean?.is_top == "0") {
                //置顶帖子
                mPresenter.postSetting(headBean?.id!!, "1", "1")
            } else {
                //取消置顶帖子
                mPresenter.postSetting(headBean?.id!!, "1", "2")
            }
            mPop?.dissmiss()
        }
        tv_orignal.onClick {
            if (headBean?.is_original == "0") {
                //设置原创
                mPresenter.postSetting(headBean?.id!!, "2", "1")
            } else {
                //取消原创
                mPresenter.postSetting(headBean?.id!!, "2", "2")
            }
            mPop?.dissmiss()
        }
        var tv_delete = contentView2!!.findViewById<TextView>(R.id.tv_delete)
        // Deletion asks for confirmation first; on success, deleteCircleTheme closes this screen.
        tv_delete.onClick {
            //删除帖子
            alert("确定删除帖子 ?") {
                yesButton {   mPresenter.deleteCircleTheme(headBean?.id!!)}
                noButton { }

            }.show()

        }
        var tv_ban = contentView2!!.findViewById<TextView>(R.id.tv_ban)
        // Shows the ban dialog built by initdialog and closes the menu.
        tv_ban.onClick {
            dialog?.show()
            mPop?.dissmiss()
        }
    }

    /**
     * After a successful collect, marks headBean as collected and updates both the bottom-bar
     * control and the menu item. The posted event also makes onEvent reload page 1.
     */
    override fun themeCollect(info: String) {
        EventBus.getDefault().post(messageEvent)
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        headBean?.is_collect = "1"
        val drawable = resources.getDrawable(R.mipmap.tab_btn_collect_s)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        tv_collect_f.setCompoundDrawables(null, drawable, null, null)
        tv_collect_f.text = "已收藏"
        tv_collect?.text = "取消收藏"
        val drawable2 = resources.getDrawable(R.mipmap.pop_btn_collect_s)
        drawable2.setBounds(0, 0, drawable2.minimumWidth, drawable2.minimumHeight)
        tv_collect?.setCompoundDrawables(null, drawable2, null, null)
    }

    /**
     * Reverse of themeCollect: clears the flag and restores the uncollected text and icons in both
     * places.
     */
    override fun cancelThemeCollect(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        EventBus.getDefault().post(messageEvent)
        headBean?.is_collect = "0"
        tv_collect?.text = "收藏"
        val drawable2 = resources.getDrawable(R.mipmap.pop_btn_collect)
        drawable2.setBounds(0, 0, drawable2.minimumWidth, drawable2.minimumHeight)
        tv_collect?.setCompoundDrawables(null, drawable2, null, null)
        val drawable = resources.getDrawable(R.mipmap.tab_btn_collect_n)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        tv_collect_f.setCompoundDrawables(null, drawable, null, null)
        tv_collect_f.text = "收藏"
    }


    /**
     * The post no longer exists, so the screen finishes right after posting the refresh event.
     */
    override fun deleteCircleTheme(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        EventBus.getDefault().post(messageEvent)
        finish()
    }

    /**
     * Labels are derived from headBean each time the menu opens. With headBean still null, every
     * test against "0" is false, so the second label of each pair shows.
     */
    fun showPopListView() {
        if (headBean?.is_follow == "0") {
            tv_concern?.text = "关注"
            val drawable = resources.getDrawable(R.mipmap.pop_btn_follow)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tv_concern?.setCompoundDrawables(null, drawable, null, null)
        } else {
            tv_concern?.text = "取消关注"
            val drawable2 = resources.getDrawable(R.mipmap.pop_btn_follow_s)
            drawable2.setBounds(0, 0, drawable2.minimumWidth, drawable2.minimumHeight)
            tv_concern?.setCompoundDrawables(null, drawable2, null, null)
        }
        if (headBean?.is_collect == "0") {
            tv_collect?.text = "收藏"
            val drawable2 = resources.getDrawable(R.mipmap.pop_btn_collect)
            drawable2.setBounds(0, 0, drawable2.minimumWidth, drawable2.minimumHeight)
            tv_collect?.setCompoundDrawables(null, drawable2, null, null)
        } else {
            tv_collect?.text = "取消收藏"
            val drawable2 = resources.getDrawable(R.mipmap.pop_btn_collect_s)
            drawable2.setBounds(0, 0, drawable2.minimumWidth, drawable2.minimumHeight)
            tv_collect?.setCompoundDrawables(null, drawable2, null, null)
        }
        if (headBean?.is_top == "0") {
            tv_top_p?.text = "设置置顶"
            val drawable2 = resources.getDrawable(R.mipmap.pop_btn_top)
            drawable2.setBounds(0, 0, drawable2.minimumWidth, drawable2.minimumHeight)
            tv_top_p?.setCompoundDrawables(null, drawable2, null, null)
        } else {
            tv_top_p?.text = "取消置顶"
            val drawable2 = resources.getDrawable(R.mipmap.pop_btn_unstick)
            drawable2.setBounds(0, 0, drawable2.minimumWidth, drawable2.minimumHeight)
            tv_top_p?.setCompoundDrawables(null, drawable2, null, null)
        }
        if (headBean?.is_original == "0") {
            tv_orignal?.text = "设置原创"
            val drawable2 = resources.getDrawable(R.mipmap.pop_btn_original)
            drawable2.setBounds(0, 0, drawable2.minimumWidth, drawable2.minimumHeight)
            tv_orignal?.setCompoundDrawables(null, drawable2, null, null)
        } else {
            tv_orignal?.text = "取消原创"
            val drawable2 = resources.getDrawable(R.mipmap.pop_btn_canceloriginal)
            drawable2.setBounds(0, 0, drawable2.minimumWidth, drawable2.minimumHeight)
            tv_orignal?.setCompoundDrawables(null, drawable2, null, null)
        }

        // The admin rows show only when the stored is_super_user preference is exactly "1".
        if (PreferenceUtils.getString("is_super_user") == "1") {
            tv_more?.visibility = View.VISIBLE
            ll_2?.visibility = View.VISIBLE
        } else {
            tv_more?.visibility = View.GONE
            ll_2?.visibility = View.GONE
        }

        //处理popWindow 显示内容
        //创建并显示popWindow
        mPop = CustomPopWindow.PopupWindowBuilder(this)
            .setView(contentView2)
            .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
            .setBgDarkAlpha(0.7f) //控制亮度
            .create()
            .showAtLocation(rl_2, Gravity.BOTTOM, 0, 0)

    }


    /**
     * Flips the tapped comment's like flag and count in place. For example, like_num "5" with
     * is_like "0" becomes "6" and "1"; otherwise the count is decremented. like_num must parse as
     * an integer.
     */
    override fun likeThemeComment(info: String) {

        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        var bean = adapter.data[index]
        if (bean.is_like=="0"){
            bean.is_like="1"
            var like_num = bean.like_num
            bean.like_num=(Integer.parseInt(like_num)+1).toString()
        }else{
            bean.is_like="0"
            var like_num = bean.like_num
            bean.like_num=(Integer.parseInt(like_num)-1).toString()
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Only resets p to 1; the reload itself comes from onEvent receiving the posted event, and
     * setData then replaces the list.
     */
    override fun deleteComment(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        p = 1
        EventBus.getDefault().post(messageEvent)
    }

    /**
     * As with deleteComment, the new comment appears when the event-driven reload of page 1
     * arrives.
     */
    override fun createCircleComment(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        p = 1
        EventBus.getDefault().post(messageEvent)
    }

    /**
     * Nothing changes locally; the like label and icon refresh from the reloaded detail.
     */
    override fun likeCircleTheme(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        EventBus.getDefault().post(messageEvent)
    }

    /**
     * Flips headBean.is_follow so the next tap sends the opposite request, and restyles the header
     * button to match. "0" becomes "1" with the grey 已关注 style; any other value becomes "0" with
     * the blue style.
     */
    override fun userFollow(infp: String) {
        Toast.makeText(this, infp, Toast.LENGTH_SHORT).show()
        EventBus.getDefault().post(messageEvent)
        //关注或取消关注
        if (headBean?.is_follow == "0") {
            headBean?.is_follow = "1"
            tv_folle?.text="已关注"
            tv_folle?.setBackgroundResource(R.drawable.text_bg22)
            tv_folle?.setTextColor(Color.parseColor("#C4C4C4"))

            tv_concern?.text = "关注"
            val drawable2 = resources.getDrawable(R.mipmap.pop_btn_follow)
            drawable2.setBounds(0, 0, drawable2.minimumWidth, drawable2.minimumHeight)
            tv_concern?.setCompoundDrawables(null, drawable2, null, null)
        } else {
            headBean?.is_follow = "0"
            tv_folle?.text="关注"
            tv_folle?.setTextColor(Color.parseColor("#2878FF"))
            tv_folle?.setBackgroundResource(R.drawable.text_bg10)

            tv_concern?.text = "取消关注"
            val drawable = resources.getDrawable(R.mipmap.pop_btn_follow_s)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tv_concern?.setCompoundDrawables(null, drawable, null, null)
        }

    }

    /**
     * set_type "1" toggles the pin flag, and any other value toggles the original flag. Each
     * branch flips headBean and relabels the menu item, so the next tap sends the opposite value.
     */
    override fun postSetting(info: String, set_type: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        EventBus.getDefault().post(messageEvent)
        if (set_type == "1") {
            //置顶/取消置顶
            if (headBean?.is_top == "0") {
                headBean?.is_top = "1"
                tv_top_p?.text = "取消置顶"
                val drawable2 = resources.getDrawable(R.mipmap.pop_btn_unstick)
                drawable2.setBounds(0, 0, drawable2.minimumWidth, drawable2.minimumHeight)
                tv_top_p?.setCompoundDrawables(null, drawable2, null, null)
            } else {
                headBean?.is_top = "0"
                tv_top_p?.text = "设置置顶"
                val drawable2 = resources.getDrawable(R.mipmap.pop_btn_top)
                drawable2.setBounds(0, 0, drawable2.minimumWidth, drawable2.minimumHeight)
                tv_top_p?.setCompoundDrawables(null, drawable2, null, null)
            }
        } else {
            //原创/取消原创
            if (headBean?.is_original == "0") {
                headBean?.is_original = "1"
                tv_orignal?.text = "取消原创"
                val drawable2 = resources.getDrawable(R.mipmap.pop_btn_canceloriginal)
                drawable2.setBounds(0, 0, drawable2.minimumWidth, drawable2.minimumHeight)
                tv_orignal?.setCompoundDrawables(null, drawable2, null, null)
            } else {
                headBean?.is_original = "0"
                tv_orignal?.text = "设置原创"
                val drawable2 = resources.getDrawable(R.mipmap.pop_btn_original)
                drawable2.setBounds(0, 0, drawable2.minimumWidth, drawable2.minimumHeight)
                tv_orignal?.setCompoundDrawables(null, drawable2, null, null)
            }
        }
    }

    /**
     * The ban result is only shown as a toast; nothing on screen changes.
     */
    override fun userBan(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the view that the init block attached.
        mPresenter.detachView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: MessageEvent) {
        // Reloads page 1 only for events carrying the exact refresh text; events with other text
        // are ignored.
        if (messageEvent.mesage == "刷新圈子帖子") {
            p = 1
            mPresenter.getData(theme_id, p)
        }

    }

    /**
     * Opts this screen in to EventBus; onEvent is its subscriber.
     */
    override fun useEventBus() = true
}
