/*
 * A zoom menu item. getTitle gives its label and getMenuType always reports MenuType_Zoom.
 * getAction returns the AspectRatio as a plain Object, so a caller must cast it back.
 */
package com.ev.player.model;

import com.kk.taurus.playerbase.render.AspectRatio;

import menu.MenuItem;
import menu.MenuType;

/** A zoom menu entry: its title and the picture scaling it selects. */
public class ZoomBean extends MenuItem {
    private final String title;
    private final AspectRatio aspectRatio;

    public ZoomBean(String title, AspectRatio aspectRatio) {
        this.title = title;
        this.aspectRatio = aspectRatio;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public Object getAction() {
        return aspectRatio;
    }

    @Override
    public MenuType getMenuType() {
        return MenuType.MenuType_Zoom;
    }
}
