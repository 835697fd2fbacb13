package com.dorromex.tanka.bean;

/**
 * The chat partner's id and block flag ("1" blocked).
 */
public class ChatBean {

    private String user_id;
    private String is_black;

    public String getUser_id() {
        return user_id;
    }

    public String getIs_black() {
        return is_black;
    }
}
