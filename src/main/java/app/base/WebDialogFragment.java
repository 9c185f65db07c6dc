/*
 * Shows a web page in a full-screen dialog that is opened by POSTing a parameter string to a URL.
 * newInstance puts the title, URL and parameters into the fragment arguments. onCreateDialog reads
 * them back, inflates the layout, sets up the WebView through initWebView and wraps everything in
 * a top-aligned dialog that fills the screen. Each URL the page navigates to is passed to an
 * optional StringResultListener. The toolbar's back icon closes the dialog.
 */
package app.base;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import app.dialog.StringResultListener;
import app.R;

import com.obnomex.slide.userapp.helper.AppUtils;

import org.apache.http.util.EncodingUtils;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.LoadingCompound;

public class WebDialogFragment extends DialogFragment
{
    private WebView webView;
    private View rootView;
    private TextView titleView;
    private LoadingCompound loadingView;
    private Toolbar toolbar;
    /**
     * Kept so the close listener can dismiss the dialog that onCreateDialog built.
     */
    private Dialog dialog;
    private String title;
    private String url;
    private String params;
    /**
     * Set through setUrlListener; while it is null, navigations are not reported.
     */
    private StringResultListener urlListener;

    /**
     * Needs rootView and the argument fields to be set first, so onCreateDialog calls it only
     * after reading both.
     */
    private void initWebView() {
        webView = rootView.findViewById(R.id.wv);
        loadingView = rootView.findViewById(R.id.ld);
        titleView = rootView.findViewById(R.id.tbTitle);
        // The title is set only when it is non-empty; otherwise the layout's default text stays.
        if (!AppHelper.isEmptyString(title))
            titleView.setText(title);
        toolbar = rootView.findViewById(R.id.toolbar);

        toolbar.setNavigationIcon(AppUtils.getBackIcon(getActivity()));
        AppUtils.setupToolbar(getActivity(), toolbar, closeClickListener);

        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        // JavaScript, DOM storage and the database are enabled, and the cache is bypassed, so
        // every load goes to the network.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webClient);

        // The page is loaded only when both url and params are non-empty, and it is sent as a POST
        // with params converted to bytes as the body.
        if (!AppHelper.isEmptyString(url) && !AppHelper.isEmptyString(params))
            webView.postUrl(url, EncodingUtils.getBytes(params, "BASE64"));
        else
            try {
                // If either value is missing, it tries to dismiss the dialog, and any exception
                // from that attempt is ignored.
                if (getDialog().isShowing())
                    getDialog().dismiss();
            } catch (Exception e) {

        }
    }

    View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog is dismissed only if it exists and is showing, so a second tap does
            // nothing.
            if (dialog != null) {
                if (dialog.isShowing())
                    dialog.dismiss();
            }
        }
    };

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Runs on every progress update, so back-navigation history is wiped while pages load
            // and the dialog never keeps earlier pages.
            view.clearHistory();
        }
    };

    private WebViewClient webClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // the default handling cancels the load
            super.onReceivedSslError(view, handler, error);
            try {
                // Added on top of the cancelled load so the user sees why the page stopped; a
                // failure to show the message is only logged.
                AppHelper.showMessageDialog(getActivity(), "Unable to access non-safe page");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Reports every link target before the default decision.
            if (urlListener != null)
                urlListener.onResult(url);
            // The default result lets the WebView load the link itself, so the listener only
            // observes navigation and cannot block it.
            return super.shouldOverrideUrlLoading(view, url);
        }
    };

    /**
     * Arguments go in a Bundle rather than fields, so they are still available when the fragment
     * is recreated.
     */
    public static WebDialogFragment newInstance(String title, String url, String params) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("url", url);
        args.putString("params", params);
        WebDialogFragment fragment = new WebDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        title = getArguments().getString("title");
        url = getArguments().getString("url");
        params = getArguments().getString("params");
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.webfragment_layout, null);
        initWebView();
        // Built after initWebView so the content view is fully set up before it is attached.
        dialog = new Dialog(getActivity(), R.style.DonateDialog);
        dialog.setContentView(rootView);
        Window window = dialog.getWindow();
        // With zero decor padding, top gravity and MATCH_PARENT width and height, the dialog
        // covers the whole window.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.TOP);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        return dialog;
    }

    public void setUrlListener(StringResultListener urlListener) {
        this.urlListener = urlListener;
    }
}
