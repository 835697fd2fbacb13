/*
 * Drives the hot chat room: entering it when closed or open, chatting and leaving, the member
 * list, and the owner's removal, admin and mute screens. Room membership and roles live in
 * Store.members keyed by user id, and every test reads or writes it through store, which holds the
 * Store's monitor. member creates a user with a tag-suffixed nickname and joins it to the room
 * through the API; enterRoom, say, leave and confirm drive the chat UI; fromSettings, pick, row
 * and removeRow drive the owner's admin screens. Screens started for a result are launched by hand
 * from the recorded intent, and pick hands the picker's result back to its host.
 */
package com.dorromex.tanka

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.GridView
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorromex.tanka.Driver.api
import com.dorromex.tanka.Driver.follow
import com.dorromex.tanka.Driver.launch
import com.dorromex.tanka.Driver.loggedInUser
import com.dorromex.tanka.Driver.login
import com.dorromex.tanka.Driver.newUser
import com.dorromex.tanka.Driver.noCrash
import com.dorromex.tanka.Driver.shows
import com.dorromex.tanka.Driver.tap
import com.dorromex.tanka.Driver.toast
import com.dorromex.tanka.Driver.type
import com.dorromex.tanka.Driver.views
import com.dorromex.tanka.Driver.waitUntil
import com.dorromex.tanka.Driver.withText
import com.dorromex.tanka.bean.ChatRoomusersBean
import com.dorromex.tanka.ui.activity.ChatRoomAdminActivity
import com.dorromex.tanka.ui.activity.ChatRoomSetActivity
import com.dorromex.tanka.ui.activity.ChatRoomUserMoreActivity
import com.dorromex.tanka.ui.activity.MainActivity
import com.dorromex.tanka.ui.activity.UserProfileActivity
import com.dorromex.tanka.ui.easeui.ChatActivity
import com.dorromex.tanka.ui.fragment.MessageFragment
import com.google.gson.JsonObject
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMMessage
import com.hyphenate.easeui.domain.EaseUser
import com.hyphenate.easeui.widget.EaseTitleBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.server.Store

/** Jobs 50–55: the hot chat room (its owner is the seed super user); room members are per test. */
class ChatRoomJobsTest : AppTest() {
    /**
     * The mobile number login(owner) signs in with; the roles test expects this member to keep
     * role "1".
     */
    private val owner = "13800000000"
    /**
     * A per-instance suffix for nicknames so names from separate tests do not collide in the
     * shared store, e.g. a nanoTime of 123456789012 gives 789012.
     */
    private val tag = System.nanoTime() % 1_000_000

    @Test
    fun `50 enter the hot chat room - closed shows its opening time, open enters with my role`() {
        val me = loggedInUser()
        // The original hours are saved first so the finally block can restore them for the rest of
        // this test and later ones.
        val hours = store { it.config["chat_open"] to it.config["chat_close"] }
        // With opening and closing time equal, the test expects the closed-room dialog quoting the
        // opening time.
        store { it.config["chat_open"] = "20:00"; it.config["chat_close"] = "20:00" }
        try {
            val hot = launch(MainActivity::class.java).findViewById<View>(R.id.tv_hot)
            // Cleared so the null check below only sees what this tap might start.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
            tap(hot)
            // Also waits for the entry to become clickable again, so a refusal does not leave it
            // disabled.
            waitUntil("the opening time") { dialogShows("热聊开启时间为\n\n20:00") && hot.isClickable }
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        } finally {
            store { it.config["chat_open"] = hours.first; it.config["chat_close"] = hours.second }
        }
        // With the hours restored, enterRoom expects the room to open; a plain member's role is
        // "0" both in the intent and in the store.
        val chat = enterRoom()
        assertEquals("0", chat.intent.getStringExtra("role"))
        assertEquals("0", role(me))

        // Changing the password through the API, outside the app, makes the next room entry fail
        // with the login toast; the entry must then be usable again.
        api("UserCenterApi/editPassword", "token" to me["token"].asString, "old_password" to "123456", "password" to "654321",
            "re_password" to "654321")
        val hot = launch(MainActivity::class.java).findViewById<View>(R.id.tv_hot)
        tap(hot)
        waitUntil("the refusal") { Driver.toasted("请先登录") }
        assertTrue("热聊 can be tapped again", hot.isClickable)
    }

    @Test
    fun `51 chat in the room and leave it`() {
        val me = loggedInUser()
        val chat = enterRoom()
        say(chat, "大家好")
        leave(chat)
        // isFinishing, not a destroyed check: the activity has only been asked to finish.
        assertTrue(chat.isFinishing)
        // Leaving takes a plain member out of Store.members, so role is null.
        assertNull(role(me))
    }

    @Test
    fun `51 the room in the message tab enters with my role, and leaving it removes me`() {
        val me = loggedInUser()
        say(enterRoom(), "大家好")
        // The custom entry reaches the room from the message tab instead of the home tab's hot
        // entry.
        val chat = enterRoom { main ->
            tap(main.findViewById(R.id.rb_message))
            val chats = chatList(main)
            // Exactly one row: this user has only used the room, so the room is the only
            // conversation.
            waitUntil("the room in the list") { chats.adapter.count == 1 }
            chats.performItemClick(null, 0, 0)
        }
        assertEquals("0", chat.intent.getStringExtra("role"))
        leave(chat)
        assertNull(role(me))
    }

    @Test
    fun `49 51 a message received while away names its sender - the message list, the chat title, the room's @`() {
        // B signs in and joins the room; then A signs in, writes to B privately and speaks in the
        // room, and B signs back in to see what arrived meanwhile.
        val b = loggedInUser()
        enterRoom()
        val a = loggedInUser()
        say(Social.chatFromProfile(b), "你好")
        say(enterRoom(), "大家好")
        login(b["mobile"].asString)
        val nickname = a["nickname"].asString
        val main = launch(MainActivity::class.java)
        tap(main.findViewById(R.id.rb_message))
        val chats = chatList(main)
        // Finds the one-to-one row among the two conversations, the other being the room; it is
        // recomputed on each call so it follows the adapter's current contents.
        val row = { (0 until chats.adapter.count).first { (chats.adapter.getItem(it) as EMConversation).type == EMConversation.EMConversationType.Chat } }
        waitUntil("A's conversation under A's nickname") {
            // getView builds the row off-screen so its texts can be searched for A's nickname
            // without scrolling.
            chats.adapter.count == 2 && views(chats.adapter.getView(row(), null, chats)).any { (it as? TextView)?.text == nickname }
        }
        chats.performItemClick(null, row(), 0)
        val title = views(Driver.follow(ChatActivity::class.java).findViewById(android.R.id.content)).filterIsInstance<EaseTitleBar>().single()
        // The title bar's second child is read as the title text.
        assertEquals(nickname, (title.getChildAt(1) as TextView).text)

        val room = enterRoom().findViewById<View>(android.R.id.content)
        val messages = views(room).filterIsInstance<ListView>().single()
        // single() requires exactly one room message from A, matched by A's chat user name.
        val said = (0 until messages.adapter.count).single { (messages.adapter.getItem(it) as EMMessage).from == a["user_emchat_name"].asString }
        (messages.adapter.getView(said, null, messages) as ViewGroup).getChildAt(0).performLongClick()
        assertEquals("@$nickname ", views(room).filterIsInstance<EditText>().single().text.toString())
    }

    @Test
    fun `52 the room's settings and member list - sorted, sidebar, nickname filter, a member opens the profile`() {
        // Four members whose names start with a Latin Z, a digit, a Chinese character and a Latin
        // B; the expected list order is 阿, Bo, Zz, then 9号.
        val (z, hash, a, b) = listOf("Zz$tag", "9号$tag", "阿$tag", "Bo$tag").map(::member)
        repeat(8) { member("Ca$tag$it") } // so that the Z member is below the first screen
        loggedInUser()
        val chat = enterRoom()
        tap(withText(chat.findViewById(android.R.id.content), "⋯"))
        val set = follow(ChatRoomSetActivity::class.java)
        assertEquals("聊天室设置", set.findViewById<TextView>(R.id.tv_title).text)
        val grid = set.findViewById<GridView>(R.id.mGridView)
        waitUntil("the member grid") { grid.adapter != null }
        // The first grid cell opens the profile of the member bound at position 0.
        grid.performItemClick(null, 0, 0)
        assertEquals((grid.adapter.getItem(0) as ChatRoomusersBean).user_id,
            follow(UserProfileActivity::class.java).intent.getStringExtra("user_id"))

        tap(set.findViewById(R.id.tv_more))
        val more = follow(ChatRoomUserMoreActivity::class.java)
        assertEquals("聊天室成员", more.findViewById<TextView>(R.id.tv_title).text)
        val list = more.findViewById<ListView>(R.id.listView)
        waitUntil("the member list") { list.adapter != null }
        val names = (0 until list.adapter.count).map { (list.adapter.getItem(it) as EaseUser).nickname }
        // Positions of the four nicknames; the list equals its sorted copy only if they appear in
        // the expected order.
        val order = listOf(a, b, z, hash).map { names.indexOf(it["nickname"].asString) }
        assertEquals(order.sorted(), order)

        val sidebar = more.findViewById<View>(R.id.sidebar)
        // The Z member must start below the last visible row, or the sidebar jump would prove
        // nothing.
        assertFalse(order[2] <= list.lastVisiblePosition)
        // The touch lands in the middle of the 26th of 27 equal bands: for a 270 px sidebar, y is
        // 255.
        val y = sidebar.height * 25.5f / 27
        // A single ACTION_DOWN at x 1 is enough for the sidebar to react; the wait then expects
        // Z's row to scroll into view.
        sidebar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1f, y, 0))
        waitUntil("the Z member") { order[2] in list.firstVisiblePosition..list.lastVisiblePosition }

        val search = more.findViewById<EditText>(R.id.et_seach)
        // A lone space is not kept in the field.
        type(search, " ")
        assertEquals("", search.text.toString())
        type(search, "Ca${tag}1")
        // The bound only asks for at least one and fewer than the eight Ca members, so the filter
        // narrowed the list.
        waitUntil("the narrowed list") { list.adapter.count in 1..7 }
        type(search, "Ca$tag")
        // Clearing back to the common prefix must bring all eight Ca members back.
        waitUntil("the list widened again") { list.adapter.count >= 8 }
        type(search, b["nickname"].asString)
        // The tag makes B's nickname match a single row, so position 0 is B.
        waitUntil("the filtered list") { list.adapter.count == 1 }
        list.performItemClick(null, 0, 0)
        assertEquals(b["user_id"].asString, follow(UserProfileActivity::class.java).intent.getStringExtra("user_id"))
    }

    @Test
    fun `53 the owner removes a member from the room`() {
        val victim = member("移除$tag")
        login(owner)
        // Opened directly with the room id as the extra the settings screen reads, not through the
        // chat.
        val set = launch(ChatRoomSetActivity::class.java, Intent().putExtra("roomId", "10001"))
        val grid = set.findViewById<GridView>(R.id.mGridView)
        waitUntil("the member grid") { grid.adapter != null }
        // The last grid cell opens the member screen in removal mode, titled 删除成员.
        grid.performItemClick(null, grid.adapter.count - 1, 0)
        // The taps run while store holds the Store's monitor, so the member list cannot have
        // arrived yet; noCrash requires both taps to pass without a crash.
        val more = store { // 编辑 and 完成 before the member list has come
            follow(ChatRoomUserMoreActivity::class.java).also { noCrash { repeat(2) { _ -> tap(it.findViewById(R.id.tv_right)) } } }
        }
        assertEquals("删除成员", more.findViewById<TextView>(R.id.tv_title).text)
        val list = more.findViewById<ListView>(R.id.listView)
        waitUntil("the member list") { list.adapter != null }
        type(more.findViewById(R.id.et_seach), victim["nickname"].asString)
        // childCount is checked as well so the row is laid out before getChildAt(0) is used.
        waitUntil("the filtered list") { list.adapter.count == 1 && list.childCount == 1 }
        tap(more.findViewById(R.id.tv_right))
        // The right button toggles between 编辑 and 完成; after this tap it reads 完成 and the rows show
        // their remove icon.
        assertEquals("完成", more.findViewById<TextView>(R.id.tv_right).text)
        waitUntil("the remove icon") { list.getChildAt(0).findViewById<View>(R.id.iv_edit).isShown }
        tap(list.getChildAt(0).findViewById(R.id.iv_edit))
        confirm("移除群成员？")
        // Both the toast and an empty filtered list are required, since the search still filters
        // on the removed nickname.
        waitUntil("removed") { toast() == "移除成功" && list.adapter.count == 0 }
        assertNull(role(victim))
        // Clearing the search restores the whole list, which must no longer include the victim.
        type(more.findViewById(R.id.et_seach), "")
        waitUntil("the whole list") { list.adapter.count > 0 }
        assertTrue((0 until list.adapter.count).none { (list.adapter.getItem(it) as EaseUser).nickname == victim["nickname"].asString })
    }

    @Test
    fun `54 the owner adds an admin and removes him`() {
        val admin = member("管理$tag")
        val screen = fromSettings(R.id.tv_admin, "设置管理员")
        tap(withText(screen.findViewById(R.id.rv_2), "添加管理员"))
        pick(screen, admin, "添加管理员")
        waitUntil("added") { toast() == "设置管理员成功" && row(screen, admin) != null }
        // An admin's role reads "2"; after removal it goes back to "0", so the user stays in the
        // room.
        assertEquals("2", role(admin))
        removeRow(screen, admin, "移除管理员？")
        waitUntil("removed") { toast() == "已取消管理员" && row(screen, admin) == null }
        assertEquals("0", role(admin))
    }

    @Test
    fun `55 the owner mutes a member and unmutes him`() {
        val noisy = member("禁言$tag")
        val screen = fromSettings(R.id.tv_bannet, "设置禁言")
        assertEquals("禁言成员", screen.findViewById<TextView>(R.id.tv_2).text)
        tap(withText(screen.findViewById(R.id.rv_2), "添加禁言成员"))
        pick(screen, noisy, "添加禁言成员")
        waitUntil("muted") { toast() == "禁言成功" && row(screen, noisy) != null }
        // The mute is a flag on the member entry; !! fails the test if the member has left the
        // store.
        assertTrue(store { it.members[noisy["user_id"].asInt]!!.muted })
        removeRow(screen, noisy, "取消禁言？")
        waitUntil("unmuted") { toast() == "已解除禁言" && row(screen, noisy) == null }
        assertFalse(store { it.members[noisy["user_id"].asInt]!!.muted })
    }

    @Test
    fun `roles - the owner enters as owner and stays when leaving, a member only views the admins`() {
        // Test of roles: the owner enters with role "1" and, unlike a member, stays in
        // Store.members after leaving.
        login(owner)
        val chat = enterRoom()
        assertEquals("1", chat.intent.getStringExtra("role"))
        leave(chat)
        assertTrue(chat.isFinishing)
        assertEquals("1", store { s -> s.members.values.single { s.users[it.userId]!!.mobile == owner }.role })

        loggedInUser()
        // type 0 opens the admin list read-only: no right button and no add row.
        val admins = launch(ChatRoomAdminActivity::class.java, Intent().putExtra("type", 0))
        waitUntil("the admins") { admins.findViewById<TextView>(R.id.tv_title).text == "查看管理员" }
        assertEquals(View.GONE, admins.findViewById<View>(R.id.tv_right).visibility)
        assertFalse(shows(admins.findViewById(R.id.rv_2), "添加管理员"))
    }

    /**
     * Runs f while holding the Store's monitor and returns its result; every Store read and write
     * in these tests goes through here.
     */
    private fun <T> store(f: (Store) -> T): T = Driver.server.store().let { synchronized(it) { f(it) } }

    /**
     * Null when the user is not in the room.
     */
    private fun role(user: JsonObject): String? = store { it.members[user["user_id"].asInt]?.role }

    /** A new user called [nickname] who has entered the room. */
    private fun member(nickname: String): JsonObject = newUser().apply {
        // The nickname is set both in the store and in the returned JSON, since later lookups read
        // it from the JSON.
        store { it.users[this["user_id"].asInt]!!.nickname = nickname }
        addProperty("nickname", nickname)
        // Joins the room with the new user's own token, without the app.
        api("ChatRoomApi/addMemberNoChatRoom", "token" to this["token"].asString)
    }

    /** Taps the home tab's hot chat entry (the room open), or does [entry], and opens the chat the app starts. */
    private fun enterRoom(entry: (MainActivity) -> Unit = { tap(it.findViewById(R.id.tv_hot)) }): ChatActivity {
        val main = launch(MainActivity::class.java)
        // Cleared so the wait below only fires for an activity this entry starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        entry(main)
        waitUntil("the chat room") { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        // follow takes the ChatActivity just started; every room entry must carry a chatType extra
        // of 3.
        return follow(ChatActivity::class.java).also { assertEquals(3, it.intent.getIntExtra("chatType", 0)) }
    }

    /** Sends [text] from the chat's input. */
    private fun say(chat: ChatActivity, text: String) {
        val root = chat.findViewById<View>(android.R.id.content)
        type(views(root).filterIsInstance<EditText>().single(), text)
        tap(withText(root, "发送"))
        // Waits until the sent text is shown in the chat.
        waitUntil("the message") { shows(root, text) }
    }

    /** The message tab's chat list. */
    private fun chatList(main: MainActivity) =
        main.supportFragmentManager.fragments.filterIsInstance<MessageFragment>().single().fragment.requireView() as ListView

    /** The chat's back, confirmed. */
    private fun leave(chat: ChatActivity) {
        tap(withText(chat.findViewById(android.R.id.content), "<"))
        // Leaving asks for confirmation; the wait then requires the chat to finish.
        confirm("确定退出聊天室吗？")
        waitUntil("the chat closes") { chat.isFinishing }
    }

    /**
     * False when no dialog exists, when the latest one is not showing, or when its window lacks
     * the text; == true turns the null case into false.
     */
    private fun dialogShows(text: String) = ShadowDialog.getLatestDialog()?.let { it.isShowing && shows(it.window!!.decorView, text) } == true

    private fun confirm(text: String) {
        // Asserts the question first, so the positive button of the wrong dialog is never tapped.
        assertTrue(dialogShows(text))
        tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
    }

    /** As the owner, the room's settings, then the admin screen opened by [item], showing [title]. */
    private fun fromSettings(item: Int, title: String): ChatRoomAdminActivity {
        login(owner)
        tap(launch(ChatRoomSetActivity::class.java, Intent().putExtra("roomId", "10001")).findViewById(item))
        val screen = follow(ChatRoomAdminActivity::class.java)
        // Waits for the title and for more than one view under rv_2, so the list holds rows before
        // the caller taps them.
        waitUntil(title) { screen.findViewById<TextView>(R.id.tv_title).text == title && views(screen.findViewById(R.id.rv_2)).size > 1 }
        return screen
    }

    /** Picks [who] in the member picker that [host] started for a result and hands the pick back. */
    private fun pick(host: Activity, who: JsonObject, title: String) {
        // Takes the intent the host's last tap started for a result, so it must be called right
        // after that tap.
        val asked = shadowOf(host).nextStartedActivityForResult
        val picker = launch(ChatRoomUserMoreActivity::class.java, asked.intent)
        assertEquals(title, picker.findViewById<TextView>(R.id.tv_title).text)
        val list = picker.findViewById<ListView>(R.id.listView)
        waitUntil("the members") { list.adapter != null }
        type(picker.findViewById(R.id.et_seach), who["nickname"].asString)
        waitUntil("the filtered list") { list.adapter.count == 1 }
        list.performItemClick(null, 0, 0)
        // The picker's result code and data are handed to the host as if the picker had returned.
        shadowOf(host).receiveResult(asked.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    /**
     * Only rows attached to rv_2 are searched, matched on their name text; an absent or off-screen
     * row gives null.
     */
    private fun row(screen: Activity, who: JsonObject): View? = screen.findViewById<RecyclerView>(R.id.rv_2).let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.name)?.text == who["nickname"].asString }
    }

    /** 编辑, then the row's 移除, confirmed. */
    private fun removeRow(screen: Activity, who: JsonObject, question: String) {
        // The right button switches the list into edit mode, which shows each row's remove button.
        tap(screen.findViewById(R.id.tv_right))
        waitUntil("the remove buttons") { row(screen, who)!!.findViewById<View>(R.id.tv_remove).isShown }
        // row is looked up again because the list can be rebound between the wait and the tap.
        tap(row(screen, who)!!.findViewById(R.id.tv_remove))
        confirm(question)
    }
}
