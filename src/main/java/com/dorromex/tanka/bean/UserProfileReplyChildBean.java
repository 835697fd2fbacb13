/*
 * Wraps a list of reply entries in the nested ThemeBean, each of which carries both theme_id and
 * comment_id; only is_like and like_num can change after parsing, through their setters, and theme
 * is null when the reply has no such key.
 */
package com.dorromex.tanka.bean;

import java.util.List;

/**
 * A user's replies.
 */
public class UserProfileReplyChildBean {

    private List<ThemeBean> theme;

    public List<ThemeBean> getTheme() {
        return theme;
    }

    /**
     * A reply; is_like is "0"/"1".
     */
    public static class ThemeBean {

        /**
         * theme_id and comment_id are both kept, so a reply can be tied to the post it belongs to
         * as well as to its own comment.
         */
        private String theme_id;
        private String comment_id;
        /**
         * A string here but an int in UserProfileBean.ThemeBean, so code handling both compares
         * "1".equals(...) here and == 1 there.
         */
        private String is_like;
        /**
         * Text count, replaced through its setter together with is_like; any arithmetic on it
         * needs parsing first.
         */
        private String like_num;
        private String head_pic;
        /**
         * his_nickname and nickname are separate fields and both are passed through unchanged.
         */
        private String his_nickname;
        private String content;
        private String nickname;
        private String add_time;
        private String theme_title;
        private String comment_num;

        public String getTheme_id() {
            return theme_id;
        }

        public String getComment_id() {
            return comment_id;
        }

        public String getIs_like() {
            return is_like;
        }

        public void setIs_like(String is_like) {
            this.is_like = is_like;
        }

        public String getLike_num() {
            return like_num;
        }

        public void setLike_num(String like_num) {
            this.like_num = like_num;
        }

        public String getHead_pic() {
            return head_pic;
        }

        public String getHis_nickname() {
            return his_nickname;
        }

        public String getContent() {
            return content;
        }

        public String getNickname() {
            return nickname;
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
    }
}
