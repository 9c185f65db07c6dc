/*
 * Abstract fragment base that adds nothing to BaseFragment, so subclasses get BaseFragment's
 * behavior unchanged.
 */
package app.account.contact;

import app.res.BaseFragment;

public abstract class BaseWalletFragment extends BaseFragment {

}
