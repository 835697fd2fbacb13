/*
 * Read-only holder for one entry: no field has a setter, so each keeps the value it was filled
 * with, or null when absent, and since on_state is a string a check on it is text-based, such as
 * "1".equals(getOn_state()).
 */
package com.dorromex.tanka.bean;

/**
 * A start picture, ad or chat room entry; on_state "1" means not yet open.
 */
public class TaskListBean {

    private String content;
    private String display;
    private String title;
    private String link_url;
    private String on_state;
    private String start_time;
    private String chatroom_id;
    private String role;

    public String getContent() {
        return content;
    }

    public String getDisplay() {
        return display;
    }

    public String getTitle() {
        return title;
    }

    public String getLink_url() {
        return link_url;
    }

    public String getOn_state() {
        return on_state;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getChatroom_id() {
        return chatroom_id;
    }

    public String getRole() {
        return role;
    }
}
