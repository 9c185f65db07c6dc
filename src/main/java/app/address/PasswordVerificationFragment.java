/*
 * The withdrawal item is kept in a static field, so setWithdrawItem must be called before the view
 * is created, and the last item set is shared by every instance. setNavigationListener must also
 * be called first, because the back action and a successful OTP both go through that listener. A
 * submitted code is sent as an SMS OTP in a POST to the transaction OTP login URL. The response
 * handler then shows either an error dialog or the confirmation screen.
 */
package app.address;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.BaseFragment;
import app.R;

import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.WithdrawItem;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * OTP step for a withdrawal. It shows the item's details, validates the entered code, submits it,
 * and opens the withdrawal confirmation once the server accepts it.
 */
public class PasswordVerificationFragment extends BaseFragment {

    private View rootView;
    private Toolbar toolbar;
    private RelativeLayout rootLayout;
    private EditText otpInput;
    private AppCompatButton submitButton;
    private LoadingCompound loadingView;
    private TextView trxCodeText;
    private TextView titleText;
    private TextView dateText;
    private TextView valueText;

    /**
     * Read in onViewCreated and passed on to the confirmation screen; if it is still null,
     * onViewCreated throws.
     */
    private static WithdrawItem withdrawItem;
    private HomeTabFragment navigationListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.passwordverificationfragment_layout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first because it binds the text views filled just below.
        initViews();
        AppUtils.trackScreen(getActivity(), "Screen: Password Verification");

        titleText.setText(withdrawItem.getName());
        trxCodeText.setText("TRX20160231");
        dateText.setText(withdrawItem.getDate());
        valueText.setText(withdrawItem.getValue());

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The only rule is that the OTP field is not empty; a failing form stops here
                // without sending a request.
                com.throrinstudio.android.common.libs.validator.Validate otpValidator = new com.throrinstudio.android.common.libs.validator.Validate(otpInput);
                otpValidator.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

                com.throrinstudio.android.common.libs.validator.Form otpTask = new com.throrinstudio.android.common.libs.validator.Form();
                otpTask.addValidates(otpValidator);

                if(otpTask.validate()) {
                    // A new task is created for each valid press.
                    ApiRequest task = new OtpSubmitTask();
                    task.setUrl(getApiConfig().getTransactionOtpLoginUrl(), getHostActivity());
                    task.setContext(getActivity());
                    task.setMethod("POST");
                    task.setHeaders(AppUtils.getHeaders(getActivity()));
                    task.addParam("otp_type", "sms");
                    task.addParam("otp_code", otpInput.getText().toString());
                    // Progress is also shown on the screen's own loading view by onRequestStart.
                    task.setShowProgress(true);
                    task.start();
                }
            }
        });
    }

    /**
     * Passed to the toolbar in initViews, so pressing the toolbar back button runs onRefresh's
     * exit confirmation.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onRefresh();
        }
    };

    public void initViews() {
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        // The toolbar gets the back listener here, and field initialisation ensures
        // backClickListener is already set by then.
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this, true);

        rootLayout = (RelativeLayout) rootView.findViewById(R.id.RLRoot);
        AppUtils.setupRootLayout(getActivity(), rootLayout);
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        otpInput = (EditText) rootView.findViewById(R.id.etOTP);
        submitButton = (AppCompatButton) rootView.findViewById(R.id.btnSubmit);

        titleText = (TextView) rootView.findViewById(R.id.tvTitle);
        trxCodeText = (TextView) rootView.findViewById(R.id.tvTrxCode);
        dateText = (TextView) rootView.findViewById(R.id.tvDate);
        valueText = (TextView) rootView.findViewById(R.id.tvValue);
    }

    public void setNavigationListener(HomeTabFragment navigationListener) {
        this.navigationListener = navigationListener;
    }

    public void setWithdrawItem(WithdrawItem item) {
        withdrawItem = item;
    }

    /**
     * Here onRefresh does not reload: it asks the user to confirm leaving the transaction and, on
     * confirmation, resets the navigation listener's stack.
     */
    @Override
    public void onRefresh() {
        AppHelper.showConfirmDialogForResource(getActivity(), R.string.exit_transaction, new AppHelper.ConfirmCallback() {
            @Override
            public void onConfirm() {
                navigationListener.resetNavigationStack();
            }
        });
    }

    private class OtpSubmitTask extends ApiRequest {

        @Override
        protected void onRequestStart() {

            // Shown when the request starts and hidden first thing in onResponse, whatever the
            // outcome.
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading(true);
            // Only status 3019 means the OTP was accepted; any other answer shows its message and
            // keeps the user here to try again.
            if (!AppUtils.checkResponse(response, getActivity(), PasswordVerificationFragment.this)
                    || AppUtils.getStatusCode(response) != 3019) {
                AppHelper.showMessageDialog(getActivity(), AppUtils.getErrorMessage(getActivity(), response));
                return;
            }

            // The confirmation screen gets the same navigation listener and withdrawal item, so
            // the flow continues through the same navigator.
            ConfirmWithdrawalFragment fragment = new ConfirmWithdrawalFragment();
            fragment.setCallback(navigationListener);
            fragment.setWithdrawItem(withdrawItem);
            navigationListener.navigateToChild(fragment);
        }
    }
}
