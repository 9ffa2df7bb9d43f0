package com.calvemex.android.newhome.model;

/** One entry of a second-level page's left list (speList): {"id":45,"name":"Action"}. */
public class ItemLeftDataBean {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
