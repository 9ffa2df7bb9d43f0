/*
 * Holds a menu's classify label, which defaults to fixed text, with type and content starting
 * null.
 */
package com.calvemex.android.model;

import com.ev.player.model.VodProgram;

import java.util.List;

public class SeconMenu {
    public String classify = "全部";
    public String type    = null;
    private String val     = null;
    public List<VodProgram> content = null;
}
