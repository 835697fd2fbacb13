/*
 * Drives the wallet screens end to end under Robolectric against the stub server. Each test logs a
 * user in, then uses server() to set up that user's record. It then walks the app from fromMine
 * with Driver's tap, type and follow. Finally it checks both what the screens show and what the
 * server stored afterwards. Pay-password dialogs are answered by finding keypad keys by their
 * label text in the latest dialog's view tree.
 */
package com.dorromex.tanka

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorromex.tanka.Driver.follow
import com.dorromex.tanka.Driver.fromMine
import com.dorromex.tanka.Driver.launch
import com.dorromex.tanka.Driver.loggedInUser
import com.dorromex.tanka.Driver.tap
import com.dorromex.tanka.Driver.type
import com.dorromex.tanka.Driver.waitUntil
import com.dorromex.tanka.ui.activity.BandAccountActivity
import com.dorromex.tanka.ui.activity.BandAlipayActivity
import com.dorromex.tanka.ui.activity.MyBalanceActivity
import com.dorromex.tanka.ui.activity.PayPwdActivity
import com.dorromex.tanka.ui.activity.SettingActivity
import com.dorromex.tanka.ui.activity.WithdrawActivity
import com.dorromex.tanka.util.PreferenceUtils
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.server.Store
import java.math.BigDecimal

/** Jobs 56–59 of issue #8: balance, withdrawal, pay password, Alipay account. */
class WalletJobsTest : AppTest() {
    /**
     * Read on each access, so every test works on the store of whatever server Driver holds at
     * that moment.
     */
    private val store get() = Driver.server.store()

    private fun <T : View> Activity.v(id: Int): T = findViewById(id)

    private fun Activity.text(id: Int) = v<TextView>(id).text.toString()

    /** Changes the user's record on the server (a precondition). */
    private fun server(u: JsonObject, change: Store.(Store.User) -> Unit) =
        synchronized(store) { store.change(store.users[u["user_id"].asInt]!!) }

    /**
     * Depth-first search of the view tree for the first TextView whose whole text equals k.
     * Children are tried in index order, and null means no view matched.
     */
    private fun key(root: View, k: String): View? = when {
        root is TextView && root.text.toString() == k -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { key(root.getChildAt(it), k) }
        else -> null
    }

    /** Types the pay password on the PayPasswordView keypad of the dialog shown last. */
    private fun payWith(password: String) {
        // The keypad is taken from the most recent dialog, so the pay dialog must already be
        // showing when payWith is called. A digit with no matching key throws at the !! below.
        val pad = ShadowDialog.getLatestDialog().window!!.decorView
        password.forEach { tap(key(pad, it.toString())!!) }
    }

    @Test
    fun `56 my balance and its details, paged`() {
        val u = loggedInUser()
        // Twelve credits of 1.50 make the 18.00 balance waited on below. That is two more rows
        // than the first page of ten holds, so paging is needed to reach the last row.
        server(u) { repeat(12) { n -> credit(it, BigDecimal("1.50"), "奖励$n") } }
        val a = fromMine(R.id.tv_balance, MyBalanceActivity::class.java)
        assertEquals("我的余额", a.text(R.id.tv_title))
        waitUntil("the balance") { a.text(R.id.tv_yue) == "18.00" }
        val rv = a.v<RecyclerView>(R.id.rv)
        waitUntil("page 1") { rv.adapter!!.itemCount == 10 }
        Social.pageTo(rv, 12)
        // Rows come newest first, so index 11, the last of the twelve, is the earliest credit,
        // 奖励0.
        val last = Social.row(rv, 11)
        assertEquals("奖励0", Social.text(last, R.id.tv_title))
        assertEquals("+1.50", Social.text(last, R.id.tv_user_money))
    }

    @Test
    fun `56 a refused token shows the server's reason`() {
        val u = loggedInUser()
        // With the user's tokens revoked, the balance screen's request is refused, and the
        // server's 请先登录 reason is what must be toasted.
        server(u) { revokeTokens(it) }
        launch(MyBalanceActivity::class.java)
        waitUntil("the refusal") { ShadowToast.showedToast("请先登录") }
    }

    @Test
    fun `57 withdraw with the pay password - 全部提现 fills the balance, a wrong one is refused`() {
        val u = loggedInUser()
        server(u) {
            it.payPassword = "135790"
            it.alipayAccount = "pay@example.com"
            it.alipayName = "张三"
            credit(it, BigDecimal("50.00"), "奖励")
        }
        val bal = fromMine(R.id.tv_balance, MyBalanceActivity::class.java)
        waitUntil("the balance") { bal.text(R.id.tv_yue) == "50.00" }
        tap(bal.v(R.id.tv_withdraw))
        val w = follow(WithdrawActivity::class.java)
        // The amount field opens already filled with the whole balance.
        assertEquals("50.00", w.text(R.id.et_price))
        waitUntil("the account") { w.text(R.id.tv_alipay_account) == "账号:pay@example.com" }
        // Typing 3 and then tapping 全部提现 must put the full balance back.
        type(w.v(R.id.et_price), "3")
        tap(w.v(R.id.tv_all))
        assertEquals("50.00", w.text(R.id.et_price))
        val price = w.v<EditText>(R.id.et_price)
        price.text.clear()
        "12.345".forEach { price.text.append(it) }
        assertEquals("12.34", price.text.toString())
        tap(w.v(R.id.btn_logon))
        // A wrong pay password is refused without closing the screen, so the button is tapped
        // again for the right one.
        payWith("111111")
        waitUntil("the refusal") { ShadowToast.showedToast("支付密码错误") }
        tap(w.v(R.id.btn_logon))
        payWith("135790")
        waitUntil("the withdrawal") { w.isFinishing }
        assertTrue(ShadowToast.showedToast("提现申请已提交"))
        server(u) {
            // 50.00 less the 12.34 withdrawn leaves 37.66. The withdrawal record keeps the amount
            // as truncated on the phone.
            assertEquals(BigDecimal("37.66"), it.money)
            assertEquals(BigDecimal("12.34"), withdrawals.last().amount())
        }
    }

    @Test
    fun `57 withdrawing first asks for an account, an amount and a pay password`() {
        val u = loggedInUser()
        // Only a balance is set, with no pay password and no account, so the first tap on withdraw
        // opens the account binding screen.
        server(u) { credit(it, BigDecimal("10.00"), "奖励") }
        val bal = fromMine(R.id.tv_balance, MyBalanceActivity::class.java)
        waitUntil("the balance") { bal.text(R.id.tv_yue) == "10.00" }
        tap(bal.v(R.id.tv_withdraw))
        val band = follow(BandAccountActivity::class.java)
        type(band.v(R.id.et_account), "me@example.com")
        type(band.v(R.id.et_name), "王五")
        tap(band.v(R.id.btn_logon))
        waitUntil("the account") { band.isFinishing }
        // With an account now bound, the same button opens the withdrawal screen instead.
        tap(bal.v(R.id.tv_withdraw))
        val w = follow(WithdrawActivity::class.java)
        w.v<EditText>(R.id.et_price).text.clear()
        tap(w.v(R.id.btn_logon))
        // An empty amount is stopped on the phone with a toast, before any pay dialog appears.
        assertEquals("请输入提现金额", Driver.toast())
        type(w.v(R.id.et_price), "5")
        tap(w.v(R.id.btn_logon))
        // An amount but no pay password leads to the pay-password screen rather than the keypad.
        follow(PayPwdActivity::class.java)
    }

    @Test
    fun `58 set the pay password with an SMS code`() {
        val u = loggedInUser()
        val mobile = u["mobile"].asString
        tap(fromMine(R.id.iv_setting, SettingActivity::class.java).v(R.id.tv_pay_pwd))
        val pay = follow(PayPwdActivity::class.java)
        // The mobile field comes filled with the logged-in user's number, which the server must
        // match.
        assertEquals(mobile, pay.text(R.id.et_mobile))
        tap(pay.v(R.id.tv_code))
        waitUntil("the code") { ShadowToast.showedToast("验证码已发送") }
        // The code is read back from what the stub server sent to that mobile.
        type(pay.v(R.id.et_code), Driver.server.smsCode(mobile)!!)
        type(pay.v(R.id.et_pwd), "246810")
        tap(pay.v(R.id.btn_logon))
        waitUntil("the pay password") { pay.isFinishing }
        assertTrue(ShadowToast.showedToast("支付密码设置成功"))
        // Success also records locally that a pay password now exists.
        assertTrue(PreferenceUtils.getBoolean("pay_pwd", false))
        server(u) { assertEquals("246810", it.payPassword) }
    }

    @Test
    fun `59 bind, then change, the Alipay account`() {
        val u = loggedInUser()
        val settings = fromMine(R.id.iv_setting, SettingActivity::class.java)
        tap(settings.v(R.id.tv_band_alipay))
        val bind = follow(BandAccountActivity::class.java)
        assertEquals("绑定提现账户", bind.text(R.id.tv_title))
        type(bind.v(R.id.et_account), "old@example.com")
        type(bind.v(R.id.et_name), "李四")
        tap(bind.v(R.id.btn_logon))
        waitUntil("the binding") { bind.isFinishing }
        assertTrue(ShadowToast.showedToast("绑定成功"))
        tap(settings.v(R.id.tv_band_alipay))
        // Once an account is bound, the same settings entry opens the screen showing that account
        // rather than the binding form.
        val shown = follow(BandAlipayActivity::class.java)
        waitUntil("the account") { shown.text(R.id.tv_alipay_account) == "old@example.com" }
        tap(shown.v(R.id.btn_logon))
        val change = follow(BandAccountActivity::class.java)
        assertEquals("更改支付宝账号", change.text(R.id.tv_title))
        // The change form opens filled with the stored name and account. Only the account is
        // retyped, so the server must still hold 李四 as the name.
        assertEquals("李四", change.text(R.id.et_name))
        assertEquals("old@example.com", change.text(R.id.et_account))
        type(change.v(R.id.et_account), "new@example.com")
        tap(change.v(R.id.btn_logon))
        waitUntil("the change") { change.isFinishing }
        server(u) {
            assertEquals("new@example.com", it.alipayAccount)
            assertEquals("李四", it.alipayName)
        }
    }
}
