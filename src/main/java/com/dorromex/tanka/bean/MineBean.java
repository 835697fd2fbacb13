/*
 * Read-only profile of the current user. Counts such as follows, fans, likes and dynamics, and the
 * money value, all arrive as strings. Flags such as is_pay_password, is_bind_alipay and is_follow
 * are strings too. Arithmetic or comparisons need parsing first.
 */
package com.dorromex.tanka.bean;

/**
 * The current user's profile and counters.
 */
public class MineBean {

    private String head_pic;
    private String nickname;
    private String user_id;
    private String sex;
    /**
     * Text counts; use them as labels directly, or parse them before doing arithmetic.
     */
    private String follow_num;
    private String fans_num;
    private String like_num;
    private String dynamic_num;
    /**
     * String flags, compared as text with equals rather than as booleans.
     */
    private String is_pay_password;
    private String is_bind_alipay;
    /**
     * Text, so any calculation needs parsing, for example with BigDecimal to keep decimal places.
     */
    private String user_money;
    /**
     * Getter-only text, read as received.
     */
    private String modify_name_restrictions;
    private String motto;
    /**
     * Also a string, unlike the int is_follow in the circle and home list beans.
     */
    private String is_follow;

    public String getHead_pic() {
        return head_pic;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getSex() {
        return sex;
    }

    public String getFollow_num() {
        return follow_num;
    }

    public String getFans_num() {
        return fans_num;
    }

    public String getLike_num() {
        return like_num;
    }

    public String getDynamic_num() {
        return dynamic_num;
    }

    public String getIs_pay_password() {
        return is_pay_password;
    }

    public String getIs_bind_alipay() {
        return is_bind_alipay;
    }

    public String getUser_money() {
        return user_money;
    }

    public String getModify_name_restrictions() {
        return modify_name_restrictions;
    }

    public String getMotto() {
        return motto;
    }

    public String getIs_follow() {
        return is_follow;
    }
}
