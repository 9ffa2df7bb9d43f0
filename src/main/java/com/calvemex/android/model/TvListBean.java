/*
 * Read-only model of a named group of TV entries: getters expose the name and a list of Tvlist
 * items, and there are no setters. toString nests, printing each Tvlist through List.toString.
 */
package com.calvemex.android.model;

import java.util.List;

public class TvListBean {

    private String name;
    private List<Tvlist> tvlist;

    public String getName() {
        return name;
    }

    /**
     * Returns the held list itself, not a copy; null if never filled.
     */
    public List<Tvlist> getTvlist() {
        return tvlist;
    }

    @Override
    public String toString() {
        return "TvListBean{" +
                "name='" + name + '\'' +
                ", tvlist=" + tvlist +
                '}';
    }

    /**
     * All eight fields are Strings, so any numeric use needs parsing by the caller.
     */
    public static class Tvlist {
        private String alias;
        private String hd;
        private String ico;
        private String id;
        private String kbps;
        private String name;
        private String rid;
        private String type;

        public String getAlias() {
            return alias;
        }

        public String getHd() {
            return hd;
        }

        public String getIco() {
            return ico;
        }

        public String getId() {
            return id;
        }

        public String getKbps() {
            return kbps;
        }

        public String getName() {
            return name;
        }

        public String getRid() {
            return rid;
        }

        public String getType() {
            return type;
        }

        @Override
        public String toString() {
            // Each field is quoted, so a null prints as 'null'.
            return "Tvlist{" +
                    "alias='" + alias + '\'' +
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
