/*
 * Mutable holder for two string values, date and w, each read and written through plain accessors
 * without checks.
 */
package com.jalderen.model;

public class DateModel {
    private String date;
    private String w;

    public String getDate() {
        return date;
    }

    public String getW() {
        return w;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setW(String w) {
        this.w = w;
    }
}
