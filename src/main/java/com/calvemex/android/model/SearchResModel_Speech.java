/*
 * Models a speech-search response of code, msg and a list of ResProgram entries. ResProgram
 * exposes its one-letter fields under two sets of names, so several getter pairs read or write the
 * same field.
 */
package com.calvemex.android.model;

import java.util.List;

public class SearchResModel_Speech {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public List<ResProgram> getData() {
        return data;
    }

    private List<ResProgram> data;

    @Override
    public String toString() {
        return "SearchResModel_Speech{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * An inner class, not a static one, so each instance is tied to an outer
     * SearchResModel_Speech.
     */
    public class ResProgram {
        // status
        private int s;
        // label
        private String l;
        // name
        private String n;
        // image
        private String i;
        // genre
        private String g;
        // quality
        private String q;
        // encoded name
        private String e;

        public String getFullName() {
            return f;
        }

        public String getGenre() {
            return g;
        }

        public String getImage() {
            return i;
        }

        public String getLabel() {
            return l;
        }

        public String getName() {
            return n;
        }

        public String getQuality() {
            return q;
        }

        public int getStatus() {
            return s;
        }

        // full name
        private String f;

        @Override
        public String toString() {
            // Lists all eight fields, including e, which no getter returns.
            return "ResProgram{" +
                    "s=" + s +
                    ", l='" + l + '\'' +
                    ", n='" + n + '\'' +
                    ", i='" + i + '\'' +
                    ", g='" + g + '\'' +
                    ", q='" + q + '\'' +
                    ", e='" + e + '\'' +
                    ", f='" + f + '\'' +
                    '}';
        }

        /**
         * Writes i, the same field that getCategoryId and setCategoryId use: after setImage("x"),
         * getCategoryId() returns "x".
         */
        public void setImage(String image) {
            this.i = image;
        }

        // NewSearchActivity's names for the same fields, as Search_OnlineSpeechActivity reads them:
        // s the program id, i its category id, f its play type ("1": an api14 program), q its level.
        public int getId() {
            // Returns s, so it always equals getStatus().
            return s;
        }

        public String getCategoryId() {
            return i;
        }

        public void setCategoryId(String categoryId) {
            this.i = categoryId;
        }

        /**
         * Returns f, so it always equals getFullName().
         */
        public String getPlayType() {
            return f;
        }

        /**
         * Returns q, so it always equals getQuality().
         */
        public String getLevel() {
            return q;
        }
    }
}
