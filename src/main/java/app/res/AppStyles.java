package app.res;

import app.R;

/**
 * Style resource ids, one per name the code uses, pointing at the aapt-made {@link R}.
 */
public final class AppStyles {
    public static final int DonateDialog = R.style.DonateDialog;
    public static final int RemcoDialog = R.style.RemcoDialog;
    public static final int SLideMatisse = R.style.SLideMatisse;
    public static final int dialogWindowAnim = R.style.dialogWindowAnim;
}
