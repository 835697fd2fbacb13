/*
 * Checks the super user's moderation actions: pinning, marking original, deleting and banning.
 * Each one starts from a post's page popup or a list's more popup, and its effect is checked in
 * the store through srv. Users and posts are created over the api first, and the super user logs
 * in afterwards, so the screens load with the super user's rights. act and ban wrap the popup
 * taps; act also waits for the answer toast. The last test checks that a normal user's popups hide
 * the moderation views and that banning a super user is refused.
 */
package com.dorromex.tanka

import android.view.View
import android.widget.TextView
import com.dorromex.tanka.Driver.tap
import com.dorromex.tanka.Driver.toasted
import com.dorromex.tanka.Driver.waitUntil
import com.dorromex.tanka.Social.confirm
import com.dorromex.tanka.Social.id
import com.dorromex.tanka.Social.s
import com.dorromex.tanka.Social.srv
import com.dorromex.tanka.Social.text
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** The super user's actions on posts and users (the seed's super user, logged in through the app). */
class ModerationJobsTest : AppTest() {
    /**
     * Logs the app in as the seeded super user; the screens opened after this run as that user.
     */
    private fun superUser() = Driver.login("13800000000")

    /** The page's more-button popup. */
    private fun pagePopup(id: Int): View = Posts.open(id).let { tap(it.findViewById(R.id.iv_right)); Driver.popup() }

    /** Taps the popup's [id] view, checking its label first, then waits for the server's answer. */
    private fun act(pop: View, id: Int, label: String, answer: String) {
        // Checking the label first proves the popup reflects the post's current state, set or
        // unset.
        assertEquals(label, text(pop, id))
        tap(pop.findViewById(id))
        waitUntil(answer) { toasted(answer) }
    }

    /** Picks a duration in the ban dialog the popup's tv_ban opens, and confirms. */
    private fun ban(pop: View, duration: Int) {
        tap(pop.findViewById(R.id.tv_ban))
        // The latest dialog is the ban dialog that tv_ban just opened.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // duration is the id of one of the dialog's choices, such as tv_four or tv_perpet.
        tap(dialog.findViewById(duration))
        tap(dialog.findViewById(R.id.tv_ok))
    }

    /**
     * The user's record as the store holds it now; !! fails if the id is unknown.
     */
    private fun user(u: JsonObject) = srv { users[u.id]!! }

    @Test
    fun `28 pin and unpin a post from the home list and the post's page`() {
        val id = Social.post(Driver.newUser().s("token"))
        superUser()
        // Index 0 is the home opener; the author passed in is used only by the profile opener.
        val home = Posts.lists(Driver.newUser())[0].second()
        act(Posts.more(home, id), R.id.tv_top_p, "设置置顶", "设置成功")
        assertTrue(srv { themes[id]!!.top })
        // After pinning from the list, the page's popup offers the opposite action, so its label
        // reads as unpin.
        act(pagePopup(id), R.id.tv_top_p, "取消置顶", "已取消")
        assertFalse(srv { themes[id]!!.top })
    }

    @Test
    fun `29 mark and unmark a post as original from the circle and profile lists`() {
        val author = Driver.newUser()
        val id = Social.post(author.s("token"))
        superUser()
        // Destructuring drops the home opener. The circle and profile lists launch only when their
        // lambdas are called.
        val (_, circle, profile) = Posts.lists(author).map { it.second }
        act(Posts.more(circle(), id), R.id.tv_orignal, "设置原创", "设置成功")
        assertTrue(srv { themes[id]!!.original })
        act(Posts.more(profile(), id), R.id.tv_orignal, "取消原创", "已取消")
        assertFalse(srv { themes[id]!!.original })
    }

    @Test
    fun `30 delete posts from the post's page and the home and circle lists, with their confirmations`() {
        val author = Driver.newUser()
        val (p1, p2, p3) = List(3) { Social.post(author.s("token")) }
        superUser()
        fun deleted(id: Int) = srv { themes[id]!!.deleted }
        val page = Posts.open(p1)
        tap(page.findViewById(R.id.iv_right))
        tap(Driver.popup().findViewById(R.id.tv_delete))
        confirm()
        // Deleting from the page must also close it, so the wait needs both the store flag and
        // isFinishing.
        waitUntil("deleted from the page") { deleted(p1) && page.isFinishing }
        assertTrue(toasted("删除成功"))

        val (home, circle) = Posts.lists(author).map { it.second }
        val rv = home()
        // On the home list tv_parise deletes without a confirmation, unlike the circle list's
        // tv_discontinue below.
        tap(Posts.more(rv, p2).findViewById(R.id.tv_parise))
        // rowOf below 0 means the list has also dropped the post.
        waitUntil("deleted from the home list") { deleted(p2) && Posts.rowOf(rv, p2) < 0 }
        val list = circle()
        tap(Posts.more(list, p3).findViewById(R.id.tv_discontinue))
        confirm()
        waitUntil("deleted from the circle list") { deleted(p3) && Posts.rowOf(list, p3) < 0 }
    }

    @Test
    fun `31 ban a post's author for the chosen duration from the post's page and the home list`() {
        val a = Driver.newUser()
        val b = Driver.newUser()
        val pa = Social.post(a.s("token"))
        val pb = Social.post(b.s("token"))
        superUser()
        ban(pagePopup(pa), R.id.tv_four)
        waitUntil("the ban from the page") { toasted("禁言成功") }
        // The remaining ban time in hours, at 3_600_000 ms an hour. For tv_four it starts at 4,
        // minus the time since the server set it, so it must fall in 3.9..4.0.
        val hours = (user(a).banUntil - System.currentTimeMillis()) / 3_600_000.0
        assertEquals(1, user(a).banStatus)
        assertTrue("$hours", hours in 3.9..4.0)
        assertEquals("您因违反社区规范被禁言4小时。", srv { messages.last { it.userId == a.id }.description })

        // The perpetual choice sets banStatus 1 with banUntil 0, which means no end time.
        ban(Posts.more(Posts.lists(b)[0].second(), pb), R.id.tv_perpet)
        waitUntil("the ban from the home list") { user(b).banStatus == 1 }
        assertEquals(0L, user(b).banUntil)
    }

    @Test
    fun `a normal user's popups have no moderation actions, and the super user cannot ban a super user`() {
        val author = Driver.newUser()
        val id = Social.post(author.s("token"))
        // Logs in a normal user; both its popups, from the page and from home, must hide tv_more
        // and ll_2.
        Driver.loggedInUser()
        for (pop in listOf(pagePopup(id), Posts.more(Posts.lists(author)[0].second(), id))) {
            assertEquals(View.GONE, pop.findViewById<View>(R.id.tv_more).visibility)
            assertEquals(View.GONE, pop.findViewById<View>(R.id.ll_2).visibility)
        }

        superUser()
        // superToken logs in over the api as the same super user, so mine is a post by the super
        // user.
        val mine = Social.post(Social.superToken())
        val pop = pagePopup(mine)
        assertTrue(pop.findViewById<TextView>(R.id.tv_ban).isShown)
        ban(pop, R.id.tv_seaven)
        waitUntil("the refusal") { toasted("不能禁言管理员") }
        // After the refusal toast, the store keeps the super user's banStatus at 0.
        assertEquals(0, srv { users.values.first { it.mobile == "13800000000" }.banStatus })
    }
}
