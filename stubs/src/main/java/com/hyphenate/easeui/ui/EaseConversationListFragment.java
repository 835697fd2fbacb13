package com.hyphenate.easeui.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseAtMessageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for EaseUI's conversation list: the logged-in user's conversations from the chat service
 * stand-in, newest first, each with its last message and unread count. A tap calls
 * onConversationClick.
 */
public class EaseConversationListFragment extends Fragment {
    protected final List<EMConversation> conversationList = new ArrayList<>();
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return conversationList.size();
        }

        @Override
        public EMConversation getItem(int position) {
            return conversationList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return createRow(parent.getContext(), getItem(position));
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only a bare ListView is built, whereas EaseUI's conversation list screen also carries a
        // title bar and a search box.
        ListView listView = new ListView(inflater.getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> onConversationClick(conversationList.get(position)));
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    public void refresh() {
        conversationList.clear();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (conversation.getLastMessage() != null) conversationList.add(conversation);
        }
        conversationList.sort((a, b) -> Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime()));
        adapter.notifyDataSetChanged();
    }

    /** Called when a conversation is tapped. */
    protected void onConversationClick(EMConversation conversation) {
    }

    private View createRow(Context context, EMConversation conversation) {
        EaseUser user = EaseUI.getInstance().getUser(conversation.conversationId());
        EMMessage last = conversation.getLastMessage();
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(size / 4, size / 4, size / 4, size / 4);
        ImageView avatar = new ImageView(context);
        Glide.with(context).load(user != null ? user.getAvatar() : null).into(avatar);
        row.addView(avatar, new LinearLayout.LayoutParams(size, size));
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(size / 4, 0, size / 4, 0);
        TextView name = new TextView(context);
        name.setText(user != null ? user.getNickname() : conversation.conversationId());
        TextView message = new TextView(context);
        message.setSingleLine(true);
        String atMe = EaseAtMessageHelper.get().hasAtMeMsg(conversation.conversationId()) ? "[\u6709\u4eba@\u6211] " : "";
        // Every message type other than text gets the same fixed label here, while EaseUI's list
        // describes voice, video, location and file messages each in its own way.
        message.setText(atMe + (last.getType() == EMMessage.Type.TXT ? ((EMTextMessageBody) last.getBody()).getMessage() : "[\u56fe\u7247]"));
        column.addView(name);
        column.addView(message);
        row.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView unread = new TextView(context);
        int count = conversation.getUnreadMsgCount();
        unread.setText(String.valueOf(count));
        unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        row.addView(unread);
        return row;
    }
}
