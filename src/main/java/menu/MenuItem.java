package menu;

/** An entry of the player's menus: its title, icon, menu type and the value it acts with. */
public abstract class MenuItem {

    public abstract String getTitle();

    public abstract Object getAction();

    public MenuType getMenuType() {
        return null;
    }

    public int getResId() {
        return 0;
    }

    public boolean isWithIcon() {
        return false;
    }
}
