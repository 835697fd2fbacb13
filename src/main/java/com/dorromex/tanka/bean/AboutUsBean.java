/*
 * Holds the four text blocks of an about page. There are only getters, so callers can read the
 * texts but not change them.
 */
package com.dorromex.tanka.bean;

/**
 * 关于我们: cooperation, daily newspaper, community and contact texts.
 */
public class AboutUsBean {

    private String cooperation;
    private String daily_newspaper;
    private String community;
    private String contact;

    public String getCooperation() {
        return cooperation;
    }

    public String getDaily_newspaper() {
        return daily_newspaper;
    }

    public String getCommunity() {
        return community;
    }

    public String getContact() {
        return contact;
    }
}
