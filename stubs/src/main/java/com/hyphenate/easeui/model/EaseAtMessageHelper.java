package com.hyphenate.easeui.model;

import android.text.TextUtils;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Stand-in for EaseUI's @-mention helper: who the text being typed @s, and which groups @ the user. */
public class EaseAtMessageHelper {
    private static final String AT_LIST = "em_at_list";
    private static final EaseAtMessageHelper INSTANCE = new EaseAtMessageHelper();

    private final List<String> toAtUserList = new ArrayList<>();
    private final Set<String> atMeGroupList = new HashSet<>();

    public static EaseAtMessageHelper get() {
        return INSTANCE;
    }

    public void addAtUser(String username) {
        if (!toAtUserList.contains(username)) toAtUserList.add(username);
    }

    /** Names the @-ed users on the message being sent and starts a new list. */
    public void setAtList(EMMessage message) {
        if (!toAtUserList.isEmpty()) message.setAttribute(AT_LIST, TextUtils.join(",", toAtUserList));
        cleanToAtUserList();
    }

    public void cleanToAtUserList() {
        toAtUserList.clear();
    }

    /** Remembers the groups and rooms where an incoming message @s the logged-in user. */
    public void parseMessages(List<EMMessage> messages) {
        String me = EMClient.getInstance().getCurrentUser();
        for (EMMessage message : messages) {
            if (message.getChatType() != EMMessage.ChatType.Chat
                    && Arrays.asList(message.getStringAttribute(AT_LIST, "").split(",")).contains(me)) {
                atMeGroupList.add(message.getTo());
            }
        }
    }

    public boolean hasAtMeMsg(String groupId) {
        return atMeGroupList.contains(groupId);
    }

    public void removeAtMeGroup(String groupId) {
        atMeGroupList.remove(groupId);
    }
}
