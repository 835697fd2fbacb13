/*
 * Exercises the lists opened from the Mine screen: follows, fans, likers, my posts and replies,
 * collections and browsing history. Each test builds its data over the api as the users involved,
 * then logs in as me. It opens the screen with fromMine, waits for the rows, and checks taps
 * against started intents and the store. The lists with eleven items check paging: page 1 holds
 * ten rows and pageTo brings the eleventh. Row 0 is the newest item, so the item created last is
 * the one tapped.
 */
package com.dorromex.tanka

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorromex.tanka.Driver.api
import com.dorromex.tanka.Driver.fromMine
import com.dorromex.tanka.Driver.popup
import com.dorromex.tanka.Driver.tap
import com.dorromex.tanka.Driver.waitUntil
import com.dorromex.tanka.Social.confirm
import com.dorromex.tanka.Social.id
import com.dorromex.tanka.Social.pageTo
import com.dorromex.tanka.Social.row
import com.dorromex.tanka.Social.rows
import com.dorromex.tanka.Social.s
import com.dorromex.tanka.Social.srv
import com.dorromex.tanka.Social.started
import com.dorromex.tanka.Social.text
import com.dorromex.tanka.ui.activity.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class MyListsJobsTest : AppTest() {
    private fun list(a: android.app.Activity): RecyclerView = a.findViewById(R.id.rv)

    @Test
    fun `40 my follows, my fans and the people who liked me, paged`() {
        val me = Driver.newUser()
        // Eleven follows, one more than page 1 holds; the user followed last shows as row 0.
        val followed = (1..11).map { Driver.newUser().also { u -> Social.follow(me, u) } }
        val fan = Driver.newUser()
        Social.follow(fan, me)
        // The like gives the likers list its single entry.
        api("CircleApi/likeCircleTheme", "token" to fan.s("token"), "theme_id" to Social.post(me.s("token")), "type" to 1)
        // Logs the app in as me only after all the set-up is on the server.
        Driver.login(me.s("mobile"))

        // All three lists use MyFansActivity; the title shows which one Mine opened.
        val following = fromMine(R.id.ll_follow, MyFansActivity::class.java)
        assertEquals("我的关注", text(following, R.id.tv_title))
        val rv = list(following)
        waitUntil("page 1") { rows(rv) == 10 }
        pageTo(rv, 11)
        tap(row(rv, 0))
        assertEquals(followed.last().s("user_id"), started().getStringExtra("user_id"))
        // In my follows, tv_concerned unfollows, and the row leaves the list, so the count goes
        // from 11 to 10.
        tap(row(rv, 0).findViewById(R.id.tv_concerned))
        waitUntil("unfollowed and gone") { rows(rv) == 10 && !srv { follows.has(me.id, followed.last().id) } }

        val fans = fromMine(R.id.ll_fans, MyFansActivity::class.java)
        assertEquals("我的粉丝", text(fans, R.id.tv_title))
        waitUntil("my fan") { rows(list(fans)) == 1 && text(row(list(fans), 0), R.id.tv_name) == fan.s("nickname") }
        // On the fans list the same button follows back, and its label must turn to the followed
        // one.
        val back = row(list(fans), 0).findViewById<TextView>(R.id.tv_concerned)
        assertEquals("关注", back.text)
        tap(back)
        waitUntil("followed back") { srv { follows.has(me.id, fan.id) } && text(row(list(fans), 0), R.id.tv_concerned) == "已关注" }

        val likes = fromMine(R.id.ll_like, MyFansActivity::class.java)
        assertEquals("赞过的人", text(likes, R.id.tv_title))
        waitUntil("who liked me") { rows(list(likes)) == 1 && text(row(list(likes), 0), R.id.tv_name) == fan.s("nickname") }
    }

    @Test
    fun `41 my posts and replies, deleting a reply`() {
        val me = Driver.loggedInUser()
        val theme = Social.post(me.s("token"))
        api("CircleApi/createCircleComment", "token" to me.s("token"), "theme_id" to theme, "content" to "自己的回复")
        val d = fromMine(R.id.ll_dynamic, MyDynamicActivity::class.java)
        assertEquals("我的动态", text(d, R.id.tv_title))
        // Tab 1 lists my posts and tab 2 my replies.
        val posts = Social.tab(d, 1)
        waitUntil("my post") { rows(posts) == 1 }
        // My own posts hide the more button as INVISIBLE, which keeps its space in the row.
        assertEquals(View.INVISIBLE, row(posts, 0).findViewById<View>(R.id.iv_more).visibility)
        val replies = Social.tab(d, 2)
        waitUntil("my reply") { rows(replies) == 1 }
        tap(row(replies, 0).findViewById(R.id.iv_more))
        // On the replies tab the popup's tv_block deletes the reply, so no comment on the post may
        // be left in the store.
        tap(popup().findViewById(R.id.tv_block))
        waitUntil("the reply deleted") { rows(replies) == 0 && srv { comments.values.none { it.themeId == theme } } }
    }

    @Test
    fun `42 my collected posts, paged, uncollecting one`() {
        val b = Driver.newUser()
        val themes = (1..11).map { Social.post(b.s("token")) }
        val me = Driver.newUser()
        // me collects all eleven posts over the api before logging in.
        themes.forEach { api("UserCenterApi/themeCollect", "token" to me.s("token"), "collect_id" to it) }
        Driver.login(me.s("mobile"))
        val c = fromMine(R.id.tv_collect, MyCollectActivity::class.java)
        val rv = list(c)
        waitUntil("page 1") { rows(rv) == 10 }
        pageTo(rv, 11)
        tap(row(rv, 0))
        assertEquals(themes.last().toString(), started().getStringExtra("theme_id"))
        tap(row(rv, 0).findViewById(R.id.iv_touxiang))
        assertEquals(b.s("user_id"), started().getStringExtra("user_id"))
        // tv_collect uncollects the row's post, which drops it from the list, 11 to 10.
        tap(row(rv, 0).findViewById(R.id.tv_collect))
        waitUntil("uncollected") { rows(rv) == 10 && !srv { collects.has(me.id, themes.last()) } }
    }

    @Test
    fun `43 my browsing history - open a post and its author, delete one, clear`() {
        val b = Driver.newUser()
        val themes = (1..3).map { Social.post(b.s("token")) }
        val me = Driver.loggedInUser()
        // Fetching each post's detail as me records it in me's history; themes[2], fetched last,
        // becomes row 0.
        themes.forEach { api("IndexApi/getCircleThemeDetail", "token" to me.s("token"), "theme_id" to it, "p" to 1) }
        val h = fromMine(R.id.tv_histroy, HistoryActivity::class.java)
        val rv = list(h)
        waitUntil("history") { rows(rv) == 3 }
        tap(row(rv, 0))
        assertEquals(themes[2].toString(), started().getStringExtra("theme_id"))
        tap(row(rv, 0).findViewById(R.id.iv_touxiang))
        assertEquals(b.s("user_id"), started().getStringExtra("user_id"))
        // Removing row 1 deletes themes[1], the middle entry, once the confirmation is accepted.
        tap(row(rv, 1).findViewById(R.id.iv_remove))
        confirm()
        waitUntil("one deleted") { rows(rv) == 2 && !srv { browsing.has(me.id, themes[1]) } }
        tap(h.findViewById(R.id.tv_right))
        confirm()
        waitUntil("cleared") { rows(rv) == 0 }
        // Column 0 of each browsing row holds the user id, and no row may be left for me.
        assertFalse(srv { browsing.rows.any { it[0] == me.id } })
    }
}
