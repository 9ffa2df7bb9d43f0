/*
 * Holds three private strings, sid, isdspwd and key, with no accessors.
 */
package com.calvemex.android.model;

public class VodParam {
    private String sid;
    private String isdspwd;
    private String key;
}
