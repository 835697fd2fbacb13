package com.dorromex.tanka.ui.fragment

import android.content.Intent
import com.dorromex.tanka.ui.activity.MainActivity
import com.dorromex.tanka.ui.easeui.ChatActivity
import com.hyphenate.chat.EMConversation
import com.hyphenate.easeui.EaseConstant
import com.hyphenate.easeui.ui.EaseConversationListFragment

/**
 * The message tab's chat list; a tap opens the chat (the hot chat room as 热聊 enters it, with the
 * role the server gives).
 */
class ConversationListFragment : EaseConversationListFragment() {
    fun onRefresh() {
        refresh()
    }

    override fun onConversationClick(conversation: EMConversation) {
        val chatType = when (conversation.type) {
            EMConversation.EMConversationType.GroupChat -> EaseConstant.CHATTYPE_GROUP
            EMConversation.EMConversationType.ChatRoom -> return (activity as MainActivity).mHomeFragment!!.mPresenter.addChatRoom()
            else -> EaseConstant.CHATTYPE_SINGLE
        }
        startActivity(Intent(activity, ChatActivity::class.java)
            .putExtra(EaseConstant.EXTRA_USER_ID, conversation.conversationId())
            .putExtra(EaseConstant.EXTRA_CHAT_TYPE, chatType))
    }
}
