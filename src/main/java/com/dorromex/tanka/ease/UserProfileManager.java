/*
 * Reads and writes two keys in the SharedPreferences it is given and combines them with
 * DemoHelper's current user name into an EaseUser; writes use apply(), so they return at once and
 * reach disk later.
 */
package com.dorromex.tanka.ease;

import android.content.SharedPreferences;

import com.hyphenate.easeui.domain.EaseUser;

/** The current user's own nickname and avatar, kept locally for the chat screens. */
public class UserProfileManager {
    private final SharedPreferences preferences;

    UserProfileManager(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public void updateCurrentUserNickName(String nickname) {
        preferences.edit().putString("current_user_nick", nickname).apply();
    }

    public String getCurrentUserAvatar() {
        return preferences.getString("current_user_avatar", null);
    }

    public void setCurrentUserAvatar(String avatar) {
        preferences.edit().putString("current_user_avatar", avatar).apply();
    }

    /**
     * Package-private and rebuilt on every call, so a changed nickname or avatar shows up at the
     * next lookup; both are null until set.
     */
    EaseUser getCurrentUserInfo() {
        EaseUser user = new EaseUser(DemoHelper.getInstance().getCurrentUserName());
        user.setNickname(preferences.getString("current_user_nick", null));
        user.setAvatar(getCurrentUserAvatar());
        return user;
    }
}
