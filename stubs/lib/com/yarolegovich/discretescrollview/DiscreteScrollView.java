// Stand-in for the DiscreteScrollView library (com.yarolegovich.discretescrollview), because the
// registry does not serve it. Only what the app's code calls.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal list that snaps one item to the centre. Items are transformed by their distance
 * from the centre, and listeners hear of scrolling and of the centred item changing.
 */
public class DiscreteScrollView extends RecyclerView {

    /** Told while items scroll. */
    public interface ScrollListener<T extends ViewHolder> {
        void onScroll(float scrollPosition, int currentPosition, int newPosition, T currentHolder, T newCurrent);
    }

    /** Told when another item is centred. */
    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(T viewHolder, int adapterPosition);
    }

    private final List<ScrollListener> mScrollListeners = new ArrayList<>();
    private final List<OnItemChangedListener> mItemChangedListeners = new ArrayList<>();
    private DiscreteScrollItemTransformer mTransformer;
    private int mCurrentPosition = NO_POSITION;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                applyTransform();
                int centre = centrePosition();
                for (ScrollListener listener : mScrollListeners) {
                    ViewHolder current = findViewHolderForAdapterPosition(mCurrentPosition);
                    ViewHolder next = findViewHolderForAdapterPosition(centre);
                    // The first argument is the raw horizontal pixel delta of this scroll step,
                    // unlike the library, which passes the scroll progress as a fraction between
                    // -1 and 1.
                    listener.onScroll(dx, mCurrentPosition, centre, current, next);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    notifyCentre();
                }
            }
        });
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        mTransformer = transformer;
        applyTransform();
    }

    public void addScrollListener(ScrollListener<?> listener) {
        mScrollListeners.add(listener);
    }

    public void addOnItemChangedListener(OnItemChangedListener<?> listener) {
        mItemChangedListeners.add(listener);
    }

    public int getCurrentItem() {
        return mCurrentPosition;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        applyTransform();
        if (mCurrentPosition == NO_POSITION) {
            notifyCentre();
        }
    }

    private int centrePosition() {
        float centre = getWidth() / 2f;
        int best = NO_POSITION;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float distance = Math.abs((child.getLeft() + child.getRight()) / 2f - centre);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = getChildAdapterPosition(child);
            }
        }
        return best;
    }

    @SuppressWarnings("unchecked")
    private void notifyCentre() {
        int centre = centrePosition();
        if (centre == NO_POSITION || centre == mCurrentPosition) {
            return;
        }
        mCurrentPosition = centre;
        ViewHolder holder = findViewHolderForAdapterPosition(centre);
        for (OnItemChangedListener listener : mItemChangedListeners) {
            listener.onCurrentItemChanged(holder, centre);
        }
    }

    private void applyTransform() {
        if (mTransformer == null || getWidth() == 0) {
            return;
        }
        float centre = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float width = Math.max(1, child.getWidth());
            float position = ((child.getLeft() + child.getRight()) / 2f - centre) / width;
            mTransformer.transformItem(child, position);
        }
    }
}
