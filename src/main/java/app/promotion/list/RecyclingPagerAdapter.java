package app.promotion.list;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * A PagerAdapter whose page object is the view itself. Removed views are cached by type and handed
 * back to getView for reuse.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    private final ViewRecycleBin recycleBin;

    public RecyclingPagerAdapter(){
        this(new ViewRecycleBin());
    }

    RecyclingPagerAdapter(ViewRecycleBin recycleBin) {
        this.recycleBin = recycleBin;
        // Called from the constructor before subclass fields are initialised, so an override must
        // not depend on them.
        recycleBin.setViewTypeCount(getViewTypeCount());
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        final View view = (View) object;
        container.removeView(view);

        final int viewType = getItemViewType(position);
        // A type of -1 opts the view out of caching.
        if (viewType != AdapterView.ITEM_VIEW_TYPE_IGNORE) {
            recycleBin.addScrapView(view, position, viewType);
        }

    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {

        final int viewType = getItemViewType(position);

        // The reused view may have shown a different position, so getView must rebind all of its
        // content.
        final View scrapView = (viewType != AdapterView.ITEM_VIEW_TYPE_IGNORE) ? recycleBin.getScrapView(position, viewType) : null;
        final View view = getView(position, scrapView, container);
        container.addView(view);
        return view;

    }

    @Override
    public void notifyDataSetChanged() {
        // Active views are moved to scrap before the pager refreshes.
        recycleBin.moveActiveToScrap();
        super.notifyDataSetChanged();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Identity holds because instantiateItem returns the view itself as the key.
        return view == object;
    }

    /**
     * Returns the view type of the item at the given position; -1 means the view is not recycled.
     */
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Get a View that displays the data at the specified position in the data set.
     *
     * @param position -         The position of the item within the adapter's data set of the item whose view we want
     * @param convertView -         The old view to reuse, if possible, or null.
     * @param container -         The parent that this view will eventually be attached to
     *
     * @return -         A View corresponding to the data at the specified position.
     */
    public abstract View getView(int  position, View convertView, ViewGroup container);

    /**
     * <p/>
     * Returns the number of types of Views that will be created by {@link #getView(int, View, ViewGroup)}.
     * Each type represents a set of views that can be converted in {@link #getView(int, View, ViewGroup)}.
     * If the adapter always returns the same type of View for all items, this method should return
     * 1.
     *
     * @return -         The number of types of Views that will be created by this adapter
     */
    public int getViewTypeCount(){
        return 1;
    }

}
