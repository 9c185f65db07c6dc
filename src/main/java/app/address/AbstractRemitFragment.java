package app.address;

import app.res.BaseFragment;

/**
 * Empty base for remittance screens. It adds nothing to BaseFragment.
 */
public abstract class AbstractRemitFragment extends BaseFragment {
}
