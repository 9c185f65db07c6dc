// Stand-in for the QuickScroll library (com.andraskindler.quickscroll), because the registry
// serves only an empty jar of it. Only what the app's code calls.
package com.andraskindler.quickscroll;

/** An adapter that a {@link QuickScroll} can jump through. */
public interface Scrollable {

    /** The text shown in the indicator while the scroller is at this item. */
    String getIndicatorForPosition(int childposition, int groupposition);

    /** The list position to jump to for this item. */
    int getScrollPosition(int childposition, int groupposition);
}
