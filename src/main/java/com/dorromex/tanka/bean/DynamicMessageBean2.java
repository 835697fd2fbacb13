/*
 * Read-only record of one dynamic message. Both the id of the user and the theme_id it relates to
 * are strings, and theme_id is what leads to the post.
 */
package com.dorromex.tanka.bean;

/**
 * A dynamic message (a reply or like on the user's post).
 */
public class DynamicMessageBean2 {

    private String user_id;
    private String theme_id;
    private String head_pic;
    private String nickname;
    private String add_time;
    /**
     * top_content and content are separate strings, and only getters are offered for both.
     */
    private String top_content;
    private String content;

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

    public String getTop_content() {
        return top_content;
    }

    public String getContent() {
        return content;
    }
}
