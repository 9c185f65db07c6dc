// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), because the
// registry does not serve it. Only what the app's code calls. There is no YouTube service
// here, so every player reports SERVICE_MISSING.
package com.google.android.youtube.player;

import android.app.Activity;

/** The activity that hosts a {@link YouTubePlayerView}. */
public class YouTubeBaseActivity extends Activity {
}
