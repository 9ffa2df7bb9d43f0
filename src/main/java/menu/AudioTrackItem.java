package menu;

import java.io.Serializable;

/** An audio track of the player: its title and its index, the value the player selects by. */
public class AudioTrackItem extends MenuItem implements Serializable {
    private final String title;
    private final int index;

    public AudioTrackItem(String title, int index) {
        this.title = title;
        this.index = index;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public Object getAction() {
        return index;
    }

    @Override
    public MenuType getMenuType() {
        return MenuType.MenuType_AudioTrack;
    }
}
