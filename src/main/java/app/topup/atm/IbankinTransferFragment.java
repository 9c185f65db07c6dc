/*
 * Shows a transfer screen with a toolbar and a done button, and pressing done sends three back
 * presses in a row to the host activity.
 */
package app.topup.atm;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.R;
import app.base.PasswordVerifyFragment;
import app.account.contact.MeTabFragment;
import app.address.HomeTabFragment;

import com.obnomex.slide.userapp.helper.AppUtils;

public class IbankinTransferFragment extends PasswordVerifyFragment implements View.OnClickListener {

    private View rootView;

    private Toolbar toolbar;
    private Button doneButton;

    public void setSelectedSource(MeTabFragment selectedSource_) {

    }

    public void setSelectedTarget(HomeTabFragment selectedTarget_) {

    }

    /**
     * Needs rootView to be inflated first, because every lookup goes through it. The toolbar gets
     * the inherited backClickListener for its back action, and this fragment as its other
     * listener.
     */
    private void bindViews() {
        toolbar = rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getActivity(),toolbar, backClickListener,this, false);
        doneButton = rootView.findViewById(R.id.done);

        doneButton.setOnClickListener(this);
    }





    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_ibankin_transfer,container, false);
        this.bindViews();
        return rootView;
    }




    @Override
    public void onClick(View v) {
        // Each call is handled by the activity the same way as a user pressing back. Together the
        // three calls unwind three steps of navigation in one tap, not just this screen.
        getActivity().onBackPressed();
        getActivity().onBackPressed();
        getActivity().onBackPressed();
    }

}
