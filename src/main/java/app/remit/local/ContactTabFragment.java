/*
 * Tab page for contacts that only inflates its layout, the same send_local_fragment_main_tab that
 * SendLocalFragment uses. setHomeTab accepts the HomeTabFragment that SendLocalFragment passes in
 * but keeps no reference to it.
 */
package app.remit.local;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.R;
import app.base.PasswordVerifyFragment;
import app.address.HomeTabFragment;

public class ContactTabFragment extends PasswordVerifyFragment {

    private View rootView;
    private int layoutId = R.layout.send_local_fragment_main_tab;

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
}
