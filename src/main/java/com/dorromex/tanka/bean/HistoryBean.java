/*
 * Read-only record of one browsed post. It carries theme_id rather than id, and pictures come as
 * one joined string, not a list, so callers must split it.
 */
package com.dorromex.tanka.bean;

/**
 * A browsed post; topic_img is comma-separated.
 */
public class HistoryBean {

    private String user_id;
    private String theme_id;
    private String head_pic;
    private String nickname;
    private String add_time;
    private String theme_title;
    private String content;
    private String circle_class_name;
    /**
     * Split on ","; for example "a.jpg,b.jpg" gives two entries. In Java, splitting an empty
     * string yields one empty entry, not zero, and null must be checked before splitting.
     */
    private String topic_img;

    public String getUser_id() {
        return user_id;
    }

    public String getTheme_id() {
        return theme_id;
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

    public String getCircle_class_name() {
        return circle_class_name;
    }

    public String getTopic_img() {
        return topic_img;
    }
}
