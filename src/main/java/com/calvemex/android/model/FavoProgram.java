/*
 * Holds two private strings, sid and dataJson, with no accessors or constructor.
 */
package com.calvemex.android.model;

public class FavoProgram {

    private String sid;
    private String dataJson;

}
