package player.epg;

/** An overlay drawn over a player (the live time-shift bar, the catch-up control bar), kept in PlayerRegistry. */
public abstract class PlayerOverlayBase {
}
