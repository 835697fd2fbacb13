/*
 * Describes one circle entry: its circle_id, title, picture and post count as strings, plus the
 * int flags is_follow, is_read and is_credit_card. The flags start at 0 until set, and this class
 * gives no meaning to any value.
 */
package com.dorromex.tanka.bean;

public class FindChildBean {

    private String circle_id;
    private String circle_pic;
    /**
     * Kept as a string, so numeric use needs parsing.
     */
    private String post_num;
    /**
     * The three flags are ints, unlike the string post count.
     */
    private int is_follow;
    private int is_read;
    private String circle_title;
    private int is_credit_card;

    public int getIs_credit_card() {
        return is_credit_card;
    }

    public void setIs_credit_card(int is_credit_card) {
        this.is_credit_card = is_credit_card;
    }

    public String getCircle_title() {
        return circle_title;
    }

    public void setCircle_title(String circle_title) {
        this.circle_title = circle_title;
    }

    public String getCircle_id() {
        return circle_id;
    }

    public void setCircle_id(String circle_id) {
        this.circle_id = circle_id;
    }

    public String getCircle_pic() {
        return circle_pic;
    }

    public void setCircle_pic(String circle_pic) {
        this.circle_pic = circle_pic;
    }

    public String getPost_num() {
        return post_num;
    }

    public void setPost_num(String post_num) {
        this.post_num = post_num;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }
}
