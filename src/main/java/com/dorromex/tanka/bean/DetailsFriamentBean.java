/*
 * One page of a circle's posts as a list of ThemeListBean. Here the post id is in id and pictures
 * come as a ready list, while the home page bean uses theme_id and one comma-joined string. Like,
 * follow and collect are int flags with setters; top and original are strings with setters. These
 * setters let a list update rows in place.
 */
package com.dorromex.tanka.bean;

import java.util.List;

/**
 * One page of a circle's posts.
 */
public class DetailsFriamentBean {

    /**
     * Stays null until filled, so an empty page and a missing list need separate checks.
     */
    private List<ThemeListBean> theme_list;

    public List<ThemeListBean> getTheme_list() {
        return theme_list;
    }

    /**
     * A post; its id is in id. Flags: is_like, is_follow, is_collect ints; is_top, is_original "0"/"1".
     */
    public static class ThemeListBean {

        /**
         * Named id here rather than theme_id, so code that handles both post beans must read
         * different getters.
         */
        private String id;
        private String circle_id;
        private String user_id;
        private String user_emchat_name;
        private String nickname;
        private String head_pic;
        /**
         * Three int flags, each with a setter, so toggling one is a plain int assignment.
         */
        private int is_like;
        private int is_follow;
        private int is_collect;
        /**
         * String flags with setters, compared as text; is_top and is_original can be changed
         * locally.
         */
        private String is_top;
        private String is_original;
        /**
         * Getter-only text with no setter, so it cannot change locally.
         */
        private String is_supervise;
        /**
         * Text count with a setter; changing it alongside is_like means parsing and reformatting
         * the string.
         */
        private String like_num;
        private String content;
        private String add_time;
        private String theme_title;
        private String comment_num;
        private String circle_class_name;
        /**
         * Already split into a list, unlike the comma-joined topic_img strings in other beans, so
         * no parsing is needed; it may be null.
         */
        private List<String> topic_img;

        public String getId() {
            return id;
        }

        public String getCircle_id() {
            return circle_id;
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

        public int getIs_like() {
            return is_like;
        }

        public void setIs_like(int is_like) {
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

        public String getIs_supervise() {
            return is_supervise;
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

        public List<String> getTopic_img() {
            return topic_img;
        }
    }
}
