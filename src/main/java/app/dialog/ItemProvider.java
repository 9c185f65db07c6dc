/*
 * Supplies the PasswordVerifyFragment found at a given integer index position.
 */
package app.dialog;

import app.base.PasswordVerifyFragment;

public interface ItemProvider {
    PasswordVerifyFragment itemAt(int index);
}
