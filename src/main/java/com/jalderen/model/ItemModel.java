package com.jalderen.model;

import java.util.List;

/** A catch-up programme list: code 0 on success, data the programmes of one channel and date. */
public class ItemModel {
    private int code;
    private List<Data> data;

    public int getCode() {
        return code;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}
