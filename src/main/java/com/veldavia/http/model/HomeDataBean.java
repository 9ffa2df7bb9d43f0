/*
 * Describes one category of a listing: its name, numeric id, icon and the ListBean entries inside
 * it, the same type AppListData.getData returns. Unlike the read-only response models, both levels
 * have some setters, so callers can build or adjust entries in code. The nested ListBean carries
 * per-entry text such as dname, url and timeshifturl, plus int fields such as isrecord, timeshift
 * and ismultitrack. The toString methods print every field, and the nested list is printed through
 * each ListBean's own toString.
 */
package com.veldavia.http.model;

import java.util.List;

public class HomeDataBean {

    /**
     * classify and classifyId have setters but icon and list do not, so a bean built in code keeps
     * a null icon and a null list.
     */
    private String classify;
    private int classifyId;
    private String icon;
    /**
     * getList returns this list object itself, so adding or removing entries through it changes
     * this bean. It is null if never filled.
     */
    private List<ListBean> list;

    public String getClassify() {
        return classify;
    }

    public int getClassifyId() {
        return classifyId;
    }

    public String getIcon() {
        return icon;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public void setClassifyId(int classifyId) {
        this.classifyId = classifyId;
    }

    /**
     * Concatenating a null list or string yields the text null instead of throwing, so this works
     * on partly filled beans.
     */
    @Override
    public String toString() {
        return "HomeDataBean{" +
                "classify='" + classify + '\'' +
                ", classifyId=" + classifyId +
                ", icon='" + icon + '\'' +
                ", list=" + list +
                '}';
    }

    /**
     * Each entry holds its own classifyId, separate from the enclosing HomeDataBean's classifyId;
     * nothing here keeps the two equal.
     */
    public static class ListBean {

        private int classifyId;
        private String dname;
        private String hd;
        private String icon;
        private String id;
        private int isrecord;
        private String note;
        /**
         * order is a String, so if entries are sorted by it, text comparison puts "10" before "9".
         */
        private String order;
        private int recordid;
        private int timeshift;
        private int ismultitrack;
        private String type;
        private String url;
        /**
         * timeshifturl has a getter but no setter, unlike url, so code cannot change it through
         * this class.
         */
        private String timeshifturl;

        public void setUrl(String url) {
            this.url = url;
        }

        public int getClassifyId() {
            return classifyId;
        }

        public String getDname() {
            return dname;
        }

        public String getHd() {
            return hd;
        }

        public String getIcon() {
            return icon;
        }

        public String getId() {
            return id;
        }

        public int getIsmultitrack() {
            return ismultitrack;
        }

        public int getIsrecord() {
            return isrecord;
        }

        public String getNote() {
            return note;
        }

        public String getOrder() {
            return order;
        }

        public int getRecordid() {
            return recordid;
        }

        public int getTimeshift() {
            return timeshift;
        }

        public String getTimeshifturl() {
            return timeshifturl;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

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

        public void setIsmultitrack(int ismultitrack) {
            this.ismultitrack = ismultitrack;
        }

        /**
         * Strings are printed inside single quotes, so a null dname appears as dname='null'.
         */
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
                    ", ismultitrack=" + ismultitrack +
                    ", type='" + type + '\'' +
                    ", url='" + url + '\'' +
                    ", timeshifturl='" + timeshifturl + '\'' +
                    '}';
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
    }
}
