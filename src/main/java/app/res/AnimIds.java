/*
 * Each value packs into Android's 0xPPTTEEEE resource id layout: 2130837504 is 0x7F020000, which
 * puts 0x7F in the package byte and 0x02 in the type byte. The low 16 bits give the entry index,
 * so an id minus 2130837504 is the position of its name in this list.
 */
package app.res;

/**
 * Animation resource ids, one per name. Values run consecutively from 2130837504 to 2130837554,
 * following the alphabetical order of the names. None falls inside the ranges used by
 * ColorArrayIds, MenuIds or RawIds, so a value alone identifies its class.
 */
public final class AnimIds {
    /**
     * Entry 0 of the range, 0x7F020000.
     */
    public static final int abc_fade_in = 2130837504;
    public static final int abc_fade_out = 2130837505;
    public static final int abc_grow_fade_in_from_bottom = 2130837506;
    public static final int abc_popup_enter = 2130837507;
    public static final int abc_popup_exit = 2130837508;
    public static final int abc_shrink_fade_out_from_bottom = 2130837509;
    public static final int abc_slide_in_bottom = 2130837510;
    public static final int abc_slide_in_top = 2130837511;
    public static final int abc_slide_out_bottom = 2130837512;
    public static final int abc_slide_out_top = 2130837513;
    public static final int abc_tooltip_enter = 2130837514;
    public static final int abc_tooltip_exit = 2130837515;
    /**
     * Names with the abc_ prefix sort first. This is the first entry without it, at 2130837504 +
     * 12.
     */
    public static final int anim_down = 2130837516;
    public static final int anim_slide_in_left = 2130837517;
    public static final int anim_slide_out_right = 2130837518;
    public static final int animation_localization_activity_transition_in = 2130837519;
    public static final int animation_localization_activity_transition_out = 2130837520;
    /**
     * 2130837521 - 2130837504 = 17, so this is entry 0x11.
     */
    public static final int bs_list_item_in = 2130837521;
    public static final int bs_list_layout_anim_in = 2130837522;
    public static final int cycle_7 = 2130837523;
    public static final int decelerate_cubic = 2130837524;
    public static final int default_dialog_in = 2130837525;
    public static final int default_dialog_out = 2130837526;
    public static final int design_bottom_sheet_slide_in = 2130837527;
    public static final int design_bottom_sheet_slide_out = 2130837528;
    public static final int design_snackbar_in = 2130837529;
    public static final int design_snackbar_out = 2130837530;
    public static final int dialog_enter_anim = 2130837531;
    public static final int dialog_exit_anim = 2130837532;
    public static final int dock_bottom_enter = 2130837533;
    public static final int dock_bottom_exit = 2130837534;
    public static final int elv_popup_hide = 2130837535;
    public static final int elv_popup_show = 2130837536;
    /**
     * 2130837537 is base + 33, so it is entry 0x21, after the design_, dialog_, dock_ and elv_
     * names.
     */
    public static final int fadein = 2130837537;
    public static final int fadeout = 2130837538;
    public static final int pocket_interpolator = 2130837539;
    public static final int pop_hide_center = 2130837540;
    public static final int pop_hide_down = 2130837541;
    public static final int pop_hide_left = 2130837542;
    public static final int pop_hide_right = 2130837543;
    public static final int pop_hide_up = 2130837544;
    public static final int pop_show_center = 2130837545;
    public static final int pop_show_down = 2130837546;
    public static final int pop_show_left = 2130837547;
    public static final int pop_show_right = 2130837548;
    public static final int pop_show_up = 2130837549;
    public static final int popup_enter = 2130837550;
    public static final int popup_exit = 2130837551;
    public static final int shake = 2130837552;
    /**
     * Entry 49, the second to last; only slide_to_right follows it.
     */
    public static final int slide_to_left = 2130837553;
    /**
     * 2130772018 - 2130837504 = 50, so the range holds 51 ids with no gaps.
     */
    public static final int slide_to_right = 2130837554;
}
