/*
 * Mutable model of a live channel list: a code, a total count and DataBean sections, whose
 * WidgetsBean items describe channels with a mix of int and string fields. Setters fill every
 * field, and the public top-level fields can also be read directly. toString prints the whole tree
 * by nesting list toString calls. Below the top level there are no getters, so toString is the
 * only read path shown for section and widget values.
 */
package com.calvemex.android.model;

import java.util.List;

public class LiveChannelContent {
    public int code;
    public int total_count;
    public List<DataBean> data;

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * As in LBChannelContent, this camel-case setter writes the underscore field total_count, so
     * bean-style introspection sees a property called totalCount.
     */
    public void setTotalCount(int total_count) {
        this.total_count = total_count;
    }

    @Override
    public String toString() {
        // An unset data list prints as null; otherwise every DataBean is printed through
        // List.toString.
        return "LiveChannelContent{" +
                "code=" + code +
                ", total_count=" + total_count +
                ", data=" + data +
                '}';
    }

    public static class DataBean {

        private int id;
        private String title;
        private boolean showTitle;
        private int contentCode;
        private List<WidgetsBean> widgets;

        /**
         * Setters store their argument as given; widgets is kept by reference, so later changes to
         * the caller's list show up here.
         */
        public void setContentCode(int contentCode) {
            this.contentCode = contentCode;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setShowTitle(boolean showTitle) {
            this.showTitle = showTitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setWidgets(List<WidgetsBean> widgets) {
            this.widgets = widgets;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "id=" + id +
                    ", title='" + title + '\'' +
                    ", showTitle=" + showTitle +
                    ", contentCode=" + contentCode +
                    ", widgets=" + widgets +
                    '}';
        }

        /**
         * Channel item: classifyId, isrecord, recordid, timeshift and index are ints, and every
         * other field is a String. An unset int reads 0, while an unset String reads null.
         */
        public static class WidgetsBean {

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

            public void setClassifyId(int classifyId) {
                this.classifyId = classifyId;
            }

            public void setDname(String dname) {
                this.dname = dname;
            }

            public void setHd(String hd) {
                this.hd = hd;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setId(String id) {
                this.id = id;
            }

            /**
             * Writes the index field declared at the bottom of the class; Java lets methods use a
             * field declared later in the class body.
             */
            public void setIndex(int index) {
                this.index = index;
            }

            public void setIsrecord(int isrecord) {
                this.isrecord = isrecord;
            }

            public void setNote(String note) {
                this.note = note;
            }

            public void setOrder(String order) {
                this.order = order;
            }

            public void setRecordid(int recordid) {
                this.recordid = recordid;
            }

            public void setTimeshift(int timeshift) {
                this.timeshift = timeshift;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            @Override
            public String toString() {
                // Prints index last, after url, matching its place at the end of the class.
                return "WidgetsBean{" +
                        "classifyId=" + classifyId +
                        ", dname='" + dname + '\'' +
                        ", hd='" + hd + '\'' +
                        ", icon='" + icon + '\'' +
                        ", id='" + id + '\'' +
                        ", isrecord=" + isrecord +
                        ", note='" + note + '\'' +
                        ", order='" + order + '\'' +
                        ", recordid=" + recordid +
                        ", timeshift=" + timeshift +
                        ", type='" + type + '\'' +
                        ", url='" + url + '\'' +
                        ", index=" + index +
                        '}';
            }

            /**
             * Behaves like any other instance field despite its position, and stays 0 until
             * setIndex is called.
             */
            private int index;

        }
    }
}
