/*
 * Read-only record of one balance change. change_type decides the direction and is compared as
 * text; the amount and time are strings too.
 */
package com.dorromex.tanka.bean;

/**
 * A balance change; change_type "1" is outgoing.
 */
public class MyBalanceBean {

    private String change_type;
    private String change_desc;
    private String change_time;
    /**
     * Text amount; parse it before adding or comparing values.
     */
    private String user_money;

    public String getChange_type() {
        return change_type;
    }

    public String getChange_desc() {
        return change_desc;
    }

    public String getChange_time() {
        return change_time;
    }

    public String getUser_money() {
        return user_money;
    }
}
