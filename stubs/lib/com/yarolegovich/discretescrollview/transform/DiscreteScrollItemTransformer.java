// Stand-in for the DiscreteScrollView library (com.yarolegovich.discretescrollview), because the
// registry does not serve it. Only what the app's code calls.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

/** Changes an item by its distance from the centre (0 at the centre, -1/1 one item away). */
public interface DiscreteScrollItemTransformer {
    void transformItem(View item, float position);
}
