/*
 * Shows a web page, or an HTML string, inside a fragment whose behaviour is chosen by mode. The
 * setters must be called before the view is created, because onViewCreated reads mode, url, html,
 * title and the navigators only once. The page goes through a custom WebViewClient that loads
 * ordinary links in place, opens intent links in another app and, in mode 5, passes a callback URL
 * back and leaves. Leaving uses one of two mutually exclusive navigators, or the host activity's
 * back handling, depending on closeOnBack.
 */
package app.base;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import app.account.contact.MeTabFragment;
import app.account.contact.MyProfileFragment;
import app.address.ChooseRegMethodFragment;
import app.address.HomeTabFragment;
import app.R;

import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.LoadingCompound;

public class WebFragment2 extends PasswordVerifyFragment
{
    private WebView webView;
    private View rootView;
    private TextView titleView;
    private String title;
    private String url;
    private String html;
    private Toolbar toolbar;
    /**
     * Receives the callback URL in mode 5; while it is null, the URL is dropped but the screen
     * still closes.
     */
    private ChooseRegMethodFragment callback;
    /**
     * Only one navigator is set at a time, because each setter clears the other.
     */
    private MeTabFragment navigator;
    private HomeTabFragment fragmentNavigator;
    /**
     * When true, going back resets the owning tab's stack instead of popping a single screen.
     */
    private boolean closeOnBack = false;
    private int mode = 2; // 1 - html, 2 - url, 4 - history, 5 - callback url, 6 - profile back button
    private ImageView backButton;
    private LoadingCompound loadingView;

    public class HistoryBridge {
        HistoryBridge() {}
    }

    public void setLoginRequired(boolean loginRequired) {
    }

    /**
     * Used by the toolbar in every mode except 6. With closeOnBack set, the home tab is reset
     * first if present, otherwise the Me tab's root is rebuilt; with it unset, the host activity's
     * back press runs.
     */
    View.OnClickListener backClickListener4 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (closeOnBack) {
                if (fragmentNavigator != null) {
                    fragmentNavigator.resetNavigationStack();
                } else if (navigator != null) {
                    navigator.setupRootFragment();
                }
            } else {
                getHostActivity().onBackPressed();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.webfragment_layout, container, false);
        // Turns off the options menu so the toolbar shows no menu items.
        setHasOptionsMenu(false);
        return rootView;
    }

    @Override
    @SuppressLint("JavascriptInterface")
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = rootView.findViewById(R.id.wv);
        loadingView = rootView.findViewById(R.id.ld);
        titleView = rootView.findViewById(R.id.tbTitle);
        // A null title leaves the text view empty, so setTitle should be called beforehand.
        titleView.setText(title);
        toolbar = rootView.findViewById(R.id.toolbar);
        backButton = rootView.findViewById(R.id.btnBack);
        try {
            // Mode 6 swaps the toolbar for a visible back button that pushes a new
            // MyProfileFragment onto the Me-tab navigator. It requires setNavigator, not
            // setFragmentNavigator, to have been used.
            if (mode == 6){
                titleView.setTextSize(18f);
                backButton.setVisibility(View.VISIBLE);
                backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyProfileFragment mFragment = new MyProfileFragment();
                        mFragment.setNavigator(navigator);
                        navigator.pushFragment(mFragment);
                    }
                });
            }else{
                AppUtils.setupToolbar(getActivity(), toolbar, backClickListener4, this, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // setMixedContentMode exists only from API 21; insecure subresources are never loaded
        // on secure pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // Mode 4 uses a wide viewport, app cache, overlaid scrollbars and a JavaScript object
        // registered as "history". Other modes turn the wide viewport off and use outside-overlay
        // scrollbars.
        if (mode == 4) {
            WebSettings webSettings = webView.getSettings();
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            webView.getSettings().setAppCacheEnabled(true);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webView.setScrollbarFadingEnabled(false);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.addJavascriptInterface(new HistoryBridge(), "history");
            webView.setBackgroundColor(Color.TRANSPARENT);
        } else {
            WebSettings webSettings = webView.getSettings();
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.setScrollbarFadingEnabled(false);
            webView.getSettings().setUseWideViewPort(false);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.setBackgroundColor(Color.TRANSPARENT);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The spinner is hidden once any page finishes.
                loadingView.hideLoading(true);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url_link) {

                Uri uripath = Uri.parse(url_link);

                // The test is a plain substring check, so any URL with "intent" anywhere in it
                // takes the app-launch branch below.
                if (!(url_link.contains("intent"))) {
                    String keyword = uripath.getLastPathSegment();
                    // Because this method always returns true, the WebView does not navigate on
                    // its own, so the link is loaded here and the spinner shown again.
                    webView.loadUrl(url_link);
                    loadingView.showLoading();

                    // In mode 5, a last path segment containing "callback" passes the full URL to
                    // callback, if set, and then leaves the screen the same way the back button does. The
                    // load started above has already been issued by then.
                    if (mode == 5) {
                        // For example, a link ending in "/payment/callback" in mode 5 hands the
                        // full URL to callback and then closes the screen.
                        if (keyword != null && keyword.contains("callback")) {
                            if (callback != null) {
                                callback.setCallbackUrl(url_link);
                            }
                            if (closeOnBack) {
                                if (fragmentNavigator != null) {
                                    fragmentNavigator.resetNavigationStack();
                                } else if (navigator != null) {
                                    navigator.setupRootFragment();
                                }
                            } else {
                                getHostActivity().onBackPressed();
                            }
                        }
                    }
                } else {
                    String packageName = null;
                    try {
                        // The intent URI is parsed only to get its package name; if a package is
                        // found, that app is launched and the WebView stays where it is.
                        packageName = Intent.parseUri(url_link, Intent.URI_INTENT_SCHEME)
                                .getPackage();
                        if (packageName != null) {
                            AppHelper.launchApp(getActivity(), packageName);
                            return true;
                        }
                    } catch (Exception e) {

                    }
                }
                // Reached after an in-place load, or when an intent link has no usable package or
                // fails to parse; in the second case nothing is loaded.
                return true;
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String s1, String s2, String s3, long l) {
                // Downloads are not handled here; the URL goes to whichever app handles
                // ACTION_VIEW, and if none exists the error is only logged.
                Intent myIntent = new Intent(Intent.ACTION_VIEW);
                myIntent.setData(Uri.parse(url));
                try {
                    startActivity(myIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        // Modes 2, 4, 5 and 6 load url directly.
        if (mode == 2 || mode == 4 || mode == 5 || mode == 6)
            webView.loadUrl(url);
        else if (mode == 1) {
            // Mode 1 renders the html string with an empty base URL and overview mode turned off.
            webView.getSettings().setLoadWithOverviewMode(false);
            webView.loadDataWithBaseURL("", html,
                    "text/html", "UTF-8", "");
        }
        // The spinner is shown after the load starts and stays until onPageFinished hides it.
        loadingView.showLoading();
    }

    public void setCloseOnBack(boolean closeOnBack) {
        this.closeOnBack = closeOnBack;
    }

    /**
     * Clearing fragmentNavigator makes the Me tab the one used by the back handling.
     */
    public void setNavigator(MeTabFragment navigator) {
        this.navigator = navigator;
        this.fragmentNavigator = null;
    }

    /**
     * Clearing navigator makes the home tab the one used by the back handling, which also rules
     * out the mode-6 back button.
     */
    public void setFragmentNavigator(HomeTabFragment navigator) {
        this.fragmentNavigator = navigator;
        this.navigator = null;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public void onLoginResult(NewUserLogin result) {

    }
}
