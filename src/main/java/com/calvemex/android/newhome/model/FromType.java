/*
 * Stores an id string and a name string with no accessors; toString prints both values quoted.
 */
package com.calvemex.android.newhome.model;

public class FromType {
    private String from_id;
    private String from_name;

    @Override
    public String toString() {
        return "FromType{" +
                "from_id='" + from_id + '\'' +
                ", from_name='" + from_name + '\'' +
                '}';
    }
}
