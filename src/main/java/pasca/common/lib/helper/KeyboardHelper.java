/*
 * Asks the input method service to close the keyboard of an activity's window.
 */
package pasca.common.lib.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Hides the soft keyboard of an activity. */
public class KeyboardHelper {

    public static void hide(Activity activity) {
        if (activity == null) return;
        View v = activity.getCurrentFocus();
        // With no focused view, the decor view's token is used, and that token belongs to the same
        // window.
        if (v == null) v = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard even if it was opened explicitly.
        if (imm != null) imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}
