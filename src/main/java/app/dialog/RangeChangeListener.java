/*
 * Single callback that reports a new integer range as min and max.
 */
package app.dialog;

public interface RangeChangeListener {
    void onRangeChanged(int min, int max);
}
