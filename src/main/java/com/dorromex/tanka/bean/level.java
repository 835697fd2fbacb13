/*
 * Holds one VIP tier: id, name, price and max task count as strings, and vip_time as an int.
 */
package com.dorromex.tanka.bean;

public class level {

    private String id;
    private String vip_name;
    /**
     * The only int field, and it reads 0 until set.
     */
    private int vip_time;
    private String max_task_num;
    /**
     * A string, so any price arithmetic needs parsing, and as text "9.9" compares above "10".
     */
    private String vip_price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVip_name() {
        return vip_name;
    }

    public void setVip_name(String vip_name) {
        this.vip_name = vip_name;
    }

    public int getVip_time() {
        return vip_time;
    }

    public void setVip_time(int vip_time) {
        this.vip_time = vip_time;
    }

    public String getMax_task_num() {
        return max_task_num;
    }

    public void setMax_task_num(String max_task_num) {
        this.max_task_num = max_task_num;
    }

    public String getVip_price() {
        return vip_price;
    }

    public void setVip_price(String vip_price) {
        this.vip_price = vip_price;
    }
}
