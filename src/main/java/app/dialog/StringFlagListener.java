/*
 * Callbacks that pass a string with a boolean state, plus a completion signal.
 */
package app.dialog;

public interface StringFlagListener {
    void onStringFlag(String value, boolean state);
    void onDone();
}
