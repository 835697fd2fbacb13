/*
 * Drives the message screens through the app and checks them against the server's store. Each test
 * sets up users and data with api or srv, launches or controls an activity, taps views and waits
 * for lists, counts and badges to match. Chat messages go straight through EMClient, using both
 * users' user_emchat_name, so the message tab's conversation list and MainActivity's tv_count see
 * them as incoming. Tests that need the screen to reload keep a lifecycle controller and call
 * pause().resume(). Started activities come from the shadow application's queue, and each
 * started() call takes the next intent off it.
 */
package com.dorromex.tanka

import android.view.View
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.jpush.android.api.JPushInterface
import com.dorromex.tanka.Driver.api
import com.dorromex.tanka.Driver.launch
import com.dorromex.tanka.Driver.tap
import com.dorromex.tanka.Driver.waitUntil
import com.dorromex.tanka.Social.confirm
import com.dorromex.tanka.Social.id
import com.dorromex.tanka.Social.row
import com.dorromex.tanka.Social.rows
import com.dorromex.tanka.Social.s
import com.dorromex.tanka.Social.srv
import com.dorromex.tanka.Social.started
import com.dorromex.tanka.Social.text
import com.dorromex.tanka.ui.activity.*
import com.dorromex.tanka.ui.easeui.ChatActivity
import com.dorromex.tanka.ui.fragment.MessageFragment
import com.google.gson.JsonObject
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.URL

class MessageJobsTest : AppTest() {
    /** [from] sends [to] a chat message through the chat service stand-in. */
    private fun chat(from: JsonObject, to: JsonObject, text: String) = EMClient.getInstance().chatManager()
        .sendMessage(EMMessage.createTxtSendMessage(text, to.s("user_emchat_name")).apply { setFrom(from.s("user_emchat_name")) })

    /**
     * Every message screen here keeps its list under R.id.rv.
     */
    private fun list(a: android.app.Activity): RecyclerView = a.findViewById(R.id.rv)

    @Test
    fun `44 the message and mine tabs ask a guest to log in`() {
        // A fresh launch has no logged-in user, so each of the two tabs must show the login toast
        // and start LoginActivity.
        val main = launch(MainActivity::class.java)
        for (tab in listOf(R.id.rb_message, R.id.rb_me)) {
            tap(main.findViewById(tab))
            assertTrue(Driver.toasted("你还没有登录，请去登录"))
            assertEquals(LoginActivity::class.java.name, started().component!!.className)
            // The tap must not switch tabs: home stays checked after each refusal.
            assertTrue(main.findViewById<RadioButton>(R.id.rb_home).isChecked)
        }
    }

    @Test
    fun `44 the message tab - counts, latest items, badges hidden at 0, the chat list`() {
        // b acts only through api calls, while me is the user the app runs as, so the tab shows
        // me's messages.
        val b = Driver.newUser()
        val me = Driver.loggedInUser()
        // One follow and one like give exactly one fans count and one interaction count, which the
        // wait below checks.
        Social.follow(b, me)
        api("CircleApi/likeCircleTheme", "token" to b.s("token"), "theme_id" to Social.post(me.s("token")), "type" to 1)
        // control keeps the lifecycle controller so the test can pause and resume MainActivity
        // later; c.get() is the live activity.
        val c = Driver.control(MainActivity::class.java)
        tap(c.get().findViewById(R.id.rb_message))
        // single() fails if the message tab was never created or was created more than once.
        val tab = c.get().supportFragmentManager.fragments.filterIsInstance<MessageFragment>().single()
        val v = tab.requireView()
        waitUntil("the counts") { text(v, R.id.tv_dongtai) == "1" && text(v, R.id.tv_fans) == "1" }
        assertEquals(b.s("nickname") + "赞了你的帖子", text(v, R.id.tv_details))
        assertEquals(b.s("nickname") + "关注了你", text(v, R.id.tv_new))
        assertEquals("欢迎加入", text(v, R.id.tv_message_t))
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.tv_system).visibility)

        // Opening the interaction list and letting its one row load marks those messages read.
        tap(v.findViewById(R.id.rl_1))
        val read = Driver.follow(DynamicMessageActivity::class.java)
        waitUntil("the messages read") { rows(list(read)) == 1 }
        // Resuming MainActivity makes the tab reload its counts: tv_dongtai hides at 0, while
        // tv_fans, still unread, stays visible.
        c.pause().resume()
        waitUntil("the badge hidden") { v.findViewById<View>(R.id.tv_dongtai).visibility == View.GONE }
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.tv_fans).visibility)

        chat(b, me, "你好")
        // tab.fragment is the conversation list inside MessageFragment, and its root view is the
        // ListView.
        val chats = tab.fragment.requireView() as ListView
        waitUntil("the conversation") { chats.adapter.count == 1 }
        // getView builds row 0 off screen; its TextViews must hold the message text and the unread
        // count 1.
        val shown = Driver.views(chats.adapter.getView(0, null, chats)).mapNotNull { (it as? TextView)?.text?.toString() }
        assertTrue(shown.containsAll(listOf("你好", "1")))
    }

    @Test
    fun `45 interaction messages - list, open the post, clear`() {
        val b = Driver.newUser()
        val me = Driver.loggedInUser()
        val theme = Social.post(me.s("token"))
        // The comment is made over the api, so b's comment on me's post is the only interaction
        // message.
        api("CircleApi/createCircleComment", "token" to b.s("token"), "theme_id" to theme, "content" to "写得好")
        val d = launch(DynamicMessageActivity::class.java)
        waitUntil("the message") { rows(list(d)) == 1 }
        val r = row(list(d), 0)
        assertEquals(listOf(b.s("nickname"), "评论了你的帖子", "写得好"), listOf(R.id.tv_nickname, R.id.tv_context, R.id.tv_text).map { text(r, it) })
        // Started activities are not launched, so d stays on screen for the later taps: the row
        // opens the post by theme_id, the avatar opens b's profile.
        tap(r)
        assertEquals(theme.toString(), started().getStringExtra("theme_id"))
        tap(r.findViewById(R.id.head_img))
        assertEquals(b.s("user_id"), started().getStringExtra("user_id"))
        // tv_right asks before clearing; after confirming, the list empties and the server's type
        // 1 list is empty too.
        tap(d.findViewById(R.id.tv_right))
        confirm()
        waitUntil("cleared") { rows(list(d)) == 0 }
        assertEquals(0, api("UserCenterApi/newMessageList", "token" to me.s("token"), "type" to 1)["data"].asJsonArray.size())
    }

    @Test
    fun `46 system notifications - paged, open one, clear`() {
        val me = Driver.loggedInUser()
        val admin = Social.superToken()
        // Each deletion by the super user leaves me a notice about the removed post. Page 1 shows
        // ten rows, and pageTo expects an eleventh.
        repeat(10) { api("UserCenterApi/deleteCircleTheme", "token" to admin, "theme_id" to Social.post(me.s("token"))) }
        // The newest notice of me becomes a link inside the store lock, so row 0 shows tv_link_url
        // for it.
        val linked = srv { messages.last { it.userId == me.id }.apply { isLink = 1 }.id }
        val i = launch(InformMessageActivity::class.java)
        waitUntil("page 1") { rows(list(i)) == 10 }
        Social.pageTo(list(i), 11)
        tap(row(list(i), 0).findViewById(R.id.tv_link_url))
        val web = started()
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertEquals("通知详情", web.getStringExtra("title"))
        // The page behind the URL is fetched from the test server and must mention the deletion.
        assertTrue(URL(web.getStringExtra("url")).readText().contains("帖子被删除"))
        assertTrue(web.getStringExtra("url")!!.endsWith("/notification/id/$linked"))
        tap(i.findViewById(R.id.tv_right))
        confirm()
        waitUntil("cleared") { rows(list(i)) == 0 }
    }

    @Test
    fun `47 new fans - list, follow back, clear`() {
        val b = Driver.newUser()
        val me = Driver.loggedInUser()
        Social.follow(b, me)
        val n = launch(NewFansActivity::class.java)
        waitUntil("the new fan") { rows(list(n)) == 1 }
        val r = row(list(n), 0)
        assertEquals(listOf(b.s("nickname"), "关注"), listOf(text(r, R.id.tv_name), text(r, R.id.tv_concerned)))
        tap(r.findViewById(R.id.tv_concerned))
        // Both the store and the label must change. The row is looked up again because a rebind
        // may give it a new view.
        waitUntil("followed back") { srv { follows.has(me.id, b.id) } && text(row(list(n), 0), R.id.tv_concerned) == "已关注" }
        tap(row(list(n), 0))
        assertEquals(b.s("user_id"), started().getStringExtra("user_id"))
        tap(n.findViewById(R.id.tv_right))
        confirm()
        waitUntil("cleared") { rows(list(n)) == 0 }
    }

    @Test
    fun `48 the main tab's unread count follows the chat's unread total`() {
        val b = Driver.newUser()
        val me = Driver.loggedInUser()
        val c = Driver.control(MainActivity::class.java)
        // tv_count is the unread badge on the main tab bar and is hidden while nothing is unread.
        val count = c.get().findViewById<TextView>(R.id.tv_count)
        assertEquals(View.GONE, count.visibility)
        chat(b, me, "一")
        chat(b, me, "二")
        // Two messages from b make an unread total of 2.
        waitUntil("2 unread") { count.visibility == View.VISIBLE && count.text.toString() == "2" }
        tap(c.get().findViewById(R.id.rb_message))
        val chats = c.get().supportFragmentManager.fragments.filterIsInstance<MessageFragment>().single().fragment.requireView() as ListView
        waitUntil("the conversation") { chats.adapter.count == 1 }
        // performItemClick with a null view still runs the list's item listener for position 0,
        // which opens the chat with b.
        chats.performItemClick(null, 0, 0)
        val open = Driver.follow(ChatActivity::class.java)
        assertEquals(b.s("user_emchat_name"), open.intent.getStringExtra("userId"))
        // Opening the chat reads the conversation; after the resume, tv_count hides at 0.
        c.pause().resume()
        waitUntil("none unread") { count.visibility == View.GONE }
    }

    @Test
    fun `48 a push reloads the open message tab's counts`() {
        val b = Driver.newUser()
        val me = Driver.loggedInUser()
        val main = launch(MainActivity::class.java)
        tap(main.findViewById(R.id.rb_message))
        val v = main.supportFragmentManager.fragments.filterIsInstance<MessageFragment>().single().requireView()
        // requestsEnd waits out the tab's first load, so the GONE check sees loaded counts and not
        // a pending request.
        Driver.requestsEnd()
        assertEquals(View.GONE, v.findViewById<View>(R.id.tv_fans).visibility)
        // The follow alone changes only the server. The delivered push must make the open tab
        // reload and show the fans count 1.
        Social.follow(b, me)
        JPushInterface.deliver(main, b.s("nickname") + "关注了你")
        waitUntil("the new fan's count") { v.findViewById<View>(R.id.tv_fans).isShown && text(v, R.id.tv_fans) == "1" }
    }
}
