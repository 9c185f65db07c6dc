package app.address;

import app.res.BaseFragment;

import com.obnomex.slide.userapp.model.userlogin.UserLogin;

/**
 * Empty base for remittance screens. It adds nothing to BaseFragment.
 */
public abstract class AbstractRemitFragment extends BaseFragment {

    public abstract void setNavigator(HomeTabFragment navigator);

    /**
     * The logged-in user in the older login model. The base keeps nothing; a screen that needs it
     * overrides this (screens on the newer NewUserLogin model take that one through their own setter).
     */
    public void setUserLogin(UserLogin userLogin) {
    }
}
