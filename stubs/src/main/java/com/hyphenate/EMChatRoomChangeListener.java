package com.hyphenate;

/** Stand-in for the chat service's chat-room listener (called on the main thread). */
public interface EMChatRoomChangeListener {
    void onMemberJoined(String roomId, String participant);

    void onMemberExited(String roomId, String participant);
}
