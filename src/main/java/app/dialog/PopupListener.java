package app.dialog;

/**
 * To handle listeners on popup dialog
 */

public interface PopupListener {
    /**
     * Confirm, cancel-dismiss and plain dismiss are separate so callers can tell them apart.
     */
    void onConfirm();
    void onDismissCancel();
    void onDismiss();
}
