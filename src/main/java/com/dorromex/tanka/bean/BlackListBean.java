/*
 * Read-only view of one blocked user: id, avatar, nickname and motto, all strings with getters
 * only.
 */
package com.dorromex.tanka.bean;

/**
 * A blocked user.
 */
public class BlackListBean {

    private String user_id;
    private String head_pic;
    private String nickname;
    private String motto;

    public String getUser_id() {
        return user_id;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMotto() {
        return motto;
    }
}
