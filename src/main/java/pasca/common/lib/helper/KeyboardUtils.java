package pasca.common.lib.helper;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/** Hides the soft keyboard of the activity a context belongs to. */
public class KeyboardUtils {

    public static void hideKeyboard(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        if (c instanceof Activity) KeyboardHelper.hide((Activity) c);
    }
}
