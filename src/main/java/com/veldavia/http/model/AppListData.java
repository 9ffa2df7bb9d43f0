/*
 * Wraps a status code, a list of HomeDataBean categories, and a message that has no getter.
 */
package com.veldavia.http.model;

import java.util.List;

public class AppListData {

    private int code;
    private String msg;
    private List<HomeDataBean> data;

    public int getCode() {
        return code;
    }

    public List<HomeDataBean> getData() {
        return data;
    }
}
