/*
 * Runs the post-comment jobs end to end in the app: a comment, a reply, the reply thread, likes
 * and deletes, with the server's own state checked alongside the screens. Each test first seeds
 * users, a post and comments through the API, then logs a fresh user in and opens the post's page.
 * From there it taps through the page and the CommentDetailsInvitationActivity that thread starts.
 * Server calls finish on other threads, so every check of a result goes through waitUntil, which
 * keeps the main looper running until the condition holds.
 */
package com.dorromex.tanka

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.dorromex.tanka.Driver.follow
import com.dorromex.tanka.Driver.popup
import com.dorromex.tanka.Driver.tap
import com.dorromex.tanka.Driver.toasted
import com.dorromex.tanka.Driver.type
import com.dorromex.tanka.Driver.waitUntil
import com.dorromex.tanka.Social.confirm
import com.dorromex.tanka.Social.id
import com.dorromex.tanka.Social.row
import com.dorromex.tanka.Social.s
import com.dorromex.tanka.Social.srv
import com.dorromex.tanka.Social.text
import com.dorromex.tanka.adapter.DetailsCommentAdapter
import com.dorromex.tanka.ui.activity.CommentDetailsInvitationActivity
import com.dorromex.tanka.ui.activity.DetailsInvitationActivity
import com.dorromex.tanka.ui.activity.UserProfileActivity
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CommentJobsTest : AppTest() {
    /**
     * Appends the nanosecond clock so that content lookups such as last { it.content == text }
     * match only this run's comment, even when other comments are already on the server.
     */
    private fun uniq(s: String) = s + System.nanoTime()

    /** Types [text] into the comment popup's field [field] and sends it. */
    private fun send(field: Int, text: String) {
        // popup() fails unless a popup is already showing, so the caller must first tap the button
        // that opens it; after a refused send the same popup must still be open for the next send.
        val pop = popup()
        type(pop.findViewById(field), text)
        tap(pop.findViewById(R.id.tv_send))
    }

    /** The comment row [i] of a post's page (the header is row 0). */
    private fun DetailsInvitationActivity.comment(i: Int) = row(findViewById(R.id.rv_1), i + 1)

    /** Opens the reply thread of comment row [i] through its "查看N条回复>" label. */
    private fun DetailsInvitationActivity.thread(i: Int): CommentDetailsInvitationActivity {
        // follow takes the activity the tap asked to start, checks its class and launches it.
        tap(comment(i).findViewById(R.id.tv_reply))
        // headBean is filled by the thread's own request, so waiting for it keeps later asserts
        // from reading an empty header.
        return follow(CommentDetailsInvitationActivity::class.java).also { t -> waitUntil("the thread") { t.headBean != null } }
    }

    /**
     * The cast fails with ClassCastException if the thread's list uses any adapter other than
     * DetailsCommentAdapter.
     */
    private val CommentDetailsInvitationActivity.replies
        get() = (findViewById<RecyclerView>(R.id.rv_1).adapter as DetailsCommentAdapter).data

    /**
     * Null until the server holds a comment by u under parent to; if there are several, the last
     * one wins, so callers poll it inside waitUntil.
     */
    private fun replyOf(u: JsonObject, to: Int) = srv { comments.values.lastOrNull { it.userId == u.id && it.parentId == to } }

    @Test
    fun `22 comment on a post, a blank comment is refused`() {
        val id = Social.post(Driver.newUser().s("token"))
        val me = Driver.loggedInUser()
        val a = Posts.open(id)
        tap(a.findViewById(R.id.tv_comment))
        // Spaces only: the app refuses this input with a toast and sends nothing, and the popup
        // stays open for the next send.
        send(R.id.et_text, "   ")
        assertTrue(toasted("请输入内容"))
        val text = uniq("沙发")
        send(R.id.et_text, text)
        waitUntil("the comment on the page") { a.adapter.data.any { it.content == text } }
        assertTrue(toasted("评论成功"))
        // The post's comment counter reads 1 because this is the only comment on the new post.
        assertEquals("评论1", text(a, R.id.tv_comment))
        assertEquals(me.id, srv { comments.values.last { it.content == text }.userId })
    }

    @Test
    fun `23 reply to a comment on the post's page and in its reply thread`() {
        val id = Social.post(Driver.newUser().s("token"))
        val other = Driver.newUser()
        // c is the id of the comment; passing it as the last argument of Posts.comment, as on the
        // later lines, makes a reply under it instead.
        val c = Posts.comment(other.s("token"), id, uniq("楼上"))
        val me = Driver.loggedInUser()
        val a = Posts.open(id)
        // The row's reply label opens the reply popup; its hint names the author of the comment
        // being answered.
        tap(a.comment(0).findViewById(R.id.tv_reply))
        assertEquals("回复 ${other.s("nickname")}:", popup().findViewById<EditText>(R.id.et_text).hint.toString())
        send(R.id.et_text, "同意")
        waitUntil("the reply from the page") { replyOf(me, c) != null }
        waitUntil("the reply count") { a.adapter.data[0].reply_num == "1" }
        // Posted after the page was loaded, so it only reaches the screen when the thread is
        // opened below.
        val o = Posts.comment(other.s("token"), id, uniq("回你"), c)

        val t = a.thread(0)
        tap(t.findViewById(R.id.tv_comment))
        send(R.id.et_comment, "再顶")
        // Three replies: "同意" from the page, o from the other user, and "再顶" just sent to the
        // head.
        waitUntil("the reply to the head") { t.replies.size == 3 }
        assertEquals("回复3", text(t, R.id.tv_comment))
        // The thread's list has a header at row 0, so the reply's adapter index is shifted by one.
        val theirs = row(t.findViewById(R.id.rv_1), 1 + t.replies.indexOfFirst { it.comment_id == "$o" })
        // Someone else's reply offers a reply label here, whereas an own reply shows the delete
        // label (see test 26).
        assertEquals("回复", text(theirs, R.id.tv_reply))
        tap(theirs.findViewById(R.id.tv_reply))
        assertEquals("回复 ${other.s("nickname")}:", popup().findViewById<EditText>(R.id.et_comment).hint.toString())
        send(R.id.et_comment, "再回你")
        waitUntil("the reply to a reply") { replyOf(me, o) != null }
    }

    @Test
    fun `24 open a comment's reply thread from the post's page, paged by 10`() {
        val author = Driver.newUser()
        val id = Social.post(author.s("token"))
        val other = Driver.newUser()
        val c = Posts.comment(other.s("token"), id, uniq("楼主好"))
        // Twelve replies by the post's author exceed one page of 10, so the thread needs a second
        // page.
        repeat(12) { Posts.comment(author.s("token"), id, uniq("回复$it"), c) }
        val a = Posts.open(id)
        // The page shows the reply count in the comment row's link even though it lists none of
        // the replies.
        assertEquals("查看12条回复>", text(a.comment(0), R.id.tv_reply))
        tap(a.comment(0).findViewById(R.id.head_img))
        assertEquals(other.s("user_id"), Social.started().getStringExtra("user_id"))

        val t = a.thread(0)
        assertEquals("$c", t.comment_id)
        assertEquals(author.s("user_emchat_name"), t.user_emchat_name)
        assertEquals(other.s("nickname"), t.tv_name!!.text.toString())
        assertEquals("12条回复", text(t, R.id.tv_top))
        assertEquals("点赞0", text(t, R.id.tv_zan_b))
        // Only the first page of 10 replies has loaded at this point.
        assertEquals(10, t.replies.size)
        Social.pageTo(t.findViewById(R.id.rv_1), 12)
        // Row 1 is the first reply, written by the post's author, so its avatar opens that user's
        // profile.
        tap(row(t.findViewById(R.id.rv_1), 1).findViewById(R.id.iv_head))
        val profile = Social.started()
        assertEquals(UserProfileActivity::class.java.name, profile.component!!.className)
        assertEquals(author.s("user_id"), profile.getStringExtra("user_id"))
    }

    @Test
    fun `25 like a comment on the post's page, and a comment and a reply in its thread`() {
        val id = Social.post(Driver.newUser().s("token"))
        val other = Driver.newUser()
        val c = Posts.comment(other.s("token"), id, uniq("好帖"))
        val r = Posts.comment(other.s("token"), id, uniq("顶"), c)
        val me = Driver.loggedInUser()
        // Reads the like straight from the server, so the check does not depend on what the screen
        // shows.
        fun liked(x: Int) = srv { commentLikes.has(me.id, x) }
        val a = Posts.open(id)
        tap(a.comment(0).findViewById(R.id.ll_like))
        waitUntil("the comment liked") { liked(c) && a.adapter.data[0].like_num == "1" }
        assertTrue(toasted("点赞成功"))
        assertEquals("1", text(a.comment(0), R.id.tv_like))

        val t = a.thread(0)
        tap(t.findViewById(R.id.tv_zan_b))
        // The head's like button toggles: the like made on the page is taken back here, and the
        // counter drops to 0.
        waitUntil("the comment unliked") { !liked(c) && text(t, R.id.tv_zan_b) == "点赞0" }
        // Row 1 is r, the only reply to c.
        tap(row(t.findViewById(R.id.rv_1), 1).findViewById(R.id.ll_zan))
        waitUntil("the reply liked") { liked(r) && t.replies[0].like_num == "1" }
    }

    @Test
    fun `26 delete my own comment on the post's page and my own reply in its thread`() {
        val id = Social.post(Driver.newUser().s("token"))
        val me = Driver.loggedInUser()
        val c = Posts.comment(me.s("token"), id, uniq("删我"))
        val keep = Posts.comment(me.s("token"), id, uniq("留着"))
        val r = Posts.comment(me.s("token"), id, uniq("删回复"), keep)
        fun gone(x: Int) = srv { !comments.containsKey(x) }
        val a = Posts.open(id)
        // keep was posted after c and sits at index 0, so c at index 1 shows that the newest
        // comment comes first; the assert keeps the tap below on the right row.
        assertEquals("$c", a.adapter.data[1].comment_id)
        tap(a.comment(1).findViewById(R.id.iv_more))
        confirm()
        // Only keep is left on the page after c is deleted.
        waitUntil("the comment gone") { gone(c) && a.adapter.data.size == 1 }
        assertTrue(toasted("删除成功"))

        val t = a.thread(0)
        // On the user's own reply the reply label reads as a delete, and tapping it asks for
        // confirmation.
        assertEquals("删除", text(row(t.findViewById(R.id.rv_1), 1), R.id.tv_reply))
        tap(row(t.findViewById(R.id.rv_1), 1).findViewById(R.id.tv_reply))
        confirm()
        waitUntil("the reply gone") { gone(r) && t.replies.isEmpty() }
        // Deleting the reply leaves its parent comment in place.
        assertFalse(gone(keep))
    }

    @Test
    fun `26 deleting someone else's comment is refused by the server`() {
        val id = Social.post(Driver.newUser().s("token"))
        val c = Posts.comment(Driver.newUser().s("token"), id, uniq("别人的"))
        Driver.loggedInUser()
        val a = Posts.open(id)
        // The menu is offered for another user's comment too; only the server refuses the delete.
        tap(a.comment(0).findViewById(R.id.iv_more))
        confirm()
        // toasted looks at every toast of the test so far, so this wait ends once the refusal has
        // been shown at any point.
        waitUntil("the refusal") { toasted("无权删除该评论") }
        assertTrue(srv { comments.containsKey(c) })
        // The refused delete leaves the row on the page.
        assertEquals(1, a.adapter.data.size)
    }
}
