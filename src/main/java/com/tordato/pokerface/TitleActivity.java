/*
 * Title screen. It plays a logo video and, when the video ends, shows a greeting, a text and two
 * buttons. Play swaps in a level-select view in this same activity; Awards starts AwardsActivity.
 * Either button first shows the interstitial ad if one is loaded, storing the choice in
 * pendingDestination so the ad's close listener can open the right screen. If the saved nickname
 * is still the default, the settings screen opens on top first.
 */
package com.tordato.pokerface;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.tordato.pokerface.ui.LevelSelectView;

public class TitleActivity extends Activity {

    /**
     * Created once and set as the content view, not started as a new activity, so the play path
     * stays inside this activity.
     */
    private LevelSelectView levelSelectView;
    private InterstitialAd interstitialAd;
    // What to open once the interstitial ad is closed: 1 for the game, otherwise the awards.
    private int pendingDestination;
    private TextView playButton;
    private TextView awardsButton;
    private TextView actionText;
    private TextView pubText;

    private void requestAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        levelSelectView = new LevelSelectView(this);
        pendingDestination = 0;


        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // isLoaded() is checked before loading, so a request is only sent when no ad is already
        // held.
        if (!interstitialAd.isLoaded()) requestAd();           // Launch the First Ad to cache it

        // Once the interstitial is closed, load the next ad and open the chosen screen.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestAd();    // In order to be ready for next time
                // 1 is set only by the play button, and the awards button sets 2; any value other
                // than 1 opens the awards screen.
                if (pendingDestination == 1) {
                    levelSelectView.setKeepScreenOn(true);
                    setContentView(levelSelectView);
                }
                else {
                    Intent intent = new Intent(getApplicationContext(), AwardsActivity.class);
                    startActivity(intent);
                }
            }
        });

        /// Set video logo when starting activity
        if (!interstitialAd.isLoaded()) {
            final VideoView videoView = findViewById(R.id.videoLogo);
            // An android.resource URI with the package name selects the raw video resource
            // film_poker.
            String path = "android.resource://" + getPackageName() + "/raw/film_poker";
            videoView.setVideoPath(path);
            videoView.setBackgroundColor(Color.TRANSPARENT);
            videoView.start();
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // After playback the video area shows a still drawable instead of a blank
                    // frame.
                    videoView.setBackgroundResource(R.drawable.film);
                    actionText.setVisibility(View.VISIBLE);
                    pubText.setVisibility(View.VISIBLE);
                    playButton.setVisibility(View.VISIBLE);
                    awardsButton.setVisibility(View.VISIBLE);
                }
            });
        }

        SharedPreferences sharedPreferences = getSharedPreferences("myPref", MODE_PRIVATE);
        String nickname = sharedPreferences.getString("nickName", getString(R.string.you));
        if (nickname.equals(getString(R.string.you))) {
            // startActivity returns at once, so the rest of onCreate runs while the settings
            // screen is opening.
            startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
        }

        nickname = sharedPreferences.getString("nickName", getString(R.string.you));
        actionText = findViewById(R.id.TxtAction);
        // Builds the greeting as "<hello> <nickname> ! <action>" from three strings.
        actionText.setText(String.format("%s %s ! %s", getString(R.string.TextHello), nickname, getString(R.string.textAction)));
        actionText.setVisibility(View.INVISIBLE);

        pubText = findViewById(R.id.TxtPub);
        pubText.setVisibility(View.INVISIBLE);

        playButton = findViewById(R.id.ButtonPlay);
        playButton.setVisibility(View.INVISIBLE);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is stored before the ad is shown, because onAdClosed reads it only
                // after the user closes the ad.
                pendingDestination = 1;

                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    levelSelectView.setKeepScreenOn(true);
                    setContentView(levelSelectView);
                }
            }
        });

        awardsButton = findViewById(R.id.ButtonAwards);
        awardsButton.setVisibility(View.INVISIBLE);
        awardsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any value other than 1 sends onAdClosed to the awards screen.
                pendingDestination = 2;

                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    Intent intent = new Intent(getApplicationContext(), AwardsActivity.class);
                    startActivity(intent);
                }
            }
        });
    }
}
