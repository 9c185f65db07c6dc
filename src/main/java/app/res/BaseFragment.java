package app.res;

import app.base.PasswordVerifyFragment;

/**
 * Base of the app's plain screens. It is the password-verify base under the name most screens
 * extend: every screen gets the host activity, the endpoint URLs, the back-button listener, the
 * country picker, the password / fingerprint / PIN checks before a transaction, and the results
 * that background jobs post on the EventBus through handleApiResult while it is started. Dialogs
 * and the host take either name, since every screen is a PasswordVerifyFragment.
 */
public class BaseFragment extends PasswordVerifyFragment {
}
