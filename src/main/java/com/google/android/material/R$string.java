/*
 * Holds int identifiers for string resources used by the library's widgets, one public static
 * final field per string, read as R$string.name wherever a string is looked up. Some fields get
 * their value in the declaration and the rest in the static block below, which changes how callers
 * see them: the first kind are compiled into callers as literals, while the second kind are read
 * from this class at run time. No two fields share a value, and values rise in the same order as
 * the field names, from 0x7f130005 up to 0x7f1301ee.
 */
package com.google.android.material;

/**
 * Declared final with a private constructor, so the class can neither be subclassed nor
 * instantiated; it serves only as a namespace for static ints.
 */
public final class R$string {
    /**
     * A field like this, initialized with a constant expression, is a compile-time constant, so
     * javac copies 0x7f130005 into every class that reads it; editing the value here has no effect
     * on already-compiled callers until they are recompiled too.
     */
    public static final int abc_action_bar_home_description = 0x7f130005;
    public static final int abc_action_bar_up_description = 0x7f130006;
    public static final int abc_action_menu_overflow_description = 0x7f130007;
    public static final int abc_action_mode_done = 0x7f130008;
    public static final int abc_activity_chooser_view_see_all = 0x7f130009;
    public static final int abc_activitychooserview_choose_application = 0x7f13000a;
    public static final int abc_capital_off = 0x7f13000b;
    public static final int abc_capital_on = 0x7f13000c;
    public static final int abc_menu_alt_shortcut_label = 0x7f13000d;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f13000e;
    public static final int abc_menu_delete_shortcut_label = 0x7f13000f;
    public static final int abc_menu_enter_shortcut_label = 0x7f130010;
    public static final int abc_menu_function_shortcut_label = 0x7f130011;
    public static final int abc_menu_meta_shortcut_label = 0x7f130012;
    public static final int abc_menu_shift_shortcut_label = 0x7f130013;
    public static final int abc_menu_space_shortcut_label = 0x7f130014;
    public static final int abc_menu_sym_shortcut_label = 0x7f130015;
    public static final int abc_prepend_shortcut_label = 0x7f130016;
    public static final int abc_search_hint = 0x7f130017;
    public static final int abc_searchview_description_clear = 0x7f130018;
    public static final int abc_searchview_description_query = 0x7f130019;
    public static final int abc_searchview_description_search = 0x7f13001a;
    public static final int abc_searchview_description_submit = 0x7f13001b;
    public static final int abc_searchview_description_voice = 0x7f13001c;
    public static final int abc_shareactionprovider_share_with = 0x7f13001d;
    public static final int abc_shareactionprovider_share_with_application = 0x7f13001e;
    public static final int abc_toolbar_collapse_description = 0x7f13001f;
    public static final int appbar_scrolling_view_behavior = 0x7f130040;
    public static final int bottom_sheet_behavior = 0x7f130051;
    /**
     * This and the other fields declared without an initializer are blank finals; Java requires
     * the static block to assign each exactly once, so dropping or duplicating an assignment there
     * is a compile error.
     */
    public static final int character_counter_content_description;
    public static final int character_counter_overflowed_content_description;
    public static final int character_counter_pattern;
    public static final int chip_text = 0x7f130057;
    public static final int clear_text_end_icon_content_description;
    public static final int error_icon_content_description;
    public static final int exposed_dropdown_menu_content_description;
    public static final int fab_transformation_scrim_behavior = 0x7f1300c4;
    public static final int fab_transformation_sheet_behavior = 0x7f1300c5;
    public static final int hide_bottom_view_on_scroll_behavior = 0x7f1300cf;
    /**
     * Values need not be consecutive: icon_content_description is 0x7f1300f0, while the next
     * declared field, item_view_role_description, gets 0x7f1300f9 in the static block.
     */
    public static final int icon_content_description = 0x7f1300f0;
    public static final int item_view_role_description;
    public static final int material_slider_range_end;
    public static final int material_slider_range_start;
    public static final int mtrl_badge_numberless_content_description;
    public static final int mtrl_chip_close_icon_content_description;
    public static final int mtrl_exceed_max_badge_number_content_description;
    public static final int mtrl_exceed_max_badge_number_suffix;
    public static final int mtrl_picker_announce_current_selection;
    /**
     * Both kinds can share a name prefix: mtrl_picker_a11y_next_month here is a literal constant,
     * while its neighbour mtrl_picker_announce_current_selection gets 0x7f130148 during class
     * initialization.
     */
    public static final int mtrl_picker_a11y_next_month = 0x7f130146;
    public static final int mtrl_picker_a11y_prev_month = 0x7f130147;
    public static final int mtrl_picker_cancel = 0x7f130149;
    public static final int mtrl_picker_confirm = 0x7f13014a;
    public static final int mtrl_picker_date_header_selected = 0x7f13014b;
    public static final int mtrl_picker_date_header_title = 0x7f13014c;
    public static final int mtrl_picker_date_header_unselected = 0x7f13014d;
    public static final int mtrl_picker_day_of_week_column_header;
    public static final int mtrl_picker_invalid_format = 0x7f13014f;
    public static final int mtrl_picker_invalid_format_example = 0x7f130150;
    public static final int mtrl_picker_invalid_format_use = 0x7f130151;
    public static final int mtrl_picker_invalid_range = 0x7f130152;
    public static final int mtrl_picker_navigate_to_year_description;
    public static final int mtrl_picker_out_of_range = 0x7f130154;
    public static final int mtrl_picker_range_header_only_end_selected = 0x7f130155;
    public static final int mtrl_picker_range_header_only_start_selected = 0x7f130156;
    public static final int mtrl_picker_range_header_selected = 0x7f130157;
    public static final int mtrl_picker_range_header_title = 0x7f130158;
    public static final int mtrl_picker_range_header_unselected = 0x7f130159;
    public static final int mtrl_picker_save = 0x7f13015a;
    public static final int mtrl_picker_text_input_date_hint = 0x7f13015b;
    public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f13015c;
    public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f13015d;
    public static final int mtrl_picker_text_input_day_abbr = 0x7f13015e;
    public static final int mtrl_picker_text_input_month_abbr = 0x7f13015f;
    public static final int mtrl_picker_text_input_year_abbr = 0x7f130160;
    public static final int mtrl_picker_toggle_to_calendar_input_mode;
    public static final int mtrl_picker_toggle_to_day_selection;
    public static final int mtrl_picker_toggle_to_text_input_mode;
    public static final int mtrl_picker_toggle_to_year_selection;
    public static final int password_toggle_content_description;
    public static final int path_password_eye = 0x7f130186;
    public static final int path_password_eye_mask_strike_through = 0x7f130187;
    public static final int path_password_eye_mask_visible = 0x7f130188;
    public static final int path_password_strike_through = 0x7f130189;
    public static final int search_menu_title = 0x7f1301a9;
    /**
     * This is the largest value in the class; search_menu_title just above holds 0x7f1301a9.
     */
    public static final int status_bar_notification_info_overflow = 0x7f1301ee;

    // Assigned at class initialization, so these are not compile-time constants.
    static {
        // These assignments run once, the first time the class is initialized. Reading a constant
        // such as abc_search_hint does not trigger that step, but reading
        // character_counter_content_description does, after which that field holds 0x7f130054.
        character_counter_content_description = 0x7f130054;
        character_counter_overflowed_content_description = 0x7f130055;
        character_counter_pattern = 0x7f130056;
        clear_text_end_icon_content_description = 0x7f130058;
        error_icon_content_description = 0x7f13008b;
        exposed_dropdown_menu_content_description = 0x7f1300c3;
        item_view_role_description = 0x7f1300f9;
        material_slider_range_end = 0x7f130139;
        material_slider_range_start = 0x7f13013a;
        mtrl_badge_numberless_content_description = 0x7f130142;
        mtrl_chip_close_icon_content_description = 0x7f130143;
        mtrl_exceed_max_badge_number_content_description = 0x7f130144;
        mtrl_exceed_max_badge_number_suffix = 0x7f130145;
        mtrl_picker_announce_current_selection = 0x7f130148;
        mtrl_picker_day_of_week_column_header = 0x7f13014e;
        mtrl_picker_navigate_to_year_description = 0x7f130153;
        mtrl_picker_toggle_to_calendar_input_mode = 0x7f130161;
        mtrl_picker_toggle_to_day_selection = 0x7f130162;
        mtrl_picker_toggle_to_text_input_mode = 0x7f130163;
        mtrl_picker_toggle_to_year_selection = 0x7f130164;
        // Because the fields assigned in this block are not constant expressions, a switch case
        // label cannot name them, while fields such as abc_search_hint can be used there; code
        // that branches on these values has to compare them another way.
        password_toggle_content_description = 0x7f130184;
    }

    /**
     * Private and empty, so only this class could create an instance, and it never does.
     */
    private R$string() {
    }
}
