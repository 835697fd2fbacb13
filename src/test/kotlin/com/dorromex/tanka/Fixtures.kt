package com.dorromex.tanka

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorromex.tanka.Driver.api
import com.dorromex.tanka.Driver.follow
import com.dorromex.tanka.Driver.launch
import com.dorromex.tanka.Driver.popup
import com.dorromex.tanka.Driver.tap
import com.dorromex.tanka.Driver.type
import com.dorromex.tanka.Driver.waitUntil
import com.dorromex.tanka.Feed.all
import com.dorromex.tanka.Social.id
import com.dorromex.tanka.Social.profileOf
import com.dorromex.tanka.Social.row
import com.dorromex.tanka.Social.rows
import com.dorromex.tanka.Social.s
import com.dorromex.tanka.Social.srv
import com.dorromex.tanka.Social.text
import com.dorromex.tanka.adapter.MyViewPagerAdapter
import com.dorromex.tanka.ui.activity.*
import com.dorromex.tanka.ui.activity.DetailsCircleActivity
import com.dorromex.tanka.ui.activity.DetailsInvitationActivity
import com.dorromex.tanka.ui.activity.MainActivity
import com.dorromex.tanka.ui.activity.UserProfileActivity
import com.dorromex.tanka.ui.easeui.ChatActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView
import org.junit.Assert.assertEquals
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stub.server.Store

/** Server-side set-up and list, tab and text helpers shared by the job tests. */
internal object Social {
    fun <T> srv(read: Store.() -> T): T = Driver.server.store().let { synchronized(it) { it.read() } }

    fun JsonObject.s(key: String): String = this[key].asString
    val JsonObject.id: Int get() = s("user_id").toInt()

    fun superToken(): String = api("PublicApi/login", "mobile" to "13800000000", "password" to "123456")["data"].asJsonObject.s("token")

    /** A post by the user with this token in the first circle; returns its id. */
    fun post(token: String, title: String = "帖子" + System.nanoTime()): Int {
        api("CircleApi/createCircleTheme", "token" to token, "circle_id" to 1, "theme_title" to title, "content" to "内容")
        return srv { themes.values.last { it.title == title }.id }
    }

    fun follow(who: JsonObject, whom: JsonObject) =
        api("CircleApi/userFollow", "token" to who.s("token"), "follow_id" to whom.id, "follow_type" to 1)

    /** The profile as a list row, a post's avatar or Mine's ll_user starts it. */
    fun profileOf(user: JsonObject): UserProfileActivity =
        launch(UserProfileActivity::class.java, Intent().putExtra("type", 1).putExtra("user_id", user.s("user_id")))

    /** The chat that the profile's tv_chat opens. */
    fun chatFromProfile(other: JsonObject): ChatActivity {
        val profile = profileOf(other)
        waitUntil("the profile") { profile.user_emchat_name.isNotEmpty() }
        tap(profile.findViewById(R.id.tv_chat))
        return follow(ChatActivity::class.java)
    }

    fun text(root: Activity, id: Int): String = text(root.window.decorView, id)
    fun text(root: View, id: Int): String = root.findViewById<TextView>(id).text.toString()

    fun rows(rv: RecyclerView): Int = (rv.adapter as BaseQuickAdapter<*, *>).data.size

    /** The view of data row i, laid out on screen. */
    fun row(rv: RecyclerView, i: Int): View {
        rv.scrollToPosition(i)
        waitUntil("row $i") { rv.findViewHolderForAdapterPosition(i) != null }
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * Once the app's reloads have ended (a page 1 arriving after a later page was asked for is appended),
     * scrolls to the list's end (which asks for the next page) until it holds n rows; then no more come.
     */
    fun pageTo(rv: RecyclerView, n: Int) {
        Driver.requestsEnd()
        waitUntil("$n rows") {
            rv.scrollToPosition(rv.adapter!!.itemCount - 1)
            rows(rv) == n
        }
        rv.scrollToPosition(rv.adapter!!.itemCount - 1)
        Driver.later(500)
        Thread.sleep(500)
        Driver.later(500)
        assertEquals("rows after the last page", n, rows(rv))
    }

    /** The list on tab i of a ViewPager of MyViewPagerAdapter fragments, after the user picks the tab. */
    fun tab(a: Activity, i: Int): RecyclerView {
        val pager = a.findViewById<ViewPager>(R.id.viewpager)
        pager.currentItem = i
        return (pager.adapter as MyViewPagerAdapter).getFragment(i).requireView().findViewById(R.id.rv)
    }

    /** Taps the positive button of the alert shown last. */
    fun confirm() = tap((ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE))

    /** The activity the app started last: its class name and its extras. */
    fun started(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
}

/** Tab strips, lists and started intents, as the feed, circle and search screens show them. */
internal object Feed {
    /** The intent the app started last, after checking its class (the activity is not launched). */
    fun started(cls: Class<out Activity>): Intent {
        val i = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            ?: throw AssertionError("no activity was started, expected ${cls.simpleName}")
        assertEquals(cls.name, i.component?.className)
        return i
    }

    /** Taps the tab titled [title] in the activity's tab strip; returns the page it shows. */
    fun tab(root: View, title: String): Fragment {
        tap(root.all<ClipPagerTitleView>().single { it.text == title })
        val pager = root.all<ViewPager>().first { it.adapter is MyViewPagerAdapter }
        return (pager.adapter as MyViewPagerAdapter).getFragment(pager.currentItem)
    }

    fun list(f: Fragment, id: Int = R.id.rv): RecyclerView = f.requireView().findViewById(id)

    fun <T> data(rv: RecyclerView): List<T> = @Suppress("UNCHECKED_CAST") (rv.adapter as BaseQuickAdapter<T, *>).data

    /** The on-screen row of the first item matching [match], once the list holds it (laid out anew). */
    fun <T> row(rv: RecyclerView, match: (T) -> Boolean): View {
        var row: View? = null
        waitUntil("the row") {
            val i = data<T>(rv).indexOfFirst(match)
            if (i >= 0) rv.scrollToPosition(i)
            Driver.later(20)
            row = if (i < 0) null else rv.findViewHolderForAdapterPosition(i)?.itemView
            row != null
        }
        return row!!
    }

    inline fun <reified T : View> View.all(): List<T> = Driver.views(this).filterIsInstance<T>()
}

/** Helpers shared by the post, comment and moderation job tests (issue #10). */
internal object Posts {
    /** A post's page, opened with the extra every list passes, once its detail has arrived. */
    fun open(themeId: Int): DetailsInvitationActivity =
        launch(DetailsInvitationActivity::class.java, Intent().putExtra("theme_id", themeId.toString()))
            .also { a -> waitUntil("the post") { a.headBean != null } }

    fun comment(token: String, themeId: Int, text: String, parentId: Any = ""): Int {
        api("CircleApi/createCircleComment", "token" to token, "theme_id" to themeId, "parent_id" to parentId, "content" to text)
        return srv { comments.values.last { it.content == text }.id }
    }

    /** Openers of the three lists with the more-button popup (home, circle 1, [author]'s profile); each gives the list. */
    fun lists(author: JsonObject): List<Pair<String, () -> RecyclerView>> = listOf(
        "home" to {
            val pager = launch(MainActivity::class.java).findViewById<ViewPager>(R.id.viewpager)
            (pager.adapter as MyViewPagerAdapter).getFragment(1).requireView().findViewById(R.id.rv_1)
        },
        "circle" to { Social.tab(launch(DetailsCircleActivity::class.java, Intent().putExtra("circle_id", "1")), 0) },
        "profile" to { Social.tab(Social.profileOf(author), 1) })

    /** The data row of post [id] in a list of posts, or -1. */
    fun rowOf(rv: RecyclerView, id: Int) = (rv.adapter as BaseQuickAdapter<*, *>).data.indexOfFirst {
        Gson().toJsonTree(it).asJsonObject.let { j -> (j["theme_id"] ?: j["id"]).asString == "$id" }
    }

    /** Taps the more button on the row of post [id] once the list holds it; returns the popup shown. */
    fun more(rv: RecyclerView, id: Int): View {
        waitUntil("the row of post $id") { rowOf(rv, id) >= 0 }
        tap(row(rv, rowOf(rv, id)).findViewById(R.id.iv_more))
        return popup()
    }
}
