/*
 * Handles taps on the child views of a comment row in DetailsInvitationActivity, reading that
 * row's comment from the activity's adapter data by the tapped position. Reply state is written
 * into activity fields before the activity shows its popup, so the popup relies on values set
 * here. Deletes and likes go through the activity's presenter. Other taps open the reply-detail,
 * login or profile screens.
 */
package com.dorromex.tanka.ui.activity

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.tanka.R
import com.dorromex.tanka.util.AccountUtils
import org.jetbrains.anko.alert
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class CommentChildClickListener(private val activity: DetailsInvitationActivity) : BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(baseQuickAdapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
        // The position is stored on the activity for every tapped view id, even ids that match no
        // branch.
        activity.index = i
        when (view.id) {
        //评论回复
            R.id.tv_reply ->
                if (activity.adapter.data[i].reply_num == "0") {
                    // A comment whose reply count is the string "0" is answered in place: its id
                    // and nickname are set on the activity before the popup opens.
                    activity.parent_id = activity.adapter.data[i].comment_id
                    activity.comment = activity.adapter.data[i].nickname
                    activity.showPopupWindow()
                } else {
                    // Otherwise the reply-detail screen opens with the comment and the post
                    // header's author fields, which are passed as null when headBean is null.
                    activity.startActivity<CommentDetailsInvitationActivity>("content" to activity.adapter.data[i].content,
                            "comment_id" to activity.adapter.data[i].comment_id,
                            "theme_id" to activity.theme_id,
                            "user_emchat_name" to activity.headBean?.user_emchat_name,
                            "nickname" to activity.headBean?.nickname,
                            "head_pic" to activity.headBean?.head_pic)
                }
        //删除跟帖
            R.id.iv_more -> activity.alert("删除该回复？",
                    "提醒") {
                positiveButton(android.R.string.yes) {
                    // Deletion runs only from the positive button; the negative button has an
                    // empty handler.
                    activity.mPresenter.deleteComment(activity.adapter.data[i].comment_id)
                }
                negativeButton(android.R.string.no) {}
            }.show()
        //点赞 某一层喜欢
            R.id.ll_like -> {
                // A logged-out user gets a toast and the login screen, and returns before any
                // presenter call.
                if (!AccountUtils.isLogin()) {
                    activity.toast("你还没有登录，请去登录")
                    activity.startActivity<LoginActivity>()
                    return
                }
                activity.mPresenter.likeThemeComment(activity.theme_id,
                        activity.adapter.data[i].comment_id)
            }
        //用户头像
            R.id.head_img -> {
                activity.startActivity<UserProfileActivity>("type" to 1,
                        "user_id" to activity.adapter.data[i].user_id)
            }
            else -> {
            }
        }
    }
}
