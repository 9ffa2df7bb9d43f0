/*
 * Pairs a name with a path; only path is readable, and the two-argument constructor takes name
 * first.
 */
package com.veldavia.http.model;

public class EncryptUrlModel {

    private String path;
    private String name;

    public EncryptUrlModel() {
    }

    public EncryptUrlModel(String name, String path) {
        this.name = name;
        this.path = path;
    }


    public String getPath() {
        return path;
    }
}
