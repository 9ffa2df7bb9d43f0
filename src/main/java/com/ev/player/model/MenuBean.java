/*
 * Menu entry that extends MenuItem with an icon resource id, a title, a MenuType and an icon flag.
 * Its action is the MenuType itself.
 */
package com.ev.player.model;

import menu.MenuItem;
import menu.MenuType;

public class MenuBean extends MenuItem {
    private int resId;
    private String title;
    private MenuType menuType;
    private boolean isWithIcon;

    /**
     * Leaves resId at 0, title and menuType null, and isWithIcon false.
     */
    public MenuBean() {
    }

    public MenuBean(int resId, String title, MenuType menuType) {
        this.resId = resId;
        this.title = title;
        this.menuType = menuType;
        // Only this constructor turns the icon flag on; setWithIcon can change it afterwards.
        this.isWithIcon = true;
    }

    @Override
    public Object getAction() {
        // Returns the same MenuType object as getMenuType, so a handler of the action receives the
        // menu type.
        return menuType;
    }

    @Override
    public MenuType getMenuType() {
        return menuType;
    }

    @Override
    public int getResId() {
        return resId;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public boolean isWithIcon() {
        return isWithIcon;
    }

    public void setMenuType(MenuType menuType) {
        this.menuType = menuType;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWithIcon(boolean withIcon) {
        isWithIcon = withIcon;
    }
}
