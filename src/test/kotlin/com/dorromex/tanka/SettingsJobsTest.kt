/*
 * Drives the settings screen and what it opens (black list, cache, mobile number, password,
 * logout), plus feedback and about-us reached from the mine tab. Small private helpers find views
 * (v, text), open settings through the mine tab, open a screen from settings, and confirm the
 * latest alert dialog. Each test checks toasts and visible text, then reads the server's store
 * inside synchronized(store). Several tests assert a toast at once after a local action, but wait
 * with waitUntil where the server must answer first.
 */
package com.dorromex.tanka

import android.app.Activity
import android.content.ClipboardManager
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorromex.tanka.Driver.follow
import com.dorromex.tanka.Driver.fromMine
import com.dorromex.tanka.Driver.launch
import com.dorromex.tanka.Driver.loggedInUser
import com.dorromex.tanka.Driver.tap
import com.dorromex.tanka.Driver.type
import com.dorromex.tanka.Driver.waitUntil
import com.dorromex.tanka.ui.activity.AboutUsActivity
import com.dorromex.tanka.ui.activity.BlackListActivity
import com.dorromex.tanka.ui.activity.ChangePhoneActivity
import com.dorromex.tanka.ui.activity.ChangePwdActivity
import com.dorromex.tanka.ui.activity.FeedBackActivity
import com.dorromex.tanka.ui.activity.LoginActivity
import com.dorromex.tanka.ui.activity.MainActivity
import com.dorromex.tanka.ui.activity.SettingActivity
import com.dorromex.tanka.util.AccountUtils
import com.dorromex.tanka.util.PreferenceUtils
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Jobs 60–66 of issue #8: the settings screen and what it opens, feedback and about us from the mine tab. */
class SettingsJobsTest : AppTest() {
    /**
     * A getter, so the application is read anew on every access.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Also a getter, calling Driver.server.store() on each use.
     */
    private val store get() = Driver.server.store()

    private fun <T : View> Activity.v(id: Int): T = findViewById(id)

    private fun Activity.text(id: Int) = v<TextView>(id).text.toString()

    /**
     * Each call opens a new settings screen through the mine tab.
     */
    private fun settings(): SettingActivity = fromMine(R.id.iv_setting, SettingActivity::class.java)

    /**
     * Opens settings, taps the entry with this id and returns the screen of class cls that it
     * started.
     */
    private fun <T : Activity> fromSettings(id: Int, cls: Class<T>): T {
        tap(settings().v(id))
        return follow(cls)
    }

    /** Confirms the CircleDialog shown last. */
    private fun confirm() = tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE))

    /**
     * Looks up the store's user by the int user_id; !! fails if the server has no such user.
     */
    private fun user(u: JsonObject) = store.users[u["user_id"].asInt]!!

    @Test
    fun `60 unblock a user from the black list`() {
        val other = Driver.newUser()
        val u = loggedInUser()
        // The block is seeded through the API, so the list has exactly one row to show.
        Driver.api("UserCenterApi/pullBlack", "token" to u["token"].asString, "user_id" to other["user_id"].asString)
        val list = fromSettings(R.id.tv_black, BlackListActivity::class.java)
        assertEquals("黑名单", list.text(R.id.tv_title))
        val rv = list.v<RecyclerView>(R.id.rv)
        waitUntil("the blocked user") { rv.adapter!!.itemCount == 1 }
        val row = Social.row(rv, 0)
        assertEquals(other["nickname"].asString, Social.text(row, R.id.tv_title))
        tap(row.findViewById(R.id.tv_btn))
        // After the unblock toast, the row is gone from the list without reloading the screen.
        waitUntil("the unblock") { ShadowToast.showedToast("已移出黑名单") }
        assertEquals(0, rv.adapter!!.itemCount)
        synchronized(store) { assertFalse(store.blacks.has(u["user_id"].asInt, other["user_id"].asInt)) }
    }

    @Test
    fun `61 the cache size is shown and cleared`() {
        loggedInUser()
        // A 4096-byte file in cacheDir makes the cache size non-zero before settings opens.
        val junk = File(app.cacheDir, "junk.bin").apply { writeBytes(ByteArray(4096)) }
        val s = settings()
        assertNotEquals("0KB", s.text(R.id.tv_cache2))
        tap(s.v(R.id.tv_cache))
        confirm()
        assertEquals("清理成功", Driver.toast())
        // After the confirmed clear, the label reads 0KB and the file is gone.
        assertEquals("0KB", s.text(R.id.tv_cache2))
        assertFalse(junk.exists())
    }

    @Test
    fun `62 change the mobile number with an SMS code - empty fields are refused`() {
        val u = loggedInUser()
        // Builds an 11-digit number from 136 and the last eight digits of nanoTime, padded with
        // zeros; for example ...12345 gives 13600012345.
        val mobile = "136" + (System.nanoTime() % 100_000_000).toString().padStart(8, '0')
        val a = fromSettings(R.id.tv_edit_phone, ChangePhoneActivity::class.java)
        // An empty number is refused before anything is sent; with the number typed, the missing
        // code is refused next.
        tap(a.v(R.id.btn_logon))
        assertEquals("请输入有效手机号", Driver.toast())
        type(a.v(R.id.et_mobile), mobile)
        tap(a.v(R.id.btn_logon))
        assertEquals("请输入验证码", Driver.toast())
        tap(a.v(R.id.tv_code))
        waitUntil("the code") { ShadowToast.showedToast("验证码已发送") }
        // The code is read from the server for this number; !! fails if none was sent.
        type(a.v(R.id.et_code), Driver.server.smsCode(mobile)!!)
        tap(a.v(R.id.btn_logon))
        waitUntil("the change") { a.isFinishing }
        assertTrue(ShadowToast.showedToast("手机号修改成功"))
        synchronized(store) { assertEquals(mobile, user(u).mobile) }
    }

    @Test
    fun `63 change the login password, then log in with it - a wrong old one is refused`() {
        val u = loggedInUser()
        val a = fromSettings(R.id.tv_change, ChangePwdActivity::class.java)
        // et_pwd gets the current password, while et_new_pwd and et_old_pwd both get the new one.
        type(a.v(R.id.et_pwd), "not-mine")
        type(a.v(R.id.et_new_pwd), "n3wpass")
        type(a.v(R.id.et_old_pwd), "n3wpass")
        tap(a.v(R.id.btn_ok))
        waitUntil("the refusal") { ShadowToast.showedToast("原密码错误") }
        // Only et_pwd is retyped, with the right current password; the other two fields still hold
        // the new one.
        type(a.v(R.id.et_pwd), "123456")
        tap(a.v(R.id.btn_ok))
        waitUntil("the change") { ShadowToast.showedToast("密码修改成功，请重新登录") }
        // A successful change logs the user out and opens the login screen; logging in with the
        // new password then reaches MainActivity.
        val login = follow(LoginActivity::class.java)
        assertFalse(AccountUtils.isLogin())
        type(login.v(R.id.et_accous), u["mobile"].asString)
        type(login.v(R.id.et_pwd), "n3wpass")
        tap(login.v(R.id.btn_logon))
        waitUntil("the login") { AccountUtils.isLogin() }
        follow(MainActivity::class.java)
    }

    @Test
    fun `64 log out - the mine tab asks to log in again`() {
        loggedInUser()
        tap(settings().v(R.id.tv_quit))
        confirm()
        waitUntil("the logout") { !AccountUtils.isLogin() }
        val login = follow(LoginActivity::class.java)
        // The state extra must be 2; the default 1 makes a missing extra fail.
        assertEquals(2, login.intent.getIntExtra("state", 1))
        // The flags must equal exactly NEW_TASK or CLEAR_TASK; any other flag fails the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, login.intent.flags)
        assertEquals("", PreferenceUtils.getString("user_id"))
        assertEquals("", AccountUtils.getUserToken())
        // Cancelling login returns to MainActivity, where the mine tab reads 未登录 and tapping it
        // asks for login again.
        tap(login.v(R.id.tv_cancel))
        val main = follow(MainActivity::class.java)
        assertEquals("未登录", main.v<RadioButton>(R.id.rb_me).text.toString())
        tap(main.v(R.id.rb_me))
        assertEquals("你还没有登录，请去登录", Driver.toast())
        follow(LoginActivity::class.java)
    }

    @Test
    fun `65 send feedback - an empty one is refused`() {
        val u = loggedInUser()
        // Launched straight, with no text typed, the feedback screen refuses to submit.
        val empty = launch(FeedBackActivity::class.java)
        tap(empty.v(R.id.btn_logon))
        waitUntil("the refusal") { ShadowToast.showedToast("请输入反馈内容") }
        val a = fromMine(R.id.tv_feedback, FeedBackActivity::class.java)
        assertEquals("用户反馈", a.text(R.id.tv_title))
        type(a.v(R.id.et_comment), "希望增加夜间模式")
        type(a.v(R.id.et_mobile), u["mobile"].asString)
        tap(a.v(R.id.btn_logon))
        waitUntil("the feedback") { a.isFinishing }
        assertTrue(ShadowToast.showedToast("提交成功，感谢您的反馈"))
        synchronized(store) {
            // The last feedback record on the server is the one just sent.
            val f = store.feedback.last()
            assertEquals(u["user_id"].asInt, f.userId())
            assertEquals("希望增加夜间模式", f.comment())
            assertEquals(u["mobile"].asString, f.mobile())
        }
    }

    @Test
    fun `66 about us - version, texts, copy and the dial popup`() {
        loggedInUser()
        val a = fromMine(R.id.tv_about, AboutUsActivity::class.java)
        assertEquals("当前版本：1.0", a.text(R.id.tv_version))
        // The contact number comes from the server, so it is awaited; the cooperation text must
        // match the store's config.
        waitUntil("the texts") { a.text(R.id.tv_4) == "400-123-4567" }
        synchronized(store) { assertEquals(store.config["cooperation"], a.text(R.id.tv_1)) }
        tap(a.v(R.id.tv_copy_4))
        assertEquals("复制到剪贴板", Driver.toast())
        // The copy action puts the number on the system clipboard as its first item.
        val clip = app.getSystemService(ClipboardManager::class.java).primaryClip!!
        assertEquals("400-123-4567", clip.getItemAt(0).text.toString())
        tap(a.v(R.id.ll_lianxwomen))
        val phone = Driver.popup().findViewById<TextView>(R.id.tv_phone)
        assertEquals("呼叫 400-123-4567", phone.text.toString())
        tap(phone)
        // The dial popup starts an ACTION_DIAL intent whose tel: data holds the digits only,
        // without the hyphens.
        val dial = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:4001234567", dial.dataString)
        // Tapping the number also dismisses the popup.
        assertFalse(shadowOf(app).latestPopupWindow.isShowing)
    }
}
