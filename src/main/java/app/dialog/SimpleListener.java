/*
 * Single no-argument callback for an action event that returns nothing.
 */
package app.dialog;

public interface SimpleListener {
    void onAction();
}
