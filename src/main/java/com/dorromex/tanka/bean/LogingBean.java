/*
 * Read-only result of login or register. Every field is a string, is_super_user included, so flags
 * are compared as text. The token and the user_emchat name and password pair come out of the same
 * object.
 */
package com.dorromex.tanka.bean;

/**
 * The login or register result.
 */
public class LogingBean {

    /**
     * Getter-only; code that needs it later has to store it somewhere itself.
     */
    private String token;
    private String user_id;
    private String nickname;
    private String head_pic;
    private String user_emchat_name;
    private String user_emchat_password;
    /**
     * A string here, unlike the int is_super_user in CommentBean.
     */
    private String is_super_user;
    private String mobile;
    private String user_name;

    public String getToken() {
        return token;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public String getUser_emchat_name() {
        return user_emchat_name;
    }

    public String getUser_emchat_password() {
        return user_emchat_password;
    }

    public String getIs_super_user() {
        return is_super_user;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUser_name() {
        return user_name;
    }
}
