package com.dorromex.tanka.bean;

/**
 * A report reason; check is the client's selection flag (read as check and isCheck).
 */
public class DescListBean {

    private String id;
    private String name;
    private boolean check;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isCheck() {
        return check;
    }

    public boolean getCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
