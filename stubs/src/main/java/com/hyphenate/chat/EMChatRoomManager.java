/*
 * Any room id is accepted here, and its member set is made on first use; the chat service instead
 * reports an error when the room does not exist.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMChatRoomChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Stand-in for the chat service (in memory, in this process): chat rooms and who is in them. */
public class EMChatRoomManager {
    private final EMClient client;
    private final Map<String, Set<String>> members = new HashMap<>();
    private final List<EMChatRoomChangeListener> listeners = new ArrayList<>();

    EMChatRoomManager(EMClient client) {
        this.client = client;
    }

    public void addChatRoomChangeListener(EMChatRoomChangeListener listener) {
        listeners.add(listener);
    }

    public void joinChatRoom(String roomId, EMCallBack callback) {
        String user = client.getCurrentUser();
        if (user == null) {
            EMClient.post(() -> callback.onError(201, "not logged in"));
            return;
        }
        boolean joined = members(roomId).add(user);
        EMClient.post(() -> {
            if (joined) for (EMChatRoomChangeListener listener : new ArrayList<>(listeners)) listener.onMemberJoined(roomId, user);
            callback.onSuccess();
        });
    }

    /** Leaves the room; its conversation goes with it. */
    public void leaveChatRoom(String roomId) {
        String user = client.getCurrentUser();
        if (!members(roomId).remove(user)) return;
        client.conversationsOf(user).remove(roomId);
        EMClient.post(() -> {
            for (EMChatRoomChangeListener listener : new ArrayList<>(listeners)) listener.onMemberExited(roomId, user);
        });
    }

    Set<String> members(String roomId) {
        return members.computeIfAbsent(roomId, id -> new LinkedHashSet<>());
    }
}
