/*
 * Tab page for recent items that SendLocalFragment creates as its first tab. It inflates
 * send_local_fragment_recent and attaches no behaviour to it. The home tab and user login passed
 * in through setHomeTab and setUserLogin are not stored, so nothing here depends on them.
 */
package app.remit.local;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.R;
import app.base.PasswordVerifyFragment;
import app.address.HomeTabFragment;

import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;

import java.util.ArrayList;

public class RecentTabFragment extends PasswordVerifyFragment {

    private View rootView;
    private int layoutId = R.layout.send_local_fragment_recent;

    public RecentTabFragment() {
        new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutId, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void setHomeTab(HomeTabFragment homeTab) {
    }

    public void setUserLogin(NewUserLogin userLogin) {
    }
}
