/*
 * Displays one withdrawal item's name, date and value, with a fixed transaction code text, as a
 * read-only confirmation screen. The item comes from setWithdrawItem and must be set before the
 * view is created, because onViewCreated reads it right after bindViews looks up the text views.
 * The toolbar's back action runs onRefresh, which asks for confirmation and then has the
 * HomeTabFragment callback reset its navigation stack.
 */
package app.address;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.WithdrawItem;

import app.R;
import app.base.PasswordVerifyFragment;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.LoadingCompound;

public class ConfirmWithdrawalFragment extends PasswordVerifyFragment {
    /**
     * Static, so the item set through any instance is the one every instance of this screen shows.
     * The most recent setWithdrawItem call wins.
     */
    private static WithdrawItem withdrawItem;
    private View rootView;
    private HomeTabFragment callback;
    private TextView titleView;
    private TextView trxCodeView;
    private TextView dateView;
    private TextView valueView;
    private Toolbar toolbar;
    private RelativeLayout rootLayout;
    private LoadingCompound loadingView;
    /**
     * Sends the toolbar back press through the exit confirmation in onRefresh instead of leaving
     * directly.
     */
    View.OnClickListener backClickListener17 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onRefresh();

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.confirmwithdrawalfragment_layout, container, false);

        return rootView;
    }

    public void bindViews() {
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener17, this, true);

        rootLayout = (RelativeLayout) rootView.findViewById(R.id.RLRoot);
        AppUtils.setupRootLayout(getActivity(), rootLayout);

        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        titleView = (TextView) rootView.findViewById(R.id.tvTitle);
        trxCodeView = (TextView) rootView.findViewById(R.id.tvTrxCode);
        dateView = (TextView) rootView.findViewById(R.id.tvDate);
        valueView = (TextView) rootView.findViewById(R.id.tvValue);
    }


    public void setCallback(HomeTabFragment callback) {
        this.callback = callback;
    }

    public void setWithdrawItem(WithdrawItem item) {
        withdrawItem = item;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
        AppUtils.trackScreen(getActivity(), "Screen: Confirm Withdrawal");

        titleView.setText(withdrawItem.getName());
        trxCodeView.setText("TRX20160231");
        dateView.setText(withdrawItem.getDate());
        valueView.setText(withdrawItem.getValue());

    }

    @Override
    public void onRefresh() {
        AppHelper.showMessageConfirm(getActivity(), getResources().getString(R.string.exit_transaction), new AppHelper.ConfirmCallback() {

            @Override
            public void onConfirm() {
                // callback must have been set through setCallback before the user confirms.
                callback.resetNavigationStack();


            }
        });

    }
}
