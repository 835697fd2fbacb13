package com.dorromex.tanka.ui.fragment

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.fucheng.lebai.mvp.contract.MessageContract
import com.fucheng.lebai.mvp.presenter.MessagePresenter
import com.dorromex.tanka.R
import com.dorromex.tanka.base.BaseFragment
import com.dorromex.tanka.bean.MessageBean
import com.dorromex.tanka.ui.activity.DynamicMessageActivity
import com.dorromex.tanka.ui.activity.InformMessageActivity
import com.dorromex.tanka.ui.activity.NewFansActivity
import com.dorromex.tanka.util.AccountUtils
import com.dorromex.tanka.util.MessageEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class MessageFragment : BaseFragment(), MessageContract.View {
    var fragment = ConversationListFragment()
    private val mPresenter by lazy { MessagePresenter(requireActivity()) }
    override fun initView() {
        mPresenter.attachView(this)
        childFragmentManager.beginTransaction()
                .add(R.id.fl_context, fragment)
                .commit()
        view!!.findViewById<RelativeLayout>(R.id.rl_1).onClick {
            requireActivity().startActivity<DynamicMessageActivity>()
        }
        view!!.findViewById<RelativeLayout>(R.id.rl_2).onClick {
            requireActivity().startActivity<InformMessageActivity>()
        }
        view!!.findViewById<RelativeLayout>(R.id.rl_3).onClick {
            requireActivity().startActivity<NewFansActivity>()
        }
    }

    override fun lazyLoad() {
        mPresenter.getData()
    }

    fun refresh() {
        fragment.onRefresh()
    }

    override fun onResume() {
        super.onResume()
        if (AccountUtils.isLogin())
            mPresenter.getData()
    }

    override fun setData(lists: MessageBean) {
        val dynamic = lists.dynamic
        if (dynamic._Number == "0") {
            view!!.findViewById<TextView>(R.id.tv_details).text = ""
            view!!.findViewById<TextView>(R.id.tv_dongtai).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tv_details).text = dynamic.content
        } else {
            view!!.findViewById<TextView>(R.id.tv_dongtai).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_dongtai).text = dynamic._Number
            view!!.findViewById<TextView>(R.id.tv_details).text = dynamic.content
        }
        val bean = lists._System
        if (bean._Number == "0") {
            view!!.findViewById<TextView>(R.id.tv_system).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tv_message_t).text = bean.content
        } else {
            view!!.findViewById<TextView>(R.id.tv_system).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_system).text = bean._Number
            view!!.findViewById<TextView>(R.id.tv_message_t).text = bean.content
        }
        val fans = lists.fans
        if (fans._Number == "0") {
            view!!.findViewById<TextView>(R.id.tv_fans).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tv_new).text = fans.content
        } else {
            view!!.findViewById<TextView>(R.id.tv_fans).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_fans).text = fans._Number
            view!!.findViewById<TextView>(R.id.tv_new).text = fans.content
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: MessageEvent) {
        if (messageEvent.mesage == "推送通知" && AccountUtils.isLogin()) {
            mPresenter.getData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun getLayoutId(): Int = R.layout.fragment_message

    override fun useEventBus(): Boolean {
        return true
    }
}
