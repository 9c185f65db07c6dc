/*
 * Groups a no-argument click callback with item-click and checked-change callbacks whose
 * parameters extend the usual Android listener signatures.
 */
package app.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;

/**
 * To handle click listeners
 */

public interface ViewEventListener {
    void onClick();
    /**
     * Receives both an int and a long identifier besides the position.
     */
    void onItemClick(AdapterView<?> adapterView, View view, int position, int id, long
            identifier);
    void onCheckedChanged(CompoundButton compoundButton, int flag1, int flag2,
                          boolean checked);
}
