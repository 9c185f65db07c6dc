/*
 * Single callback that hands one string result to the implementer.
 */
package app.dialog;

public interface StringResultListener {
    void onResult(String result);
}
