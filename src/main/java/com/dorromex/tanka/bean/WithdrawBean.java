/*
 * Read-only holder: with no setters, id, alipay_account and alipay_name keep the values they were
 * filled with, or null when absent.
 */
package com.dorromex.tanka.bean;

/**
 * The bound Alipay account ("" when none).
 */
public class WithdrawBean {

    private String id;
    private String alipay_account;
    private String alipay_name;

    public String getId() {
        return id;
    }

    public String getAlipay_account() {
        return alipay_account;
    }

    public String getAlipay_name() {
        return alipay_name;
    }
}
