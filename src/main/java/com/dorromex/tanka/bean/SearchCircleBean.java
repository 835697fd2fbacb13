/*
 * Describes one circle search result with a string id, title, picture and post count, plus the int
 * flags is_follow and is_credit_card, which start at 0.
 */
package com.dorromex.tanka.bean;

public class SearchCircleBean {

    /**
     * Named id here, while FindChildBean and SelectCircelChildBean name their field circle_id.
     */
    private String id;
    private String circle_title;
    private String circle_pic;
    /**
     * A string, so parse it before comparing counts numerically.
     */
    private String post_num;
    private int is_follow;
    private int is_credit_card;

    public int getIs_credit_card() {
        return is_credit_card;
    }

    public void setIs_credit_card(int is_credit_card) {
        this.is_credit_card = is_credit_card;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCircle_title() {
        return circle_title;
    }

    public void setCircle_title(String circle_title) {
        this.circle_title = circle_title;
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
}
