/*
 * Holds an authorization response made of a message, a status code and a DataBean of settings,
 * with getters on both levels. The nested SysConfigListBean entries have no accessors.
 */
package com.veldavia.http.model;

import java.util.List;

public class StbAuthModel {

    private DataBean data;
    private String msg;
    private int code;

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }

    public static class DataBean {

        private String model;
        private int state;
        private int pkgid;
        private String mediatype;
        /**
         * When the object is built through its constructor and these fields are left unset,
         * showSportscate reads 1 and showCompetition reads 0, instead of both being 0.
         */
        private int showSportscate=1;
        private int showCompetition=0;
        /**
         * dlpeer, mediatype, model, pkgid and state have getters; sysConfigList and isspeed do
         * not.
         */
        private String dlpeer;
        private List<SysConfigListBean> sysConfigList;
        private int isspeed;

        public String getDlpeer() {
            return dlpeer;
        }

        public String getMediatype() {
            return mediatype;
        }

        public String getModel() {
            return model;
        }

        public int getPkgid() {
            return pkgid;
        }

        public int getShowCompetition() {
            return showCompetition;
        }

        public int getShowSportscate() {
            return showSportscate;
        }

        public int getState() {
            return state;
        }



        /**
         * name, value and remark have no accessors, so entries in sysConfigList cannot be read
         * through this class.
         */
        public static class SysConfigListBean {

            private String name;
            private String value;
            private String remark;

        }
    }
}
