package com.dorromex.tanka.ui.activity

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import cn.jpush.android.api.JPushInterface

import com.allenliu.versionchecklib.v2.AllenVersionChecker
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder
import com.allenliu.versionchecklib.v2.builder.UIData
import com.gyf.immersionbar.ImmersionBar
import com.hyphenate.EMClientListener
import com.hyphenate.EMMessageListener
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMCmdMessageBody
import com.hyphenate.chat.EMMessage
import com.dorromex.tanka.R
import com.dorromex.tanka.base.Base2Activity
import com.dorromex.tanka.bean.UndataBean
import com.dorromex.tanka.http.BaseResponse
import com.dorromex.tanka.http.JsonCallback
import com.dorromex.tanka.mvp.contract.MainContract
import com.dorromex.tanka.mvp.presenter.MainPresenter
import com.dorromex.tanka.ui.fragment.FindFragment
import com.dorromex.tanka.ui.fragment.HomeFragment
import com.dorromex.tanka.ui.fragment.MessageFragment
import com.dorromex.tanka.ui.fragment.MineFragment
import com.dorromex.tanka.util.AccountUtils
import com.dorromex.tanka.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.mylhyl.circledialog.CircleDialog
import com.mylhyl.circledialog.callback.ConfigButton
import com.mylhyl.circledialog.params.ButtonParams

import kotlinx.android.synthetic.main.activity_main.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class MainActivity : Base2Activity(), MainContract.View {
    var firstClick: Long = 0
    override fun start() {

    }


    private var isLogin: Boolean? = null
    private var builder: DownloadBuilder? = null
    override fun initData() {

    }

    private val mPresenter: MainPresenter by lazy { MainPresenter(this) }

    override fun layoutId(): Int {
        return R.layout.activity_main
    }

    init {
        mPresenter.attachView(this)
    }

    internal var configButton2: ConfigButton = object : ConfigButton {
        override fun onConfig(params: ButtonParams) {
            params.textColor = resources.getColor(R.color.color_99)
        }
    }
    internal var configButton: ConfigButton = object : ConfigButton {
        override fun onConfig(params: ButtonParams) {
            params.textColor = Color.parseColor("#FF002B")
        }
    }
    internal var clientListener: EMClientListener = object : EMClientListener {
        override fun onMigrate2x(success: Boolean) {
            Toast.makeText(this@MainActivity, "onUpgradeFrom 2.x to 3.x " + if (success) "success" else "fail", Toast.LENGTH_LONG)
                    .show()
            if (success) {
                refreshUIWithMessage()
            }
        }
    }
    internal var messageListener: EMMessageListener = object : EMMessageListener {
        override fun onMessageReceived(messages: MutableList<EMMessage>) {
            for (message in messages) {
            }
            refreshUIWithMessage()
        }

        override fun onCmdMessageReceived(messages: MutableList<EMMessage>) {
            for (message in messages) {
                val cmdMsgBody = message.body as EMCmdMessageBody
                if (cmdMsgBody.action() == "refresh_group_money_action") {
                }
            }
            refreshUIWithMessage()
        }

        override fun onMessageRead(messages: MutableList<EMMessage>) {
        }

        override fun onMessageDelivered(message: MutableList<EMMessage>) {
        }

        override fun onMessageRecalled(messages: MutableList<EMMessage>) {
            refreshUIWithMessage()
        }

        override fun onMessageChanged(message: EMMessage, change: Any) {
        }
    }

    var broadcastManager: LocalBroadcastManager? = null
    var mHomeFragment: HomeFragment? = null
    var mFindFragment: FindFragment? = null
    private var messageFragment: MessageFragment? = null
    var mMineFragment: MineFragment? = null
    private var fragments: Array<Fragment>? = null
    override fun initView() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true).flymeOSStatusBarFontColor(R.color.black)
            .keyboardEnable(true).init()
        EMClient.getInstance().chatManager().addMessageListener(messageListener)
        EMClient.getInstance().addClientListener(clientListener)
        //发布动态
        iv_post.onClick {
            if (AccountUtils.isLogin()) {
                startActivity<DynamicPostActivity>("circle_id" to "", "circle_name" to "")
            } else {
                Toast.makeText(this@MainActivity, "你还没有登录，请去登录", Toast.LENGTH_SHORT).show()
                startActivity<LoginActivity>()
            }
        }
        initnBottomNavigationView()
        initFrament()
        val userId = PreferenceUtils.getString("user_id")
        if (userId.isNullOrBlank()) {
        } else {
            JPushInterface.setAlias(this, 1, userId)
        }

        checkVersion()
        checkPushSwitchStatus()
        hideKeyboard(this)
        //注册广播接收者
        registerBroadcastReceiver()
        if (!PreferenceUtils.getBoolean("first", false)) {
            var view = View.inflate(this, R.layout.dialog_first, null)
            var tvOk = view.findViewById<TextView>(R.id.tv_ok)
            var tvNo = view.findViewById<TextView>(R.id.tv_no)
            var tvUserAgreement = view.findViewById<TextView>(R.id.tv_user_agreement)
            var tvPavitaryPalicy = view.findViewById<TextView>(R.id.tv_pavitary_palicy)
            val alertDialog = AlertDialog.Builder(this, R.style.dialogNoBg)
                .setView(view)
                .create()
            alertDialog.show()
            tvOk.onClick {
                alertDialog.dismiss()
                PreferenceUtils.putBoolean("first",true)
            }
            tvNo.onClick {
                finish()
            }
            tvUserAgreement.onClick {
                startActivity<WebActivity>(
                    "title" to "服务协议",
                    "url" to "http://app.circle.example/index.php//Home/Index/fingerpost/id/1",
                    "type" to 1
                )
            }
            tvPavitaryPalicy.onClick {
                startActivity<WebActivity>(
                    "title" to "隐私政策",
                    "url" to "http://app.circle.example/index.php//Home/Index/fingerpost/id/14",
                    "type" to 1
                )
            }
        }
    }

    fun initFrament() {
        mHomeFragment = HomeFragment()
        messageFragment = MessageFragment()
        mFindFragment = FindFragment()
        mMineFragment = MineFragment()
        fragments = arrayOf<Fragment>(
            mHomeFragment as HomeFragment,
            mFindFragment as FindFragment,
            messageFragment as MessageFragment,
            mMineFragment as MineFragment
        )
        supportFragmentManager
            .beginTransaction()
            .add(R.id.container, mHomeFragment as HomeFragment)
            .show(mHomeFragment as HomeFragment)
            .commit()
    }

    private var currentTabIndex = 0
    private var index = 0

    fun initnBottomNavigationView() {
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_home -> {
                    index = 0
                    setFragmentShow()
                }
                R.id.rb_circle -> {
                    index = 1
                    setFragmentShow()
                }
                R.id.rb_message -> {
                    if (AccountUtils.isLogin()) {
                        index = 2
                        setFragmentShow()
                    } else {
                        Toast.makeText(this@MainActivity, "你还没有登录，请去登录", Toast.LENGTH_SHORT).show()
                        startActivity<LoginActivity>()
                        if (currentTabIndex == 0) {
                            rb_home.isChecked = true
                        } else if (currentTabIndex == 1) {
                            rb_circle.isChecked = true
                        }
                    }
                }
                R.id.rb_me -> {
                    if (AccountUtils.isLogin()) {
                        index = 3
                        setFragmentShow()
                    } else {
                        Toast.makeText(this@MainActivity, "你还没有登录，请去登录", Toast.LENGTH_SHORT).show()
                        startActivity<LoginActivity>()
                        if (currentTabIndex == 0) {
                            rb_home.isChecked = true
                        } else if (currentTabIndex == 1) {
                            rb_circle.isChecked = true
                        }
                    }
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        var type = intent!!.getStringExtra("type")
        if (type == "1") {

        }
    }

    override fun onResume() {
        super.onResume()
        refreshUIWithMessage()
        EMClient.getInstance().chatManager().addMessageListener(messageListener)
        if (AccountUtils.isLogin()) {
            rb_me?.text = "我的"
            var drawable: Drawable = resources.getDrawable(R.drawable.navigation_selector_me)
            rb_me.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
        } else {
            rb_me?.text = "未登录"
            var drawable: Drawable = resources.getDrawable(R.mipmap.tab_ico_me_nologin)
            rb_me.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
        }
    }

    fun setFragmentShow() {
        val ft = supportFragmentManager.beginTransaction()
        ft.hide(fragments!![currentTabIndex])

        if (!fragments!![index].isAdded) {
            ft.add(R.id.container, fragments!![index])
        }
        ft.show(fragments!![index]).commit()
        currentTabIndex = index
    }

    private fun checkVersion() {
        var param = HttpParams()
        param.put("type", 2)
        val request = OkGo.post<BaseResponse<UndataBean>>("https://app.circle.example/index.php/Api/PublicApi/getVersion")
            .tag(this)
            .params(param)
        request.execute(object : JsonCallback<BaseResponse<UndataBean>>(this) {
            override fun onSuccess(response: BaseResponse<UndataBean>?) {
                val data = response?.data
                val versinCode =
                    packageManager.getPackageInfo(packageName, 0).versionCode
                if (data?.version_link != null && (data.version?.toIntOrNull() ?: 0) > versinCode) {
                    builder = AllenVersionChecker
                        .getInstance()
                        .downloadOnly(crateUIData(data.version_link!!))
                    builder?.executeMission(this@MainActivity)
                }
            }

            override fun onError(response: Response<BaseResponse<UndataBean>>?) {
            }

        })
    }

    private fun crateUIData(url : String): UIData {
        val uiData = UIData.create()
        uiData.setTitle(getString(R.string.update_title))
        uiData.setDownloadUrl(url)
        uiData.setContent(getString(R.string.updatecontent))
        return uiData
    }
    private fun checkPushSwitchStatus() {
        val manager = NotificationManagerCompat.from(this)
        val isOpened = manager.areNotificationsEnabled()
        if (!isOpened) {
            CircleDialog.Builder(this@MainActivity)
                .setTitle("提醒")
                .setText("通知权限没有被开启，点击去开启")
                .setTextColor(Color.parseColor("#515151"))
                .setPositive("确定", View.OnClickListener {
                    var intent = Intent()
                    try {
                        run {
                            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                            intent.putExtra("android.provider.extra.APP_PACKAGE", this@MainActivity.packageName)
                            intent.putExtra("android.provider.extra.CHANNEL_ID", this@MainActivity.applicationInfo.uid)
                            intent.putExtra("app_package", this@MainActivity.packageName)
                            intent.putExtra("app_uid", this@MainActivity.applicationInfo.uid)
                            startActivity(intent)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                        intent.putExtra("package", this@MainActivity.packageName)
                        intent.data = Uri.fromParts("package", packageName, null)
                        startActivity(intent)
                    }
                })
                .configPositive(configButton)
                .setNegative("取消", null)
                .configNegative(configButton2).show()
        }
    }


    override fun onBackPressed() {
        onAppExit()
    }

    fun onAppExit() {
        if (System.currentTimeMillis() - firstClick > 2000) {
            firstClick = System.currentTimeMillis()
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_LONG).show()
        } else {
            finish()
        }
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onPause() {
        super.onPause()
        EMClient.getInstance().chatManager().removeMessageListener(messageListener)
    }

    fun updateUnreadLabel() {
        getUnreadMsgCountTotal()
    }

    fun getUnreadMsgCountTotal(): Int {
        var unreadMsgCountTotal = 0
        var chatManager = EMClient.getInstance().chatManager()
        unreadMsgCountTotal = chatManager.unreadMessageCount
        return unreadMsgCountTotal
    }

    fun refreshUIWithMessage() {
        runOnUiThread {
            if (getUnreadMsgCountTotal() == 0) {
                tv_count.setVisibility(View.GONE)
            } else {
                tv_count.visibility = View.VISIBLE
                tv_count.text = getUnreadMsgCountTotal().toString()
            }
            if (currentTabIndex == 2 && messageFragment != null) {
                messageFragment?.refresh()
            }

        }
    }


    var broadcastReceiver: BroadcastReceiver? = null

    fun registerBroadcastReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(this)
        val intentFilter = IntentFilter()
        intentFilter.addAction("action_contact_changed")
        intentFilter.addAction("action_group_changed")
        broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                refreshUIWithMessage()
                if (currentTabIndex == 2 && messageFragment != null) {
                    messageFragment?.refresh()
                }
            }
        }
        if (broadcastManager != null) {
            broadcastManager?.registerReceiver(broadcastReceiver!!, intentFilter)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EMClient.getInstance().chatManager().removeMessageListener(messageListener)
        EMClient.getInstance().removeClientListener(clientListener)
        broadcastReceiver?.let { broadcastManager?.unregisterReceiver(it) }

        mPresenter.detachView()
    }
}
