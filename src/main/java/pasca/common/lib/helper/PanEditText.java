/*
 * Blocks copying text out of the field and pasting text into it in three ways: long press is
 * switched off, the selection action mode never starts, and the paste, copy and cut menu commands
 * are refused.
 */
package pasca.common.lib.helper;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/** A field for a code to keep private: its text cannot be selected, copied or pasted. */
public class PanEditText extends AppCompatEditText {

    public PanEditText(Context context) {
        super(context);
        init();
    }

    public PanEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Long press normally starts selection and offers paste, so turning it off removes that
        // route.
        setLongClickable(false);
        setTextIsSelectable(false);
        setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Returning false cancels the action mode, so no copy or paste toolbar appears
                // even if a selection forms.
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Paste, copy and cut return false without reaching the superclass, while other commands
        // such as select all keep their normal handling.
        return id != android.R.id.paste && id != android.R.id.copy && id != android.R.id.cut
                && super.onTextContextMenuItem(id);
    }
}
