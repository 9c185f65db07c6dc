/*
 * Single callback that reports a selected integer index to the implementer.
 */
package app.dialog;

public interface IntResultListener {
    void onIndexSelected(int index);
}
