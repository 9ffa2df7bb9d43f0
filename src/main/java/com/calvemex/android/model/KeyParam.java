/*
 * Holds one private string field key, with no accessors or constructor.
 */
package com.calvemex.android.model;

public class KeyParam {

    private String key;
}
