/*
 * Drives the post screens against the test server: the post detail page, likes, collecting from
 * the page and from the lists' more-button popup, following and contacting from that popup, and
 * reporting a post. Each test creates users and posts through Driver.api or Social.post, calls
 * Driver.loggedInUser so the screens act as that user, then opens a screen through Posts or Driver
 * helpers and taps views. Results are checked on both sides: the visible text and toasts, and the
 * server's relations read back inside srv. Network actions are awaited with waitUntil on a UI or
 * server condition, while screen starts are read right after the tap.
 */
package com.dorromex.tanka

import android.view.View
import android.widget.GridView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorromex.tanka.Driver.api
import com.dorromex.tanka.Driver.follow
import com.dorromex.tanka.Driver.popup
import com.dorromex.tanka.Driver.tap
import com.dorromex.tanka.Driver.toasted
import com.dorromex.tanka.Driver.waitUntil
import com.dorromex.tanka.Social.row
import com.dorromex.tanka.Social.id
import com.dorromex.tanka.Social.s
import com.dorromex.tanka.Social.srv
import com.dorromex.tanka.Social.text
import com.dorromex.tanka.ui.activity.ReportActivity
import com.dorromex.tanka.ui.activity.UserProfileActivity
import com.dorromex.tanka.ui.easeui.ChatActivity
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL

class PostJobsTest : AppTest() {
    /**
     * Asks the server, inside srv, whether its collects relation holds the pair of this user's id
     * and post id; every call reads current state, so the same helper serves the checks after
     * collecting and after uncollecting.
     */
    private fun collected(u: JsonObject, id: Int) = srv { collects.has(u.id, id) }

    @Test
    fun `19 open a post - header, pictures, counts, comments paged by 10, the avatar opens the profile`() {
        val author = Driver.newUser()
        val reader = Driver.newUser()
        // The nanoTime suffix makes the title unique among all themes on the shared server, which
        // the lookup of the new post's id below depends on.
        val title = "图帖" + System.nanoTime()
        api("CircleApi/createCircleTheme", "token" to author.s("token"), "circle_id" to 1, "theme_title" to title,
            "content" to "正文", "topic_img" to "http://app.photo-server.example/a.png,http://app.photo-server.example/b.png")
        // last with a predicate returns the newest theme with this title and throws
        // NoSuchElementException if none matches, so a failed create fails here.
        val id = srv { themes.values.last { it.title == title }.id }
        // Twelve comments are more than one page of ten, so showing them all needs one extra page;
        // the index in each content lets their order be checked.
        repeat(12) { Posts.comment(reader.s("token"), id, "评论$it$title") }

        val a = Posts.open(id)
        assertEquals("帖子详情", text(a, R.id.tv_title))
        assertEquals(title, a.theme_title!!.text.toString())
        assertEquals(author.s("nickname"), a.tv_name!!.text.toString())
        // The read count is 1 because the post has been opened just this once.
        assertEquals("浏览1", a.tv_read!!.text.toString())
        assertEquals("正文", a.tv_content!!.text.toString())
        // The two picture URLs joined by a comma in topic_img give two children in the nine-grid.
        assertEquals(2, a.layout_nine_grid!!.childCount)
        // tv_like is looked up inside the rl_2 container rather than across the whole activity.
        assertEquals("点赞0", text(a.findViewById<View>(R.id.rl_2), R.id.tv_like))
        assertEquals("评论12", text(a, R.id.tv_comment))
        assertEquals("收藏", text(a, R.id.tv_collect_f))
        // The first page holds 10 comments, newest first: comment 11 is at index 0, so comments 11
        // down to 2 are loaded and 1 and 0 wait for the next page.
        assertEquals(10, a.adapter.data.size)
        assertEquals("评论11$title", a.adapter.data[0].content)
        // After paging to 12 rows the oldest comment, number 0, sits last at index 11.
        Social.pageTo(a.findViewById(R.id.rv_1), 12)
        assertEquals("评论0$title", a.adapter.data[11].content)

        // Tapping the avatar starts UserProfileActivity with the author's user_id as a string
        // extra.
        tap(a.iv_head!!)
        val profile = Social.started()
        assertEquals(UserProfileActivity::class.java.name, profile.component!!.className)
        assertEquals(author.s("user_id"), profile.getStringExtra("user_id"))
    }

    @Test
    fun `20 like and unlike a post from its page, the count following the server`() {
        val id = Social.post(Driver.newUser().s("token"))
        val me = Driver.loggedInUser()
        val a = Posts.open(id)
        // The same TextView is both tapped and read, so the label checks follow the view the user
        // acts on.
        val like = a.findViewById<View>(R.id.rl_2).findViewById<TextView>(R.id.tv_like)
        tap(like)
        // The label only reaches 点赞1 after the server has answered, so the toast is checked once
        // the wait is over.
        waitUntil("liked") { like.text == "点赞1" }
        assertTrue(toasted("点赞成功"))
        assertTrue(srv { themeLikes.has(me.id, id) })
        // A second tap on the same view removes the like again and brings the count back to 0.
        tap(like)
        waitUntil("unliked") { like.text == "点赞0" }
        assertTrue(toasted("已取消点赞"))
    }

    @Test
    fun `21 collect and uncollect a post from its page and the page's popup`() {
        val id = Social.post(Driver.newUser().s("token"))
        val me = Driver.loggedInUser()
        val a = Posts.open(id)
        tap(a.findViewById(R.id.tv_collect_f))
        waitUntil("collected") { text(a, R.id.tv_collect_f) == "已收藏" }
        assertTrue(collected(me, id))
        // The popup opened from iv_right reads 取消收藏 because it reflects the collect made a moment
        // ago with the page's own button.
        tap(a.findViewById(R.id.iv_right))
        val collect = popup().findViewById<TextView>(R.id.tv_collect)
        assertEquals("取消收藏", collect.text.toString())
        tap(collect)
        waitUntil("uncollected") { text(a, R.id.tv_collect_f) == "收藏" }
        assertTrue(toasted("已取消收藏"))
        assertFalse(collected(me, id))
    }

    @Test
    fun `21 collect and uncollect from the more-button popup of the home, circle and profile lists`() {
        val author = Driver.newUser()
        val id = Social.post(author.s("token"))
        val me = Driver.loggedInUser()
        // Posts.lists pairs each list's name with a function that opens it. Every pass collects
        // and then uncollects, so the post must be uncollected again at the end of a pass for the
        // next list's 收藏 check to hold.
        for ((list, open) in Posts.lists(author)) {
            // Toasts from the previous list are cleared so toasted only matches those shown for
            // this list.
            ShadowToast.reset()
            val rv = open()
            val collect = Posts.more(rv, id).findViewById<TextView>(R.id.tv_collect)
            assertEquals(list, "收藏", collect.text.toString())
            tap(collect)
            waitUntil("collected from the $list list") { toasted("收藏成功") }
            assertTrue(collected(me, id))
            // The popup is opened again instead of reusing the old view, so its label is read
            // after the collect.
            val again = Posts.more(rv, id).findViewById<TextView>(R.id.tv_collect)
            assertEquals(list, "取消收藏", again.text.toString())
            tap(again)
            waitUntil("uncollected from the $list list") { toasted("已取消收藏") }
            assertFalse(collected(me, id))
        }
    }

    @Test
    fun `the list popup's follow and contact actions (jobs 35, 49) reach the server and the chat`() {
        val author = Driver.newUser()
        val id = Social.post(author.s("token"))
        val me = Driver.loggedInUser()
        // second() calls the opener of the first list that Posts.lists returns.
        val rv = Posts.lists(author)[0].second()
        tap(Posts.more(rv, id).findViewById(R.id.tv_concern))
        waitUntil("followed") { srv { follows.has(me.id, author.id) } }
        // The contact entry starts ChatActivity with the author's user_emchat_name as the userId
        // extra, not the numeric user id.
        tap(Posts.more(rv, id).findViewById(R.id.tv_contacts))
        val chat = Social.started()
        assertEquals(ChatActivity::class.java.name, chat.component!!.className)
        assertEquals(author.s("user_emchat_name"), chat.getStringExtra("userId"))
    }

    @Test
    fun `27 report a post from the home list - a reason, text and a picture, no reason refused`() {
        val author = Driver.newUser()
        val id = Social.post(author.s("token"))
        val me = Driver.loggedInUser()
        tap(Posts.more(Posts.lists(author)[0].second(), id).findViewById(R.id.tv_jubao))
        val r = follow(ReportActivity::class.java)
        assertEquals("举报帖子", text(r, R.id.tv_type))
        val reasons = r.findViewById<RecyclerView>(R.id.rv)
        waitUntil("the reasons") { reasons.adapter!!.itemCount > 0 }
        // Submitting before any reason is picked is refused on the spot, so the toast is checked
        // without waiting.
        tap(r.findViewById(R.id.btn_logon))
        assertTrue(toasted("请选择举报类型"))

        // The second reason, at index 1, is picked; the server's second reason key is expected as
        // cateId below.
        tap(row(reasons, 1))
        Driver.type(r.findViewById(R.id.tv_ly), "广告刷屏")
        // Clicking the grid's first cell, built through its adapter's getView for position 0,
        // starts the picture choice, and Driver.pickPicture then supplies the picture.
        r.findViewById<GridView>(R.id.mGridView).run { performItemClick(adapter.getView(0, null, this), 0, 0) }
        Driver.pickPicture(r)
        tap(r.findViewById(R.id.btn_logon))
        // The report screen finishes only after a successful submit.
        waitUntil("the report") { r.isFinishing }
        // The last report filed by this user is the one just sent.
        val report = srv { reports.last { it.reporterId == me.id } }
        assertEquals(id.toString(), report.targetId())
        assertEquals("广告刷屏", report.desc())
        assertEquals(srv { reportReasons.keys.elementAt(1) }, report.cateId())
        // The stored picture URL must answer with HTTP 200, which shows the upload reached the
        // picture host.
        val picture = URL(report.pictures()).openConnection() as HttpURLConnection
        assertEquals(200, picture.responseCode)
    }
}
