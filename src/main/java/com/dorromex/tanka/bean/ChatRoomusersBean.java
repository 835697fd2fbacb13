/*
 * Read-only room member record. Every field is a string, so role must be compared as text, for
 * example "1".equals(getRole()), and not as a number.
 */
package com.dorromex.tanka.bean;

/**
 * A chat room member; role "1" owner, "2" admin.
 */
public class ChatRoomusersBean {

    private String user_id;
    private String user_emchat_name;
    private String nickname;
    private String head_pic;
    private String role;

    public String getUser_id() {
        return user_id;
    }

    public String getUser_emchat_name() {
        return user_emchat_name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public String getRole() {
        return role;
    }
}
