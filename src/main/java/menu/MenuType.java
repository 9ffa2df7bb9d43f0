package menu;

/** What a player menu entry opens or sets. */
public enum MenuType {
    MenuType_Anthology, MenuType_Subtitle, MenuType_AudioTrack, MenuType_Zoom, MenuType_Speed, MenuType_Line, MenuType_Player
}
