/*
 * Drives the circle features: picking a circle for a post, the circle tab with its unread dots, a
 * circle's page, following from four screens, and my circles. Tests set up data through Driver.api
 * or by editing the server store inside Social.srv, then open activities and find rows in
 * RecyclerViews by the bean each row is bound to, through Feed helpers. Screens started for a
 * result are launched by hand from the recorded intent, and result passes the child's result code
 * and data back so the parent can update; circleTab waits for the tab titles before any tab is
 * used.
 */
package com.dorromex.tanka

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.dorromex.tanka.Driver.launch
import com.dorromex.tanka.Driver.tap
import com.dorromex.tanka.Driver.waitUntil
import com.dorromex.tanka.Feed.all
import com.dorromex.tanka.Social.id
import com.dorromex.tanka.Social.s
import com.dorromex.tanka.bean.DetailsFriamentBean
import com.dorromex.tanka.bean.FindChildBean
import com.dorromex.tanka.bean.SearchCircleBean
import com.dorromex.tanka.bean.SelectCircelChildBean
import com.dorromex.tanka.ui.activity.DetailsCircleActivity
import com.dorromex.tanka.ui.activity.DynamicPostActivity
import com.dorromex.tanka.ui.activity.MainActivity
import com.dorromex.tanka.ui.activity.MyCircleActivity
import com.dorromex.tanka.ui.activity.SearchCircelActivity
import com.dorromex.tanka.ui.activity.SearchToActivity
import com.dorromex.tanka.ui.activity.SelectCircelActivity
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import stub.server.Store

class CircleJobsTest : AppTest() {
    /**
     * The default title carries nanoTime so the post can be found again by title; the id of the
     * last theme with that title is returned.
     */
    private fun postIn(circle: Int, token: String, title: String = "圈帖-${System.nanoTime()}"): Int {
        Driver.api("CircleApi/createCircleTheme", "token" to token, "circle_id" to circle, "theme_title" to title, "content" to "内容")
        return Social.srv { themes.values.last { it.title == title }.id }
    }

    /** The circle tab of a new MainActivity, once its category tabs are built. */
    private fun circleTab(): View {
        val main = launch(MainActivity::class.java)
        tap(main.findViewById(R.id.rb_circle))
        val find = main.mFindFragment!!.requireView()
        val names = listOf("关注") + Social.srv { categories.map { it.name } }
        waitUntil("the categories") { find.all<ClipPagerTitleView>().map { it.text } == names }
        return find
    }

    /** Hands the result of [from] (started for a result by [to]) back to [to]. */
    private fun result(to: Activity, asked: org.robolectric.shadows.ShadowActivity.IntentForResult, from: Activity) =
        shadowOf(to).receiveResult(asked.intent, shadowOf(from).resultCode, shadowOf(from).resultIntent)

    @Test
    fun `14 pick the circle for a post - by category tab or by search`() {
        Driver.loggedInUser()
        // Empty circle extras start the post screen with no circle chosen.
        val post = launch(DynamicPostActivity::class.java, Intent().putExtra("circle_id", "").putExtra("circle_name", ""))
        tap(post.findViewById(R.id.tv_select))
        val asked = shadowOf(post).nextStartedActivityForResult
        val select = launch(SelectCircelActivity::class.java, asked.intent)
        // One more tab than the server's categories is expected before the rows are used.
        waitUntil("the categories") { select.window.decorView.all<ClipPagerTitleView>().size == 1 + Social.srv { categories.size } }
        val rv = Feed.list(Feed.tab(select.window.decorView, "数码"))
        tap(Feed.row<SelectCircelChildBean>(rv) { it.circle_title == "手机控" })
        // Tapping a circle row finishes the picker at once.
        assertTrue(select.isFinishing)
        result(post, asked, select)
        // The chosen circle's title shows on the post screen and its id is stored as the post's
        // circle_id.
        assertEquals(listOf("手机控", "3"), listOf(Social.text(post.window.decorView, R.id.tv_select), post.circle_id))

        tap(post.findViewById(R.id.tv_select))
        val again = shadowOf(post).nextStartedActivityForResult
        val select2 = launch(SelectCircelActivity::class.java, again.intent)
        tap(select2.findViewById(R.id.tv_search))
        val bySearch = shadowOf(select2).nextStartedActivityForResult
        val search = launch(SearchCircelActivity::class.java, bySearch.intent)
        val found = search.findViewById<RecyclerView>(R.id.rv)
        val k = "圈搜${System.nanoTime()}"
        val many = Social.srv {
            // Eleven circles k0 to k10 in category 1, borrowing circle 1's picture, with ids from
            // the store's counter.
            List(11) { i -> Store.Circle().apply { id = next("circle"); categoryId = 1; title = "$k$i"; pic = circles[1]!!.pic } }
                .onEach { circles[it.id] = it }
        }
        // The finally block removes the eleven circles even if paging fails, so other tests never
        // see them.
        try { // a second page of one search, then a new search
            search.findViewById<EditText>(R.id.et_search).apply { setText(k) }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            Social.pageTo(found, 11)
        } finally {
            Social.srv { many.forEach { circles.remove(it.id) } }
        }
        search.findViewById<EditText>(R.id.et_search).apply { setText("美食") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        tap(Feed.row<SelectCircelChildBean>(found) { it.circle_title == "美食天地" })
        // After the new search only its one match is listed, so the earlier results were replaced.
        assertEquals(1, Feed.data<SelectCircelChildBean>(found).size)
        // Results go back in order: the search hands its pick to the select screen, which
        // finishes, then the select screen hands it to the post.
        result(select2, bySearch, search)
        assertTrue(select2.isFinishing)
        result(post, again, select2)
        assertEquals(listOf("美食天地", "2"), listOf(Social.text(post.window.decorView, R.id.tv_select), post.circle_id))
    }

    @Test
    fun `15 circle tab - categories as tabs, circles with their unread dot, a row opens the circle`() {
        val me = Driver.loggedInUser()
        // Following circle 2 and having another user post in it is what should light its unread
        // dot; 日常分享 gets no new post.
        Driver.api("CircleApi/likeCircle", "token" to me.s("token"), "circle_id" to 2, "type" to 1)
        postIn(2, Driver.newUser().s("token"))
        val rv = Feed.list(Feed.tab(circleTab(), "生活"))
        val dot = { title: String -> Feed.row<FindChildBean>(rv) { it.circle_title == title }.findViewById<View>(R.id.tv_red).visibility }
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE), listOf(dot("美食天地"), dot("日常分享")))
        tap(Feed.row<FindChildBean>(rv) { it.circle_title == "美食天地" })
        val open = Feed.started(DetailsCircleActivity::class.java)
        assertEquals(listOf("2", 1), listOf(open.getStringExtra("circle_id"), open.getIntExtra("index", -1)))
        // Opening the circle clears its dot.
        assertEquals(View.INVISIBLE, dot("美食天地"))
    }

    @Test
    fun `16 a circle's page - its header, its posts per tab, paged, and the like button`() {
        val me = Driver.loggedInUser()
        fun count() = Social.srv { themes.values.count { it.circleId == 2 && !it.deleted } }
        val ids = mutableListOf(postIn(2, me.s("token")))
        // Posts until there are more than ten and the count is not a multiple of ten, e.g. 9
        // existing posts become 11, so the last page is partly filled.
        while (count() < 11 || count() % 10 == 0) ids += postIn(2, me.s("token"))
        // The super user's setting on ids[0] is what the 精华 tab check below relies on.
        Driver.api("UserCenterApi/postSetting", "token" to Social.superToken(), "theme_id" to ids[0], "set_type" to 2, "set_status" to 1)
        val n = count()
        // Read from the store so the header's follower figure can be compared exactly.
        val fans = Social.srv { circleFollows.to(2).size }
        val circle = launch(DetailsCircleActivity::class.java, Intent().putExtra("circle_id", "2").putExtra("index", 1))
        val root = circle.window.decorView
        waitUntil("the header") { Social.text(root, R.id.tv_name) == "美食天地" }
        assertEquals(listOf("简介:吃遍天下美食", "主题 $n", "关注 $fans", "关注"),
            listOf(R.id.tv_des, R.id.tv_zhuti, R.id.tv_fensi, R.id.tv_guanzu).map { Social.text(root, it) })
        assertEquals(listOf("最新", "精华", "活动"), root.all<ClipPagerTitleView>().map { it.text })

        val latest = Feed.list(Feed.tab(root, "最新"))
        val newest: (DetailsFriamentBean.ThemeListBean) -> Boolean = { it.id == ids.last().toString() }
        tap(Feed.row(latest, newest).findViewById(R.id.ll_like))
        // The newest post is fresh, so after my like its count reads "1".
        waitUntil("the like") { Social.text(Feed.row(latest, newest), R.id.tv_like) == "1" }
        assertTrue(Social.srv { themeLikes.has(me.id, ids.last()) })
        // Pages the latest tab until all n posts have been loaded.
        Social.pageTo(latest, n)

        val best = Feed.list(Feed.tab(root, "精华"))
        waitUntil("精华") { Feed.data<DetailsFriamentBean.ThemeListBean>(best).any { it.id == ids[0].toString() } }
        // The newest post was never set, so it must not appear in 精华.
        assertTrue(Feed.data<DetailsFriamentBean.ThemeListBean>(best).none(newest))
    }

    @Test
    fun `17 follow and unfollow a circle from the circle tab, its page, search and my circles`() {
        val me = Driver.loggedInUser()
        fun follows() = Social.srv { circleFollows.has(me.id, 3) }
        val phones: (FindChildBean) -> Boolean = { it.circle_title == "手机控" }

        val tab = Feed.list(Feed.tab(circleTab(), "数码"))
        tap(Feed.row(tab, phones).findViewById(R.id.tv_concernd))
        waitUntil("followed from the circle tab") { follows() && Social.text(Feed.row(tab, phones), R.id.tv_concernd) == "已关注" }

        // Counted after following from the tab, so unfollowing on the page must show one fewer.
        val fans = Social.srv { circleFollows.to(3).size }
        val page = launch(DetailsCircleActivity::class.java, Intent().putExtra("circle_id", "3").putExtra("index", 0)).window.decorView
        waitUntil("its page") { Social.text(page, R.id.tv_guanzu) == "已关注" }
        tap(page.findViewById(R.id.tv_guanzu))
        waitUntil("unfollowed on its page") { !follows() && Social.text(page, R.id.tv_guanzu) == "关注" }
        assertEquals("关注 ${fans - 1}", Social.text(page, R.id.tv_fensi))

        val search = launch(SearchToActivity::class.java, Intent().putExtra("keyword", "手机")).window.decorView
        // The circle results sit in rv_1 of the 圈子 tab.
        val found = Feed.list(Feed.tab(search, "圈子"), R.id.rv_1)
        val hit: (SearchCircleBean) -> Boolean = { it.circle_title == "手机控" }
        tap(Feed.row(found, hit).findViewById(R.id.tv_concern))
        waitUntil("followed from search") { follows() && Social.text(Feed.row(found, hit), R.id.tv_concern) == "已关注" }

        val mine = Driver.fromMine(R.id.tv_circle, MyCircleActivity::class.java).findViewById<RecyclerView>(R.id.rv)
        tap(Feed.row(mine, phones).findViewById(R.id.tv_concernd))
        waitUntil("unfollowed from my circles") { !follows() && Social.text(Feed.row(mine, phones), R.id.tv_concernd) == "关注" }
    }

    @Test
    fun `18 my circles - the ones I follow, in one short page - a row opens the circle`() {
        val me = Driver.loggedInUser()
        // Following 1, 4 and 2 in that order; the expected list 美食天地, 信用卡交流, 日常分享 has ids 2, 4, 1,
        // the reverse order.
        for (c in listOf(1, 4, 2)) Driver.api("CircleApi/likeCircle", "token" to me.s("token"), "circle_id" to c, "type" to 1)
        val rv = Driver.fromMine(R.id.tv_circle, MyCircleActivity::class.java).findViewById<RecyclerView>(R.id.rv)
        waitUntil("my circles") { Feed.data<FindChildBean>(rv).isNotEmpty() }
        // Three circles fit in one page.
        Social.pageTo(rv, 3)
        assertEquals(listOf("美食天地", "信用卡交流", "日常分享"), Feed.data<FindChildBean>(rv).map { it.circle_title })
        tap(Feed.row<FindChildBean>(rv) { it.circle_title == "信用卡交流" })
        val open = Feed.started(DetailsCircleActivity::class.java)
        assertEquals(listOf("4", 2), listOf(open.getStringExtra("circle_id"), open.getIntExtra("index", -1)))
    }
}
