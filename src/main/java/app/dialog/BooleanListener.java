/*
 * Declares a single callback that hands a boolean toggle value to the implementer.
 */
package app.dialog;

public interface BooleanListener {
    void onToggle(boolean value);
}
