/*
 * Shows one category of home feed posts in a pull-to-refresh list and lets the user act on each
 * post. initView wires up the list, the refresh and load-more paths, one reusable action popup and
 * one ban dialog. Refresh and load-more call the presenter's getData with the category and page,
 * and setData either replaces or appends the list. A tap on a row's child view records the row in
 * index, and the popup, the dialog and every presenter callback then read and update
 * adapter.data[index], so they assume that row has not moved. The presenter is attached in
 * initView and detached in onDestroy.
 */
package com.dorromex.tanka.ui.fragment

import android.app.Dialog
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.zhouwei.library.CustomPopWindow
import com.hyphenate.easeui.domain.EaseUser
import com.dorromex.tanka.R
import com.dorromex.tanka.adapter.HomeChildAdapter
import com.dorromex.tanka.base.BaseFragment
import com.dorromex.tanka.bean.HomepageBean
import com.dorromex.tanka.ease.DemoHelper
import com.dorromex.tanka.http.UriConstant
import com.dorromex.tanka.mvp.contract.homeChildContract
import com.dorromex.tanka.mvp.presenter.homeChildPresenter
import com.dorromex.tanka.ui.activity.DetailsInvitationActivity
import com.dorromex.tanka.ui.activity.LoginActivity
import com.dorromex.tanka.ui.activity.ReportActivity
import com.dorromex.tanka.ui.activity.UserProfileActivity
import com.dorromex.tanka.ui.easeui.ChatActivity
import com.dorromex.tanka.util.AccountUtils
import com.dorromex.tanka.util.MessageEvent
import com.dorromex.tanka.util.PreferenceUtils
import kotlinx.android.synthetic.main.fragment_home_child.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.find
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.support.v4.startActivity

/**
 * 首页子内容fragment
 */
class homeChildFragment : BaseFragment(), homeChildContract.View {
    override fun getLayoutId(): Int = R.layout.fragment_home_child
    /**
     * Created lazily on first use; initView attaches this fragment as its view before any request
     * is sent.
     */
    val mPresenter by lazy { homeChildPresenter(requireActivity()) }
    val adapter by lazy { HomeChildAdapter() }
    /**
     * Adapter position of the last row whose child view was tapped, shared by the popup, the ban
     * dialog and the result callbacks.
     */
    var index = 0
    /**
     * Inflated once in initContenView and passed to every popup built in showPopListView, so the
     * views below keep their listeners across shows.
     */
    private var contentView2: View? = null
    var tv_close: TextView? = null
    var tv_concern: TextView? = null
    var tv_collect: TextView? = null
    var tv_more: TextView? = null
    var tv_orignal: TextView? = null
    var tv_top_p: TextView? = null
    var ll_2: LinearLayout? = null
    /**
     * Category id sent with every getData call; it equals the "type" argument plus one.
     */
    var type = 0//分类id
    /**
     * Gates the new-content banner in setData; a manual refresh and onStart set it, and onPause
     * clears it.
     */
    var isshow = false//为true时才显示新内容提示
    override fun initView() {
        mPresenter.attachView(this)
        rv_1.layoutManager = LinearLayoutManager(requireActivity())
        rv_1.adapter = adapter
        // Shifts the zero-based argument up by one, so an argument of 1 gives type 2, the only
        // category whose refresh can show the banner. The !! throws if the fragment has no
        // arguments.
        type = arguments!!.getInt("type") + 1
        adapter.setOnItemChildClickListener { baseQuickAdapter, view, i ->
            index = i
            when (view.id) {
                R.id.iv_touxiang -> {
                    startActivity<UserProfileActivity>("type" to 1, "user_id" to adapter.data[i].user_id)
                }
                R.id.iv_more -> {
                    // The more menu and the like button need a login; a logged-out user sees a
                    // toast, is sent to LoginActivity and nothing else happens.
                    if (!AccountUtils.isLogin()) {
                        Toast.makeText(requireActivity(), "你还没有登录，请去登录", Toast.LENGTH_SHORT).show()
                        startActivity<LoginActivity>()
                        return@setOnItemChildClickListener
                    }
                    showPopListView()
                }
                R.id.iv_like -> {
                    if (!AccountUtils.isLogin()) {
                        Toast.makeText(requireActivity(), "你还没有登录，请去登录", Toast.LENGTH_SHORT).show()
                        startActivity<LoginActivity>()
                        return@setOnItemChildClickListener
                    }
                    // is_like is a string flag: "0" sends action "1" to like, and any other value
                    // sends "2" to unlike. The local flag changes only when likeCircleTheme is
                    // called back.
                    if (adapter.data[i].is_like == "0") {
                        mPresenter.likeCircleTheme(adapter.data[i].theme_id, "1") //点赞
                    } else {
                        mPresenter.likeCircleTheme(adapter.data[i].theme_id, "2") //取消点赞
                    }
                }
            }
        }
        adapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            startActivity<DetailsInvitationActivity>("theme_id" to adapter.data[i].theme_id)
        }
        // Paging is driven by the adapter's load-more listener below, not by the refresh layout.
        refreshLayout.setEnableLoadMore(false)
        // A manual pull resets to page 1 and allows the banner. The spinner closes after 2000 ms
        // here, and setData also closes it as soon as data arrives.
        refreshLayout.setOnRefreshListener { p = 1; isshow = true;mPresenter?.getData(type, p);refreshLayout.finishRefresh(2000) }
        adapter?.setOnLoadMoreListener({
            // A total below p pages' worth means the last page came back short, so loading stops.
            // With a size of 10 and p = 2, 20 loaded rows request page 3, while 15 rows end
            // loading.
            if (mCurrentCounter < p * UriConstant.COUNT_SIZE) {
                adapter?.loadMoreEnd()
            } else {
                p++; mPresenter?.getData(type, p)
            }
        }, rv_1)
        initContenView()
        initdialog()
    }

    /**
     * The first visible load triggers the same refresh listener as a manual pull, so p becomes 1
     * and isshow becomes true.
     */
    override fun lazyLoad() {
        refreshLayout.autoRefresh()
    }

    override fun useEventBus(): Boolean = true

    // Posted by DynamicPostActivity after a new post: the first page is loaded again.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: MessageEvent) {
        // Reloads page one without touching isshow, so the banner appears only if isshow is still
        // true from onStart or an earlier refresh.
        if (messageEvent.mesage == "刷新圈子帖子") {
            p = 1
            mPresenter.getData(type, p)
        }
    }

    private fun initContenView() {
        // Inflated without a parent because CustomPopWindow supplies the window; showPopListView
        // sets the size.
        contentView2 = LayoutInflater.from(requireActivity()).inflate(R.layout.home_pop, null)
        tv_close = contentView2!!.find<TextView>(R.id.tv_close)
        tv_concern = contentView2!!.find<TextView>(R.id.tv_concern)
        val tv_contacts = contentView2!!.find<TextView>(R.id.tv_contacts)
        tv_collect = contentView2!!.find<TextView>(R.id.tv_collect)
        tv_orignal = contentView2!!.find<TextView>(R.id.tv_orignal)
        tv_more = contentView2!!.find<TextView>(R.id.tv_more)
        ll_2 = contentView2!!.find<LinearLayout>(R.id.ll_2)
        tv_top_p = contentView2!!.find<TextView>(R.id.tv_top_p)
        // mPop holds the window most recently built by showPopListView; before the first show it
        // is null and the dismiss is skipped.
        tv_close?.onClick { mPop?.dissmiss() }
        tv_concern?.onClick {
            // is_follow is an int flag, while is_like and is_top are strings; 0 sends "1" to
            // follow, and any other value sends "2" to unfollow.
            if (adapter.data[index].is_follow == 0) {
                mPresenter.userFollow(adapter.data[index].user_id, "1") //关注
            } else {
                mPresenter.userFollow(adapter.data[index].user_id, "2") //取消关注
            }
            mPop?.dissmiss()
        }
        tv_collect?.onClick {
            if (adapter.data[index].is_collect == 0) {
                mPresenter.themeCollect(adapter.data[index].theme_id) //收藏
            } else {
                mPresenter.cancelThemeCollect(adapter.data[index].theme_id) //取消收藏
            }
            mPop?.dissmiss()
        }
        tv_contacts?.onClick {
            // Compares the stored chat name of the signed-in account with the author's chat name,
            // so a user cannot open a chat with themself. The !! calls throw if the author's chat
            // name, nickname or avatar is null.
            if (PreferenceUtils.getString("user_emchat_name").equals(adapter.data[index]?.user_emchat_name!!)) {
                Toast.makeText(requireActivity(), "不能向自己发起聊天", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            val eu = EaseUser(adapter.data[index]?.user_emchat_name!!)
            eu.nickname = adapter.data[index]?.nickname!!
            eu.avatar = adapter.data[index]?.head_pic!!
            // The author is saved as a contact with nickname and avatar before ChatActivity opens.
            DemoHelper.getInstance().saveContact(eu)
            //发起聊天
            startActivity<ChatActivity>("userId" to adapter.data[index].user_emchat_name)
            mPop?.dissmiss()
        }
        val tv_jubao = contentView2!!.find<TextView>(R.id.tv_jubao)
        val tv_parise = contentView2!!.find<TextView>(R.id.tv_parise)
        val tv_ban = contentView2!!.find<TextView>(R.id.tv_ban)

        tv_top_p?.onClick {
            // postSetting's second argument picks the setting ("1" for top, "2" for original), and
            // the third picks set ("1") or cancel ("2") from the current flag.
            if (adapter.data[index].is_top == "0") {
                mPresenter.postSetting(adapter.data[index].theme_id, "1", "1")
            } else {
                mPresenter.postSetting(adapter.data[index].theme_id, "1", "2")
            }
            mPop?.dissmiss()
        }
        tv_orignal?.onClick {
            if (adapter.data[index].is_original == "0") {
                mPresenter.postSetting(adapter.data[index].theme_id, "2", "1")
            } else {
                mPresenter.postSetting(adapter.data[index].theme_id, "2", "2")
            }
            mPop?.dissmiss()
        }
        tv_jubao?.onClick {
            startActivity<ReportActivity>(
                    "type" to 0,
                    "theme_id" to adapter.data[index].theme_id,
                    "nickname" to adapter.data[index].nickname,
                    "content" to adapter.data[index].content
            )
            mPop?.dissmiss()
        }
        tv_parise?.onClick {
            // The delete request is sent only when txt_zan_bg_color is exactly "#000000"; any
            // other value shows the toast and sends no request.
            if (adapter.data[index].txt_zan_bg_color == "#000000") {
                mPresenter.deleteCircleTheme(adapter.data[index].theme_id)
            } else
                Toast.makeText(requireActivity(), "付费主题内容无法删除", Toast.LENGTH_SHORT).show()
            mPop?.dissmiss()
        }
        // Opens the ban dialog built in initdialog; the ban applies to the author of the row at
        // index.
        tv_ban?.onClick { dialog?.show();mPop?.dissmiss() }
    }

    private fun initdialog() {
        val dialogView = View.inflate(requireActivity(), R.layout.dialog_home, null)
        // Built once and reused on every tap of the ban entry.
        dialog = AlertDialog.Builder(requireActivity(), R.style.dialogNoBg).setView(dialogView).create()
        val iv_close = dialogView.find<ImageView>(R.id.iv_close)
        val tv_seaven = dialogView.find<TextView>(R.id.tv_seaven)
        val tv_four = dialogView.find<TextView>(R.id.tv_four)
        val tv_perpet = dialogView.find<TextView>(R.id.tv_perpet)
        val tv_ok = dialogView.find<TextView>(R.id.tv_ok)
        iv_close.onClick { dialog?.dismiss() }

        // The three duration buttons and the confirm button capture this local, so it keeps the
        // last choice across openings of the dialog. It starts as "1" while no button is marked
        // selected.
        var ban_duration = "1"//封禁时长
        // Each duration button stores its code ("1", "2" or "3") and marks only itself selected,
        // so exactly one button looks chosen after any tap.
        tv_seaven.onClick {
            ban_duration = "1"
            tv_seaven.isSelected = true
            tv_four.isSelected = false
            tv_perpet.isSelected = false
        }

        tv_four.onClick {
            ban_duration = "2"
            tv_seaven.isSelected = false
            tv_four.isSelected = true
            tv_perpet.isSelected = false
        }
        tv_perpet.onClick {
            ban_duration = "3"
            tv_seaven.isSelected = false
            tv_four.isSelected = false
            tv_perpet.isSelected = true
        }
        tv_ok.onClick {
            dialog?.dismiss()
            // The dialog closes before the request is sent; userBan only shows the returned
            // message.
            mPresenter.userBan(ban_duration, "1", adapter.data[index].user_id)
        }
    }

    /**
     * The callback carries only a message, so the follow flag at index is toggled locally, and the
     * popup reads it on its next show.
     */
    override fun userFollow(infp: String) {
        Toast.makeText(requireActivity(), infp, Toast.LENGTH_SHORT).show()
        if (adapter.data[index].is_follow == 0) {
            adapter.data[index].is_follow = 1
        } else {
            adapter.data[index].is_follow = 0
        }
    }

    /**
     * A set_type of "1" toggles the top flag, and any other value toggles the original flag. The
     * popup label and icon are rewritten as well, so they match the new state.
     */
    override fun postSetting(info: String, set_type: String) {
        Toast.makeText(requireActivity(), info, Toast.LENGTH_SHORT).show()
        if (set_type == "1") {
            if (adapter.data[index].is_top == "0") {
                adapter.data[index].is_top = "1"
                tv_top_p?.text = "取消置顶"
                // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set
                // to its minimum size first; with zero bounds nothing is drawn.
                val drawable: Drawable = resources.getDrawable(R.mipmap.pop_btn_unstick)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tv_top_p?.setCompoundDrawables(null, drawable, null, null)
            } else {
                adapter.data[index].is_top = "0"
                tv_top_p?.text = "设置置顶"
                val drawable: Drawable = resources.getDrawable(R.mipmap.pop_btn_top)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tv_top_p?.setCompoundDrawables(null, drawable, null, null)
            }
        } else {
            if (adapter.data[index].is_original == "0") {
                adapter.data[index].is_original = "1"
                tv_orignal?.text = "取消原创"
                val drawable: Drawable = resources.getDrawable(R.mipmap.pop_btn_canceloriginal)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tv_orignal?.setCompoundDrawables(null, drawable, null, null)
            } else {
                adapter.data[index].is_original = "0"
                tv_orignal?.text = "设置原创"
                val drawable: Drawable = resources.getDrawable(R.mipmap.pop_btn_original)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tv_orignal?.setCompoundDrawables(null, drawable, null, null)
            }
        }
        adapter.notifyDataSetChanged()
    }

    override fun themeCollect(info: String) {
        Toast.makeText(requireActivity(), info, Toast.LENGTH_SHORT).show()
        // Marks the row as collected without reading its previous value; cancelThemeCollect below
        // sets it back to 0.
        adapter.data[index].is_collect = 1
        adapter.notifyDataSetChanged()
    }

    override fun cancelThemeCollect(info: String) {
        Toast.makeText(requireActivity(), info, Toast.LENGTH_SHORT).show()
        adapter.data[index].is_collect = 0
        adapter.notifyDataSetChanged()
    }

    override fun deleteCircleTheme(info: String) {
        Toast.makeText(requireActivity(), info, Toast.LENGTH_SHORT).show()
        // Removes the row at index but leaves index unchanged, so index then refers to whichever
        // row moved into that slot.
        adapter.data.removeAt(index)
        adapter.notifyDataSetChanged()
    }

    override fun likeCircleTheme(info: String) {
        Toast.makeText(requireActivity(), info, Toast.LENGTH_SHORT).show()
        // like_num is a numeric string, so "7" becomes "8" on like and "6" on unlike. toInt throws
        // if the string is not a number.
        val count = adapter.data[index].like_num
        if (adapter.data[index].is_like == "0") {
            adapter.data[index].is_like = "1"
            adapter.data[index].like_num = (count.toInt() + 1).toString()
        } else {
            adapter.data[index].is_like = "0"
            adapter.data[index].like_num = (count.toInt() - 1).toString()
        }
        adapter.notifyDataSetChanged()
    }

    internal var mPop: CustomPopWindow? = null

    /**
     * One content view serves every row, so each show first rewrites the four labels and icons
     * from the row at index.
     */
    fun showPopListView() {
        if (adapter.data[index].is_follow == 0) {
            tv_concern?.text = "关注"
            val drawable: Drawable = resources.getDrawable(R.mipmap.pop_btn_follow)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tv_concern?.setCompoundDrawables(null, drawable, null, null)
        } else {
            tv_concern?.text = "取消关注"
            val drawable: Drawable = resources.getDrawable(R.mipmap.pop_btn_follow_s)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tv_concern?.setCompoundDrawables(null, drawable, null, null)
        }
        if (adapter.data[index].is_collect == 0) {
            tv_collect?.text = "收藏"
            val drawable: Drawable = resources.getDrawable(R.mipmap.pop_btn_collect)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tv_collect?.setCompoundDrawables(null, drawable, null, null)
        } else {
            tv_collect?.text = "取消收藏"
            val drawable: Drawable = resources.getDrawable(R.mipmap.pop_btn_collect_s)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tv_collect?.setCompoundDrawables(null, drawable, null, null)
        }
        if (adapter.data[index].is_top == "0") {
            tv_top_p?.text = "设置置顶"
            val drawable: Drawable = resources.getDrawable(R.mipmap.pop_btn_top)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tv_top_p?.setCompoundDrawables(null, drawable, null, null)
        } else {
            tv_top_p?.text = "取消置顶"
            val drawable: Drawable = resources.getDrawable(R.mipmap.pop_btn_unstick)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tv_top_p?.setCompoundDrawables(null, drawable, null, null)
        }
        if (adapter.data[index].is_original == "0") {
            tv_orignal?.text = "设置原创"
            val drawable: Drawable = resources.getDrawable(R.mipmap.pop_btn_original)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tv_orignal?.setCompoundDrawables(null, drawable, null, null)
        } else {
            tv_orignal?.text = "取消原创"
            val drawable: Drawable = resources.getDrawable(R.mipmap.pop_btn_canceloriginal)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tv_orignal?.setCompoundDrawables(null, drawable, null, null)
        }

        // Only accounts whose stored is_super_user is "1" see tv_more and ll_2; everyone else has
        // them hidden.
        if (PreferenceUtils.getString("is_super_user") == "1") {
            tv_more?.visibility = View.VISIBLE
            ll_2?.visibility = View.VISIBLE
        } else {
            tv_more?.visibility = View.GONE
            ll_2?.visibility = View.GONE
        }
        // A new popup is built on every show and kept in mPop so that the menu handlers can
        // dismiss it. It spans the full width and is shown at the bottom, with rv_1 as the anchor
        // view.
        mPop = CustomPopWindow.PopupWindowBuilder(requireActivity())
                .setView(contentView2)
                .size(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                .enableBackgroundDark(true)//弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.7f) // 控制亮度
                .create()
                .showAtLocation(rv_1, Gravity.BOTTOM, 0, 0)
    }

    var dialog: Dialog? = null
    override fun setData(info: HomepageBean) {
        refreshLayout.finishRefresh()
        adapter.loadMoreComplete()//关闭加载更多动画
        // Page 1 replaces the list, and any later page is appended.
        if (p == 1) {
            adapter.setNewData(info.theme_list)
            if (info.theme_list.isEmpty()) adapter.emptyView = emptyView//展示空页面
            // Only for type 2, and only once an earlier first-page load has stored a total, the
            // banner shows the new theme_total minus the stored one. With 120 stored and 125
            // returned it reports 5; if the total dropped, the count is clamped to 0.
            if (type == 2 && isshow && theme_total != "0") {//为你推荐
                var count = info.theme_total.toInt() - theme_total.toInt()
                if (count < 0) count = 0
                tv_top.alpha = 1f;tv_top.visibility = View.VISIBLE
                // Alpha and visibility are reset first so the banner shows again each time. It
                // then fades to transparent over 2000 ms and stays transparent because fillAfter
                // is set.
                val alphaAnimation = AlphaAnimation(1.0f, 0.0f)
                alphaAnimation.duration = 2000//设置动画持续时间
                alphaAnimation.fillAfter = true//动画执行完后是否停留在执行完的状态
                tv_top.startAnimation(alphaAnimation)
                tv_top.text = "为您推荐了" + count + "条新内容"
            }
            // Stored on every first-page load, including loads that show no banner.
            theme_total = info.theme_total
        } else {
            adapter?.addData(info.theme_list)
        }
        // Kept equal to the adapter's row count for the load-more check in initView.
        mCurrentCounter = adapter?.data!!.size
    }

    /**
     * Total from the last first-page response, kept as a string; "0" means no total is stored yet
     * and suppresses the banner.
     */
    var theme_total = "0"//上次获取的主题总数
    /**
     * Together with onStart and the refresh listener, this decides whether setData may show the
     * banner.
     */
    override fun onPause() {
        super.onPause()
        isshow = false
    }

    override fun onStart() {
        super.onStart()
        isshow = true
    }

    /**
     * Pairs with attachView in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun userBan(info: String) {
        Toast.makeText(requireActivity(), info, Toast.LENGTH_SHORT).show()
    }
}
