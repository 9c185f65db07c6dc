package app.res;

import app.R;

/**
 * Dimension resource ids, one per name the code uses, pointing at the aapt-made {@link R}.
 */
public final class ResDimen {
    public static final int tile_letter_font_size = R.dimen.tile_letter_font_size;
}
