package com.obnomex.slide.userapp.helper;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

/**
 * Decides what a link tapped in the in-app web view does: phone, mail, SMS, WhatsApp, market and
 * intent links open in their apps (handled: true); http(s) links stay in the web view (false).
 */
public class UrlHandler {

    public boolean handle(Uri uri, WebView view) {
        if (uri == null || view == null) return false;
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
        if (scheme.equals("http") || scheme.equals("https") || scheme.equals("about") || scheme.equals("file")) {
            return false;
        }
        try {
            Intent intent = scheme.equals("intent") ? Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, uri);
            if (scheme.equals("intent")) {
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            view.getContext().startActivity(intent);
        } catch (Exception e) {
            // no app for the link: it is dropped rather than shown as an error page
        }
        return true;
    }
}
