/*
 * Subtitle menu entry pairing a display title with a country string, which is returned as the
 * action.
 */
package com.ev.player.model;

import menu.MenuItem;
import menu.MenuType;

public class SubtitleBean extends MenuItem {
    private String title;
    private String country;

    public SubtitleBean(String title, String country) {
        this.title = title;
        this.country = country;
    }

    @Override
    public Object getAction() {
        // The country string is the action payload, so a selection hands the handler the country
        // value rather than the title.
        return country;
    }

    public String getCountry() {
        return country;
    }

    @Override
    public MenuType getMenuType() {
        // Always MenuType_Subtitle, so every SubtitleBean is routed as a subtitle choice whatever
        // its country value.
        return MenuType.MenuType_Subtitle;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
