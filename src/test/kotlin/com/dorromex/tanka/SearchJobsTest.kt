/*
 * Drives the search flow: the search screen's own history and hot words, then the results screen
 * with its three tabs of posts, circles and users. Tests seed searches, posts and nicknames
 * through the API, open SearchActivity or SearchToActivity, and read rows or adapter data through
 * the Feed and Social helpers until they match. search fills et_search and sends the keyboard's
 * search action. tabs gathers the three result lists in tab order. empty counts a list as empty
 * only when it has no rows and its adapter has an empty view set. The server's searches and
 * hotWords records are checked to see which queries are stored.
 */
package com.dorromex.tanka

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorromex.tanka.Driver.launch
import com.dorromex.tanka.Driver.tap
import com.dorromex.tanka.Driver.waitUntil
import com.dorromex.tanka.Social.id
import com.dorromex.tanka.Social.s
import com.dorromex.tanka.bean.SearchBean
import com.dorromex.tanka.bean.SearchCircleBean
import com.dorromex.tanka.bean.SearchPostBean
import com.dorromex.tanka.bean.SearchUserBean
import com.dorromex.tanka.ui.activity.DetailsInvitationActivity
import com.dorromex.tanka.ui.activity.MainActivity
import com.dorromex.tanka.ui.activity.SearchActivity
import com.dorromex.tanka.ui.activity.SearchToActivity
import com.dorromex.tanka.ui.activity.UserProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test

class SearchJobsTest : AppTest() {
    /** Types [text] into the screen's search box and presses the keyboard's search key. */
    private fun search(root: View, text: String) =
        root.findViewById<EditText>(R.id.et_search).apply { setText(text) }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)

    /** The lists of the results' three tabs: 帖子, 圈子, 用户. */
    private fun tabs(to: SearchToActivity) = listOf("帖子", "圈子", "用户").map { Feed.list(Feed.tab(to.window.decorView, it), R.id.rv_1) }

    /**
     * The cast to BaseQuickAdapter is needed to read emptyView.
     */
    private fun empty(rv: RecyclerView) = Social.rows(rv) == 0 && (rv.adapter as BaseQuickAdapter<*, *>).emptyView != null

    @Test
    fun `32 search history and hot words - clear my history`() {
        val hot = "热词${System.nanoTime()}"
        // Two other users search the hot word, so the final check expects exactly two records for
        // it under hotWords.
        repeat(2) { Driver.api("IndexApi/searchResult", "token" to Driver.newUser().s("token"), "keywords" to hot, "search_type" to 1) }
        val me = Driver.loggedInUser()
        val mine = "我搜${System.nanoTime()}"
        // This single search is my only history entry, which the wait below compares exactly.
        Driver.api("IndexApi/searchResult", "token" to me.s("token"), "keywords" to mine, "search_type" to 2)
        val main = launch(MainActivity::class.java)
        tap(main.mHomeFragment!!.requireView().findViewById(R.id.tv_search))
        val search = Driver.follow(SearchActivity::class.java)
        val history = search.findViewById<RecyclerView>(R.id.rv)
        waitUntil("history and hot words") {
            Feed.data<SearchBean.SelfRearchRecordBean>(history).map { it.search_name } == listOf(mine) &&
                Feed.data<SearchBean.RearchRecordBean>(search.findViewById(R.id.rv_2)).any { it.search_name == hot }
        }
        // The predicate that is always true taps the first history row.
        tap(Feed.row<SearchBean.SelfRearchRecordBean>(history) { true })
        assertEquals(mine, Feed.started(SearchToActivity::class.java).getStringExtra("keyword"))

        // The lambda reads the three visibilities fresh on each call.
        val shown = { listOf(R.id.rv_2, R.id.hot, R.id.ll_all).map { search.findViewById<View>(it).visibility } }
        // iv_look hides the hot list and its title and shows ll_all; tapping ll_all brings them
        // back and hides itself.
        tap(search.findViewById(R.id.iv_look))
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE), shown())
        tap(search.findViewById(R.id.ll_all))
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE), shown())

        tap(search.findViewById(R.id.iv_delete))
        Social.confirm()
        waitUntil("the history cleared") { Feed.data<SearchBean.SelfRearchRecordBean>(history).isEmpty() }
        assertEquals("清除成功", Driver.toast())
        // Clearing empties only my history; the hot word keeps both records.
        assertTrue(Social.srv { searches[me.id].isNullOrEmpty() && hotWords[hot]!!.size == 2 })
    }

    @Test
    fun `33 search posts, circles and users by keyword - each tab paged - a new search replaces the lists`() {
        val k = "搜${System.nanoTime()}"
        val author = Driver.newUser()
        // 13 posts and 11 users both go past one page of ten, so each tab must page.
        repeat(13) { Social.post(author.s("token"), "$k-帖$it") }
        repeat(11) { Driver.api("UserCenterApi/editUserInfo", "token" to Driver.newUser().s("token"), "nickname" to "$k-人$it") }
        val me = Driver.loggedInUser()
        val start = launch(SearchActivity::class.java)
        // The keyword is padded with spaces; to.keyword equals k, so it reaches the results screen
        // trimmed.
        search(start.window.decorView, " $k ")
        val to = Driver.follow(SearchToActivity::class.java)
        assertEquals(k, to.keyword)
        val (posts, circles, users) = tabs(to)
        // No circle matches k, so that tab must show its empty view.
        waitUntil("the first pages") { Social.rows(posts) == 10 && Social.rows(users) == 10 && empty(circles) }
        Social.pageTo(posts, 13)
        Social.pageTo(users, 11)

        // A new search from the results screen replaces all three lists: circles hold exactly 手机控,
        // no post title starts with k, and users is empty.
        search(to.window.decorView, "手机")
        waitUntil("the new search") {
            Feed.data<SearchCircleBean>(circles).map { it.circle_title } == listOf("手机控") &&
                Feed.data<SearchPostBean>(posts).none { it.theme_title.startsWith(k) } && empty(users)
        }
        // Reversed, the stored history is ["手机", k], so searches are kept oldest first and the
        // padded query is stored trimmed.
        assertEquals(listOf("手机", k), Social.srv { searches[me.id]!!.reversed() })
    }

    @Test
    fun `33 a found user without a head picture shows no avatar left in the row's view`() {
        val k = "无头像${System.nanoTime()}"
        val u = Driver.newUser()
        Driver.api("UserCenterApi/editUserInfo", "token" to u.s("token"), "nickname" to k)
        // The head picture is removed straight on the server, so the found user has none.
        Social.srv { users[u.id]!!.headPic = null }
        val users = tabs(launch(SearchToActivity::class.java, Intent().putExtra("keyword", k)))[2]
        val row = Feed.row<SearchUserBean>(users) { it.nickname == k }
        val logo = row.findViewById<ImageView>(R.id.iv_logo)
        // The row is bound again with a red drawable left in its logo, as a reused view would
        // have. The bind must replace that drawable even though the user has no head picture.
        val earlier = ColorDrawable(Color.RED) // the avatar of the user this recycled view showed
        logo.setImageDrawable(earlier)
        // The unchecked cast lets onBindViewHolder be called with a plain ViewHolder at the row's
        // own position.
        @Suppress("UNCHECKED_CAST") (users.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>)
            .onBindViewHolder(users.getChildViewHolder(row), users.getChildAdapterPosition(row))
        // assertNotSame compares identity, so any new drawable passes and only the left-over one
        // fails.
        assertNotSame(earlier, logo.drawable)
    }

    @Test
    fun `33 the posts tab's like and author link`() {
        val author = Driver.newUser()
        val k = "赞搜${System.nanoTime()}"
        val id = Social.post(author.s("token"), k)
        val me = Driver.loggedInUser()
        val to = launch(SearchToActivity::class.java, Intent().putExtra("keyword", k))
        val posts = tabs(to)[0]
        // Rows are found by theme_id each time rather than kept, since the list can rebind after
        // the like.
        val hit: (SearchPostBean) -> Boolean = { it.theme_id == id.toString() }
        tap(Feed.row(posts, hit).findViewById(R.id.iv_like))
        waitUntil("the like") { Social.text(Feed.row(posts, hit), R.id.tv_like_num) == "1" }
        assertTrue(Social.srv { themeLikes.has(me.id, id) })
        tap(Feed.row(posts, hit).findViewById(R.id.head_img))
        val profile = Feed.started(UserProfileActivity::class.java)
        // The author link starts the profile with the author's user_id and type 1.
        assertEquals(listOf(author.s("user_id"), 1), listOf(profile.getStringExtra("user_id"), profile.getIntExtra("type", 0)))
        tap(Feed.row(posts, hit))
        assertEquals(id.toString(), Feed.started(DetailsInvitationActivity::class.java).getStringExtra("theme_id"))
    }

    @Test
    fun `33 an empty search lists everything unrecorded - no match shows the empty lists`() {
        Social.post(Driver.newUser().s("token"))
        val me = Driver.loggedInUser()
        val start = launch(SearchActivity::class.java)
        // A blank query reaches the results screen as an empty keyword, lists every tab, and is
        // not recorded in my history.
        search(start.window.decorView, "  ")
        val to = Driver.follow(SearchToActivity::class.java)
        assertEquals("", to.keyword)
        val lists = tabs(to)
        waitUntil("everything") { lists.all { Social.rows(it) > 0 } }
        assertTrue(Social.srv { searches[me.id].isNullOrEmpty() })

        // A query nothing matches leaves every tab showing its empty view.
        search(to.window.decorView, "无此词${System.nanoTime()}")
        waitUntil("no match") { lists.all(::empty) }
        // iv_del clears the box, and the tabs fill again as for the empty query.
        tap(to.findViewById(R.id.iv_del))
        waitUntil("everything again") { lists.all { Social.rows(it) > 0 } }
        assertEquals("", Social.text(to.window.decorView, R.id.et_search))
    }
}
