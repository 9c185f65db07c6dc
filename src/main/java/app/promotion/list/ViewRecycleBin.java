/*
 * Keeps detached pager views in one SparseArray per view type, keyed by adapter position, so
 * RecyclingPagerAdapter can hand them back to getView. setViewTypeCount must run first because it
 * creates those caches; with a single type every view goes to defaultCache, which is the same
 * array as the type-0 cache. A lookup returns the view stored for the same position when there is
 * one, otherwise the entry with the highest position. moveActiveToScrap moves active views into
 * the caches and then trims each cache to the number of active slots.
 */
package app.promotion.list;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;

public class ViewRecycleBin {

    private SparseArray<View> defaultCache;
    private SparseArray<View>[] viewTypeCaches;

    private int viewTypeCount;


    private View[] activeViews = new View[0];
    private int[] activeViewTypes = new int[0];

    // Drops the last entries of each type cache beyond the number of active views.
    private void trimScrapCache() {

        final int activeFragments = activeViews.length;
        final int viewTypeCount = this.viewTypeCount;

        final SparseArray<View>[] cache = viewTypeCaches;

        for (int i = 0; i < viewTypeCount; i++) {
            final SparseArray<View> typeCache = cache[i];
            // With 5 cached views and 2 active slots, extras is 3, so the three highest position
            // keys are removed; with no active slots every cache is emptied.
            final int extras = typeCache.size() - activeFragments;
            int index = typeCache.size() - 1;

            for (int j = 0; j < extras; j++) {
                final int key = typeCache.keyAt(index);
                typeCache.remove(key);
                index--;
            }
        }

    }


    /**
     * Example: with keys {1,3,4}, position 3 returns and removes the view at 3, while position 2
     * takes the view at 4; an empty cache returns null.
     */
    static View takeViewFromArray(SparseArray<View> scrapViews, int position) {
        final int size = scrapViews.size();
        if (size > 0) {
            // See if we still have a view for this position.
            for (int i = 0; i < size; i++) {
                final int fromPosition = scrapViews.keyAt(i);
                final View view = scrapViews.get(fromPosition);
                if (fromPosition == position) {
                    scrapViews.remove(fromPosition);
                    return view;
                }
            }

            final int index = size - 1;
            final View r = scrapViews.valueAt(index);
            scrapViews.remove(scrapViews.keyAt(index));
            return r;

        } else {
            return null;
        }
    }

    void addScrapView(View view, int position, int viewType) {

        // With one type the viewType argument is ignored; otherwise it must lie in [0,
        // viewTypeCount) to index the cache array.
        if (viewTypeCount == 1) {
            defaultCache.put(position, view);
        } else {
            viewTypeCaches[viewType].put(position, view);
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // setAccessibilityDelegate exists from API 14, so the delegate is cleared only there
            // before the view is reused.
            view.setAccessibilityDelegate(null);
        }
    }

    View getScrapView(int position, int viewType) {
        if (viewTypeCount == 1) {
            return takeViewFromArray(defaultCache, position);
        }

        // A type outside the cache range gets null, so the adapter builds a fresh view.
        if (viewType >= 0 && viewType < viewTypeCaches.length) {
            return takeViewFromArray(viewTypeCaches[viewType], position);
        }

        return null;

    }


    void moveActiveToScrap() {
        final View[] activeViews = this.activeViews;
        final int[] activeViewTypes = this.activeViewTypes;
        final boolean multipleCaches = viewTypeCount > 1;
        SparseArray<View> scrapCache = defaultCache;

        for (int i = activeViews.length - 1; i >= 0; i--) {
            View victim = activeViews[i];
            if (victim != null) {
                int whichCache = activeViewTypes[i];

                activeViews[i] = null;
                // -1 marks the slot as empty for later passes.
                activeViewTypes[i] = -1;

                // Negative types are removed from the active slots but never cached.
                if (!isViewTypeRecyclable(whichCache)) {
                    continue;
                }

                if (multipleCaches) {
                    scrapCache = viewTypeCaches[whichCache];
                }
                // The slot index i is used as the position key.
                scrapCache.put(i, victim);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    victim.setAccessibilityDelegate(null);
                }
            }
        }

        trimScrapCache();

    }

    public void setViewTypeCount(int viewTypeCount) {

        if (viewTypeCount < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }

        SparseArray<View>[] cacheByType = new SparseArray[viewTypeCount];

        for (int i = 0; i < viewTypeCount; i++) {
            cacheByType[i] = new SparseArray<>();
        }

        this.viewTypeCount = viewTypeCount;
        // defaultCache aliases the type-0 cache, so the single-type and multi-type paths share its
        // storage.
        defaultCache = cacheByType[0];
        viewTypeCaches = cacheByType;

    }

    /**
     * Non-negative types are recyclable; subclasses can override this to exclude more.
     */
    protected boolean isViewTypeRecyclable(int viewType) {
        return viewType >= 0;
    }


}
