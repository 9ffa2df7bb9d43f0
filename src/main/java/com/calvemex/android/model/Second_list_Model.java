/*
 * Pairs an int cid with a name, readable through getters, plus a subcontent list that has no
 * accessor.
 */
package com.calvemex.android.model;

import com.ev.player.model.VodProgram;

import java.util.List;

public class Second_list_Model {

    private int cid;
    private String name;

    public Second_list_Model() {
    }

    public Second_list_Model(int cid, String name) {
        this.cid = cid;
        this.name = name;
        // The explicit null matches the field's default; the no-arg constructor leaves it null
        // too.
        this.subcontent = null;
    }

    private List<VodProgram> subcontent;


    public int getCid() {
        return cid;
    }

    public String getName() {
        return name;
    }
}
