/*
 * Its constructor takes a name, a label, two ints and an interpolator, and keeps none of them.
 */
package app.address.edit;

import android.animation.TimeInterpolator;

public class TransitionSpec {

    public TransitionSpec(String name, String label, int fromStart, int fromEnd,
            TimeInterpolator interpolator) {
    }
}
