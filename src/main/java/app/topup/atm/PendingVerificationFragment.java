/*
 * Shows an amount that is waiting for verification, formatted to two decimals, and on next opens
 * an IbankinTransferFragment through whichever tab host is held. setAmount, or state saved by
 * onSaveInstanceState, must supply the amount before the view is built, because bindViews parses
 * it at once. setSelectedSource and setSelectedTarget each clear the other, so at most one host is
 * held when onClick routes the next screen.
 */
package app.topup.atm;

import android.icu.text.DecimalFormat;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.R;
import app.base.PasswordVerifyFragment;
import app.account.contact.MeTabFragment;
import app.address.HomeTabFragment;

import com.obnomex.slide.userapp.helper.AppUtils;

public class PendingVerificationFragment extends PasswordVerifyFragment implements View.OnClickListener {

    private View rootView;

    private Toolbar toolbar;
    private String amount;
    private Button nextButton;

    private TextView randomAmountView;
    private HomeTabFragment selectedTarget;
    private MeTabFragment selectedSource;

    public void onVisibilityChanged(boolean visible) {

    }


    /**
     * Parses amount as a double and writes it with the "#0.00" pattern after a dollar sign. For
     * example, "12.5" becomes "$12.50". The same text goes to both the random-amount view and the
     * amount view.
     */
    private void bindViews() {
        toolbar = rootView.findViewById(R.id.toolbar);
        TextView amount_view;
        AppUtils.setupToolbar(getActivity(),toolbar, backClickListener16,this, false);
        nextButton = rootView.findViewById(R.id.next);
        randomAmountView = rootView.findViewById(R.id.random_amount);
        amount_view = rootView.findViewById(R.id.amount);
        DecimalFormat df2 = new DecimalFormat("#0.00");
        randomAmountView.setText("$"+ df2.format(Double.parseDouble(this.amount)));
        amount_view.setText("$"+ df2.format(Double.parseDouble(this.amount)));


        nextButton.setOnClickListener(this);
    }





    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restores only when setAmount supplied nothing, so a value set directly takes priority
        // over the saved copy.
        if (amount == null && savedInstanceState != null) {
            amount = savedInstanceState.getString("amount");
        }
        rootView = inflater.inflate(R.layout.fragment_pending_verification,container, false);
        this.bindViews();
        return rootView;
    }


    /**
     * Choosing a source host drops any target host, so onClick follows whichever setter ran last.
     */
    public void setSelectedSource(MeTabFragment selectedSource_)
    {
        selectedSource =  selectedSource_;
        selectedTarget =  null;
    }

    public void setSelectedTarget(HomeTabFragment selectedTarget_)
    {
        selectedTarget =  selectedTarget_;
        selectedSource =  null;
    }

    public void setAmount(String amount_) {
        amount = amount_;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets onCreateView recover the amount when the fragment is re-created without setAmount
        // being called again.
        outState.putString("amount", amount);
    }
    @Override
    public void onClick(View v) {
        IbankinTransferFragment fragment_ = new IbankinTransferFragment();
        // The new screen is pushed onto whichever host is held. When neither host has been set,
        // the click does nothing.
        if (selectedSource != null) {
            fragment_.setSelectedSource(selectedSource);
            selectedSource.pushFragment(fragment_);
        } else if (selectedTarget != null) {
            fragment_.setSelectedTarget(selectedTarget);
            selectedTarget.navigateToChild(fragment_);
        }
    }

    /**
     * Toolbar back action: a single back press, unlike the three that IbankinTransferFragment's
     * done button sends.
     */
    public View.OnClickListener backClickListener16 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getActivity().onBackPressed();
        }
    };



}
