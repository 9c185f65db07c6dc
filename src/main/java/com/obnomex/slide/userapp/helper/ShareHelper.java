/*
 * Sends share text to WhatsApp or Facebook as a plain-text ACTION_SEND aimed at that app's
 * package. When that app can't be started, the send goes to the system chooser instead. Twitter
 * gets a tweet web link built from URL-encoded parameters. If that fails, the text and URL are
 * sent to the Twitter app through the same path.
 */
package com.obnomex.slide.userapp.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URLEncoder;

/** Shares a text (e.g. the referral invitation) through WhatsApp, Facebook or Twitter. */
public class ShareHelper {

    private static String join(String text, String url) {
        if (url == null || url.isEmpty()) return text == null ? "" : text;
        return (text == null ? "" : text + " ") + url;
    }

    private static void send(Context context, String packageName, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // The app is not installed: offer every app that can share text.
            intent.setPackage(null);
            // The chooser is a new Intent, so it needs its own NEW_TASK flag for a context that
            // isn't an activity.
            context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static void shareToWhatsapp(Context context, String text, String url) {
        if (context != null) send(context, "com.whatsapp", join(text, url));
    }

    public static void shareToFacebook(Context context, String text, String url) {
        if (context != null) send(context, "com.facebook.katana", join(text, url));
    }

    /** Opens a tweet with the text, URL, hashtags and via-account (empty ones are left out). */
    public static void shareToTwitter(Context context, String text, String url, String hashtags, String via) {
        if (context == null) return;
        try {
            // Each value is URL-encoded as UTF-8, so spaces or "&" in the text can't break the
            // query. Empty optional parts are left out.
            StringBuilder u = new StringBuilder("https://twitter.com/intent/tweet?text=")
                    .append(URLEncoder.encode(text == null ? "" : text, "UTF-8"));
            if (url != null && !url.isEmpty()) u.append("&url=").append(URLEncoder.encode(url, "UTF-8"));
            if (hashtags != null && !hashtags.isEmpty()) u.append("&hashtags=").append(URLEncoder.encode(hashtags, "UTF-8"));
            if (via != null && !via.isEmpty()) u.append("&via=").append(URLEncoder.encode(via, "UTF-8"));
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(u.toString()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // This catches encoding failures and the case where no app opens the link. The
            // hashtags and via account are not part of this path.
            send(context, "com.twitter.android", join(text, url));
        }
    }
}
