/*
 * Holds update fields with no accessors, so other classes cannot read them.
 */
package com.veldavia.http.model;

public class AppnewestModel {

    private int code;
    private String url;
    private boolean isupdate;
    private int version;
}
