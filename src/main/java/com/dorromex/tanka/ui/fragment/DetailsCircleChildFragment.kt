/*
 * Shows one circle's posts as a paged list and lets the user like a post, open it, or use a bottom
 * pop-up menu on it to follow the author, chat with them, collect or report the post; super users
 * also get pin, original, delete and ban actions. initView reads the arguments, derives ide and
 * wires the list, refresh and load-more. lazyLoad, pull-to-refresh and load-more call presenter
 * getData, whose answer comes back through setData. A tap on an item's child view stores its
 * position in index, and the pop-up handlers, the ban dialog and the presenter callbacks all read
 * adapter.data[index] to find their post. Each callback changes the local flags, redraws the list
 * and posts a MessageEvent; this fragment's own onEvent answers it by reloading page 1.
 */
package com.dorromex.tanka.ui.fragment

import android.app.Dialog
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.zhouwei.library.CustomPopWindow
import com.hyphenate.easeui.domain.EaseUser
import com.dorromex.tanka.R
import com.dorromex.tanka.adapter.DetailscircleChild2Adapter
import com.dorromex.tanka.base.BaseFragment
import com.dorromex.tanka.bean.DetailsFriamentBean
import com.dorromex.tanka.ease.DemoHelper
import com.dorromex.tanka.http.UriConstant
import com.dorromex.tanka.mvp.contract.DetailsCircleChildContract
import com.dorromex.tanka.mvp.presenter.DetailsCircleChildPresenter
import com.dorromex.tanka.ui.activity.DetailsInvitationActivity
import com.dorromex.tanka.ui.activity.LoginActivity
import com.dorromex.tanka.ui.activity.ReportActivity
import com.dorromex.tanka.ui.easeui.ChatActivity
import com.dorromex.tanka.util.AccountUtils
import com.dorromex.tanka.util.MessageEvent
import com.dorromex.tanka.util.PreferenceUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.support.v4.alert
import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.support.v4.toast

/**
 * Serves as the View of DetailsCircleChildContract, so the presenter reports every request's
 * result through the overridden callbacks below.
 */
class DetailsCircleChildFragment : BaseFragment(), DetailsCircleChildContract.View {

    override fun getLayoutId(): Int = R.layout.fragment_details_circle_child

    /**
     * Its data list is the only store of posts; index is a position into it.
     */
    val adapter by lazy { DetailscircleChild2Adapter() }
    /**
     * Built from requireActivity(), so it must not be touched before the fragment is attached;
     * initView touches it first, in attachView.
     */
    val mPresenter by lazy { DetailsCircleChildPresenter(requireActivity()) }
    var type=0
    var circle_id=""
    /**
     * Sent to getData as the list selector; set only in initView, from index_i and type.
     */
    var ide=0
    var index_i=0
    /**
     * Inflated once in initContenView and reused for every pop-up, so the cached TextViews below
     * always point at the menu that is on screen.
     */
    private var contentView2 : View?=null
    var tv_close : TextView?=null
    var tv_concern : TextView?=null
    var tv_collect : TextView?=null
    var tv_orignal : TextView?=null
    var ll_2 : LinearLayout?=null
    var tv_top_p : TextView?=null
    var tv_more : TextView?=null
    var isshow=false
    override fun useEventBus(): Boolean = true
    /**
     * Needs arguments holding "circle_id", "type" and "index"; if the arguments are null, the !!
     * throws.
     */
    override fun initView() {
        mPresenter.attachView(this)
        circle_id=arguments!!.getString("circle_id")
        type = arguments!!.getInt("type")
        index_i=arguments!!.getInt("index")
        // An index of 2 overrides type. For example, index 2 with type 0 gives 3, while index 0
        // gives 1, 2 or 3 for a type of 0, 1 or anything else.
        if (index_i == 2) {
            ide=3
        }else{
            if(type== 0){
                ide=1
            }else if(type==1){
                ide=2
            }else{
                ide=3
            }
        }

        requireView().findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(requireActivity())
        requireView().findViewById<RecyclerView>(R.id.rv).adapter = adapter
        // index is set before the branch, so the pop-up opened below and any later presenter
        // callback work on this position.
        adapter.setOnItemChildClickListener { _, view, position ->
            index=position
            when(view.id){
                 R.id.iv_more ->{
                     // Guests are sent to login, and no pop-up is built for them.
                     if (!AccountUtils.isLogin()) {
                         toast("你还没有登录，请去登录")
                         startActivity<LoginActivity>()
                         return@setOnItemChildClickListener
                     }
                    showPopListView()

                 }
                 R.id.ll_like ->{//点赞
                     if (!AccountUtils.isLogin()) {
                         toast("你还没有登录，请去登录")
                         startActivity<LoginActivity>()
                         return@setOnItemChildClickListener
                     }
                     // Sends "1" when the post is not liked yet and "2" otherwise; likeCircleTheme
                     // flips the local state only after the server replies.
                     if(adapter.data[position].is_like==0){//未点赞
                         mPresenter.likeCircleTheme(adapter.data[position].id, "1")
                     }else{
                         mPresenter.likeCircleTheme(adapter.data[position].id, "2")
                     }
                 }
            }
        }
        // A tap anywhere else on the row opens the post's detail page, keyed by its id.
        adapter.setOnItemClickListener { _, _, position ->
            startActivity<DetailsInvitationActivity>("theme_id" to adapter.data[position].id)
        }
        // Paging runs through the adapter's load-more listener, not the refresh layout.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            // Resetting p to 1 makes setData replace the list instead of appending to it.
            // finishRefresh(2000) stops the spinner after a delay even if no reply arrives.
            p=1
            mPresenter.getData(circle_id,ide,p)
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(2000)
        }
        adapter?.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {

            // mCurrentCounter is the item count after the last setData, and a short page means the
            // end. With a page size of 10 and p at 2, 17 items end paging, while 20 items request
            // page 3.
            if (mCurrentCounter < p * UriConstant.COUNT_SIZE) {
                adapter?.loadMoreEnd()
            } else {
                p++
                mPresenter.getData(circle_id,ide,p)
            }
        }, requireView().findViewById<RecyclerView>(R.id.rv))
        // The pop-up view and the ban dialog are built once here and reused afterwards.
        initContenView()
        initdialog()
    }



    /**
     * First fetch, using whatever page p holds at that moment.
     */
    override fun lazyLoad() {
        mPresenter.getData(circle_id,ide,p)
    }

    /**
     * Stops both the refresh and the load-more indicators. The first page replaces the data and
     * shows emptyView if it is empty; later pages append. Finally it records the new item count
     * for the load-more check.
     */
    override fun setData(info: DetailsFriamentBean) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        adapter. loadMoreComplete()
        if(p==1){
            adapter. setNewData(info.theme_list)
            if(info.theme_list.isEmpty()){
                adapter. setEmptyView(emptyView)
            }
        }else{
            adapter. addData(info.theme_list)
        }
        mCurrentCounter = adapter.data.size
    }

    /**
     * Replaced on each showPopListView; every handler dismisses whichever instance is current.
     */
    internal var mPop: CustomPopWindow? = null
    /**
     * Built once by initdialog and shown by the ban entry in the pop-up.
     */
    var dialog: Dialog?=null

    /**
     * Each handler reads adapter.data[index] at click time, not when it is wired, so one set of
     * listeners serves every post.
     */
    private fun initContenView(){
        contentView2 =
            LayoutInflater.from(requireActivity()).inflate(R.layout.home_pop, null)

             tv_close =contentView2!!.findViewById(R.id.tv_close) as TextView
             tv_concern = contentView2!!.findViewById(R.id.tv_concern) as TextView
        var tv_contacts = contentView2!!.findViewById(R.id.tv_contacts) as TextView
             tv_collect = contentView2!!.findViewById(R.id.tv_collect) as TextView
             tv_orignal = contentView2!!.findViewById(R.id.tv_orignal) as TextView
        var tv_report = contentView2!!.findViewById(R.id.tv_report) as TextView
             tv_more = contentView2!!.findViewById(R.id.tv_more) as TextView
             ll_2 = contentView2!!.findViewById(R.id.ll_2) as LinearLayout
             tv_top_p =  contentView2!!.findViewById(R.id.tv_top_p) as TextView


        tv_close?.onClick { //关闭
            mPop?.dissmiss()
        }
        // Sends "1" to follow when is_follow is 0 and "2" to unfollow otherwise.
        tv_concern?.onClick { //关注
            if(adapter.data[index].is_follow==0){//没关注
                mPresenter.userFollow(adapter.data[index].user_id, "1")
            }else{
                mPresenter.userFollow(adapter.data[index].user_id, "2")
            }
            mPop?.dissmiss()
        }
        tv_contacts.onClick {
            // Compares the stored own chat name with the author's, so the user cannot open a chat
            // with themselves.
            if(PreferenceUtils.getString("user_emchat_name")==adapter.data[index]?.user_emchat_name){
                toast("不能向自己发起聊天")
                return@onClick
            }
            // Saves the author as a contact with their nickname and avatar before ChatActivity
            // opens with their chat name as userId; the !! throws if any of these fields is null.
            val user = EaseUser(adapter.data[index]?.user_emchat_name!!)
            user.nickname=adapter.data[index]?.nickname!!
            user.avatar=adapter.data[index]?.head_pic!!
            DemoHelper.getInstance().saveContact(user)
            startActivity<ChatActivity>("userId" to adapter.data[index].user_emchat_name)
            mPop?.dissmiss()
        }
        tv_collect?.onClick {
           if(adapter.data[index].is_collect==0){//未收藏
                mPresenter.themeCollect(adapter.data[index].id)
            }else{
               mPresenter.cancelThemeCollect(adapter.data[index].id)
            }
            mPop?.dissmiss()
        }

        // Passes type 0 and the post's id, nickname and content to the report screen.
        tv_report.onClick {
            val bean=adapter.data[index]
            startActivity<ReportActivity>(
                "type" to 0,
                "theme_id" to bean.id,
                "nickname" to bean.nickname,
                "content" to bean.content)
            mPop?.dissmiss()
        }
        // These two views are looked up after the others but are wired below like the rest.
        var tv_discontinue = contentView2!!.findViewById(R.id.tv_discontinue) as TextView

        var tv_ban = contentView2!!.findViewById(R.id.tv_ban) as TextView

        // In postSetting the second argument picks the setting, "1" for top and "2" for original,
        // and the third argument is "1" to set it or "2" to clear it.
        tv_top_p?.onClick {//置顶
            if(adapter.data[index].is_top=="0"){//未置顶
                mPresenter.postSetting(adapter.data[index].id,"1","1")
            }else{
                mPresenter.postSetting(adapter.data[index].id,"1","2")
            }
            mPop?.dissmiss()
        }
        tv_orignal?.onClick {//原创
            if(adapter.data[index].is_original=="0"){//0=没有设置为原创 1原创
                mPresenter.postSetting(adapter.data[index].id,"2","1")
            }else{
                mPresenter.postSetting(adapter.data[index].id,"2","2")
            }
            mPop?.dissmiss()
        }
        // The pop-up closes at once while the confirmation stays open; only the positive button
        // sends the delete.
        tv_discontinue?.onClick {
            alert("帖子信息清除后，将无法恢复，是否确认删除？", "删除此帖子吗？") {
                positiveButton("确定"){
                    mPresenter.deleteCircleTheme(adapter.data[index].id)
                }
                negativeButton("取消"){}
            }.show()
            mPop?.dissmiss()
        }
        tv_ban?.onClick {//封禁设置
            dialog?.show()
            mPop?.dissmiss()
        }
    }
    /**
     * banDuration is a local captured by all the listeners, so a choice persists across later
     * showings of the same dialog. It starts at "1", though no option starts out selected.
     */
    private fun initdialog(){
        val      view= View.inflate(requireActivity(), R.layout.dialog_home, null)
        dialog = AlertDialog.Builder(requireActivity(), R.style.dialogNoBg)
            .setView(view)
            .create()
        var imag_back = view.findViewById(R.id.iv_close) as ImageView
        var tv_seaven = view.findViewById(R.id.tv_seaven) as TextView
        var tv_four = view.findViewById(R.id.tv_four) as TextView
        var tv_perpet = view.findViewById(R.id.tv_perpet) as TextView
        var tv_sure = view.findViewById(R.id.tv_ok) as TextView
        //1=封7天  2=封4小时   3=永久封号
        imag_back.onClick {
            dialog?.dismiss()
        }
        var banDuration="1"
        //1=封7天  2=封4小时   3=永久封号
        tv_seaven.onClick {

            // Only one option shows as selected at a time, and banDuration follows the last one
            // tapped.
            banDuration="1"
            tv_seaven.isSelected=true
            tv_four.isSelected=false
            tv_perpet.isSelected=false
        }
        tv_four.onClick {
            banDuration="2"
            tv_seaven.isSelected=false
            tv_four.isSelected=true
            tv_perpet.isSelected=false
        }
        tv_perpet.onClick {
            banDuration="3"
            tv_seaven.isSelected=false
            tv_four.isSelected=false
            tv_perpet.isSelected=true
        }
        //1=封7天  2=封4小时   3=永久封号
        tv_sure.onClick {
            // Bans the author of the post at index, using the chosen duration and a fixed "1".
            dialog?.dismiss()
            mPresenter.userBan(banDuration,"1", adapter.data[index].user_id)
        }
    }
    var index=0
    /**
     * The menu view is shared by all posts, so every label and icon is reset from this post's
     * flags before showing. A new CustomPopWindow is built on each call and anchored to the bottom
     * of the fragment's view.
     */
    fun showPopListView() {

        val           bean=adapter.data[index]
        if(bean.is_follow==0){
            tv_concern?.text ="关注"
            // setCompoundDrawables draws nothing without bounds, so each icon gets its own size as
            // bounds.
            var drawable:Drawable = resources.getDrawable(R.mipmap.pop_btn_follow);
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_concern?.setCompoundDrawables(null,drawable,null,null);
        }else{
            tv_concern?.text ="取消关注"
            var drawable:Drawable  = resources.getDrawable(R.mipmap.pop_btn_follow_s);
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_concern?.setCompoundDrawables(null,drawable,null,null);
        }
        if(bean.is_collect==0){
            tv_collect?.text ="收藏"
            var drawable:Drawable = resources.getDrawable(R.mipmap.pop_btn_collect);
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_collect?.setCompoundDrawables(null,drawable,null,null);
        }else{
            tv_collect?.text ="取消收藏"
            var drawable:Drawable  = resources.getDrawable(R.mipmap.pop_btn_collect_s);
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_collect?.setCompoundDrawables(null,drawable,null,null);
        }

       if(bean.is_top=="0"){
           tv_top_p?.text ="设置置顶"
           var drawable:Drawable = resources.getDrawable(R.mipmap.pop_btn_top);
           // 这一步必须要做,否则不会显示.
           drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
           tv_top_p?.setCompoundDrawables(null,drawable,null,null);
       }else{
           tv_top_p?.text ="取消置顶"
           var drawable:Drawable  = resources.getDrawable(R.mipmap.pop_btn_unstick);
           // 这一步必须要做,否则不会显示.
           drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
           tv_top_p?.setCompoundDrawables(null,drawable,null,null);
       }

        if(bean.is_original=="0"){
            tv_orignal?.text ="设置原创"
            var drawable:Drawable = resources.getDrawable(R.mipmap.pop_btn_original);
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_orignal?.setCompoundDrawables(null,drawable,null,null);
        }else{
            tv_orignal?.text ="取消原创"
            var drawable:Drawable  = resources.getDrawable(R.mipmap.pop_btn_canceloriginal);
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_orignal?.setCompoundDrawables(null,drawable,null,null);
        }
        // Only a stored "1" shows the admin row and tv_more; any other value hides them.
        if(PreferenceUtils.getString("is_super_user")=="1"){
            tv_more?.visibility = View.VISIBLE
            ll_2?.visibility = View.VISIBLE
        }else{
            tv_more?.visibility = View.GONE
            ll_2?.visibility = View.GONE
        }

        // Full width, content height, with the rest of the screen dimmed while it is shown.
        mPop = CustomPopWindow.PopupWindowBuilder(requireActivity())
            .setView(contentView2)
            .size(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            .enableBackgroundDark(true)        //弹出popWindow时，背景是否变暗
            .setBgDarkAlpha(0.7f)            //控制亮度
            .create()
            .showAtLocation(requireView(), Gravity.BOTTOM, 0, 0)

    }
    /**
     * Flips is_follow on the post at index to match the request that just succeeded, then
     * broadcasts a reload.
     */
    override fun userFollow(infp: String) {
        toast(infp)
        if(adapter.data[index].is_follow==0){//未关注
            adapter.data[index].is_follow=1
        }else{
            adapter.data[index].is_follow=0
        }
        adapter.notifyDataSetChanged()
        refreshCircle()
    }

    /**
     * Updates both the post's flag and the cached menu label and icon, so reopening the pop-up
     * shows the new state. A set_type of "1" means top; anything else means original.
     */
    override fun postSetting(info: String, set_type: String) {//置顶//原创
        toast(info)
        if(set_type=="1"){//置顶
            if(adapter.data[index].is_top=="0"){//未置顶
                adapter.data[index].is_top ="1"
                tv_top_p?.text ="取消置顶"
                var drawable:Drawable  = resources.getDrawable(R.mipmap.pop_btn_unstick);
                // 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_top_p?.setCompoundDrawables(null,drawable,null,null);
            }else{
                adapter.data[index].is_top ="0"
                tv_top_p?.text ="设置置顶"
                var drawable:Drawable = resources.getDrawable(R.mipmap.pop_btn_top);
                // 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_top_p?.setCompoundDrawables(null,drawable,null,null);
            }
        }else{//原创 0=没有设置为原创 1原创
            if(adapter.data[index].is_original=="0"){//0=没有设置为原创 1原创
                adapter.data[index].is_original ="1"
                tv_orignal?.text ="取消原创"
                var drawable:Drawable  = resources.getDrawable(R.mipmap.pop_btn_canceloriginal);
                // 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_orignal?.setCompoundDrawables(null,drawable,null,null);
            }else{
                adapter.data[index].is_original ="0"
                tv_orignal?.text ="设置原创"
                var drawable:Drawable = resources.getDrawable(R.mipmap.pop_btn_original);
                // 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_orignal?.setCompoundDrawables(null,drawable,null,null);
            }
        }
        adapter.notifyDataSetChanged()
        refreshCircle()
    }

    /**
     * Marks the post collected locally, then broadcasts a reload.
     */
    override fun themeCollect(info: String) {//收藏帖子
        toast(info)
        adapter.data[index]. is_collect=1
        adapter.notifyDataSetChanged()
        refreshCircle()
    }

    /**
     * No local data changes here; the broadcast reload brings in the server's state.
     */
    override fun userBan(info: String) {//用户封禁
        toast(info)
        refreshCircle()
    }

    /**
     * Marks the post as not collected locally, then broadcasts a reload.
     */
    override fun cancelThemeCollect(info: String) {//取消收藏帖子
        toast(info)
        adapter.data[index]. is_collect=0
        adapter.notifyDataSetChanged()
        refreshCircle()
    }

    /**
     * With p at 1, the reload that onEvent starts replaces the whole list, so the deleted post
     * drops out.
     */
    override fun deleteCircleTheme(info: String) {//删除圈子主题
        toast(info)
        p=1
        refreshCircle()
    }

    override fun likeCircleTheme(info: String) {//点赞
        toast(info)
        // like_num holds an integer as text. For example, with like_num "5" and is_like 0, the
        // post becomes liked with "6"; unliking "6" gives "5".
        var like_num= adapter.data[index].like_num
        if(adapter.data[index].is_like==0){//未点赞
            adapter.data[index].is_like=1
            adapter.data[index].like_num=(like_num.toInt() + 1).toString()
        }else{
            adapter.data[index].is_like=0
            adapter.data[index].like_num=(like_num.toInt()-1).toString()
        }
        adapter.notifyDataSetChanged()
        refreshCircle()
    }

    /**
     * Because useEventBus returns true, this fragment receives its own event, so each action ends
     * with a reload of page 1 here as well.
     */
    fun refreshCircle(){
        val messageEvent=MessageEvent()
        messageEvent.mesage="刷新圈子帖子"
        org.greenrobot.eventbus.EventBus.getDefault().post(messageEvent)
    }

    /**
     * Runs on the main thread and reacts only to this exact message text; it resets to page 1 and
     * fetches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: MessageEvent) {
        if(messageEvent.mesage=="刷新圈子帖子"){
            p=1
            mPresenter.getData(circle_id,ide,p)
        }
    }

    /**
     * Detaches the presenter so that results arriving after destruction do not reach this view.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
