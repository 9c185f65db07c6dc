/*
 * Single callback that delivers two integers, min and max, in one call.
 */
package app.dialog;

public interface IntPairListener {
    void onPairChanged(int min, int max);
}
