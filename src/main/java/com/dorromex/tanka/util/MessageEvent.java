package com.dorromex.tanka.util;

/**
 * The EventBus payload: mesage names what changed (e.g. "刷新圈子帖子").
 */
public class MessageEvent {

    private String mesage;

    public String getMesage() {
        return mesage;
    }

    public void setMesage(String mesage) {
        this.mesage = mesage;
    }
}
