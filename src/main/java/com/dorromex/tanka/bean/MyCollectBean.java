/*
 * Read-only collected post. Unlike the list beans it has only getters, so flags cannot be toggled
 * on the object. Pictures come as one comma-joined string keyed by theme_id.
 */
package com.dorromex.tanka.bean;

/**
 * A collected post; topic_img is comma-separated.
 */
public class MyCollectBean {

    private String theme_id;
    private String user_id;
    private String head_pic;
    private String nickname;
    private String add_time;
    private String theme_title;
    private String content;
    /**
     * Text count with no setter, shown as received.
     */
    private String like_num;
    private String circle_class_name;
    /**
     * Split on ","; "x,y" gives two addresses, an empty string gives one empty entry, and null
     * must be checked first.
     */
    private String topic_img;
    /**
     * String flags with no setters, compared as text; is_super_user is also a string here.
     */
    private String is_top;
    private String is_original;
    private String is_super_user;

    public String getTheme_id() {
        return theme_id;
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

    public String getTheme_title() {
        return theme_title;
    }

    public String getContent() {
        return content;
    }

    public String getLike_num() {
        return like_num;
    }

    public String getCircle_class_name() {
        return circle_class_name;
    }

    public String getTopic_img() {
        return topic_img;
    }

    public String getIs_top() {
        return is_top;
    }

    public String getIs_original() {
        return is_original;
    }

    public String getIs_super_user() {
        return is_super_user;
    }
}
