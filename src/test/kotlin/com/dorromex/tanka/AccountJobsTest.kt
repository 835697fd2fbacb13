/*
 * Robolectric tests that drive the app's screens against a test server reached through Driver.
 * They launch activities, tap and type into views, wait for network results, and check toasts,
 * dialogs, started activities, preferences and the server's store. The store is shared with the
 * server, so every read or write is wrapped in synchronized(store). The tests cover the splash,
 * the first-run agreement, the update and notification prompts, the tab bar, password and
 * third-party login, registration, password reset and the agreement pages.
 */
package com.dorromex.tanka

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.NotificationManager
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.RadioButton
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import com.dorromex.tanka.Driver.follow
import com.dorromex.tanka.Driver.launch
import com.dorromex.tanka.Driver.newUser
import com.dorromex.tanka.Driver.tap
import com.dorromex.tanka.Driver.type
import com.dorromex.tanka.Driver.waitUntil
import com.dorromex.tanka.ui.activity.FindPwdActivity
import com.dorromex.tanka.ui.activity.LoginActivity
import com.dorromex.tanka.ui.activity.MainActivity
import com.dorromex.tanka.ui.activity.RegisterActivity
import com.dorromex.tanka.ui.activity.SplashActivity
import com.dorromex.tanka.ui.activity.WebActivity
import com.dorromex.tanka.util.AccountUtils
import com.dorromex.tanka.util.PreferenceUtils
import com.lzy.okgo.OkGo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.URL
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger

/** Jobs 2–10 of issue #8: MainActivity after the start, login, third-party sign-in, register, reset, agreements. */
class AccountJobsTest : AppTest() {
    /**
     * The Robolectric Application, fetched again on each use.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The server's data; tests lock on it when reading or changing it.
     */
    private val store get() = Driver.server.store()

    private fun <T : View> Activity.v(id: Int): T = findViewById(id)

    /**
     * The most recently shown dialog that is still showing and matches pred, or null.
     */
    private fun shown(pred: (Dialog) -> Boolean): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && pred(it) }

    /**
     * An AlertDialog whose title, read through its shadow, equals the given text.
     */
    private fun titled(title: String) = shown { it is AlertDialog && shadowOf(it).title?.toString() == title } as AlertDialog?

    /** Taps [id]: WebActivity opens under [title] on a page the server serves with [heading]. */
    private fun opensPage(root: View, id: Int, title: String, heading: String) {
        tap(root.findViewById(id))
        val web = follow(WebActivity::class.java)
        assertEquals(title, web.v<TextView>(R.id.tv_title).text.toString())
        // The WebView is looked up as the first child of the first child of R.id.ll; a different
        // layout there breaks this lookup.
        val frame = web.v<ViewGroup>(R.id.ll).getChildAt(0) as ViewGroup
        val url = shadowOf(frame.getChildAt(0) as WebView).lastLoadedUrl
        // Reading the URL for real shows that the server serves the page, not just that it was
        // requested. The URL doubles as the failure message.
        assertTrue(url, URL(url).readText().contains(heading))
    }

    /**
     * A 137 number built from the clock's last eight digits: a remainder of 12345 pads to 00012345
     * and gives 13700012345.
     */
    private fun freshMobile() = "137" + (System.nanoTime() % 100_000_000).toString().padStart(8, '0')

    /**
     * Fills the account and password fields and taps login; the caller waits for the outcome.
     */
    private fun logIn(login: LoginActivity, mobile: String, password: String) {
        type(login.v(R.id.et_accous), mobile)
        type(login.v(R.id.et_pwd), password)
        tap(login.v(R.id.btn_logon))
    }

    @Test
    fun `1 the splash goes on to MainActivity when its start picture can't be had`() {
        // The value is discarded, so only the getter's work matters here.
        Driver.server
        // Binding port 0 and closing it yields a port nothing listens on. The http and https proxy
        // ports point there, so requests sent through the proxy are refused.
        val closed = java.net.ServerSocket(0).use { it.localPort }.toString()
        for (scheme in listOf("http", "https")) System.setProperty("$scheme.proxyPort", closed)
        // Pooled connections would skip the new proxy port, so they are dropped first.
        OkGo.getInstance().okHttpClient.connectionPool().evictAll()
        val splash = launch(SplashActivity::class.java)
        Driver.later(3_100)
        val asked = shadowOf(splash).lastRequestedPermission
        // Grants whatever the splash asked for, then reports every permission as granted back to
        // the activity.
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        // Clears the recorded starts, so the wait below sees only what the splash starts after the
        // grant.
        shadowOf(app).clearNextStartedActivities()
        waitUntil("MainActivity") { shadowOf(app).peekNextStartedActivity() != null }
        Driver.server
        follow(MainActivity::class.java)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun `2 the first-run agreement - its pages open, agreeing stores it`() {
        Driver.server
        launch(MainActivity::class.java)
        // The agreement dialog is the one that has an R.id.tv_ok view.
        val dialog = shown { it.findViewById<View>(R.id.tv_ok) != null }!!
        val root = dialog.window!!.decorView
        opensPage(root, R.id.tv_user_agreement, "服务协议", "平台服务协议")
        opensPage(root, R.id.tv_pavitary_palicy, "隐私政策", "隐私政策")
        tap(root.findViewById(R.id.tv_ok))
        assertFalse(dialog.isShowing)
        // Agreeing stores the "first" flag, so the second launch must show no agreement dialog.
        assertTrue(PreferenceUtils.getBoolean("first", false))
        launch(MainActivity::class.java)
        assertNull(shown { it.findViewById<View>(R.id.tv_ok) != null })
    }

    @Test
    fun `3 an update prompt when the server has a newer version, 立即更新 downloads it`() {
        // With an empty server version there must be no update prompt; version "2" must bring one.
        synchronized(store) { store.config["version"] = "" }
        try {
            launch(MainActivity::class.java)
            Driver.requestsEnd()
            assertNull(titled(app.getString(R.string.update_title)))
            synchronized(store) { store.config["version"] = "2" }
            launch(MainActivity::class.java)
            waitUntil("the update prompt") { titled(app.getString(R.string.update_title)) != null }
            val prompt = titled(app.getString(R.string.update_title))!!
            assertEquals(app.getString(R.string.updatecontent), shadowOf(prompt).message)
            tap(prompt.getButton(DialogInterface.BUTTON_POSITIVE))
            // The download is expected at app.apk in the app's external files directory, and any
            // bytes there count as downloaded.
            val apk = java.io.File(app.getExternalFilesDir(null), "app.apk")
            waitUntil("the downloaded update") { apk.length() > 0 }
        } finally {
            // Restores version "1" in finally, so later tests see the store as before.
            synchronized(store) { store.config["version"] = "1" }
        }
    }

    @Test
    fun `4 notifications off - the prompt offers the settings page`() {
        // The shadow reports notifications as disabled, which must bring up the 提醒 prompt.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        launch(MainActivity::class.java)
        tap(titled("提醒")!!.getButton(DialogInterface.BUTTON_POSITIVE))
        val settings = shadowOf(app).nextStartedActivity
        // The positive button must open the notification settings for this app's package.
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.action)
        assertEquals(app.packageName, settings.getStringExtra("android.provider.extra.APP_PACKAGE"))
    }

    @Test
    fun `5 tabs - home and circle open, message and mine ask to log in, back twice exits`() {
        Driver.server
        // A controller rather than an activity, so the test can pause, stop and destroy it at the
        // end.
        val shown = Driver.control(MainActivity::class.java)
        val main = shown.get()
        // circle, home and circle again before the circle categories have come
        Social.srv { for (tab in intArrayOf(R.id.rb_circle, R.id.rb_home, R.id.rb_circle)) tap(main.v(tab)) }
        assertTrue(main.mFindFragment!!.isVisible)
        val circles = main.mFindFragment!!.requireView().findViewById<ViewPager>(R.id.viewpager)
        // After the quick switching, the circle tab must still be showing and its pager must fill
        // once the categories arrive.
        waitUntil("the circle categories") { (circles.adapter?.count ?: 0) > 0 }
        assertFalse(main.mHomeFragment!!.isVisible)
        for (tab in intArrayOf(R.id.rb_message, R.id.rb_me)) {
            tap(main.v(tab))
            assertEquals("你还没有登录，请去登录", Driver.toast())
            follow(LoginActivity::class.java)
            // After each refusal, the checked tab goes back to circle, the last tab that opened.
            assertTrue(main.v<RadioButton>(R.id.rb_circle).isChecked)
        }
        assertEquals("未登录", main.v<RadioButton>(R.id.rb_me).text.toString())
        tap(main.v(R.id.rb_home))
        assertTrue(main.mHomeFragment!!.isVisible)
        // The first back press only shows a toast; the second one finishes the activity.
        main.onBackPressed()
        assertEquals("再按一次退出", Driver.toast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
        shown.pause().stop().destroy()
        // Reads LocalBroadcastManager's private mReceivers map by reflection. After destroy, no
        // key may be MainActivity or a class nested in it, since those names start with
        // MainActivity's name.
        val receivers = LocalBroadcastManager::class.java.getDeclaredField("mReceivers").apply { isAccessible = true }
            .get(LocalBroadcastManager.getInstance(app)) as Map<*, *>
        assertTrue("no receiver of the destroyed MainActivity is left",
            receivers.keys.none { it!!.javaClass.name.startsWith(MainActivity::class.java.name) })
    }

    @Test
    fun `6 log in from the mine tab - a wrong password shows the server's message`() {
        val u = newUser()
        val main = launch(MainActivity::class.java)
        tap(main.v(R.id.rb_me))
        val login = follow(LoginActivity::class.java)
        val logged = StringBuffer()
        // Collects every message logged to "OKGO" during the wrong login, to check that the
        // password never appears.
        val log = object : Handler() {
            override fun publish(record: LogRecord) { logged.append(record.message) }
            override fun flush() {}
            override fun close() {}
        }
        Logger.getLogger("OKGO").addHandler(log)
        try {
            logIn(login, u["mobile"].asString, "wrong-pass")
            waitUntil("the refusal") { ShadowToast.showedToast("账号或密码错误") }
        } finally {
            // Removed in finally, so the handler doesn't outlive this test.
            Logger.getLogger("OKGO").removeHandler(log)
        }
        assertFalse("a release build logs no password", logged.contains("wrong-pass"))
        assertFalse(AccountUtils.isLogin())
        logIn(login, u["mobile"].asString, "123456")
        waitUntil("the login") { login.isFinishing }
        val again = follow(MainActivity::class.java)
        assertEquals("我的", again.v<RadioButton>(R.id.rb_me).text.toString())
        // The stored user_id and the server-side owner of the saved token must both be the new
        // user.
        assertEquals(u["user_id"].asString, PreferenceUtils.getString("user_id"))
        synchronized(store) { assertEquals(u["user_id"].asInt, store.byToken(AccountUtils.getUserToken()).id) }
    }

    @Test
    fun `7 WeChat and QQ sign-in are refused by the sign-in service`() {
        val login = launch(LoginActivity::class.java)
        for ((n, button) in listOf(R.id.ibtn_wechat, R.id.ibtn_qq).withIndex()) {
            tap(login.v(button))
            // Waits for toast number n + 1, so each button's own refusal is read and not the
            // previous one.
            waitUntil("the refusal") { ShadowToast.shownToastCount() == n + 1 }
            assertEquals("授权登录失败", Driver.toast())
        }
        assertFalse(AccountUtils.isLogin())
    }

    @Test
    fun `8 register with the SMS code - the agreement must be ticked`() {
        val mobile = freshMobile()
        tap(launch(LoginActivity::class.java).v(R.id.tv_right))
        val reg = follow(RegisterActivity::class.java)
        type(reg.v(R.id.et_user_name), mobile)
        tap(reg.v(R.id.tv_code))
        waitUntil("the code") { ShadowToast.showedToast("验证码已发送") }
        // The code button must be disabled once the code is sent.
        assertFalse(reg.v<TextView>(R.id.tv_code).isEnabled)
        // The code comes from the server, which holds what it would have sent by SMS.
        type(reg.v(R.id.et_code), Driver.server.smsCode(mobile)!!)
        type(reg.v(R.id.et_pwd), "abc123")
        type(reg.v(R.id.et_pwd2), "abc123")
        tap(reg.v(R.id.btn_logon))
        // With the agreement unticked, registration stops at a toast.
        assertEquals("请同意用户协议", Driver.toast())
        tap(reg.v(R.id.cb))
        tap(reg.v(R.id.btn_logon))
        waitUntil("the new account") { AccountUtils.isLogin() }
        follow(MainActivity::class.java)
        synchronized(store) {
            val u = store.byMobile(mobile)
            // The server keeps the password exactly as entered.
            assertEquals("abc123", u.password)
            assertEquals(u.id.toString(), PreferenceUtils.getString("user_id"))
            assertEquals(u, store.byToken(AccountUtils.getUserToken()))
        }
    }

    @Test
    fun `9 reset a forgotten password, then log in with it - an empty mobile is refused`() {
        val u = newUser()
        val mobile = u["mobile"].asString
        tap(launch(LoginActivity::class.java).v(R.id.btn_new))
        val find = follow(FindPwdActivity::class.java)
        tap(find.v(R.id.tv_code))
        // With the mobile field empty, asking for a code only shows a toast.
        assertEquals("请输入手机号", Driver.toast())
        type(find.v(R.id.et_user_name), mobile)
        tap(find.v(R.id.tv_code))
        waitUntil("the code") { ShadowToast.showedToast("验证码已发送") }
        type(find.v(R.id.et_code), Driver.server.smsCode(mobile)!!)
        type(find.v(R.id.et_pwd), "n3wpass")
        tap(find.v(R.id.btn_logon))
        waitUntil("the reset") { ShadowToast.showedToast("密码重置成功") }
        val login = follow(LoginActivity::class.java)
        logIn(login, mobile, "n3wpass")
        // Success needs both the login screen finishing and the stored login flag.
        waitUntil("the login") { login.isFinishing && AccountUtils.isLogin() }
        follow(MainActivity::class.java)
    }

    @Test
    fun `10 the agreement and privacy pages open from login and register`() {
        Driver.server
        val login = launch(LoginActivity::class.java).window.decorView
        // Login and register link to these pages under different titles; each title and served
        // heading is checked.
        opensPage(login, R.id.tv_xy, "用户协议", "用户协议与防骗指南")
        opensPage(login, R.id.tv_xy_2, "隐私协议", "平台服务协议")
        tap(login.findViewById(R.id.tv_right))
        val reg = follow(RegisterActivity::class.java).window.decorView
        opensPage(reg, R.id.tv_xy, "平台协议", "平台服务协议")
        opensPage(reg, R.id.tv_ys, "隐私政策", "隐私政策")
    }
}
