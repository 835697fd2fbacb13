package com.hyphenate.chat;

/** Stand-in for the chat service's group manager: the app never creates a group, so there are none to load. */
public class EMGroupManager {
    public void loadAllGroups() {
    }
}
