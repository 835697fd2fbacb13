package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for the chat service (in memory, in this process): sends messages and keeps conversations. */
public class EMChatManager {
    private final EMClient client;
    private final List<EMMessageListener> listeners = new ArrayList<>();
    private final Map<String, List<EMMessage>> waiting = new HashMap<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** Conversations live in memory in this process: there is nothing to load from disk. */
    public void loadAllConversations() {
    }

    public Map<String, EMConversation> getAllConversations() {
        return client.conversationsOf(client.getCurrentUser());
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        return conversation(client.getCurrentUser(), id, type, createIfNotExists);
    }

    public int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) count += conversation.getUnreadMsgCount();
        return count;
    }

    /**
     * Keeps the message (commands are not kept) in the sender's conversation and delivers a copy to
     * each recipient: the user it is sent to, or the other members of the room. The logged-in
     * user's listeners hear of what reaches that user; what reaches a user who is away waits for that user's login.
     */
    public void sendMessage(EMMessage message) {
        if (message.getFrom() == null) message.setFrom(client.getCurrentUser());
        String from = message.getFrom();
        boolean single = message.getChatType() == EMMessage.ChatType.Chat;
        EMConversation.EMConversationType type = EMConversation.EMConversationType.valueOf(message.getChatType().name());
        boolean kept = message.getType() != EMMessage.Type.CMD;
        if (kept) conversation(from, message.getTo(), type, true).appendMessage(message);
        if (from == null) return;
        List<String> recipients = single ? Collections.singletonList(message.getTo())
                : new ArrayList<>(client.chatroomManager().members(message.getTo()));
        for (String user : recipients) {
            if (user.equals(from)) continue;
            EMMessage copy = message.received();
            if (kept) conversation(user, single ? from : message.getTo(), type, true).appendMessage(copy);
            if (user.equals(client.getCurrentUser())) notifyReceived(copy);
            else waiting.computeIfAbsent(user, u -> new ArrayList<>()).add(copy);
        }
    }

    /** The messages that reached user while away, handed to the listeners as user logs in. */
    void deliverWaiting(String user) {
        List<EMMessage> messages = waiting.remove(user);
        if (messages != null) for (EMMessage message : messages) notifyReceived(message);
    }

    private EMConversation conversation(String user, String id, EMConversation.EMConversationType type, boolean create) {
        Map<String, EMConversation> all = client.conversationsOf(user);
        EMConversation conversation = all.get(id);
        if (conversation == null && create) all.put(id, conversation = new EMConversation(id, type));
        return conversation;
    }

    private void notifyReceived(EMMessage message) {
        EMClient.post(() -> {
            for (EMMessageListener listener : new ArrayList<>(listeners)) {
                List<EMMessage> messages = new ArrayList<>(Collections.singletonList(message));
                if (message.getType() == EMMessage.Type.CMD) listener.onCmdMessageReceived(messages);
                else listener.onMessageReceived(messages);
            }
        });
    }
}
