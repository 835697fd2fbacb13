/*
 * Builds the profile screen. It wires click handlers that open the profile, follow, fans, likes,
 * dynamics, collection, balance, settings, feedback, about, circle and history screens. It then
 * asks MinePresenter for user data, an ad strip and a navigation grid. Results come back through
 * the MineContract.View overrides, which fill the header, cache user fields in PreferenceUtils and
 * DemoHelper, and build two paging views. attachView runs in initView before any request, and
 * onDestroy detaches. User data is fetched again on lazy load, on every resume, and whenever the
 * fragment is shown again while logged in.
 */
package com.dorromex.tanka.ui.fragment

import android.view.View

import androidx.viewpager.widget.ViewPager

import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.dorromex.tanka.R
import com.dorromex.tanka.adapter.AdapterViewpager
import com.dorromex.tanka.adapter.HomeNavAdapter
import com.dorromex.tanka.base.BaseFragment
import com.dorromex.tanka.bean.AdinfoBean
import com.dorromex.tanka.bean.BannerBean
import com.dorromex.tanka.bean.MineBean
import com.dorromex.tanka.ease.DemoHelper
import com.dorromex.tanka.mvp.contract.MineContract
import com.dorromex.tanka.mvp.presenter.MinePresenter
import com.dorromex.tanka.ui.activity.AboutUsActivity
import com.dorromex.tanka.ui.activity.FeedBackActivity
import com.dorromex.tanka.ui.activity.HistoryActivity
import com.dorromex.tanka.ui.activity.MyBalanceActivity
import com.dorromex.tanka.ui.activity.MyCircleActivity
import com.dorromex.tanka.ui.activity.MyCollectActivity
import com.dorromex.tanka.ui.activity.MyDynamicActivity
import com.dorromex.tanka.ui.activity.MyFansActivity
import com.dorromex.tanka.ui.activity.SettingActivity
import com.dorromex.tanka.ui.activity.UserProfileActivity
import com.dorromex.tanka.ui.activity.WebActivity
import com.dorromex.tanka.util.AccountUtils
import com.dorromex.tanka.util.ImageViewHolder
import com.dorromex.tanka.util.PreferenceUtils
import com.dorromex.tanka.util.XImage
import com.dorromex.tanka.view.MyGridView

import kotlinx.android.synthetic.main.fragment_mine.*

import org.jetbrains.anko.find
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.support.v4.startActivity

class MineFragment : BaseFragment(), MineContract.View {
    /**
     * Auto-scrolling ad banner; it stays null until setShare looks it up in the fragment's view.
     */
    var mCb: ConvenientBanner<String>? = null
    /**
     * Built on first access with the host activity, and requireActivity throws if the fragment is
     * not attached. Its first use is in initView.
     */
    private val mPresenter: MinePresenter by lazy {
        MinePresenter(requireActivity())
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }


    /**
     * onResume and onHiddenChanged also request user data, so this request can run more than once
     * for one visit.
     */
    override fun lazyLoad() {
        mPresenter.getUserData()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun initView() {
        // Attaching before any request lets the presenter's results reach this fragment.
        mPresenter.attachView(this)
        ll_user.onClick {
            // user_id comes from preferences that getUserDataSuceed writes, so before the first
            // load it holds whatever was stored earlier.
            startActivity<UserProfileActivity>("type" to 2, "user_id" to PreferenceUtils.getString("user_id"))
        }
        ll_follow.onClick {
            // One screen serves three entries, told apart by type: 1 for follow, 2 for fans, 3 for
            // likes.
            startActivity<MyFansActivity>("type" to 1)
        }
        ll_fans.onClick {
            startActivity<MyFansActivity>("type" to 2)
        }
        ll_like.onClick {
            startActivity<MyFansActivity>("type" to 3)
        }
        ll_dynamic.onClick {
            startActivity<MyDynamicActivity>()
        }
        tv_collect.onClick {
            startActivity<MyCollectActivity>()
        }
        tv_balance.onClick {
            startActivity<MyBalanceActivity>()
        }
        iv_setting.onClick {
            startActivity<SettingActivity>()
        }
        tv_feedback.onClick {
            startActivity<FeedBackActivity>()
        }
        tv_about.onClick {
            startActivity<AboutUsActivity>()
        }
        tv_circle.onClick {
            startActivity<MyCircleActivity>()
        }
        tv_histroy.onClick {
            startActivity<HistoryActivity>()
        }
        // The ad strip and nav grid are requested once per initView, not on every resume.
        mPresenter.getShare()
        mPresenter.getBanner()
    }

    override fun getUserDataSuceed(beans: MineBean) {
        XImage.loadHeadImage(iv_head, beans.getHead_pic())
        //头像设置
        DemoHelper.getInstance().userProfileManager.setCurrentUserAvatar(beans.getHead_pic())
        DemoHelper.getInstance().userProfileManager.updateCurrentUserNickName(beans.getNickname())
        // Cached so other screens can read the nickname, avatar and id without a new request.
        PreferenceUtils.putString("nick_name", beans.getNickname())
        PreferenceUtils.putString("head_pic", beans.getHead_pic())
        PreferenceUtils.putString("user_id", beans.getUser_id())
        tv_name.text = beans.getNickname()
        // A sex of "1" shows the men icon and "2" the women icon; any other value, null included,
        // hides the icon.
        if (beans.getSex() == "1") {
            tv_sex.visibility = View.VISIBLE
            tv_sex.setImageResource(R.mipmap.common_ico_sex_men)
        } else if (beans.getSex() == "2") {
            tv_sex.visibility = View.VISIBLE
            tv_sex.setImageResource(R.mipmap.common_ico_sex_women)
        } else {
            tv_sex.visibility = View.GONE
        }
        tv_follow.text = beans.getFollow_num()
        tv_fans.text = beans.getFans_num()
        tv_like.text = beans.getLike_num()
        tv_dynamic.text = beans.getDynamic_num()
        // The flag is true only for "1"; any other value stores false, so a stale true is always
        // overwritten.
        if (beans.getIs_pay_password() == "1") {
            PreferenceUtils.putBoolean("pay_pwd", true)
        } else {
            PreferenceUtils.putBoolean("pay_pwd", false)
        }
        if (beans.getIs_bind_alipay() == "1") {
            PreferenceUtils.putBoolean("pay_account", true)
        } else {
            PreferenceUtils.putBoolean("pay_account", false)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Refetch only when the fragment becomes visible and a user is logged in.
        if (!hidden) {
            if (AccountUtils.isLogin()) {
                mPresenter.getUserData()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (AccountUtils.isLogin()) {
            mPresenter.getUserData()
        }
    }

    override fun setBanner(info: List<BannerBean>) {
        // An empty list hides the pager and ll_1, but the method goes on and still builds a single
        // empty page.
        if (info.isEmpty()) {
            viewPager.visibility = View.GONE
            ll_1.visibility = View.GONE
        }
        //viewpager头部文件（里面包含gridview）
        val pagerViewHead = View.inflate(activity, R.layout.home_item_pageview, null)
        val pagerViewHead1 = View.inflate(activity, R.layout.home_item_pageview, null)
        val pagerGV1 = pagerViewHead.find<MyGridView>(R.id.home_pager_gv)
        val pagerGV2 = pagerViewHead1.find<MyGridView>(R.id.home_pager_gv)
        val list = mutableListOf<BannerBean>()
        val lists = mutableListOf<BannerBean>()
        // Items 0 to 3 go to the first page and the rest to the second. Six items give 4 and 2;
        // three items give 3 and an empty second list.
        for (i in 0 until info.size) {
            if (i < 4) {
                // Only ad id, content, link and title are copied into the new bean.
                val bean = BannerBean()
                bean.setAd_id(info[i].getAd_id())
                bean.setContent(info[i].getContent())
                bean.setLink_url(info[i].getLink_url())
                bean.setTitle(info[i].getTitle())
                list.add(bean)
            } else {
                val bean = BannerBean()
                bean.setAd_id(info[i].getAd_id())
                bean.setContent(info[i].getContent())
                bean.setLink_url(info[i].getLink_url())
                bean.setTitle(info[i].getTitle())
                lists.add(bean)
            }
        }
        val adapter = HomeNavAdapter(activity, list)
        val adapter2 = HomeNavAdapter(activity, lists)
        pagerGV1?.adapter = adapter
        pagerGV2?.adapter = adapter2

        // position indexes list, which backs this grid's adapter, and the web screen gets type 1
        // here and type 2 from the second grid.
        pagerGV1.setOnItemClickListener { parent, view, position, id->
            startActivity<WebActivity>("title" to list[position].getTitle(), "url" to list[position].getLink_url(),"type" to 1)
        }
        pagerGV2.setOnItemClickListener { parent, view, position, id->
            startActivity<WebActivity>("title" to lists[position].getTitle(), "url" to lists[position].getLink_url(),"type" to 2)

        }

        //viewpager数据
        val pagerList = mutableListOf<View>()
        pagerList.add(pagerViewHead)
        // The second page and its indicator show only when there are more than four items.
        if (!lists.isEmpty()) {
            tv_index_2.visibility = View.VISIBLE
            pagerList.add(pagerViewHead1)
        } else {
            tv_index_2.visibility = View.GONE
        }
        viewPager.adapter = AdapterViewpager(pagerList)
        //滚动监听
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Position 1 is the second page, so its dot is highlighted and the first is reset;
                // every other position highlights the first dot.
                if (position == 1) {
                    println("1")
                    tv_index_2.setBackgroundResource(R.drawable.home_pager_index_selector)
                    tv_index_1.setBackgroundResource(R.drawable.home_pager_index_normal)
                } else {
                    println("2")
                    tv_index_1.setBackgroundResource(R.drawable.home_pager_index_selector)
                    tv_index_2.setBackgroundResource(R.drawable.home_pager_index_normal)
                }
            }
        })
    }

    override fun setShare(lists: List<AdinfoBean>) {
        // The banner is looked up again in the fragment's root view each time ads arrive.
        mCb = view?.findViewById<View>(R.id.mCb) as ConvenientBanner<String>
        //图片内容，文字标题
        val arrayList = mutableListOf<String>()
        // Each ad's content string becomes one banner page for ImageViewHolder, in the same order
        // as lists.
        for (i in lists) {
            arrayList.add(i.getContent())
        }
        // Empty ads only hide the banner; pages are still set with the empty list.
        if (arrayList.isEmpty()) {
            mCb?.visibility = View.GONE
        }
        // Sets the pages, two indicator drawables, a centered indicator and auto-turning every
        // 3000 ms. A click maps back to lists by the same position, since the pages keep the ads'
        // order.
        mCb?.setPages(CBViewHolderCreator { ImageViewHolder() }, arrayList)//设置滚动的图片
                ?.setPageIndicator(intArrayOf(R.drawable.home_pager_index_selector, R.drawable.home_pager_index_normal))//设置圆点指示器
                ?.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)//底部指示器的位置--左中右
                ?.startTurning(3000)//设置自动切换（同时设置了切换时间间隔）
                ?.setOnItemClickListener {  position ->
                    startActivity<WebActivity>("title" to lists[position].getTitle(), "url" to lists[position].getLink_url(),"type" to 1)

                }
                ?.setCanLoop(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching lets late presenter results stop reaching a destroyed view.
        mPresenter.detachView()
    }


}
