// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), because the
// registry does not serve it. Only what the app's code calls. There is no YouTube service
// here, so every player reports SERVICE_MISSING.
package com.google.android.youtube.player;

/** A video player. */
public interface YouTubePlayer {

    /** Something that can start a player. */
    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    /** Told whether a player could be started. */
    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    void cueVideo(String videoId);

    void setFullscreen(boolean fullscreen);
}
