/*
 * Request body for uploading scanned barcodes: a list of BarCode entries plus the user_id, random,
 * timestamp and token sent with it. It is filled only through setters and has no getters.
 */
package com.my.hexin.o2.s.bean;

import java.util.List;

/**
 * 上传条码的请求体
 */
public class ScanParams {
    List<BarCode> lists;
    String user_id;
    String random;
    String timestamp;
    String token;

    public void setLists(List<BarCode> lists) {
        this.lists = lists;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setRandom(String random) {
        this.random = random;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
