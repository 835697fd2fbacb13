/*
 * Holds a circle's circle_id, title, picture and post count, all as strings with no flags, each
 * one null until set.
 */
package com.dorromex.tanka.bean;

public class SelectCircelChildBean {

    private String circle_id;
    private String circle_title;
    private String circle_pic;
    /**
     * Parse this before numeric use, because as text "9" sorts after "10".
     */
    private String post_num;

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
}
