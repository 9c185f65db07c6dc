package app.address;

import app.res.BaseFragment;

import com.obnomex.slide.userapp.model.userlogin.UserLogin;

/**
 * Base for remittance form screens. A subclass receives the home tab navigator and the user login
 * before it is pushed.
 */
public abstract class AbstractRemitFragment extends BaseFragment {

    public abstract void setNavigator(HomeTabFragment navigator);

    public abstract void setUserLogin(UserLogin userLogin);
}
