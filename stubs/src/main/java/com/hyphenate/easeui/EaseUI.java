package com.hyphenate.easeui;

import com.hyphenate.easeui.domain.EaseUser;

/** Stand-in for EaseUI's entry point: where the app tells the chat screens who a user is. */
public class EaseUI {
    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }

    private static final EaseUI INSTANCE = new EaseUI();
    private EaseUserProfileProvider userProvider;

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    public void setUserProfileProvider(EaseUserProfileProvider userProvider) {
        this.userProvider = userProvider;
    }

    /** The user's profile from the app's provider, or null. */
    public EaseUser getUser(String username) {
        return userProvider == null ? null : userProvider.getUser(username);
    }
}
