/*
 * Holds the code, msg and data that Gson fills from each reply; RxUtil treats any code other than
 * 200 as failure and otherwise unwraps data.
 */
package com.evmetro.lib.http;

/**
 * The server's JSON envelope.
 */
public class JsonCallback<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
