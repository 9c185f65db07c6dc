// Stand-in for the WaveSwipeRefreshLayout library (jp.co.recruit_lifestyle.android.widget),
// because the registry does not serve it. Only what the app's code calls.
package jp.co.recruit_lifestyle.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Pull-to-refresh around one child: pulling down starts a refresh and tells the
 * {@link OnRefreshListener}; {@link #setRefreshing(boolean)} shows or ends it.
 */
public class WaveSwipeRefreshLayout extends SwipeRefreshLayout {

    /** Told when the user pulls to refresh. */
    public interface OnRefreshListener {
        void onRefresh();
    }

    public WaveSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public WaveSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        super.setOnRefreshListener(listener == null ? null : new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
    }

    /** The colour of the wave (here: the progress circle's background). */
    public void setWaveARGBColor(int a, int r, int g, int b) {
        setProgressBackgroundColorSchemeColor(Color.argb(a, r, g, b));
    }
}
