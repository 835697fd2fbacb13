package com.dorromex.tanka.ease;

import android.content.SharedPreferences;

/** The chat layer's stored state: the current user name and the chat settings. */
public class DemoModel {
    private final SharedPreferences preferences;

    DemoModel(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public String getCurrentUserName() {
        return preferences.getString("current_username", null);
    }

    public void setCurrentUserName(String username) {
        preferences.edit().putString("current_username", username).apply();
    }

    /** Whether chat history is fetched from the server; off unless set. */
    public boolean isMsgRoaming() {
        return preferences.getBoolean("msg_roaming", false);
    }
}
