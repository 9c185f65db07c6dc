/*
 * Shows a loan's terms and conditions page in a WebView and, while the loan still needs consent,
 * lets the user tick two boxes and post acceptance. setLoanDetail and setTermsUrl must be called
 * before the view is created, because onViewCreated and setupViews read those fields directly.
 * setLoanId must be called before the button is pressed. onViewCreated binds the views through
 * setupViews, decides from the loan detail whether the consent controls appear, and wires
 * listeners that enable the accept button only while both boxes are checked. A click posts the
 * acceptance through TermsSubmitCallback, which leaves the screen on success and offers a retry on
 * a reported error.
 */
package app.loan.detail;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.R;
import app.base.PasswordVerifyFragment;
import app.address.HomeTabFragment;

import com.google.gson.Gson;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.SimpleResult;
import com.obnomex.slide.userapp.model.loan.myapplication.TermsAndConditionUrl;
import com.obnomex.slide.userapp.model.loan.myloan.LoanDetail;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class LoanTermsFragment2 extends PasswordVerifyFragment {
    private int layoutId = R.layout.loan_fragment_term_conditions;
    private View rootView;
    private CheckBox checkBoxVerify, checkBoxAgree;
    private AppCompatButton acceptButton;
    private LoadingCompound loadingView;
    /**
     * Source of the page address; when it is null or its URL is empty, setupViews hides the
     * consent controls and shows a timeout message instead of loading a page.
     */
    private TermsAndConditionUrl termsUrl;
    private TextView verifyTextView, agreeTextView;
    private String loanId;
    /**
     * Read without a null check in onViewCreated, where its tnc_accepted flag and borrower count
     * decide whether the consent controls are shown.
     */
    private LoanDetail loanDetail;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutId, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound first, because every statement below dereferences fields that
        // setupViews assigns.
        setupViews();
        // A tnc_accepted of "0", compared ignoring case, shows the controls with the button
        // disabled until both boxes are checked; any other value hides them.
        if(loanDetail.getResult().getLoan().getTnc_accepted().equalsIgnoreCase("0")){
            checkBoxVerify.setVisibility(View.VISIBLE);
            checkBoxAgree.setVisibility(View.VISIBLE);
            acceptButton.setVisibility(View.VISIBLE);
            acceptButton.setClickable(false);
            acceptButton.setEnabled(false);
            verifyTextView.setVisibility(View.VISIBLE);
            agreeTextView.setVisibility(View.VISIBLE);
        }
        else{
            checkBoxVerify.setVisibility(View.GONE);
            checkBoxAgree.setVisibility(View.GONE);
            acceptButton.setVisibility(View.GONE);
            verifyTextView.setVisibility(View.GONE);
            agreeTextView.setVisibility(View.GONE);
        }
        // Runs after the acceptance check, so with more than one borrower the controls are hidden
        // even when consent is still pending; for example, two borrowers with tnc_accepted "0" end
        // with nothing shown.
        if(loanDetail.getResult().getLoan_borrower().size()>1){
            checkBoxVerify.setVisibility(View.GONE);
            checkBoxAgree.setVisibility(View.GONE);
            acceptButton.setVisibility(View.GONE);
            verifyTextView.setVisibility(View.GONE);
            agreeTextView.setVisibility(View.GONE);
        }
        // Leaves the button enabled only if both boxes are already checked at this point.
        if (!checkBoxVerify.isChecked() || !checkBoxAgree.isChecked())
            acceptButton.setEnabled(false);
        // Both change listeners apply one rule: both checked gives the pink background and a
        // clickable, enabled button, and anything else gives gray and disabled.
        checkBoxVerify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (checkBoxVerify.isChecked() && checkBoxAgree.isChecked()) {
                    acceptButton.setBackgroundResource(R.drawable.shap_conner_pink);
                    acceptButton.setClickable(true);
                    acceptButton.setEnabled(true);
                } else {
                    acceptButton.setBackgroundResource(R.drawable.shap_conner_gray);
                    acceptButton.setClickable(false);
                    acceptButton.setEnabled(false);
                }
            }
        });

        // A touch on the label flips its checkbox; setChecked fires the box's change listener,
        // which already updates the button, so the update below repeats that result. Returning
        // false leaves the touch event unconsumed.
        verifyTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (checkBoxVerify.isChecked())
                    checkBoxVerify.setChecked(false);
                else
                    checkBoxVerify.setChecked(true);
                if (checkBoxVerify.isChecked() && checkBoxAgree.isChecked()) {
                    acceptButton.setBackgroundResource(R.drawable.shap_conner_pink);
                    acceptButton.setClickable(true);
                    acceptButton.setEnabled(true);
                } else {
                    acceptButton.setBackgroundResource(R.drawable.shap_conner_gray);
                    acceptButton.setClickable(false);
                    acceptButton.setEnabled(false);
                }
                return false;
            }
        });

        checkBoxAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (checkBoxVerify.isChecked() && checkBoxAgree.isChecked()) {
                    acceptButton.setBackgroundResource(R.drawable.shap_conner_pink);
                    acceptButton.setClickable(true);
                    acceptButton.setEnabled(true);
                } else {
                    acceptButton.setBackgroundResource(R.drawable.shap_conner_gray);
                    acceptButton.setClickable(false);
                    acceptButton.setEnabled(false);
                }
            }
        });

        // Same toggle-and-update as the verify label, applied to the agree box.
        agreeTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (checkBoxAgree.isChecked())
                    checkBoxAgree.setChecked(false);
                else
                    checkBoxAgree.setChecked(true);
                if (checkBoxVerify.isChecked() && checkBoxAgree.isChecked()) {
                    acceptButton.setBackgroundResource(R.drawable.shap_conner_pink);
                    acceptButton.setClickable(true);
                    acceptButton.setEnabled(true);
                } else {
                    acceptButton.setBackgroundResource(R.drawable.shap_conner_gray);
                    acceptButton.setClickable(false);
                    acceptButton.setEnabled(false);
                }
                return false;
            }
        });

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAcceptance();
            }
        });
    }

    private void setupViews() {
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this, false);
        checkBoxVerify = (CheckBox) rootView.findViewById(R.id.checkbox1);
        checkBoxAgree = (CheckBox) rootView.findViewById(R.id.checkbox2);
        acceptButton = (AppCompatButton) rootView.findViewById(R.id.btnAccept);
        // Held only locally; after setup it is reached only through the clients attached below.
        WebView mWebView = (WebView)rootView.findViewById(R.id.wv);
        loadingView = (LoadingCompound)rootView.findViewById(R.id.ld);
        verifyTextView = (TextView) rootView.findViewById(R.id.tvName1);
        agreeTextView = (TextView)rootView.findViewById(R.id.tvName2);
        verifyTextView.setText(getString(R.string.i_verify_that_all_information));
        agreeTextView.setText(getString(R.string.i_agree_to_the_terms_conditions));

        if(termsUrl!=null && !TextUtils.isEmpty(termsUrl.getUrl())) {
            mWebView.loadUrl(termsUrl.getUrl());
            // Returning true after loading the URL itself keeps each followed link inside this
            // WebView rather than passing it elsewhere.
            mWebView.setWebViewClient(new WebViewClient()
            {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url)
                {
                    view.loadUrl(url);
                    return true;
                }
            });
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int progress) {
                    super.onProgressChanged(view,progress);
                    loadingView.showLoading();
                    if (progress == 100) {
                        loadingView.hideLoading();
                    }
                }
            });
        }
        else{
            // With no usable URL there is no page to consent to, so the controls are hidden and
            // the user is asked to try again.
            checkBoxVerify.setVisibility(View.GONE);
            checkBoxAgree.setVisibility(View.GONE);
            acceptButton.setVisibility(View.GONE);
            verifyTextView.setVisibility(View.GONE);
            agreeTextView.setVisibility(View.GONE);
            AppHelper.showMessageDialog(getActivity(),getString(R.string.connection_timeout_please_try_again));
        }

    }

    public void setTermsUrl(TermsAndConditionUrl termsUrl) {
        this.termsUrl = termsUrl;
    }
    public void setListener(HomeTabFragment navigator) {
    }

    public void setLoanId(String loanId) {
        this.loanId = loanId;
    }

    /**
     * Posts loan_id with tnc_accepted set to "1", plus headers for the stored language code; the
     * reply is handled in TermsSubmitCallback, whose retry path calls this method again.
     */
    private void submitAcceptance() {
        TermsSubmitCallback callback = new TermsSubmitCallback();
        callback.setContext(getActivity());

        callback.setUrl(getApiConfig().getTncAcceptUrl(), getHostActivity());
        callback.setMethod("POST");
        callback.addParam("loan_id", loanId);
        callback.addParam("tnc_accepted", "1");
        callback.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.
                getInstance(getActivity()).getLanguageCode()));
        callback.execute();
    }

    public void setLoanDetail(LoanDetail loanDetail){
        this.loanDetail = loanDetail;
    }

    private class TermsSubmitCallback extends ApiRequest {
        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse result) {
            // Declared outside the try so the catch can choose between an error with retry and a
            // plain hide.
            String errorMsg = null;
            try {
                errorMsg = AppUtils.getErrorMessage(getActivity(), result);
                boolean valid = AppUtils.checkResponse(result, getActivity(), LoanTermsFragment2.this);

                // When checkResponse rejects the result, the method returns here, before the final
                // hideLoading.
                if (!valid)
                    return;

                // A body Gson cannot parse, or a null parse result, throws and is handled in the
                // catch like any other failure.
                SimpleResult resultObj = new Gson().fromJson(result.body,
                        SimpleResult.class);

                // Only status code 16002 counts as success, and the fragment then leaves through
                // the host's back navigation.
                if (resultObj.getStatusCode() == 16002) {
                    getHostActivity().onBackPressed();

                } else {
                    // Any other code is sent into the catch, carrying the server's message.
                    throw new Exception(errorMsg);
                }
            } catch (Exception e) {
                // A fragment that is no longer attached gets no dialog and no retry.
                if (getActivity() == null) {
                    loadingView.hideLoading();
                    return;
                }

                // With a message, the loading view switches to an error state whose start-loading
                // listener resends the request. Returning here skips the hide below, which would
                // otherwise remove that error.
                if (!AppHelper.isEmptyString(errorMsg)) {
                    loadingView.showLoading();
                    loadingView.setOnStartLoadingListener(new LoadingCompound.OnStartLoadingListener() {
                        @Override
                        public void onStartLoading() {
                            submitAcceptance();
                        }
                    });

                    loadingView.showError("", errorMsg);
                    return;

                } else {
                    loadingView.hideLoading();
                }

            }

            // Reached on success, after back navigation has been requested.
            loadingView.hideLoading();
        }

    }
}
