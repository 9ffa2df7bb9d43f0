/*
 * Stores a code, a total count and a DataBean list of icon, id, name and tabCode, without
 * accessors.
 */
package com.calvemex.android.newhome.model;

import java.util.List;

public class Title {

    private int code;
    private int totalCount;
    private List<DataBean> data;


    public static class DataBean {

        private String icon;
        private int id;
        private String name;
        private String tabCode;
    }
}
