package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMClientListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the chat service: a small in-memory chat service in this process. An account is
 * created by its first login (with the user_emchat_name/password the backend hands out); each
 * user's conversations are kept here; callbacks and listeners run on the main thread.
 */
public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<>();
    private final List<EMClientListener> clientListeners = new ArrayList<>();
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMChatRoomManager chatroomManager = new EMChatRoomManager(this);
    private String currentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void login(String username, String password, EMCallBack callback) {
        String known = passwords.putIfAbsent(username, password);
        if (known != null && !known.equals(password)) {
            post(() -> callback.onError(202, "invalid user or password"));
            return;
        }
        currentUser = username;
        post(callback::onSuccess);
        chatManager.deliverWaiting(username);
    }

    /** No push token is bound to this service, so unbindToken changes nothing. */
    public void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        post(callback::onSuccess);
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatRoomManager chatroomManager() {
        return chatroomManager;
    }

    public void addClientListener(EMClientListener listener) {
        clientListeners.add(listener);
    }

    public void removeClientListener(EMClientListener listener) {
        clientListeners.remove(listener);
    }

    /** A user's conversations by id (user null: those made while no one is logged in). */
    Map<String, EMConversation> conversationsOf(String user) {
        return conversations.computeIfAbsent(user, u -> new HashMap<>());
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
