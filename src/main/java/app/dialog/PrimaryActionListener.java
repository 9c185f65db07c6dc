/*
 * Two no-argument callbacks, one for the primary action and one for cancel.
 */
package app.dialog;

public interface PrimaryActionListener {
    void onPrimaryAction();

    void onCancel();
}
