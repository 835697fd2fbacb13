package com.dorromex.tanka.ease;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dorromex.tanka.ease.db.DemoDBManager;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseAtMessageHelper;

import java.util.Collections;
import java.util.Map;

/**
 * The app's chat layer: hooks the chat service and EaseUI up (profiles come from the saved contacts,
 * each message's sender among them, and the current user's own profile), keeps the current user
 * name, and tells MainActivity by local broadcast when contacts or chat rooms change.
 */
public class DemoHelper {
    private static final DemoHelper INSTANCE = new DemoHelper();

    private Context appContext;
    private DemoModel model;
    private UserProfileManager userProfileManager;

    public static DemoHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        appContext = context;
        SharedPreferences preferences = context.getSharedPreferences("ease", Context.MODE_PRIVATE);
        model = new DemoModel(preferences);
        userProfileManager = new UserProfileManager(preferences);
        EaseUI.getInstance().setUserProfileProvider(this::getUserInfo);
        EMClient.getInstance().chatManager().addMessageListener(messages -> {
            EaseAtMessageHelper.get().parseMessages(messages);
            // each message carries its sender's nickname and avatar (ChatFragment.onSetMessageAttributes)
            for (EMMessage message : messages) {
                EaseUser sender = new EaseUser(message.getFrom());
                sender.setNickname(message.getStringAttribute("nickname", null));
                sender.setAvatar(message.getStringAttribute("head_img", null));
                if (sender.getNickname() != null) saveContact(sender);
            }
        });
        EMClient.getInstance().chatroomManager().addChatRoomChangeListener(new EMChatRoomChangeListener() {
            @Override
            public void onMemberJoined(String roomId, String participant) {
                broadcast("action_group_changed");
            }

            @Override
            public void onMemberExited(String roomId, String participant) {
                broadcast("action_group_changed");
            }
        });
    }

    private EaseUser getUserInfo(String username) {
        if (username == null) return null;
        if (username.equals(getCurrentUserName())) return userProfileManager.getCurrentUserInfo();
        return DemoDBManager.getInstance().getContact(username);
    }

    /** Saves a chat partner's nickname and avatar, which the chat screens show. */
    public void saveContact(EaseUser user) {
        DemoDBManager.getInstance().saveContact(user);
        broadcast("action_contact_changed");
    }

    private void broadcast(String action) {
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent(action));
    }

    public Context getContext() {
        return appContext;
    }

    public String getCurrentUserName() {
        return model.getCurrentUserName();
    }

    public void setCurrentUserName(String username) {
        model.setCurrentUserName(username);
    }

    public UserProfileManager getUserProfileManager() {
        return userProfileManager;
    }

    public DemoModel getModel() {
        return model;
    }

    /** The chat service has no robot accounts. */
    public Map<String, RobotUser> getRobotList() {
        return Collections.emptyMap();
    }

    /** Logs out of the chat service; on success the user's contact database is closed. */
    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                DemoDBManager.getInstance().closeDB();
                callback.onSuccess();
            }

            @Override
            public void onError(int code, String error) {
                callback.onError(code, error);
            }

            @Override
            public void onProgress(int progress, String status) {
                callback.onProgress(progress, status);
            }
        });
    }
}
