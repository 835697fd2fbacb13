/*
 * Holds one user entry; no constructor or setter fills user_id, head_pic or nickname, so they stay
 * null unless set reflectively, as Gson does, and only is_follow can change later.
 */
package com.dorromex.tanka.bean;

/**
 * A followed user, fan or liker; is_follow is "0"/"1".
 */
public class MyFansBean {

    private String is_follow;
    private String user_id;
    private String head_pic;
    private String nickname;

    public String getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(String is_follow) {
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
