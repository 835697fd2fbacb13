/*
 * Runs the home feed, ads and posting jobs through MainActivity, DetailsCircleActivity and
 * DynamicPostActivity. Data is seeded through the API, in some cases with a super user's token to
 * set up notices and post settings. Each test then checks the lists' bound data, the intents the
 * app starts and the server's stored posts and likes. Lists and pages load asynchronously, so each
 * check of a list polls through waitUntil, and some also advance the app clock with later so that
 * carousels and grids get built.
 */
package com.dorromex.tanka

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.GridView
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.dorromex.tanka.Driver.launch
import com.dorromex.tanka.Driver.tap
import com.dorromex.tanka.Driver.toast
import com.dorromex.tanka.Driver.type
import com.dorromex.tanka.Driver.waitUntil
import com.dorromex.tanka.Feed.all
import com.dorromex.tanka.Social.id
import com.dorromex.tanka.Social.s
import com.dorromex.tanka.bean.DetailsFriamentBean
import com.dorromex.tanka.bean.HomepageBean
import com.dorromex.tanka.ui.activity.DetailsCircleActivity
import com.dorromex.tanka.ui.activity.DetailsInvitationActivity
import com.dorromex.tanka.ui.activity.DynamicPostActivity
import com.dorromex.tanka.ui.activity.MainActivity
import com.dorromex.tanka.ui.activity.UserProfileActivity
import com.dorromex.tanka.ui.activity.WebActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

class FeedJobsTest : AppTest() {
    /**
     * The "最新" tab's list inside the home fragment; the view must already exist, so call this only
     * after MainActivity has been launched.
     */
    private fun latest(main: MainActivity): RecyclerView =
        Feed.list(Feed.tab(main.mHomeFragment!!.requireView(), "最新"), R.id.rv_1)

    /**
     * Titles of the rows bound so far, which grows as pages load; a title missing from it may just
     * not have been loaded yet.
     */
    private fun titles(rv: RecyclerView) = Feed.data<HomepageBean.ThemeListBean>(rv).map { it.theme_title }

    @Test
    fun `11 home feed - four tabs, refresh, paging, a row opens the post`() {
        val me = Driver.loggedInUser()
        val su = Social.superToken()
        // Eleven posts, one more than the page size of 10 asserted below, so the last one can only
        // appear on page 2.
        val mine = (1..11).map { "首页$it-${System.nanoTime()}" }
        val ids = mine.map { Social.post(me.s("token"), it) }
        val notice = "公告-${System.nanoTime()}".also { Social.post(su, it) }
        // The super user's settings put ids[0] and ids[1] into different tabs; the loop at the end
        // checks which tab shows each post.
        Driver.api("UserCenterApi/postSetting", "token" to su, "theme_id" to ids[0], "set_type" to 2, "set_status" to 1)
        Driver.api("UserCenterApi/postSetting", "token" to su, "theme_id" to ids[1], "set_type" to 5, "set_status" to 1)
        val main = launch(MainActivity::class.java)
        val home = main.mHomeFragment!!.requireView()
        val rv = latest(main)
        // mine.last() is the newest post, so it is expected on page 1.
        waitUntil("最新 page 1") { mine.last() in titles(rv) }
        assertEquals(10, rv.adapter!!.itemCount)
        // Scrolling to the last row on each poll triggers loading the next page until all 11 posts
        // are bound.
        waitUntil("最新 page 2") { rv.scrollToPosition(rv.adapter!!.itemCount - 1); titles(rv).containsAll(mine) }

        val later = "刷新-${System.nanoTime()}".also { Social.post(me.s("token"), it) }
        Feed.tab(home, "最新").requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh() // a pull
        waitUntil("the refreshed page") { later in titles(rv) }
        // The banner counts the one post added since the last load.
        assertEquals("为您推荐了1条新内容", Social.text(main.mHomeFragment!!.requireView(), R.id.tv_top))

        tap(Feed.row<HomepageBean.ThemeListBean>(rv) { it.theme_title == mine[5] })
        assertEquals(ids[5].toString(), Feed.started(DetailsInvitationActivity::class.java).getStringExtra("theme_id"))

        // For each tab, one title it must show and one it must leave out: the notice in "公告",
        // ids[1] but not ids[0] in "推荐", and the reverse in "原创".
        for ((tab, shows, hides) in listOf(Triple("公告", notice, mine[0]), Triple("推荐", mine[1], mine[0]), Triple("原创", mine[0], mine[1]))) {
            val list = Feed.list(Feed.tab(home, tab), R.id.rv_1)
            waitUntil(tab) { shows in titles(list) }
            assertTrue(tab, hides !in titles(list))
        }
    }

    @Test
    fun `11 a home row's like and avatar`() {
        val author = Driver.newUser()
        val title = "点赞-${System.nanoTime()}"
        val id = Social.post(author.s("token"), title)
        val me = Driver.loggedInUser()
        val rv = latest(launch(MainActivity::class.java))
        val mine: (HomepageBean.ThemeListBean) -> Boolean = { it.theme_title == title }
        // The row is looked up again after each tap because the list rebinds when the count
        // changes.
        tap(Feed.row(rv, mine).findViewById(R.id.iv_like))
        waitUntil("the like") { Social.text(Feed.row(rv, mine), R.id.tv_zan_num) == "1" }
        assertTrue(Social.srv { themeLikes.has(me.id, id) })
        tap(Feed.row(rv, mine).findViewById(R.id.iv_like))
        waitUntil("the like taken back") { Social.text(Feed.row(rv, mine), R.id.tv_zan_num) == "0" }
        assertTrue(Social.srv { !themeLikes.has(me.id, id) })
        // The avatar opens the author's profile with the type extra set to 1.
        tap(Feed.row(rv, mine).findViewById(R.id.iv_touxiang))
        val profile = Feed.started(UserProfileActivity::class.java)
        assertEquals(author.s("user_id"), profile.getStringExtra("user_id"))
        assertEquals(1, profile.getIntExtra("type", 0))
    }

    @Test
    fun `12 the home, mine and circle ads open their links in WebActivity`() {
        Driver.loggedInUser()
        val main = launch(MainActivity::class.java)
        val home = main.mHomeFragment!!.requireView()
        // The home ad is the server's first ad of type 5.
        val ad = Social.srv { ads.filter { it.type == 5 } }.first()
        // Taps from the start: before the ad has loaded, a tap opens nothing (no profile without a user).
        waitUntil("the home ad") { tap(home.findViewById(R.id.iv_img)); shadowOf(main).peekNextStartedActivity() != null }
        val web = Feed.started(WebActivity::class.java)
        assertEquals(ad.title, web.getStringExtra("title"))
        assertEquals(ad.link, web.getStringExtra("url"))

        tap(main.findViewById<RadioButton>(R.id.rb_me))
        val mineTab = main.mMineFragment!!.requireView()
        // The carousel must hold exactly one ViewPager; single() fails otherwise.
        val carousel = mineTab.findViewById<View>(R.id.mCb).all<ViewPager>().single()
        // later(50) moves the app clock on so that the carousel can build its pages.
        waitUntil("the carousel") { Driver.later(50); carousel.childCount > 0 }
        tap(carousel.getChildAt(0))
        val cards = Social.srv { ads.filter { it.type == 4 } }
        val c = Feed.started(WebActivity::class.java)
        // Any type-4 ad is accepted, because the test does not fix which card the carousel shows
        // first.
        assertTrue(cards.any { it.title == c.getStringExtra("title") && it.link == c.getStringExtra("url") })
        val pages = mineTab.findViewById<ViewPager>(R.id.viewPager)
        waitUntil("the grid") { Driver.later(50); pages.all<GridView>().any { it.adapter?.count ?: 0 > 0 } }
        val grid = pages.all<GridView>().first()
        // Position 1 of the grid maps to the second type-3 ad, which opens with the type extra set
        // to 1.
        grid.performItemClick(grid.getChildAt(1), 1, 1)
        val icon = Social.srv { ads.filter { it.type == 3 } }[1]
        val g = Feed.started(WebActivity::class.java)
        assertEquals(icon.title, g.getStringExtra("title"))
        assertEquals(1, g.getIntExtra("type", 0))

        val circle = launch(DetailsCircleActivity::class.java, Intent().putExtra("circle_id", "4").putExtra("index", 2))
        // The bank label only carries its text once the circle's data has loaded.
        waitUntil("the circle ad") { Social.text(circle.window.decorView, R.id.tv_bank) == "在线办卡" }
        tap(circle.findViewById(R.id.tv_bank))
        val card = Feed.started(WebActivity::class.java)
        assertEquals(Social.srv { circles[4]!!.adLink }, card.getStringExtra("url"))
        // The circle ad opens the circle's own adLink, with the type extra set to 2.
        assertEquals(2, card.getIntExtra("type", 0))
    }

    /**
     * Answers the circle picker that the post screen started for a result, with RESULT_OK and the
     * chosen id and name; it must follow the tap that starts the picker, or there is no pending
     * request to answer.
     */
    private fun chooseCircle(post: DynamicPostActivity, id: String, name: String) = shadowOf(post).receiveResult(
        shadowOf(post).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().putExtra("circle_id", id).putExtra("circle_name", name))

    @Test
    fun `13 publish a post with pictures - it shows in its circle and on the home feed`() {
        val me = Driver.loggedInUser()
        val main = launch(MainActivity::class.java)
        val rv = latest(main)
        // The home list is bound before posting, so the later title check runs against a live
        // list.
        waitUntil("the home feed") { rv.adapter!!.itemCount > 0 }
        tap(main.findViewById(R.id.iv_post))
        val post = Driver.follow(DynamicPostActivity::class.java)
        waitUntil("the reward rules") { Social.text(post.window.decorView, R.id.tv_bottom).contains("10元") }
        tap(post.findViewById(R.id.tv_select))
        chooseCircle(post, "2", "美食天地")
        assertEquals("美食天地", Social.text(post.window.decorView, R.id.tv_select))
        val grid = post.findViewById<GridView>(R.id.mGridView)
        for (i in 0..1) {
            // After i pictures the grid holds i + 1 cells, the last being the add cell, so cell i
            // is the one tapped next.
            waitUntil("the add cell") { Driver.later(20); grid.childCount == i + 1 }
            grid.performItemClick(grid.getChildAt(i), i, i.toLong()) // the add cell after the pictures
            Driver.pickPicture(post)
        }
        // Two pictures plus the add cell.
        assertEquals(3, grid.adapter.count)
        val title = "新帖-${System.nanoTime()}"
        type(post.findViewById(R.id.et_title), title)
        type(post.findViewById(R.id.et_content), "今天的午饭")
        tap(post.findViewById(R.id.tv_right))
        // The screen finishes only after the upload and post succeed; the longer timeout covers
        // the picture uploads.
        waitUntil("the post", 30_000) { post.isFinishing }
        assertEquals("发布成功", toast())
        val t = Social.srv { themes.values.single { it.title == title } }
        // The stored post belongs to circle 2 and the logged-in user, and holds both pictures.
        assertEquals(listOf(2, me.id, 2), listOf(t.circleId, t.userId, t.images.size))
        // Every stored image URL must answer HTTP 200, which shows the uploads really took place.
        for (url in t.images) assertEquals(url, 200, (URL(url).openConnection() as HttpURLConnection).responseCode)
        waitUntil("the post on the home feed") { title in titles(rv) }
        val circle = launch(DetailsCircleActivity::class.java, Intent().putExtra("circle_id", "2").putExtra("index", 0))
        val list = Feed.list(Feed.tab(circle.window.decorView, "全部"))
        waitUntil("the post in its circle") { Feed.data<DetailsFriamentBean.ThemeListBean>(list).any { it.theme_title == title } }
    }

    @Test
    fun `13 a post needs its circle, title and text`() {
        Driver.loggedInUser()
        // Empty circle extras, so the first send fails the circle check.
        val post = launch(DynamicPostActivity::class.java, Intent().putExtra("circle_id", "").putExtra("circle_name", ""))
        val title = "空-${System.nanoTime()}"
        tap(post.findViewById(R.id.tv_right))
        // The checks run in a fixed order, circle then title then text, and each tap stops at the
        // first one that is missing.
        assertEquals("请选择圈子", toast())
        tap(post.findViewById(R.id.tv_select))
        chooseCircle(post, "1", "日常分享")
        tap(post.findViewById(R.id.tv_right))
        assertEquals("请填写发布标题", toast())
        type(post.findViewById(R.id.et_title), title)
        tap(post.findViewById(R.id.tv_right))
        assertEquals("请填写发布内容", toast())
        // The screen stays open and the server holds no post with this title.
        assertTrue(!post.isFinishing && Social.srv { themes.values.none { it.title == title } })
    }
}
