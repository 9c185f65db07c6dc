package app.res;

/**
 * Animation resource ids, one per name. Values run consecutively from 2130771968 to 2130772018,
 * following the alphabetical order of the names. None falls inside the ranges used by
 * ColorArrayIds, MenuIds or RawIds, so a value alone identifies its class.
 */
public final class AnimIds {
    /**
     * These are compile-time constants, so their values are inlined into every class that reads
     * them. A changed number reaches those classes only after they are recompiled.
     */
    public static final int abc_fade_in = 2130771968;
    public static final int abc_fade_out = 2130771969;
    public static final int abc_grow_fade_in_from_bottom = 2130771970;
    public static final int abc_popup_enter = 2130771971;
    public static final int abc_popup_exit = 2130771972;
    public static final int abc_shrink_fade_out_from_bottom = 2130771973;
    public static final int abc_slide_in_bottom = 2130771974;
    public static final int abc_slide_in_top = 2130771975;
    public static final int abc_slide_out_bottom = 2130771976;
    public static final int abc_slide_out_top = 2130771977;
    public static final int abc_tooltip_enter = 2130771978;
    public static final int abc_tooltip_exit = 2130771979;
    /**
     * Names with the abc_ prefix sort first. This is the first entry without it, at 2130771968 +
     * 12.
     */
    public static final int anim_down = 2130771980;
    public static final int anim_slide_in_left = 2130771981;
    public static final int anim_slide_out_right = 2130771982;
    public static final int animation_localization_activity_transition_in = 2130771983;
    public static final int animation_localization_activity_transition_out = 2130771984;
    public static final int bs_list_item_in = 2130771985;
    public static final int bs_list_layout_anim_in = 2130771986;
    public static final int cycle_7 = 2130771987;
    public static final int decelerate_cubic = 2130771988;
    public static final int default_dialog_in = 2130771989;
    public static final int default_dialog_out = 2130771990;
    public static final int design_bottom_sheet_slide_in = 2130771991;
    public static final int design_bottom_sheet_slide_out = 2130771992;
    public static final int design_snackbar_in = 2130771993;
    public static final int design_snackbar_out = 2130771994;
    public static final int dialog_enter_anim = 2130771995;
    public static final int dialog_exit_anim = 2130771996;
    public static final int dock_bottom_enter = 2130771997;
    public static final int dock_bottom_exit = 2130771998;
    public static final int elv_popup_hide = 2130771999;
    public static final int elv_popup_show = 2130772000;
    public static final int fadein = 2130772001;
    public static final int fadeout = 2130772002;
    public static final int pocket_interpolator = 2130772003;
    public static final int pop_hide_center = 2130772004;
    public static final int pop_hide_down = 2130772005;
    public static final int pop_hide_left = 2130772006;
    public static final int pop_hide_right = 2130772007;
    public static final int pop_hide_up = 2130772008;
    public static final int pop_show_center = 2130772009;
    public static final int pop_show_down = 2130772010;
    public static final int pop_show_left = 2130772011;
    public static final int pop_show_right = 2130772012;
    public static final int pop_show_up = 2130772013;
    public static final int popup_enter = 2130772014;
    public static final int popup_exit = 2130772015;
    public static final int shake = 2130772016;
    public static final int slide_to_left = 2130772017;
    /**
     * 2130772018 - 2130771968 = 50, so the range holds 51 ids with no gaps.
     */
    public static final int slide_to_right = 2130772018;
}
