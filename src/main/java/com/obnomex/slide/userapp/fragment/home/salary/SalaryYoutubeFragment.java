/*
 * An activity, despite its name, that shows one YouTube video in a YouTubePlayerView. It reads the
 * developer key from a string resource and cues the video chosen by a string resource id once the
 * player is ready. An intent extra named "seven" chooses between two video ids. Recoverable
 * initialization errors show the library's error dialog, and when that dialog's activity returns,
 * the player is initialized again.
 */
package com.obnomex.slide.userapp.fragment.home.salary;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.R;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.android.youtube.player.YouTubeStandalonePlayer;

public class SalaryYoutubeFragment extends YouTubeBaseActivity implements
        YouTubePlayer.OnInitializedListener {
    private static final int developerKeyRes = R.string.DEVELOPER_KEY;
    /**
     * Static and not final: onCreate overwrites it, and the value lasts across instances.
     * onInitializationSuccess reads it when the player is ready, not when initialize is called.
     */
    private static int videoIdRes = R.string.VIDEO_ID;
    
    private YouTubePlayer.Provider getYoutubeView() {
        return (YouTubePlayerView) findViewById(R.id.youtube_view);
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        if (result.isUserRecoverableError()) {
            // Request code 1 ties this dialog to the re-initialization in onActivityResult.
            result.getErrorDialog(this, 1).show();
        } else {
            Toast.makeText(this, "error", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // A restored player keeps its previous video, so a new video is only cued on a fresh
        // start.
        if (!wasRestored) {
            player.cueVideo(getResources().getString(videoIdRes));
            player.setFullscreen(true);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the recovery dialog started with code 1 retries initialization with the
        // same key.
        if(requestCode == 1){
        	getYoutubeView().initialize(getResources().getString(developerKeyRes), this);
        }
        // The dialog shown here uses request code 0, so its result does not start another retry.
        if (requestCode == 1 && resultCode != RESULT_OK) {
            YouTubeInitializationResult result = YouTubeStandalonePlayer.getReturnedInitializationResult(data);
            
            if (result.isUserRecoverableError()) {
                result.getErrorDialog(this, 0).show();
            } else {
                Toast.makeText(this, "error", Toast.LENGTH_LONG).show();
            }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.slide_youtube);
        YouTubePlayerView youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        TextView tvClose = (TextView) findViewById(R.id.tvClose);
        
        // Initialization is requested before the video id is chosen below; the id is only read
        // later, in onInitializationSuccess.
        youTubeView.initialize(getResources().getString(developerKeyRes), this);
        
        tvClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
        
        // The "seven" extra selects the alternate video id; when it is missing, the default id is
        // used.
        boolean isSeven = this.getIntent().getBooleanExtra("seven", false);
        
        if (isSeven) {
			videoIdRes = R.string.SEVEN_VIDEO_ID;
		} else {
			videoIdRes = R.string.VIDEO_ID;
		}
    }
}
