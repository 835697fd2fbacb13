/*
 * Holds one user from a search; is_follow is the only field with a setter, so the follow state can
 * be changed in place while id, avatar and name stay as filled.
 */
package com.dorromex.tanka.bean;

/**
 * A user in search results.
 */
public class SearchUserBean {

    private int is_follow;
    private String user_id;
    private String head_pic;
    private String nickname;

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public String getNickname() {
        return nickname;
    }
}
