/*
 * Playback-speed menu entry: a title shown to the user and a float speed, which also serves as the
 * entry's action.
 */
package com.ev.player.model;

import menu.MenuItem;
import menu.MenuType;

public class SpeedBean extends MenuItem {
    private String title;
    private float speed;

    public SpeedBean(String title, float speed) {
        this.title = title;
        this.speed = speed;
    }

    @Override
    public Object getAction() {
        // The float is autoboxed to a Float, so handlers must unbox the action value to get the
        // speed back.
        return speed;
    }

    @Override
    public MenuType getMenuType() {
        // Always reports MenuType_Speed whatever the title or speed, so every SpeedBean is grouped
        // as a speed entry.
        return MenuType.MenuType_Speed;
    }

    public float getSpeed() {
        return speed;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
