/*
 * Hosts a WebView that shows either a remote page or inline HTML, chosen by mode, with a toolbar
 * and a loading overlay that follows page progress. Callers set title, url or htmlData, and mode
 * before the view is created, because onViewCreated reads them once to configure and load the
 * page. Navigation passes through webViewClient. It hands each link to UrlHandler and sends
 * finished login links to handleIntentUrl. In mode 5 it also watches for a callback path, hands
 * that URL to callbackHandler and closes the fragment. Closing pops the secondary or alternate tab
 * fragment when hasListener is true, and otherwise uses the host activity's back action.
 */
package app.base;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import app.account.contact.MeTabFragment;
import app.address.ChooseRegMethodFragment;
import app.address.HomeTabFragment;
import app.R;

import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.UrlHandler;

import java.net.URISyntaxException;
import java.util.List;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.LoadingCompound;

public class WebFragment extends PasswordVerifyFragment {

    private View rootView;

    private WebView webView;
    private LoadingCompound loadingView;
    private Toolbar toolbar;
    private TextView titleView;
    private String title;
    private String url;
    private String htmlData;
    /**
     * Selects what is loaded and how it is laid out. 1 loads htmlData. 2, 4 and 5 load url, and 4
     * also gets the wide-viewport settings. Any other value loads nothing. The default is 2.
     */
    private int mode = 2;

    /**
     * In mode 5, this receives the URL of the finished callback page.
     */
    private ChooseRegMethodFragment callbackHandler;
    /**
     * At most one of these two is non-null, because each setter clears the other. The back path
     * pops whichever one is set, checking secondaryFragment first.
     */
    private MeTabFragment altNavigationFragment;
    private HomeTabFragment secondaryFragment;

    private boolean hasListener = false;

    public WebFragment(){}

    public void setHasListener(boolean hasListener){
    }

    public void setCallbackHandler(ChooseRegMethodFragment objHandler)
    {
        callbackHandler = objHandler;
    }

    public void setAltNavigationFragment(MeTabFragment objFragment)
    {
        altNavigationFragment = objFragment;
        secondaryFragment = null;
    }

    public void setSecondaryFragment(HomeTabFragment objFragment)
    {
        secondaryFragment = objFragment;
        altNavigationFragment = null;
    }

    public void setTitle(String title){
        this.title = title;
    }

    public void setMode(int objMode) {
        mode = objMode;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHtmlData(String htmlData) {
        this.htmlData = htmlData;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater objInflater, ViewGroup objContainer, Bundle objSavedInstanceState) {

        rootView = objInflater.inflate(R.layout.webfragment_layout, objContainer, false);
        setHasOptionsMenu(false);
        return rootView;
    }

    public class HistoryBridge
    {
        HistoryBridge()
        {
        }
    }

    @SuppressLint("JavascriptInterface")
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        webView = (WebView) rootView.findViewById(R.id.wv);
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);

        titleView = (TextView) rootView.findViewById(R.id.tbTitle);
        // title is read only here, so it must be set before the view is created.
        titleView.setText(title);

        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(AppUtils.getBackIcon(getActivity()));

        // A failure while setting up the toolbar is ignored, so the page still loads.
        try{
            AppUtils.setupToolbar(getActivity(), toolbar, backClickListener3, this, false);
        }catch(Exception e){
        }

        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);

        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);

        // Mixed content mode exists only from Lollipop on. From then, insecure resources on secure
        // pages are never loaded.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // Mode 4 gets a wide viewport, app cache, inside scroll bars and the "history" script
        // object. Every other mode gets a normal viewport and outside scroll bars.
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

            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.setScrollbarFadingEnabled(false);
            webView.getSettings().setUseWideViewPort(false);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.setBackgroundColor(Color.TRANSPARENT);
        }

        // The WebView does not save downloads itself. The URL is handed to any app that can view
        // it, and if there is none the error is only printed.
        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String objUrl, String objUserAgent, String objContentDisposition, String objMimeType, long objContentLength) {
                final Intent objIntent = new Intent(Intent.ACTION_VIEW);
                objIntent.setData(Uri.parse(objUrl));
                try {
                    startActivity(objIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        // The page is loaded only here. Mode 1 turns overview mode off and loads htmlData as UTF-8
        // HTML with an empty base URL.
        if (mode == 2 || mode == 4 || mode == 5) {
            webView.loadUrl(url);
        } else if (mode == 1) {
            webView.getSettings().setLoadWithOverviewMode(false);
            webView.loadDataWithBaseURL("", htmlData, "text/html", "UTF-8", "");
        }

        // The overlay is shown at once, and the progress callbacks hide it when the WebView
        // reaches 100.
        loadingView.showLoading();
    }


    View.OnClickListener backClickListener3=new View.OnClickListener() {
        public void onClick(View v) {
            // When hasListener is true, back pops the tab fragment that was set. Otherwise the
            // host activity handles back.
            if(hasListener){

                if(secondaryFragment != null) {
                    secondaryFragment.popFragment();
                } else if(altNavigationFragment != null) {
                    altNavigationFragment.popFragment();
                }

            }else {
                getHostActivity().onBackPressed();
            }
        }
    };

    public WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String objUrl) {

            // Returning false for a null view or an empty URL lets the WebView load it normally.
            if (view == null || AppHelper.isEmptyString(objUrl)) {
                return false;
            }

            UrlHandler objWebRequest = new UrlHandler();

            // UrlHandler sees every link first. If it returns true, the link was dealt with and
            // the WebView must not load it. Otherwise the default decision applies.
            if (!objWebRequest.handle(Uri.parse(objUrl), view)) {
                return super.shouldOverrideUrlLoading(view, objUrl);
            } else {
                return true;
            }

        }

        // Same routing as the string version, for the request-based callback used on newer API
        // levels. Unlike the string version, it has no null or empty check.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
        {

            Uri objUrl = request.getUrl();

            UrlHandler objWebRequest = new UrlHandler();

            if (!objWebRequest.handle(objUrl, view)) {
                return super.shouldOverrideUrlLoading(view, request);
            } else {
                return(true);
            }

        }

        @Override
        public void onPageStarted(WebView objView, String objUrl, Bitmap objFavIco) {
            super.onPageStarted(objView, objUrl, objFavIco);
            if (loadingView != null) {
                loadingView.showLoading();
            }
        }

        // After each page finishes, a matching login link goes to handleIntentUrl. Any other page
        // gets a script that passes the page's html markup to window.HtmlViewer.showHTML.
        public void onPageFinished(WebView objView, String objUrl) {
            super.onPageFinished(objView, objUrl);

            try {

                final Uri intentUri = Uri.parse(objUrl);

                if( !(handleIntentUrl(intentUri, objView)) ) {
                    webView.loadUrl("javascript:window.HtmlViewer.showHTML" +
                            "('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
                }

                String lastSegmentPath = intentUri.getLastPathSegment();

                // In mode 5, a finished URL whose last path segment contains "callback", such as a
                // path ending in /auth/callback, is given to callbackHandler. The fragment then
                // closes the same way the back button would.
                if (mode == 5 && lastSegmentPath.contains("callback")) {
                    callbackHandler.setCallbackUrl(objUrl);

                    if (hasListener) {

                        if (secondaryFragment != null) {
                            secondaryFragment.popFragment();
                        } else if (altNavigationFragment != null) {
                            altNavigationFragment.popFragment();
                        }

                    } else {
                        getHostActivity().onBackPressed();
                    }
                }

                // This is the same 100-percent test as in onProgressChanged, so whichever callback
                // runs last decides whether the overlay is shown.
                if (webView.getProgress() == 100) {
                    loadingView.hideLoading();
                } else {
                    loadingView.showLoading();
                }

            } catch (Exception objException) {
                // Any failure in this handling is only logged, and the page stays displayed.
                AppUtils.logError(null, objException);
            }

        }

        // Pages with certificates that failed verification are not loaded
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error){
            handler.cancel();
        }
    };

    public WebChromeClient webChromeClient = new WebChromeClient()
    {
        public void onProgressChanged(WebView view, int newProgress) {

            super.onProgressChanged(view, newProgress);

            // Clearing history on every progress update leaves no earlier page in the WebView's
            // back list.
            view.clearHistory();

            if (webView.getProgress() == 100) {
                loadingView.hideLoading();
            } else {
                loadingView.showLoading();
            }

        }
    };

    // Opens Singpass links in the Singpass app when it is installed, else loads the web login page
    private boolean handleIntentUrl(Uri intentUri, WebView view)
    {
        boolean blnResult = false;

        // Matches intent: or https: links whose path contains qrlogin on the two listed hosts, or
        // any path containing sgverify. A true result makes onPageFinished skip the markup script.
        if( (intentUri.getScheme().equalsIgnoreCase("intent") ||
            intentUri.getScheme().equalsIgnoreCase("https")) &&
            (((intentUri.getHost().equalsIgnoreCase("singpassmobile.sg") ||
            intentUri.getHost().equalsIgnoreCase("www.singpassmobile.sg")) &&
            intentUri.getPath().contains("qrlogin")) || intentUri.getPath().contains("sgverify")) ) {

            blnResult = true;

            boolean handled = false;
            Context context = view.getContext();

            PackageManager manager = context.getPackageManager();
            String fallbackUrl = "https://singpassmobile.sg/qrlogin";

            // An intent: URL is parsed into an Intent. Its component and selector are cleared and
            // BROWSABLE is added, so it can only open an activity that accepts browsable links
            // rather than a named one. If no app matches, the URL in its browser_fallback_url
            // extra loads here instead.
            if (intentUri.getScheme().equalsIgnoreCase("intent")) {

                try {
                    Intent intent = Intent.parseUri(intentUri.toString(), Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    if (manager.resolveActivity(intent, 0) != null) {
                        context.startActivity(intent);
                    } else {
                        view.loadUrl(intent.getStringExtra("browser_fallback_url"));
                    }
                } catch (URISyntaxException e) {
                    // A malformed intent URL falls back to the fixed page.
                    view.loadUrl("https://singpassmobile.sg/qrlogin");
                }

            } else {

                // An https link is sent to the app with package sg.ndi.sp only if that package is
                // among the activities able to handle the URL, and the intent is then pinned to
                // it. Otherwise the fixed fallback page loads in this WebView.
                Intent intent = new Intent(Intent.ACTION_VIEW, intentUri);
                if (manager.resolveActivity(intent, 0) != null) {

                    final List<ResolveInfo> potentialActivities = manager.queryIntentActivities(intent, 0);
                    for (final ResolveInfo info : potentialActivities) {

                        final String packageName = info.activityInfo.packageName;
                        if (packageName.equalsIgnoreCase("sg.ndi.sp")) {
                            handled = true;
                            break;
                        }

                    }

                    if (handled) {

                        intent.setPackage("sg.ndi.sp");
                        context.startActivity(intent);

                    } else {
                        view.loadUrl(fallbackUrl);
                    }

                } else {
                    view.loadUrl(fallbackUrl);
                }

            }

        }

        return(blnResult);
    }
}
