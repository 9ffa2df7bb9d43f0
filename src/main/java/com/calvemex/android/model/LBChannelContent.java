/*
 * Mutable model of a channel list response: a code, a total count and DataBean sections, each
 * holding WidgetsBean items whose fields are all strings. Values go in only through setters. The
 * top-level fields are also public, but the nested classes have no getters, so their contents come
 * back out only through toString. Each toString nests the list's toString, which in turn prints
 * every section and widget.
 */
package com.calvemex.android.model;

import java.util.List;

public class LBChannelContent {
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
     * The setter is named setTotalCount though the field is total_count, so bean-style
     * introspection sees a property called totalCount.
     */
    public void setTotalCount(int total_count) {
        this.total_count = total_count;
    }

    @Override
    public String toString() {
        // An unset data list prints as null; otherwise List.toString prints every DataBean.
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
         * Setters simply store their argument: nothing is validated, and lists are kept by
         * reference, not copied.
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
         * Every field here, id included, is a String, so an unset field prints as null rather than
         * 0.
         */
        public static class WidgetsBean {

            private String alias;
            private String className;
            private String hd;
            private String ico;
            private String id;
            private String kbps;
            private String name;
            private String rid;
            private String type;

            public void setAlias(String alias) {
                this.alias = alias;
            }

            public void setClassName(String className) {
                this.className = className;
            }

            public void setHd(String hd) {
                this.hd = hd;
            }

            public void setIco(String ico) {
                this.ico = ico;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setKbps(String kbps) {
                this.kbps = kbps;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setRid(String rid) {
                this.rid = rid;
            }

            public void setType(String type) {
                this.type = type;
            }

            @Override
            public String toString() {
                // Prints className before alias, which is the reverse of their declaration order.
                return "WidgetsBean{" +
                        "className='" + className + '\'' +
                        ", alias='" + alias + '\'' +
                        ", hd='" + hd + '\'' +
                        ", ico='" + ico + '\'' +
                        ", id='" + id + '\'' +
                        ", kbps='" + kbps + '\'' +
                        ", name='" + name + '\'' +
                        ", rid='" + rid + '\'' +
                        ", type='" + type + '\'' +
                        '}';
            }

        }
    }
}
