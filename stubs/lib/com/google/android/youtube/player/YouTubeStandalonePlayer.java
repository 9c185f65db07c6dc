// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), because the
// registry does not serve it. Only what the app's code calls. There is no YouTube service
// here, so every player reports SERVICE_MISSING.
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Intents that play a video in the YouTube app. */
public final class YouTubeStandalonePlayer {
    private static final String EXTRA_RESULT = "initialization_result";

    private YouTubeStandalonePlayer() {
    }

    /** A view intent for the video, starting at the given millisecond. */
    public static Intent createVideoIntent(Activity activity, String developerKey, String videoId,
                                           int timeMillis, boolean autoplay, boolean lightboxMode) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoId));
        intent.putExtra("start_time_millis", timeMillis);
        intent.putExtra("autoplay", autoplay);
        intent.putExtra("lightbox_mode", lightboxMode);
        return intent;
    }

    /** The result the player returned; SERVICE_MISSING when it gave none. */
    public static YouTubeInitializationResult getReturnedInitializationResult(Intent data) {
        if (data != null && data.hasExtra(EXTRA_RESULT)) {
            try {
                return YouTubeInitializationResult.valueOf(data.getStringExtra(EXTRA_RESULT));
            } catch (IllegalArgumentException e) {
                return YouTubeInitializationResult.UNKNOWN_ERROR;
            }
        }
        return YouTubeInitializationResult.SERVICE_MISSING;
    }
}
