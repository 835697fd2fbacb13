/*
 * Banner ad entry whose four fields are all strings, ad_id included. This is the one bean here
 * with a setter for every field, so code can build or copy an entry by hand instead of getting one
 * only from a response.
 */
package com.dorromex.tanka.bean;

/**
 * A banner ad entry; MineFragment copies entries with the setters.
 */
public class BannerBean {

    private String ad_id;
    private String content;
    private String link_url;
    private String title;

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
