/*
 * Carries the same four user fields as MyFansBean plus add_time; is_follow is the only field with
 * a setter, and the rest keep what they were filled with, or null when absent.
 */
package com.dorromex.tanka.bean;

/**
 * A new fan; is_follow is an int.
 */
public class NewFansBean {

    private int is_follow;
    private String user_id;
    private String head_pic;
    private String nickname;
    private String add_time;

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

    public String getAdd_time() {
        return add_time;
    }
}
