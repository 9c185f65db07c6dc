package app.address;

import app.res.BaseFragment;

import com.obnomex.slide.userapp.model.userlogin.UserLogin;

/**
 * Empty base for remittance screens. It adds nothing to BaseFragment.
 */
public abstract class AbstractRemitFragment extends BaseFragment {

    public abstract void setNavigator(HomeTabFragment navigator);

    public abstract void setUserLogin(UserLogin userLogin);
}
