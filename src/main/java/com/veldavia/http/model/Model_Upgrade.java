/*
 * Holds an upgrade-check response: a status code, a Data record, and a message. Data carries
 * isupdate, its own code, version, url, comment and md5. Callers read code and data through
 * getters, while msg appears only in toString.
 */
package com.veldavia.http.model;

public class Model_Upgrade {

    /**
     * Starts at -1, so an object whose code was never filled reads -1 rather than 0.
     */
    private int code=-1;
    private Data data;
    private String msg;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    @Override
    public String toString() {
        return "Model_Upgrade{" +
                "code=" + code +
                ", data=" + data +
                ", msg='" + msg + '\'' +
                '}';
    }

    /**
     * Data is an inner, non-static class, so creating one needs an enclosing Model_Upgrade
     * instance. Its code field is separate from the outer code.
     */
    public class Data {
        private boolean isupdate;
        private int code;
        private int version;
        private String url;
        private String comment;
        private String md5;

        public int getCode() {
            return code;
        }

        public String getComment() {
            return comment;
        }

        public String getMd5() {
            return md5;
        }

        public String getUrl() {
            return url;
        }

        public int getVersion() {
            return version;
        }

        public boolean getIsupdate() {
            return isupdate;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "isupdate=" + isupdate +
                    ", code=" + code +
                    ", version=" + version +
                    ", url='" + url + '\'' +
                    ", comment='" + comment + '\'' +
                    ", md5='" + md5 + '\'' +
                    '}';
        }
    }
}
