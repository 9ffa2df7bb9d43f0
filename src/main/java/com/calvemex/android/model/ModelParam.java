/*
 * Response shape with code, msg and an inner Data holding a model string; it has no accessors.
 */
package com.calvemex.android.model;

public class ModelParam {
    public class Data {
        private String model;
    }
    private int code;
    private Data data;
    private String msg;
}
