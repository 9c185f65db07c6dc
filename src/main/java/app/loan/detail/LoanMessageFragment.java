/*
 * Fetches an HTML message for one loan and renders it in a WebView. The loan id comes from
 * setLoanId before the view is created or, after recreation, from the saved state under "loan_id".
 * onViewCreated then calls loadDetails, whose inner request shows the loading view when it starts.
 * A successful response stores the parsed body in messageData and passes it to showMessage;
 * failures show an error with a retry when the server supplied a message.
 */
package app.loan.detail;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.address.HomeTabFragment;
import app.res.BaseFragment;
import app.R;

import com.google.gson.Gson;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.salary.employer.UploadPhoto;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class LoanMessageFragment extends BaseFragment {
    private final int layoutRes;
    private View rootView;
    private WebView webView;
    private LoadingCompound loadingView;
    private UploadPhoto messageData;
    private String loanId;

    public LoanMessageFragment() {
        layoutRes = R.layout.loan_fragment_message_details;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutRes, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews();
        // A loan id set directly takes precedence; the saved value is used only when none was set,
        // as when the system recreates the fragment.
        if (loanId == null && savedInstanceState != null) {
            loanId = savedInstanceState.getString("loan_id");
        }
        loadDetails();
    }

    private void loadDetails() {
        ApiRequest request = new LoanMessageRequest();
        request.setUrl(getApiConfig().getLoanMessageUrl(), getHostActivity());
        request.setContext(getContext());
        request.setMethod("get");
        request.addQueryParam("loan_id", loanId);
        request.setHeaders(AppUtils.getHeaders(getContext(), AppPreferences.getInstance(getContext()).getLanguageCode()));
        request.execute();
    }

    private void initViews() {
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getContext(), toolbar, backClickListener, this, false);
        webView = rootView.findViewById(R.id.wv);
        loadingView = rootView.findViewById(R.id.ld);
    }

    protected void showMessage() {
        // The result string is loaded as UTF-8 HTML, and the loading view stays up until the page
        // reports full progress below.
        webView.loadDataWithBaseURL(null, messageData.getResult(), "text/html", "UTF-8", null);
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                if (progress == 100) {
                    loadingView.hideLoading();
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Tapped links load in this same WebView; returning true tells the WebView the
                // navigation was handled here.
                view.loadUrl(url);
                return true;
            }
        });
    }

    private class LoanMessageRequest extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse response) {
            String msg = null;

            try {
                // The error text is read before the response is checked so the catch block can
                // show it if parsing or the status check fails.
                msg = AppUtils.getErrorMessage(getContext(), response);
                if (!AppUtils.checkResponse(response, getContext(), LoanMessageFragment.this)) {
                    return;
                }

                Gson gson = new Gson();
                messageData = gson.fromJson(response.body, UploadPhoto.class);
                // Any other status code becomes an exception carrying the error text, so it gets
                // the same handling as a parse failure.
                if (messageData.getStatusCode() == 16002) {
                    showMessage();
                } else {
                    throw new Exception(msg);
                }
            } catch (Exception e) {
                // With no context the fragment is detached, so only the spinner is hidden.
                if (getContext() == null) {
                    loadingView.hideLoading();
                } else if (!AppHelper.isEmptyString(msg)) {
                    // A non-empty message shows an error with a retry: starting the loading view
                    // again calls loadDetails, which repeats the same request.
                    loadingView.showLoading();
                    loadingView.setOnStartLoadingListener(new LoadingCompound.OnStartLoadingListener() {
                        @Override
                        public void onStartLoading() {
                            loadDetails();
                        }
                    });
                    loadingView.showError("", msg);
                } else {
                    loadingView.hideLoading();
                }
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    public void setLoanId(String loanId) {
        this.loanId = loanId;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the loan id across recreation; onViewCreated reads it back under the same key.
        outState.putString("loan_id", loanId);
    }

    public void setHost(HomeTabFragment host) {

    }
}
