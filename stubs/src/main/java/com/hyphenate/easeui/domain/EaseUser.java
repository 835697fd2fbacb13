package com.hyphenate.easeui.domain;

import android.icu.text.Transliterator;

/** Stand-in for EaseUI's user (with the app's role and user_id). */
public class EaseUser {
    private static final Transliterator TO_LATIN = Transliterator.getInstance("Han-Latin; Latin-ASCII");

    private final String username;
    private String nickname;
    private String avatar;
    private String role;
    private String user_id;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    /** The nickname, or the username while none is set. */
    public String getNickname() {
        return nickname != null ? nickname : username;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /** "A" to "Z" from the nickname's first letter (a Chinese character by its pinyin), else "#". */
    public String getInitialLetter() {
        String latin = TO_LATIN.transliterate(String.valueOf(getNickname())).trim();
        char first = latin.isEmpty() ? '#' : Character.toUpperCase(latin.charAt(0));
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }
}
