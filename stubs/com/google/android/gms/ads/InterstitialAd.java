package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ads SDK's full-screen ad. No ad is fetched or drawn: a load holds an ad on a
 * later turn of the main looper, as a network's answer would come, and show() lets go of it and
 * reports the close to the listener at once.
 */
public class InterstitialAd {
    private boolean loaded;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** Whether an ad is held. */
    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
            }
        });
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Reports the close at once; the SDK waits until the user dismisses the ad.
     */
    public void show() {
        loaded = false;
        adListener.onAdClosed();
    }
}
