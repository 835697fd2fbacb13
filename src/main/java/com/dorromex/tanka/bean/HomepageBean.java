/*
 * One page of home posts plus theme_total, the overall count. ThemeListBean here stores is_like as
 * a string but follow and collect as ints, all with setters. Pictures come in one comma-joined
 * string. These differ from the circle list bean, so rows from the two beans are not drop-in
 * swaps.
 */
package com.dorromex.tanka.bean;

import java.util.List;

/**
 * One page of home posts and their total.
 */
public class HomepageBean {

    /**
     * Null until filled; a page with no posts may need a separate null check from an empty list.
     */
    private List<ThemeListBean> theme_list;
    /**
     * Text, so paging against it means parsing; a null or non-numeric value would throw in
     * Integer.parseInt.
     */
    private String theme_total;

    public List<ThemeListBean> getTheme_list() {
        return theme_list;
    }

    public String getTheme_total() {
        return theme_total;
    }

    /**
     * A post; its id is in theme_id and topic_img is comma-separated. is_like is "0"/"1", is_follow and is_collect ints.
     */
    public static class ThemeListBean {

        /**
         * The post id is in theme_id here, not id as in the circle and detail beans.
         */
        private String theme_id;
        private String user_id;
        private String user_emchat_name;
        private String nickname;
        private String head_pic;
        /**
         * A string flag with a setter, unlike the int is_like elsewhere, so it must be compared
         * with equals.
         */
        private String is_like;
        /**
         * Int flags with setters, so toggling follow or collect is plain assignment.
         */
        private int is_follow;
        private int is_collect;
        private String is_top;
        private String is_original;
        /**
         * A string here, while CommentBean keeps is_super_user as an int.
         */
        private String is_super_user;
        /**
         * Getter-only text, passed to callers as received.
         */
        private String txt_zan_bg_color;
        private String like_num;
        private String content;
        private String add_time;
        private String theme_title;
        private String comment_num;
        private String circle_class_name;
        /**
         * Comma-joined; "a,b,c" splits into three addresses, and an empty string yields one empty
         * entry.
         */
        private String topic_img;

        public String getTheme_id() {
            return theme_id;
        }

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

        public String getIs_like() {
            return is_like;
        }

        public void setIs_like(String is_like) {
            this.is_like = is_like;
        }

        public int getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }

        public int getIs_collect() {
            return is_collect;
        }

        public void setIs_collect(int is_collect) {
            this.is_collect = is_collect;
        }

        public String getIs_top() {
            return is_top;
        }

        public void setIs_top(String is_top) {
            this.is_top = is_top;
        }

        public String getIs_original() {
            return is_original;
        }

        public void setIs_original(String is_original) {
            this.is_original = is_original;
        }

        public String getIs_super_user() {
            return is_super_user;
        }

        public String getTxt_zan_bg_color() {
            return txt_zan_bg_color;
        }

        public String getLike_num() {
            return like_num;
        }

        public void setLike_num(String like_num) {
            this.like_num = like_num;
        }

        public String getContent() {
            return content;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getTheme_title() {
            return theme_title;
        }

        public String getComment_num() {
            return comment_num;
        }

        public String getCircle_class_name() {
            return circle_class_name;
        }

        public String getTopic_img() {
            return topic_img;
        }
    }
}
