/*
 * Drives the one-to-one chat screens under Robolectric. Each test signs in a fresh user through
 * Driver, opens a ChatActivity or a screen that leads to one, taps views found by their text, and
 * polls with waitUntil because the app's requests complete asynchronously. It then checks either
 * what the UI shows, what activity was started, or the server Store. Store reads go through
 * relation, which holds the store's own monitor, as the other Store reads in these tests do.
 */
package com.dorromex.tanka

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.RadioButton
import androidx.appcompat.app.AlertDialog
import com.dorromex.tanka.Driver.api
import com.dorromex.tanka.Driver.follow
import com.dorromex.tanka.Driver.launch
import com.dorromex.tanka.Driver.loggedInUser
import com.dorromex.tanka.Driver.newUser
import com.dorromex.tanka.Driver.tap
import com.dorromex.tanka.Driver.pickPicture
import com.dorromex.tanka.Driver.popup
import com.dorromex.tanka.Driver.shows
import com.dorromex.tanka.Driver.views
import com.dorromex.tanka.Driver.withText
import com.dorromex.tanka.Driver.toast
import com.dorromex.tanka.Driver.waitUntil
import com.dorromex.tanka.Social.chatFromProfile
import com.dorromex.tanka.ui.activity.DetailsInvitationActivity
import com.dorromex.tanka.ui.activity.MainActivity
import com.dorromex.tanka.ui.activity.ReportActivity
import com.dorromex.tanka.ui.activity.UserProfileActivity
import com.dorromex.tanka.ui.activity.WebActivity
import com.dorromex.tanka.ui.easeui.ChatActivity
import com.dorromex.tanka.util.AccountUtils
import com.google.gson.JsonObject
import com.hyphenate.chat.EMMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.server.Store

/** Job 49: one-to-one chat (ChatActivity + ChatFragment over the chat service stand-in). */
class ChatJobsTest : AppTest() {
    /**
     * Read from Robolectric on every access; the last test uses its shadow to prove no activity
     * was started.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun `49 chat from a profile - a text and a picture show in the chat and the message tab`() {
        // The other party is only created, never signed in; loggedInUser returns the session
        // user's JSON.
        val other = newUser()
        loggedInUser()
        val chat = chatFromProfile(other)
        val root = chat.content()
        // single() fails the test unless the chat layout holds exactly one EditText.
        Driver.type(views(root).filterIsInstance<EditText>().single(), "你好")
        tap(withText(root, "发送"))
        tap(withText(root, "相册"))
        pickPicture(chat)
        val list = views(root).filterIsInstance<ListView>().single()
        // Sending is asynchronous, so the adapter is polled: 2 rows mean the text and the picture
        // both arrived, and the picture, sent second, is item 1.
        waitUntil("both messages in the chat") { list.adapter.count == 2 }
        assertTrue(shows(root, "你好"))
        assertEquals(EMMessage.Type.IMAGE, (list.adapter.getItem(1) as EMMessage).type)

        // A new MainActivity reloads conversations; the row must show the other's nickname and
        // "[图片]" as its preview, since the picture was the last message.
        val main = launch(MainActivity::class.java)
        tap(main.findViewById<RadioButton>(R.id.rb_message))
        waitUntil("the conversation in the message tab") {
            shows(main.content(), other["nickname"].asString) && shows(main.content(), "[图片]")
        }
    }

    @Test
    fun `49 the chat header's block button, the anti-fraud guide and the popup`() {
        val other = newUser()
        val me = loggedInUser()
        val chat = chatFromProfile(other)
        val root = chat.content()
        val block = withText(root, "拉黑")
        // Index 1 of compoundDrawables is the top drawable; once it is set, the block state has
        // loaded and the label is meaningful.
        waitUntil("the block state") { block.compoundDrawables[1] != null }
        tap(block)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("blocked") { block.text == "取消拉黑" }
        // Argument order matters: relation asks whether me has a link to other, not the reverse.
        assertTrue(relation(Store::blacks, me, other))
        tap(block)
        waitUntil("unblocked") { block.text == "拉黑" }
        assertTrue(!relation(Store::blacks, me, other))

        tap(withText(root, "防骗指南"))
        assertTrue(follow(WebActivity::class.java).intent.getStringExtra("url")!!.endsWith("fingerpost/id/6"))
        Driver.requestsEnd()
        tap(withText(root, "在线办卡"))
        assertEquals(Social.srv { config["online_link"] }, follow(WebActivity::class.java).intent.getStringExtra("url"))

        // Opens the header's "⋯" popup and taps one of its items by view id; each call reopens the
        // popup.
        fun pop(item: Int) {
            tap(withText(root, "⋯"))
            tap(popup().findViewById(item))
        }
        pop(R.id.tv_concern)
        waitUntil("followed") { toast() == "关注成功" }
        assertTrue(relation(Store::follows, me, other))
        pop(R.id.tv_contacts)
        // The contacts item opens the other user's profile, passed as the user_id extra.
        assertEquals(other["user_id"].asString, follow(UserProfileActivity::class.java).intent.getStringExtra("user_id"))
        pop(R.id.tv_report)
        assertEquals(other["nickname"].asString, follow(ReportActivity::class.java).intent.getStringExtra("nickname"))
    }

    @Test
    fun `49 chatting with myself is refused`() {
        val me = loggedInUser()
        // Any existing circle will do; the first key is taken under the store lock.
        val circle = synchronized(Driver.server.store()) { Driver.server.store().circles.keys.first() }
        api("CircleApi/createCircleTheme", "token" to AccountUtils.getUserToken(), "circle_id" to circle,
            "theme_title" to "我的帖子", "content" to "内容")
        val themeId = synchronized(Driver.server.store()) {
            // Takes the last of my themes in the map's iteration order as the post just created.
            Driver.server.store().themes.values.last { it.userId.toString() == me["user_id"].asString }.id
        }
        val post = launch(DetailsInvitationActivity::class.java, Intent().putExtra("theme_id", themeId.toString()))
        // headBean is set once the post details have loaded, so the contact button has an author
        // to compare with.
        waitUntil("the post") { post.headBean != null }
        tap(post.findViewById(R.id.tv_lianx))
        assertEquals("不能向自己发起聊天", toast())
        // The refusal starts nothing: the toast is the only effect.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    /**
     * links selects which Store link set to test; both users' ids are read as ints from their
     * JSON.
     */
    private fun relation(links: (Store) -> Store.Links, a: JsonObject, b: JsonObject): Boolean {
        val store = Driver.server.store()
        return synchronized(store) { links(store).has(a["user_id"].asInt, b["user_id"].asInt) }
    }

    private fun Activity.content(): View = findViewById(android.R.id.content)
}
