/*
 * Shows one comment from a theme's thread as a list header, with its replies in a paged list
 * below, and lets the user like, follow, report, message, reply to or delete from there. initView
 * reads the ids from the intent, builds the header and list, and asks the presenter for page 1.
 * The presenter answers through the View callbacks: setData fills the header and list, and each
 * action callback updates local state or reloads page 1. The shared fields index, parent_id and
 * comment are written by click handlers before a request or the reply popup needs them.
 */
package com.dorromex.tanka.ui.activity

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

import androidx.recyclerview.widget.LinearLayoutManager

import com.example.zhouwei.library.CustomPopWindow
import com.gyf.immersionbar.ImmersionBar
import com.hyphenate.easeui.domain.EaseUser
import com.dorromex.tanka.R
import com.dorromex.tanka.adapter.DetailsCommentAdapter
import com.dorromex.tanka.base.Base2Activity
import com.dorromex.tanka.bean.CommentDetailsBean
import com.dorromex.tanka.ease.DemoHelper
import com.dorromex.tanka.http.UriConstant
import com.dorromex.tanka.mvp.contract.CommentDetailsInvitationContract
import com.dorromex.tanka.mvp.presenter.CommentDetailsInvitationPresenter
import com.dorromex.tanka.ui.easeui.ChatActivity
import com.dorromex.tanka.util.MessageEvent
import com.dorromex.tanka.util.PreferenceUtils
import com.dorromex.tanka.util.XImage

import kotlinx.android.synthetic.main.activity_comment_details_invitation.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.alert
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

/**
 * 邀约评论详情
 */
class CommentDetailsInvitationActivity : Base2Activity(), CommentDetailsInvitationContract.View {
    /**
     * Built lazily, so the first read in the init block creates it and attaches this activity as
     * its view; onDestroy detaches it.
     */
    private val mPresenter: CommentDetailsInvitationPresenter by lazy {
        CommentDetailsInvitationPresenter(this)
    }

    override fun start() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_comment_details_invitation
    }

    override fun initData() {

    }
    /**
     * Header comment from the latest setData; it stays null until the first response arrives.
     */
    var headBean :CommentDetailsBean.CommentInfoBean? = null

    /**
     * Header-and-list adapter; its data holds only the replies, and the header is the view from
     * initHeadView.
     */
    private val adapter: DetailsCommentAdapter by lazy {
        DetailsCommentAdapter(
        )
    }

    init {
        mPresenter.attachView(this)
    }

    /**
     * Filled from intent extras in initView and reused for every getData and comment request.
     */
    var comment_id = ""
    var theme_id = ""
    /**
     * Header widgets found in initHeadView; they stay null until then, so they are written with
     * safe calls.
     */
    var iv_img : ImageView? = null
    var user_emchat_name = ""
    var tv_follow : TextView? = null
    var tv_time : TextView? = null
    var tv_name : TextView? = null
    var tv_content : TextView? = null
    /**
     * Row position of the last child click; likeThemeComment later uses it to find which reply to
     * update.
     */
    var index = 0
    var nickname = ""
    var head_pic = ""

    /**
     * Reply popup; showPopupWindow replaces it on each call.
     */
    internal var mPopComment: CustomPopWindow? = null
    /**
     * One shared event, posted on the default EventBus after each change so subscribers can
     * refresh.
     */
    val messageEvent = MessageEvent()

    /**
     * Target of the next reply and the name shown in its hint; set just before showPopupWindow is
     * called.
     */
    var parent_id = ""
    var comment = ""


    /**
     * Sets up the status bar, reads the extras, wires the click handlers and the list, then loads
     * page 1.
     */
    override fun initView() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .flymeOSStatusBarFontColor(R.color.black)
            .keyboardEnable(true)
            .fitsSystemWindows(true)
            .init()
        messageEvent.mesage = "刷新圈子帖子"
        comment_id = intent.getStringExtra("comment_id")
        theme_id = intent.getStringExtra("theme_id")
        user_emchat_name = intent.getStringExtra("user_emchat_name")
        nickname = intent.getStringExtra("nickname")
        head_pic = intent.getStringExtra("head_pic")
        ll_1.onClick {
            finish()
        }
        iv_colse.onClick {
            finish()
        }
        // Sends the header author's user_id under the key "theme_id", with type 1 and empty
        // content.
        tv_report.onClick {
            startActivity<ReportActivity>(
                "type" to 1,
                "theme_id" to headBean?.user_id,
                "nickname" to headBean?.nickname,
                "content" to ""
            )
        }

        // Replying from the bottom bar targets the header comment itself.
        tv_comment.onClick {
            parent_id = headBean?.comment_id!!
            comment = headBean?.nickname!!
            showPopupWindow()
        }
        tv_zan_b.onClick {
            mPresenter.likeThemeCommentHead(theme_id, headBean!!.comment_id)
        }
        // Stops a chat with oneself by comparing the stored own chat name with the header
        // author's. Otherwise it saves a contact built from the intent extras and opens a chat
        // with that user.
        tv_message.onClick {
            val name = PreferenceUtils.getString("user_emchat_name")
            if (name.equals(headBean?.user_emchat_name!!)) {
                toast("不能向自己发起聊天")
                return@onClick
            }
            val user = EaseUser(user_emchat_name)
            user.nickname = nickname
            user.avatar = head_pic
            DemoHelper.getInstance().saveContact(user)
            startActivity<ChatActivity>(
                "userId" to user_emchat_name
            )
        }
        // The header must be added before the first setData, because setData writes into its
        // views.
        adapter.addHeaderView(initHeadView())
        adapter.setHeaderAndEmpty(true)
        rv_1.layoutManager = LinearLayoutManager(this)
        rv_1.adapter = adapter
        // Load-more is handled by the adapter, not the refresh layout; pull-to-refresh resets to
        // page 1.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener {
            p = 1
            mPresenter.getData(comment_id, theme_id, p)
            refreshLayout.finishRefresh(2000)
        }
        // Stores the row position first, so the like callback can find the row to update once the
        // server answers.
        adapter.setOnItemChildClickListener { baseQuickAdapter, view, position ->
            index = position
            when (view.id) {
                R.id.iv_head ->
                    startActivity<UserProfileActivity>(
                        "type" to 1,
                        "user_id" to adapter.data[position].user_id
                    )
                R.id.ll_zan ->
                    mPresenter.likeThemeComment(theme_id, adapter.data[position].comment_id)
                R.id.tv_reply -> {
                    // When delete_is_show is "0" the button starts a reply to that row; for any
                    // other value it asks to delete the row after a confirm dialog.
                    if (adapter.data[position].delete_is_show == "0") {
                        parent_id = adapter.data[position].comment_id
                        comment = adapter.data[position].nickname!!
                        showPopupWindow()
                    } else {
                        alert("删除该回复？", "提醒") {
                            positiveButton(android.R.string.yes) {
                            mPresenter.deleteComment(adapter.data[position].comment_id)
                            }
                            negativeButton(android.R.string.no) {

                            }
                        }.show()
                    }
                }
            }
        }
        adapter?.setOnLoadMoreListener({
            // If the loaded row count is below a full set of pages, the last page was short and
            // paging stops. For example, with COUNT_SIZE at 10, p at 2 and 15 rows, 15 < 20 ends
            // loading; with 20 rows p becomes 3.
            if (mCurrentCounter < p * UriConstant.COUNT_SIZE) {
                adapter.loadMoreEnd()
            } else {
                p += 1
                mPresenter.getData(comment_id, theme_id, p)
            }
        }, rv_1)
        mPresenter.getData(comment_id, theme_id, p)
    }
    /**
     * Flips the header's like state and count locally rather than reloading. For example, is_like
     * 0 with like_num "5" becomes 1 with "6" and the filled icon.
     */
    override fun likeThemeCommentHead(info: String) {
        toast(info)
        if (headBean?.is_like == 0) {
            headBean?.is_like = 1
            var drawable = resources.getDrawable(R.mipmap.home_ico_zan_s)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tv_zan_b.setCompoundDrawables(null, drawable, null, null)
            headBean?.like_num = (headBean?.like_num!!.toInt() + 1).toString()
        } else {
            headBean?.is_like = 0
            headBean?.like_num = (headBean?.like_num!!.toInt() - 1).toString()
            var drawable = resources.getDrawable(R.mipmap.home_ico_zan_n)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tv_zan_b.setCompoundDrawables(null, drawable, null, null)
        }
        tv_zan_b.setText("点赞" + headBean?.like_num)
        EventBus.getDefault().post(messageEvent)
    }
    /**
     * Flips is_follow between "0" and "1" and restyles the button to match.
     */
    override fun userFollow(infp: String) {
        toast(infp)
        if (headBean?.is_follow == "0") {
            headBean?.is_follow = "1"
            tv_follow?.text = "已关注"
            tv_follow?.setBackgroundResource(R.drawable.text_bg22)
            tv_follow?.setTextColor(Color.parseColor("#C4C4C4"))

        } else {
            headBean?.is_follow = "0"
            tv_follow?.text = "关注"
            tv_follow?.setTextColor(Color.parseColor("#2878FF"))
            tv_follow?.setBackgroundResource(R.drawable.text_bg10)
        }
        EventBus.getDefault().post(messageEvent)
    }

    /**
     * Uses the index stored by the last child click. If the user taps another row before this
     * answer comes back, a different row is changed.
     */
    override fun likeThemeComment(info: String) {
        toast(info)
        val bean = adapter.data[index]
        if (bean.is_like == 0) {
            bean.is_like = 1
            bean.like_num = (bean.like_num.toInt() + 1).toString()
        } else {
            bean.is_like = 0
            bean.like_num = (bean.like_num.toInt() - 1).toString()
        }
        adapter.notifyDataSetChanged()
        EventBus.getDefault().post(messageEvent)
    }

    /**
     * After a new reply, reloads from page 1 so the list and reply count come from the server.
     */
    override fun createCircleComment(info: String) {
        toast(info)
        p = 1
        mPresenter.getData(comment_id, theme_id, p)
        EventBus.getDefault().post(messageEvent)
    }

    /**
     * Reloads page 1 on success, without a toast.
     */
    override fun deleteComment(info: String) {
        p = 1
        mPresenter.getData(comment_id, theme_id, p)
        EventBus.getDefault().post(messageEvent)
    }


    /**
     * Inflates the header and keeps references to its widgets. The follow button sends "1" to
     * follow when is_follow is "0" and "2" otherwise; userFollow then updates the button.
     */
    fun initHeadView(): View {
        var headView = View.inflate(this, R.layout.list_head_details_comment, null)
        tv_follow = headView.findViewById(R.id.tv_follow)
        tv_time = headView.findViewById(R.id.tv_time)
        tv_name = headView.findViewById(R.id.tv_name)
        tv_content = headView.findViewById(R.id.tv_content)
        iv_img = headView.findViewById(R.id.iv_img)
        tv_follow?.onClick {
            if (headBean?.is_follow == "0") {
                mPresenter.userFollow(headBean?.user_id!!, "1")
            } else {
                mPresenter.userFollow(headBean?.user_id!!, "2")
            }
        }
        return headView
    }


    /**
     * Inflates a new full-screen reply popup with a dimmed background. It focuses the text field,
     * raises the keyboard and sends the reply to parent_id.
     */
    fun showPopupWindow() {
        val inputManager = applicationContext
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val contentView = LayoutInflater.from(this).inflate(R.layout.popup, null)
        val et_comment = contentView.findViewById<EditText>(R.id.et_comment)
        var tv_send = contentView.findViewById<TextView>(R.id.tv_send)
        var ll_dis = contentView.findViewById<LinearLayout>(R.id.ll_dis)
        // An empty comment leaves the layout's default hint.
        if (comment.isNotEmpty()) {
            et_comment.hint = "回复 $comment:"
        }
        //创建并显示popWindow
        mPopComment = CustomPopWindow.PopupWindowBuilder(this)
            .setView(contentView)
            .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            .enableBackgroundDark(true)
            .setBgDarkAlpha(0.7f)
            .create()
        tv_send.onClick {
            var s = et_comment.text.toString()
            s = s.trim()
            // Input is trimmed first, so text made only of spaces is rejected.
            if (s.isEmpty()) {
                toast("请输入内容")
                return@onClick
            }
            mPresenter.createCircleComment(theme_id, parent_id, s)
            inputManager.hideSoftInputFromWindow(contentView.windowToken, 0)
            mPopComment?.dissmiss()
        }
        ll_dis.onClick {
            inputManager.hideSoftInputFromWindow(contentView.windowToken, 0)
            mPopComment?.dissmiss()
        }
        et_comment.isFocusable = true
        et_comment.isFocusableInTouchMode = true
        et_comment.requestFocus()
        et_comment.requestFocusFromTouch()
        // Toggles the soft keyboard so it opens for the field that just took focus.
        inputManager.toggleSoftInput(1000, InputMethodManager.HIDE_NOT_ALWAYS)

        // Anchored to ll_2, which setData makes visible.
        mPopComment?.showAtLocation(ll_2, Gravity.BOTTOM, 0, 0)
    }

    /**
     * Called for every page. It always rewrites the header from commentInfo, then replaces the
     * list on page 1 or appends on later pages.
     */
    override fun setData(info: CommentDetailsBean) {
        adapter.loadMoreComplete()
        ll_2.visibility = View.VISIBLE
        // The local name hides the field; the next line stores it so the click handlers and
        // callbacks can use it.
        val headBean = info.commentInfo
        this.headBean = headBean
        tv_time?.text = headBean.add_time
        tv_name?.text = headBean.nickname
        tv_content?.text = headBean.content
        // The follow button shows only when follow_is_show is "1"; its style then follows
        // is_follow.
        if (headBean.follow_is_show == "1") {
            tv_follow?.visibility = View.VISIBLE
            if (headBean.is_follow == "0") {
                tv_follow?.text = "关注"
                tv_follow?.setTextColor(Color.parseColor("#2878FF"))
                tv_follow?.setBackgroundResource(R.drawable.text_bg10)
            } else {
                tv_follow?.text = "已关注"
                tv_follow?.setBackgroundResource(R.drawable.text_bg22)
                tv_follow?.setTextColor(Color.parseColor("#C4C4C4"))
            }
        } else {
            tv_follow?.visibility = View.GONE
        }
        // A failure while loading the avatar is ignored, so the rest of the header still fills.
        try {
            XImage.loadHeadImage(iv_img!!, headBean.head_pic)
        } catch (e: Exception) {
        }
        tv_comment.text = "回复" + headBean.reply_num
        tv_top.text = headBean.reply_num + "条回复"
        tv_zan_b.text = "点赞" + headBean.like_num
        if (headBean.is_like == 0) {
            var drawable = resources.getDrawable(R.mipmap.home_ico_zan_n)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tv_zan_b.setCompoundDrawables(null, drawable, null, null)
        } else {
            var drawable = resources.getDrawable(R.mipmap.home_ico_zan_s)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tv_zan_b.setCompoundDrawables(null, drawable, null, null)
        }
        refreshLayout.finishRefresh()
        adapter.loadMoreComplete()
        // The empty view is set only when page 1 comes back empty.
        if (p == 1) {
            adapter.setNewData(info.commentReply)
            if (info.commentReply.isEmpty()) {
                adapter.setEmptyView(emptyView)
            }
        } else {
            adapter.addData(info.commentReply)
        }
        // Row count used by the load-more check to tell whether the last page was full.
        mCurrentCounter = adapter.data.size
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
