/*
 * Carries a circle's detail data together with one ad, as two nested value types reached through
 * getCircleInfo and getAd. Each nested object stays null until its setter is called, so readers
 * must check it before dereferencing.
 */
package com.dorromex.tanka.bean;

public class DetailsCircleBean {

    private CircleInfoBean circleInfo;
    /**
     * Held independently of circleInfo; either one can be set without the other.
     */
    private AdBean ad;

    public CircleInfoBean getCircleInfo() {
        return circleInfo;
    }

    public void setCircleInfo(CircleInfoBean circleInfo) {
        this.circleInfo = circleInfo;
    }

    public AdBean getAd() {
        return ad;
    }

    public void setAd(AdBean ad) {
        this.ad = ad;
    }

    /**
     * Describes the circle itself: id, title, picture and description as strings, plus post and
     * fan counts and a fan flag.
     */
    public static class CircleInfoBean {

        private String id;
        private String circle_title;
        private String circle_pic;
        /**
         * Post and fan counts are kept as strings, so sorting or adding them needs parsing first;
         * is_fans is the only int field.
         */
        private String post_num;
        private String fans_num;
        private String circle_desc;
        /**
         * Reads 0 until set.
         */
        private int is_fans;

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

        public String getFans_num() {
            return fans_num;
        }

        public void setFans_num(String fans_num) {
            this.fans_num = fans_num;
        }

        public String getCircle_desc() {
            return circle_desc;
        }

        public void setCircle_desc(String circle_desc) {
            this.circle_desc = circle_desc;
        }

        public int getIs_fans() {
            return is_fans;
        }

        public void setIs_fans(int is_fans) {
            this.is_fans = is_fans;
        }
    }

    /**
     * Holds an ad's title, link URL and content text, each as a plain string stored exactly as
     * passed to its setter.
     */
    public static class AdBean {

        private String title;
        private String link_url;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLink_url() {
            return link_url;
        }

        public void setLink_url(String link_url) {
            this.link_url = link_url;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
