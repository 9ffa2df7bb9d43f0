/*
 * Groups a classification name, its numeric id and an icon with a list of nested ListBean entries.
 * Each entry carries a display name, hd, icon, id, url, timeshift and record values. No field here
 * has an accessor or setter, so the values reach other code only through toString.
 */
package com.calvemex.android.newhome.model;

import java.util.List;

public class ItemLiveEntryBean {
        private String classify;
        private int classifyId;
        private String icon;
        private List<ListBean> list;

        @Override
        public String toString() {
            // The printed label is HomeDataBean rather than the class name, so log lines from this
            // class appear under that label; the list prints through each ListBean's own toString.
            return "HomeDataBean{" +
                    "classify='" + classify + '\'' +
                    ", classifyId=" + classifyId +
                    ", icon='" + icon + '\'' +
                    ", list=" + list +
                    '}';
        }

        /**
         * Static nested so it can be created without an outer instance; each entry repeats
         * classifyId under the same name as the outer field.
         */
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

            @Override
            public String toString() {
                return "ListBean{" +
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
                        ", timeshifturl='" + timeshifturl + '\'' +
                        '}';
            }
        }
}
