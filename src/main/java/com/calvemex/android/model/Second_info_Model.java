/*
 * Groups a count and a type name with a list of Second_list_Model entries.
 */
package com.calvemex.android.model;

import java.util.List;

public class Second_info_Model {

    private int count;
    private String typename;
    private List<Second_list_Model> list;
}
