/*
 * Drives the profile screens against the test server: another user's profile with its three tabs,
 * following, blocking and reporting, the mine tab with its counts and tiles, and editing one's own
 * data. Each test seeds state with Driver and Social helpers or direct api calls, logs in with
 * Driver.loggedInUser, opens screens and taps views. It then waits until the UI text and the
 * server's data (follows, blacks, reports, users) agree. Screens started for a result are finished
 * by hand and their result handed back through back, so the parent's result handling runs before
 * the server is checked. rename chains the nickname editor and back for the edit test.
 */
package com.dorromex.tanka

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorromex.tanka.Driver.api
import com.dorromex.tanka.Driver.follow
import com.dorromex.tanka.Driver.launch
import com.dorromex.tanka.Driver.popup
import com.dorromex.tanka.Driver.tap
import com.dorromex.tanka.Driver.type
import com.dorromex.tanka.Driver.waitUntil
import com.dorromex.tanka.Social.id
import com.dorromex.tanka.Social.profileOf
import com.dorromex.tanka.Social.row
import com.dorromex.tanka.Social.rows
import com.dorromex.tanka.Social.s
import com.dorromex.tanka.Social.srv
import com.dorromex.tanka.Social.text
import com.dorromex.tanka.ui.activity.*
import com.dorromex.tanka.util.PreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.net.URL

class ProfileJobsTest : AppTest() {
    /** Hands what the finished [child] set as its result to [parent], which started it for a result. */
    private fun back(parent: Activity, child: Activity) {
        // Only a finished child has a final result to hand over, so this is checked first.
        assertTrue(child.isFinishing)
        // receiveResult takes the child's intent as the started request and delivers the child's
        // result code and data to the parent's onActivityResult.
        shadowOf(parent).receiveResult(child.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
    }

    @Test
    fun `34 someone's profile with its three tabs, paged`() {
        val b = Driver.newUser()
        // Twelve posts, so the all-posts tab needs a second page after its first ten rows.
        val ids = (1..12).map { Social.post(b.s("token")) }
        // Only ids[0] is changed through postSetting, and the first tab is then expected to show
        // exactly one row.
        api("UserCenterApi/postSetting", "token" to Social.superToken(), "theme_id" to ids[0], "set_type" to 2, "set_status" to 1)
        // One reply on ids[1] gives the replies tab its single row.
        api("CircleApi/createCircleComment", "token" to b.s("token"), "theme_id" to ids[1], "content" to "我的回复")
        // The viewer logged in here is a different user from b, so the profile is someone else's
        // and shows the follow button.
        Driver.loggedInUser()
        val a = profileOf(b)
        waitUntil("the header") { text(a, R.id.tv_head_title) == b.s("nickname") }
        // The leading space is part of the expected title text.
        assertEquals(" TA的主页", text(a, R.id.tv_title))
        assertEquals("粉丝 0", text(a, R.id.tv_zuti))
        assertEquals("简介：暂无简介~", text(a, R.id.tv_jianjie))
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.tv_con).visibility)
        val original = Social.tab(a, 0)
        waitUntil("原创") { rows(original) == 1 }
        val all = Social.tab(a, 1)
        // Page one holds 10 rows. After paging to 12, row 11 is the last and holds ids[0], the
        // first post created, so the list runs newest first.
        waitUntil("主题 page 1") { rows(all) == 10 }
        Social.pageTo(all, 12)
        tap(row(all, 11))
        assertEquals(ids[0].toString(), Social.started().getStringExtra("theme_id"))
        val replies = Social.tab(a, 2)
        waitUntil("回复") { rows(replies) == 1 }
        // The reply row joins the 回复 prefix, the replier's nickname, a colon and the content.
        assertEquals("回复${b.s("nickname")}:我的回复", text(row(replies, 0), R.id.theme_title))
    }

    @Test
    fun `35 follow and unfollow from the profile, the counts follow`() {
        val b = Driver.newUser()
        val me = Driver.loggedInUser()
        val a = profileOf(b)
        val con = a.findViewById<TextView>(R.id.tv_con)
        // Waiting for the fan count first makes sure the profile has loaded before the first tap.
        waitUntil("the profile") { text(a, R.id.tv_zuti) == "粉丝 0" }
        tap(con)
        // The label and the fan count must both change; the count going from 0 to 1 comes from the
        // server's answer.
        waitUntil("followed") { con.text == "已关注" && text(a, R.id.tv_zuti) == "粉丝 1" }
        assertTrue(srv { follows.has(me.id, b.id) })
        tap(con)
        waitUntil("unfollowed") { con.text == "关注" && text(a, R.id.tv_zuti) == "粉丝 0" }
        assertFalse(srv { follows.has(me.id, b.id) })
    }

    @Test
    fun `35 follow from a post's page and unfollow from search`() {
        val b = Driver.newUser()
        val theme = Social.post(b.s("token"))
        val me = Driver.loggedInUser()
        // The theme id is passed as a string extra.
        val d = launch(DetailsInvitationActivity::class.java, Intent().putExtra("theme_id", theme.toString()))
        // The safe call covers tv_name while the views are not yet bound.
        waitUntil("the post") { d.tv_name?.text == b.s("nickname") }
        tap(d.tv_folle!!)
        waitUntil("followed") { d.tv_folle!!.text == "已关注" && srv { follows.has(me.id, b.id) } }

        val s = launch(SearchToActivity::class.java, Intent().putExtra("keyword", b.s("nickname")))
        // The user results live in the search screen's user fragment, reached through its view.
        val rv = s.searchUserFragment.requireView().findViewById<RecyclerView>(R.id.rv_1)
        waitUntil("the user found") { rows(rv) == 1 }
        val concern = row(rv, 0).findViewById<TextView>(R.id.tv_concern)
        assertEquals("已关注", concern.text)
        tap(concern)
        // Row 0 is looked up again inside the condition instead of reusing concern, so the label
        // is read from whatever view the list shows after the change.
        waitUntil("unfollowed") { !srv { follows.has(me.id, b.id) } && text(row(rv, 0), R.id.tv_concern) == "关注" }
    }

    @Test
    fun `36 block and unblock from the profile's popup`() {
        val b = Driver.newUser()
        val me = Driver.loggedInUser()
        val a = profileOf(b)
        waitUntil("the profile") { text(a, R.id.tv_head_title) == b.s("nickname") }
        tap(a.findViewById(R.id.iv_right))
        assertEquals("拉黑", text(popup(), R.id.tv_block))
        // popup() is called again to take the popup now showing rather than keeping a reference.
        tap(popup().findViewById(R.id.tv_block))
        // After blocking, the activity's own tv_block field, not the popup, is expected to read
        // 取消拉黑.
        waitUntil("blocked") { srv { blacks.has(me.id, b.id) } && a.tv_block!!.text == "取消拉黑" }
        assertTrue(Driver.toasted("已加入黑名单"))
        // The same popup entry toggles, so a second round unblocks.
        tap(a.findViewById(R.id.iv_right))
        tap(popup().findViewById(R.id.tv_block))
        waitUntil("unblocked") { !srv { blacks.has(me.id, b.id) } && a.tv_block!!.text == "拉黑" }
    }

    @Test
    fun `37 report a user from the profile's popup`() {
        val b = Driver.newUser()
        val me = Driver.loggedInUser()
        val a = profileOf(b)
        waitUntil("the profile") { text(a, R.id.tv_head_title) == b.s("nickname") }
        tap(a.findViewById(R.id.iv_right))
        tap(popup().findViewById(R.id.tv_report))
        val r = follow(ReportActivity::class.java)
        assertEquals("举报用户", text(r, R.id.tv_type))
        assertEquals(b.s("nickname"), text(r, R.id.tv_nickname))
        val reasons = r.findViewById<RecyclerView>(R.id.rv)
        // More than one reason is required because the row at index 1 is tapped next.
        waitUntil("the reasons") { rows(reasons) > 1 }
        tap(row(reasons, 1))
        type(r.findViewById(R.id.tv_ly), "冒充客服")
        tap(r.findViewById(R.id.btn_logon))
        waitUntil("reported") { r.isFinishing }
        val report = srv { reports.last { it.reporterId == me.id } }
        // All four report fields are compared as one list, so a failure shows every field at once.
        assertEquals(listOf(1, b.s("user_id"), 2, "冒充客服"), listOf(report.type, report.targetId, report.cateId, report.desc))
    }

    @Test
    fun `38 the mine tab shows my counts and its tiles open their screens`() {
        val fan = Driver.newUser()
        val other = Driver.newUser()
        val me = Driver.loggedInUser()
        // Exactly one of each is seeded: one post, one fan, one followed user and one like on my
        // post. That is why all four counts below read 1.
        val mine = Social.post(me.s("token"))
        Social.follow(fan, me)
        Social.follow(me, other)
        api("CircleApi/likeCircleTheme", "token" to fan.s("token"), "theme_id" to mine, "type" to 1)
        val main = launch(MainActivity::class.java)
        tap(main.findViewById(R.id.rb_me))
        val tab = main.mMineFragment!!.requireView()
        waitUntil("my data") { text(tab, R.id.tv_name) == me.s("nickname") }
        // The count views are read in the order follow, fans, like, dynamic.
        val counts = listOf(R.id.tv_follow, R.id.tv_fans, R.id.tv_like, R.id.tv_dynamic).map { text(tab, it) }
        assertEquals(listOf("1", "1", "1", "1"), counts)
        assertEquals(me.s("user_id"), PreferenceUtils.getString("user_id"))
        // Each tile maps to the screen class it should start; the check reads Social.started right
        // after each tap, so each tap is paired with the screen it opened.
        val tiles = mapOf(R.id.ll_follow to MyFansActivity::class.java, R.id.ll_dynamic to MyDynamicActivity::class.java,
            R.id.tv_collect to MyCollectActivity::class.java, R.id.tv_histroy to HistoryActivity::class.java,
            R.id.tv_circle to MyCircleActivity::class.java, R.id.tv_balance to MyBalanceActivity::class.java,
            R.id.iv_setting to SettingActivity::class.java, R.id.tv_feedback to FeedBackActivity::class.java,
            R.id.tv_about to AboutUsActivity::class.java)
        for ((tile, screen) in tiles) {
            tap(main.findViewById(tile))
            assertEquals(screen.name, Social.started().component!!.className)
        }
        // The fans and likes tiles are told apart by the int extra type, 2 and 3. The default 0
        // makes a missing extra fail the check.
        for ((tile, type) in listOf(R.id.ll_fans to 2, R.id.ll_like to 3)) {
            tap(main.findViewById(tile))
            assertEquals(type, Social.started().getIntExtra("type", 0))
        }
        tap(main.findViewById(R.id.ll_user))
        val own = follow(UserProfileActivity::class.java)
        assertEquals("我的主页", text(own, R.id.tv_title))
        // On my own profile the edit button shows and the follow and more buttons are gone.
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE),
            listOf(R.id.tv_edit, R.id.tv_con, R.id.iv_right).map { own.findViewById<View>(it).visibility })
    }

    @Test
    fun `38 a refused token shows the server's reason on the mine tab`() {
        val me = Driver.loggedInUser()
        // After this password change, the token the app holds is expected to be refused, and the
        // mine tab shows the server's message.
        api("UserCenterApi/editPassword", "token" to me.s("token"), "old_password" to "123456", "password" to "654321",
            "re_password" to "654321")
        val main = launch(MainActivity::class.java)
        tap(main.findViewById(R.id.rb_me))
        waitUntil("the refusal") { Driver.toasted("请先登录") }
        // The name stays empty because the refused call never filled it.
        assertEquals("", text(main.mMineFragment!!.requireView(), R.id.tv_name))
    }

    @Test
    fun `39 edit my profile - sex, intro, avatar and nickname`() {
        val me = Driver.loggedInUser()
        // The edit screen is reached from the mine tab through my own profile and its edit button.
        val edit = Driver.fromMine(R.id.ll_user, UserProfileActivity::class.java).let {
            tap(it.findViewById(R.id.tv_edit))
            follow(EditUserDataActivity::class.java)
        }
        waitUntil("my data") { text(edit, R.id.tv_user_name) == me.s("nickname") }
        assertEquals("未填写(无法修改)", text(edit, R.id.tv_user_sex))
        tap(edit.findViewById(R.id.tv_user_sex))
        tap(popup().findViewById(R.id.tv_man))
        // Choosing 男 stores sex "1" on the server; both the label and the stored value are awaited
        // together.
        waitUntil("the sex") { text(edit, R.id.tv_user_sex) == "男" && srv { users[me.id]!!.sex } == "1" }
        // Once the sex is set, its field is no longer clickable.
        assertFalse(edit.findViewById<View>(R.id.tv_user_sex).isClickable)

        tap(edit.findViewById(R.id.tv_int))
        val ins = follow(EditInsActivity::class.java)
        type(ins.findViewById(R.id.et_nack_name), "爱生活")
        tap(ins.findViewById(R.id.tv_right))
        // The intro editor's result is handed back first; only then can the edit screen send the
        // intro to the server.
        back(edit, ins)
        waitUntil("the intro") { srv { users[me.id]!!.motto } == "爱生活" }

        tap(edit.findViewById(R.id.iv_edit))
        Driver.pickPicture(edit)
        // The stored avatar URL must start with the photo path for this user's id.
        waitUntil("the avatar") { srv { users[me.id]!!.headPic }.startsWith("http://bucket.oss.example/photo/${me.id}/") }
        val jpeg = URL(srv { users[me.id]!!.headPic }).readBytes()
        // A JPEG starts with the bytes FF D8. Masking with 0xFF turns the signed Kotlin bytes,
        // where FF is -1, into 0 to 255.
        assertEquals("the cropped JPEG is stored", listOf(0xFF, 0xD8), jpeg.take(2).map { it.toInt() and 0xFF })
        // The avatar update leaves the nickname untouched even though no nickname was typed.
        assertEquals("an empty nickname leaves it", me.s("nickname"), srv { users[me.id]!!.nickname })

        rename(edit, "新名字")
        waitUntil("the new name") { text(edit, R.id.tv_user_name) == "新名字" && srv { users[me.id]!!.nickname } == "新名字" }
        // A second rename right after the first is refused with the 30-day rule, and the server
        // keeps the first new name.
        rename(edit, "又一个名字")
        waitUntil("the refusal") { Driver.toasted("昵称30天内只能修改一次") }
        assertEquals("新名字", srv { users[me.id]!!.nickname })
    }

    /**
     * Opens the nickname editor from edit, types name, confirms, and hands the editor's result
     * back. Callers then wait for the server's outcome themselves.
     */
    private fun rename(edit: EditUserDataActivity, name: String) {
        tap(edit.findViewById(R.id.tv_user_name))
        val nick = follow(EditNickNameActivity::class.java)
        type(nick.findViewById(R.id.et_nack_name), name)
        tap(nick.findViewById(R.id.tv_right))
        back(edit, nick)
    }

    @Test
    fun `39 a blank nickname or intro is refused`() {
        // The editor is launched directly with the old name and a restriction of "30", which its
        // hint text shows as 30 days.
        val nick = launch(EditNickNameActivity::class.java,
            Intent().putExtra("naicName", "老名字").putExtra("modify_name_restrictions", "30"))
        assertEquals("·每30天可以修改一次昵称", text(nick, R.id.tv_2))
        // tv_del clears the name field before confirming.
        tap(nick.findViewById(R.id.tv_del))
        tap(nick.findViewById(R.id.tv_right))
        assertTrue(Driver.toasted("请输入昵称"))
        // A refusal keeps the editor open instead of finishing it.
        assertFalse(nick.isFinishing)
        val ins = launch(EditInsActivity::class.java, Intent().putExtra("ins", ""))
        // Three spaces count as a blank intro.
        type(ins.findViewById(R.id.et_nack_name), "   ")
        tap(ins.findViewById(R.id.tv_right))
        assertTrue(Driver.toasted("请输入简介"))
        assertFalse(ins.isFinishing)
    }
}
