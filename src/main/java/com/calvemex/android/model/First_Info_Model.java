/*
 * Holds an int id, a name and one First_list_Model, with no accessors.
 */
package com.calvemex.android.model;

public class First_Info_Model {

    private int id;
    private String name;
    private First_list_Model list;

}
