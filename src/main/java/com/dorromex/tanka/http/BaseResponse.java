package com.dorromex.tanka.http;

/**
 * The server's JSON envelope {"status":1|0,"info":"…","data":…}; status 1 means success.
 */
public class BaseResponse<T> {

    private int status;
    private String info;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public T getData() {
        return data;
    }
}
