/*
 * Holds two alias strings and two VodProgram lists, for new arrivals and recent updates, with no
 * accessors.
 */
package com.calvemex.android.model;

import com.ev.player.model.VodProgram;

import java.util.List;

public class First_list_Model {

    private String newarrivalalias;
    private String recentupdatesalias;
    private List<VodProgram> newarrival;
    private List<VodProgram> recentupdates;
}
