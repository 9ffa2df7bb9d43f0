/*
 * Holds one private code field that starts at 1000 and has no accessor.
 */
package com.calvemex.android.model;

public class Model_AreaCode {
    private int code = 1000;

}
