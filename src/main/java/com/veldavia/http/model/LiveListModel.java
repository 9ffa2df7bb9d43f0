/*
 * Mirrors the category and entry layout of HomeDataBean in nested DataBean and ListBean classes,
 * but without ismultitrack. Neither the outer class nor the nested classes have any accessors, so
 * code, message, data and every entry field can be reached only through reflection.
 */
package com.veldavia.http.model;

import java.util.List;

public class LiveListModel {

    private int code;
    private String message;
    private List<DataBean> data;

    public static class DataBean {

        private String classify;
        private int classifyId;
        private String icon;
        private List<ListBean> list;

        public static class ListBean {

            private int classifyId;
            private String dname;
            private String hd;
            private String icon;
            private String id;
            private int isrecord;
            private String note;
            private String order;
            private int recordid;
            private int timeshift;
            private String type;
            private String url;
            private String timeshifturl;

        }
    }
}
