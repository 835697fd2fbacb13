/*
 * Pairs one comment with its list of replies. Both nested types keep their like state as an int
 * flag plus a text count, and both have setters for these two fields. The setters let a screen
 * change like state in place without fetching again. All other fields are getter-only.
 */
package com.dorromex.tanka.bean;

import java.util.List;

/**
 * A comment with its replies.
 */
public class CommentDetailsBean {

    /**
     * Stays null until filled, so callers reading its fields need a non-null value here.
     */
    private CommentInfoBean commentInfo;
    /**
     * Stays null until filled; an empty list and a null list are different states for callers that
     * loop over it.
     */
    private List<CommentReplyBean> commentReply;

    public CommentInfoBean getCommentInfo() {
        return commentInfo;
    }

    public List<CommentReplyBean> getCommentReply() {
        return commentReply;
    }

    /**
     * The top comment. is_follow has a setter and is a string here, while post beans elsewhere
     * keep is_follow as an int.
     */
    public static class CommentInfoBean {

        private String user_id;
        private String nickname;
        private String comment_id;
        private String user_emchat_name;
        /**
         * An int flag, while like_num is text. Raising the count means parsing the string and
         * writing it back, for example "5" to "6".
         */
        private int is_like;
        private String like_num;
        private String is_follow;
        private String add_time;
        private String content;
        /**
         * Getter-only, unlike is_follow, so a screen can change follow state but not whether the
         * follow control is shown.
         */
        private String follow_is_show;
        private String head_pic;
        /**
         * Text with no setter, so the reply count shown stays as received even if replies are
         * added locally.
         */
        private String reply_num;

        public String getUser_id() {
            return user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getComment_id() {
            return comment_id;
        }

        public String getUser_emchat_name() {
            return user_emchat_name;
        }

        public int getIs_like() {
            return is_like;
        }

        public void setIs_like(int is_like) {
            this.is_like = is_like;
        }

        public String getLike_num() {
            return like_num;
        }

        public void setLike_num(String like_num) {
            this.like_num = like_num;
        }

        public String getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(String is_follow) {
            this.is_follow = is_follow;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getContent() {
            return content;
        }

        public String getFollow_is_show() {
            return follow_is_show;
        }

        public String getHead_pic() {
            return head_pic;
        }

        public String getReply_num() {
            return reply_num;
        }
    }

    /**
     * panrent_user_name is the replied-to user's name ("" for a direct reply); the key is spelled so.
     */
    public static class CommentReplyBean {

        private String user_id;
        private String comment_id;
        /**
         * Getter-only string that a screen reads as is; its meaning is decided outside this class.
         */
        private String delete_is_show;
        private String nickname;
        /**
         * Same int flag and text count pairing as the top comment, and also settable.
         */
        private int is_like;
        private String like_num;
        private String head_pic;
        private String add_time;
        private String content;
        private String panrent_user_name;

        public String getUser_id() {
            return user_id;
        }

        public String getComment_id() {
            return comment_id;
        }

        public String getDelete_is_show() {
            return delete_is_show;
        }

        public String getNickname() {
            return nickname;
        }

        public int getIs_like() {
            return is_like;
        }

        public void setIs_like(int is_like) {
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

        public String getAdd_time() {
            return add_time;
        }

        public String getContent() {
            return content;
        }

        public String getPanrent_user_name() {
            return panrent_user_name;
        }
    }
}
