/*
 * Displays the group loan's rules page in a WebView, loading the rule URL from the borrower detail
 * passed to setGroupLoanBorrowerDetail. onCreateView inflates the layout, then onViewCreated binds
 * the views, configures the WebView and starts the load, so the setter must be called before the
 * view is created. Links followed inside the page load in the same WebView, with the loading
 * indicator shown until the page finishes, and downloads are handed to an app that can view the
 * URL. The accept button starts disabled and is enabled once setup has run, whether or not the
 * load succeeded.
 */
package app.loan.detail2;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.address.HomeTabFragment;
import app.res.BaseFragment;
import app.R;

import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.loan.myloan.group.detail.borrower.GroupLoanBorrowerDetail;

import pasca.common.lib.helper.LoadingCompound;

public class GroupLoanRulesFragment extends BaseFragment {

    private View rootView;
    private WebView webView;
    private LoadingCompound loadingView;
    private GroupLoanBorrowerDetail groupLoanBorrowerDetail;
    private int layoutRes = R.layout.fragment_loan_group_rules_layout;
    private AppCompatButton acceptButton;
    private LinearLayout bottomContainer;
    private TextView reminderText;

    public GroupLoanRulesFragment() {
    }


    /**
     * Needs rootView from onCreateView. The accept button is made non-clickable and disabled here,
     * and onViewCreated enables it again after the WebView setup.
     */
    private void initViews() {
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this, false);
        loadingView  = rootView.findViewById(R.id.ld);
        webView = rootView.findViewById(R.id.wv);
        acceptButton = rootView.findViewById(R.id.btnAccept);
        bottomContainer = rootView.findViewById(R.id.LLBottomContainer);
        reminderText = rootView.findViewById(R.id.tvReminder);
        acceptButton.setClickable(false);
        acceptButton.setEnabled(false);
    }

    /**
     * Declares no members; onViewCreated registers an instance with the WebView under the name
     * history.
     */
    private class HistoryBridge {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutRes, container, false);
        return rootView;
    }

    /**
     * Must be called before onViewCreated; if it is null there, reading the rule URL throws and
     * the exception goes to AppUtils.handleException.
     */
    public void setGroupLoanBorrowerDetail(GroupLoanBorrowerDetail groupLoanBorrowerDetail) {
        this.groupLoanBorrowerDetail = groupLoanBorrowerDetail;
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        try {
            webView.getSettings().setAppCacheEnabled(true);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webView.setScrollbarFadingEnabled(false);
            // With the wide viewport and overview mode both off, the page is laid out at the
            // WebView's own width instead of being zoomed out to fit.
            webView.getSettings().setUseWideViewPort(false);
            webView.getSettings().setLoadWithOverviewMode(false);
            webView.addJavascriptInterface(new HistoryBridge(), "history");
            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    loadingView.hideLoading(true);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true claims the navigation, so the link loads in this same
                    // WebView; the loading shown here is hidden again by onPageFinished.
                    webView.loadUrl(url);
                    loadingView.showLoading();
                    return true;
                }
            });
            webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    try {
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        // If no app can open the URL, the failure is only logged.
                        e.printStackTrace();
                    }
                }
            });
            webView.loadUrl(groupLoanBorrowerDetail.getResult().getRule().getUrl());
        } catch (Exception e) {
            AppUtils.handleException(getActivity(), e);
        }
        // These lines follow the catch, so the button is enabled even when the WebView setup or
        // load threw.
        acceptButton.setBackgroundResource(R.drawable.rounded_shape);
        acceptButton.setClickable(true);
        acceptButton.setEnabled(true);
        bottomContainer.setVisibility(View.GONE);
    }

    public void setListener(HomeTabFragment homeTabFragment) {

    }
}
