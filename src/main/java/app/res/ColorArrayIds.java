/*
 * Nine array resource ids from 2130903040 (0x7F030000, type byte 0x03) to 2130903048, one per name
 * and consecutive in alphabetical order.
 */
package app.res;

public final class ColorArrayIds {
    public static final int colors = 2130903040;
    public static final int custom_tab_colors = 2130903041;
    public static final int gplus_colors = 2130903042;
    public static final int imageSource = 2130903043;
    public static final int languages = 2130903044;
    public static final int letter_tile_colors = 2130903045;
    public static final int pocket_background_colors = 2130903046;
    public static final int pocket_bar_colors = 2130903047;
    public static final int rect_color = 2130903048;
}
