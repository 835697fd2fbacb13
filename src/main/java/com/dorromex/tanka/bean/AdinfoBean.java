package com.dorromex.tanka.bean;

/**
 * An ad (image in content) from getAdInfo, or the online card's text and link from online_card.
 */
public class AdinfoBean {

    private String content;
    private String title;
    private String link_url;
    private String online_text;

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getLink_url() {
        return link_url;
    }

    public String getOnline_text() {
        return online_text;
    }
}
