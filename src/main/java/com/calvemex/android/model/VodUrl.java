/*
 * Holds code, msg, url and link as private strings with no accessors.
 */
package com.calvemex.android.model;

public class VodUrl {
    private String code;
    private String msg;
    private String url;
    private String link;
}
