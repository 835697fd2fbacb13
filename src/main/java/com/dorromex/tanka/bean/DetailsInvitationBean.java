/*
 * A single post together with one page of its comments. DetailBean mixes flag types: is_like is an
 * int with no setter, while collect, follow, top and original are strings with setters.
 * CommentBean keeps is_like as a string with a setter, beside int fields for the super user and
 * super comment flags. Code moving values between this and the list beans must convert between int
 * and string flags.
 */
package com.dorromex.tanka.bean;

import java.util.List;

/**
 * A post's detail with one page of comments.
 */
public class DetailsInvitationBean {

    /**
     * Null until filled; callers reach every post field through it.
     */
    private DetailBean detail;
    /**
     * This page's comments; stays null until filled, and a later page is a separate bean.
     */
    private List<CommentBean> comment;

    public DetailBean getDetail() {
        return detail;
    }

    public List<CommentBean> getComment() {
        return comment;
    }

    /**
     * The post; is_like is an int, the other flags "0"/"1" strings.
     */
    public static class DetailBean {

        private String id;
        private String user_id;
        private String user_emchat_name;
        private String nickname;
        private String head_pic;
        /**
         * An int with no setter, unlike is_collect and is_follow, so like state on this detail
         * cannot be changed in place.
         */
        private int is_like;
        /**
         * A string with a setter, whereas the circle list bean keeps is_collect as an int.
         */
        private String is_collect;
        private String is_follow;
        private String is_top;
        private String is_original;
        private String content;
        private String add_time;
        /**
         * Text count with no setter, read as received.
         */
        private String view_num;
        private String circle_class_name;
        private String theme_title;
        /**
         * A ready list of picture addresses rather than a comma-joined string; it may be null.
         */
        private List<String> topic_img;
        /**
         * Both counts are text with no setters in this bean.
         */
        private String like_num;
        private String comment_num;

        public String getId() {
            return id;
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

        public String getIs_collect() {
            return is_collect;
        }

        public void setIs_collect(String is_collect) {
            this.is_collect = is_collect;
        }

        public String getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(String is_follow) {
            this.is_follow = is_follow;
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

        public String getContent() {
            return content;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getView_num() {
            return view_num;
        }

        public String getCircle_class_name() {
            return circle_class_name;
        }

        public String getTheme_title() {
            return theme_title;
        }

        public List<String> getTopic_img() {
            return topic_img;
        }

        public String getLike_num() {
            return like_num;
        }

        public String getComment_num() {
            return comment_num;
        }
    }

    /**
     * A comment; landlord is "" unless the commenter wrote the post.
     */
    public static class CommentBean {

        /**
         * One comment on the post. like_num and is_like are strings with setters, so a like toggle
         * writes two strings.
         */
        private String comment_id;
        private String user_id;
        private String nickname;
        private String content;
        private String head_pic;
        private String add_time;
        private String like_num;
        /**
         * Unlike the int is_like in DetailBean and CommentDetailsBean, this flag is a string and
         * must be compared as text.
         */
        private String is_like;
        private String reply_num;
        /**
         * An int flag with no setter, while LogingBean and HomepageBean hold is_super_user as a
         * string.
         */
        private int is_super_user;
        /**
         * Compare it with "" through equals, not with null; any non-empty value marks the post's
         * author.
         */
        private String landlord;
        /**
         * An int flag with no setter, read as received.
         */
        private int is_super_comment;

        public String getComment_id() {
            return comment_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getContent() {
            return content;
        }

        public String getHead_pic() {
            return head_pic;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getLike_num() {
            return like_num;
        }

        public void setLike_num(String like_num) {
            this.like_num = like_num;
        }

        public String getIs_like() {
            return is_like;
        }

        public void setIs_like(String is_like) {
            this.is_like = is_like;
        }

        public String getReply_num() {
            return reply_num;
        }

        public int getIs_super_user() {
            return is_super_user;
        }

        public String getLandlord() {
            return landlord;
        }

        public int getIs_super_comment() {
            return is_super_comment;
        }
    }
}
