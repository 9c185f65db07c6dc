package app.res;

import app.R;

/**
 * Colour resource ids, one per name the code uses, pointing at the aapt-made {@link R}.
 */
public final class ColorRes {
    public static final int Black = R.color.Black;
    public static final int BlackGray = R.color.BlackGray;
    public static final int DarkTurquoise = R.color.DarkTurquoise;
    public static final int DimGray = R.color.DimGray;
    public static final int Gray = R.color.Gray;
    public static final int LightGray = R.color.LightGray;
    public static final int LightGrey = R.color.LightGrey;
    public static final int PinkHot = R.color.PinkHot;
    public static final int Red = R.color.Red;
    public static final int SlateGray = R.color.SlateGray;
    public static final int White = R.color.White;
    public static final int black_semi_transparent = R.color.black_semi_transparent;
    public static final int gray_transparent = R.color.gray_transparent;
    public static final int green = R.color.green;
    public static final int holo_purple_dark = R.color.holo_purple_dark;
    public static final int investor_more_light_gray = R.color.investor_more_light_gray;
    public static final int pink = R.color.pink;
    public static final int pink_transparent20 = R.color.pink_transparent20;
    public static final int slide_bg_color = R.color.slide_bg_color;
    public static final int slide_header_color = R.color.slide_header_color;
    public static final int slide_primary_color = R.color.slide_primary_color;
    public static final int slide_primary_header_color = R.color.slide_primary_header_color;
    public static final int slide_whitegrey = R.color.slide_whitegrey;
    public static final int slideprimarycolor = R.color.slideprimarycolor;
    public static final int text = R.color.text;
    public static final int transparent = R.color.transparent;
    public static final int transparent_black = R.color.transparent_black;
    public static final int transparent_grey = R.color.transparent_grey;
    public static final int white = R.color.white;
}
