/*
 * Builds its views in code rather than inflating EaseUI's chat layout. It draws each row as one
 * built-in text-or-image row unless the custom row provider returns a presenter, so EaseUI's own
 * message list and its voice, file and location rows are not used.
 */
package com.hyphenate.easeui.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseAtMessageHelper;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;

import java.util.List;

/**
 * Stand-in for EaseUI's chat screen (with the app's customised bar tv_bk / tv_fp / tv_lh): a title
 * bar, the conversation's messages and an input menu that sends through the chat service stand-in.
 * Arguments: "userId", "chatType" (EaseConstant.CHATTYPE_*) and "role"; a chat room is joined on
 * entry and left when the screen goes.
 */
public class EaseChatFragment extends Fragment implements EMMessageListener {
    public interface EaseChatFragmentHelper {
        void onSetMessageAttributes(EMMessage message);

        void onEnterToChatDetails();

        void onAvatarClick(String username);

        void onAvatarLongClick(String username);

        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        boolean onExtendMenuItemClick(int itemId, View view);

        EaseCustomChatRowProvider onSetCustomChatRowProvider();

        /** Leaves the chat (back or the title bar's back). */
        void tuichu();

        /** The title bar's "more" in a one-to-one chat. */
        void showPop();
    }

    protected int chatType;
    protected String toChatUsername;
    protected String role;
    protected EaseTitleBar titleBar;
    protected EaseChatInputMenu inputMenu;
    protected TextView tv_bk;
    protected TextView tv_fp;
    protected TextView tv_lh;
    protected View ll_2;
    protected ListView messageList;
    protected EMConversation conversation;
    private EaseChatFragmentHelper chatFragmentHelper;
    /**
     * The helper's boolean result is ignored, and no menu items are registered by default.
     * EaseUI's version adds its own take-picture, picture and location items. When the helper
     * returns false, EaseUI falls back to its own handling of those items.
     */
    protected EaseChatInputMenu.EaseChatExtendMenuItemClickListener extendMenuItemClickListener = (itemId, view) -> {
        if (chatFragmentHelper != null) chatFragmentHelper.onExtendMenuItemClick(itemId, view);
    };
    private EaseCustomChatRowProvider chatRowProvider;
    private final BaseAdapter messageAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return conversation.getAllMessages().size();
        }

        @Override
        public EMMessage getItem(int position) {
            return conversation.getAllMessages().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = getItem(position);
            EaseChatRowPresenter presenter = chatRowProvider == null ? null : chatRowProvider.getCustomChatRow(message, position, this);
            return presenter != null ? presenter.createChatRow(getContext(), message, position, this) : createRow(message);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = requireArguments();
        chatType = args.getInt(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
        toChatUsername = args.getString(EaseConstant.EXTRA_USER_ID);
        role = args.getString("role");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container, savedInstanceState, false);
    }

    /** roaming: history is kept by the in-memory chat service either way, so nothing is fetched. */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, boolean roaming) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new EaseTitleBar(context);
        root.addView(titleBar);
        LinearLayout bar = new LinearLayout(context);
        tv_bk = barItem(bar, "\u5728\u7ebf\u529e\u5361");
        tv_fp = barItem(bar, "\u9632\u9a97\u6307\u5357");
        tv_lh = barItem(bar, "\u62c9\u9ed1");
        bar.setVisibility(chatType == EaseConstant.CHATTYPE_SINGLE ? View.VISIBLE : View.GONE);
        ll_2 = bar;
        root.addView(bar);
        messageList = new ListView(context);
        root.addView(messageList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        inputMenu = new EaseChatInputMenu(context, this::sendTextMessage);
        root.addView(inputMenu);
        return root;
    }

    private TextView barItem(LinearLayout bar, String text) {
        TextView item = new TextView(bar.getContext());
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        bar.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return item;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpView();
    }

    protected void setUpView() {
        EaseUser user = EaseUI.getInstance().getUser(toChatUsername);
        titleBar.setTitle(user != null ? user.getNickname() : toChatUsername);
        titleBar.setLeftLayoutClickListener(v -> onBackPressed());
        titleBar.setRightLayoutClickListener(v -> {
            if (chatFragmentHelper == null) return;
            if (chatType == EaseConstant.CHATTYPE_SINGLE) chatFragmentHelper.showPop();
            else chatFragmentHelper.onEnterToChatDetails();
        });
        registerExtendMenuItem();
        if (chatFragmentHelper != null) chatRowProvider = chatFragmentHelper.onSetCustomChatRowProvider();
        EMConversation.EMConversationType type = chatType == EaseConstant.CHATTYPE_SINGLE ? EMConversation.EMConversationType.Chat
                : chatType == EaseConstant.CHATTYPE_GROUP ? EMConversation.EMConversationType.GroupChat
                : EMConversation.EMConversationType.ChatRoom;
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername, type, true);
        messageList.setAdapter(messageAdapter);
        if (chatType == EaseConstant.CHATTYPE_CHATROOM) {
            EMClient.getInstance().chatroomManager().joinChatRoom(toChatUsername, new EMCallBack() {
                @Override
                public void onSuccess() {
                    refresh();
                }

                @Override
                public void onError(int code, String error) {
                    if (getContext() != null) Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onProgress(int progress, String status) {
                }
            });
        }
    }

    /** Adds items to the "+" menu; the app's subclass registers its own. */
    protected void registerExtendMenuItem() {
    }

    public void setChatFragmentHelper(EaseChatFragmentHelper chatFragmentHelper) {
        this.chatFragmentHelper = chatFragmentHelper;
    }

    @Override
    public void onResume() {
        super.onResume();
        EMClient.getInstance().chatManager().addMessageListener(this);
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (chatType == EaseConstant.CHATTYPE_CHATROOM) EMClient.getInstance().chatroomManager().leaveChatRoom(toChatUsername);
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            String id = message.getChatType() == EMMessage.ChatType.Chat ? message.getFrom() : message.getTo();
            if (id.equals(toChatUsername)) {
                refresh();
                return;
            }
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
    }

    /** Shows the conversation's messages, all read now, scrolled to the last. */
    protected void refresh() {
        conversation.markAllMessagesAsRead();
        messageAdapter.notifyDataSetChanged();
        messageList.setSelection(messageAdapter.getCount() - 1);
    }

    protected void sendTextMessage(String content) {
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        // Here the pending @ list goes onto every group or room text. EaseUI sends an @ message
        // only in group chats, and only when the text contains an @-ed name.
        if (chatType != EaseConstant.CHATTYPE_SINGLE) EaseAtMessageHelper.get().setAtList(message);
        sendMessage(message);
    }

    protected void sendImageMessage(String imagePath) {
        sendMessage(EMMessage.createImageSendMessage(imagePath, toChatUsername));
    }

    protected void sendMessage(EMMessage message) {
        if (chatType == EaseConstant.CHATTYPE_GROUP) message.setChatType(EMMessage.ChatType.GroupChat);
        else if (chatType == EaseConstant.CHATTYPE_CHATROOM) message.setChatType(EMMessage.ChatType.ChatRoom);
        if (chatFragmentHelper != null) chatFragmentHelper.onSetMessageAttributes(message);
        EMClient.getInstance().chatManager().sendMessage(message);
        refresh();
    }

    /** @-mentions a member (groups and rooms only): the text gets "@nickname ". */
    protected void inputAtUsername(String username) {
        if (chatType == EaseConstant.CHATTYPE_SINGLE || username.equals(EMClient.getInstance().getCurrentUser())) return;
        EaseAtMessageHelper.get().addAtUser(username);
        EaseUser user = EaseUI.getInstance().getUser(username);
        inputMenu.insertText("@" + (user != null ? user.getNickname() : username) + " ");
    }

    /**
     * This does not clear EaseAtMessageHelper's @-me mark or its pending @ list for a group chat.
     * EaseUI's back handling clears both when it leaves a group chat.
     */
    public void onBackPressed() {
        if (chatFragmentHelper != null) chatFragmentHelper.tuichu();
        else requireActivity().finish();
    }

    protected void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(inputMenu.getWindowToken(), 0);
    }

    /** A row: avatar and name (from the app's profiles, else the sender's message attributes) over the content. */
    private View createRow(EMMessage message) {
        Context context = getContext();
        boolean sent = message.direct() == EMMessage.Direct.SEND;
        String from = message.getFrom();
        EaseUser user = EaseUI.getInstance().getUser(from);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(sent ? Gravity.END : Gravity.START);
        row.setPadding(size / 4, size / 4, size / 4, size / 4);
        ImageView avatar = new ImageView(context);
        Glide.with(context).load(user != null ? user.getAvatar() : message.getStringAttribute("head_img", null)).into(avatar);
        avatar.setOnClickListener(v -> {
            if (chatFragmentHelper != null) chatFragmentHelper.onAvatarClick(from);
        });
        avatar.setOnLongClickListener(v -> {
            if (chatFragmentHelper != null) chatFragmentHelper.onAvatarLongClick(from);
            return true;
        });
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(sent ? Gravity.END : Gravity.START);
        TextView name = new TextView(context);
        name.setText(user != null ? user.getNickname() : message.getStringAttribute("nickname", from));
        column.addView(name);
        View bubble;
        if (message.getType() == EMMessage.Type.IMAGE) {
            bubble = new ImageView(context);
            Glide.with(context).load(((EMImageMessageBody) message.getBody()).getLocalUrl()).into((ImageView) bubble);
        } else {
            bubble = new TextView(context);
            ((TextView) bubble).setText(((EMTextMessageBody) message.getBody()).getMessage());
        }
        bubble.setOnClickListener(v -> {
            if (chatFragmentHelper != null) chatFragmentHelper.onMessageBubbleClick(message);
        });
        bubble.setOnLongClickListener(v -> {
            if (chatFragmentHelper != null) chatFragmentHelper.onMessageBubbleLongClick(message);
            return true;
        });
        column.addView(bubble, new LinearLayout.LayoutParams(
                message.getType() == EMMessage.Type.IMAGE ? size * 3 : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams avatarSize = new LinearLayout.LayoutParams(size, size);
        if (sent) {
            row.addView(column);
            row.addView(avatar, avatarSize);
        } else {
            row.addView(avatar, avatarSize);
            row.addView(column);
        }
        return row;
    }
}
