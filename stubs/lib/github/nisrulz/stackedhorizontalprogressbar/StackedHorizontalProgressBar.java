// Stand-in for the StackedHorizontalProgressBar library (github.nisrulz.stackedhorizontalprogressbar),
// because the registry does not serve it. Only what the app's code calls.
package github.nisrulz.stackedhorizontalprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** A horizontal bar showing a progress and a secondary progress stacked after it. */
public class StackedHorizontalProgressBar extends ProgressBar {

    public StackedHorizontalProgressBar(Context context) {
        this(context, null);
    }

    public StackedHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
