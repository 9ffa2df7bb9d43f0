/*
 * Maps string keys to overlays in one static map shared by all instances; same key replaces.
 */
package player.epg;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps player overlays by key.
 */
public class PlayerRegistry {
    public static Map<String, PlayerOverlayBase> players = new HashMap<>();

    public void register(String key, PlayerOverlayBase p) {
        players.put(key, p);
    }

}
