package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's listener: onAdClosed() is called once the ad was closed.
 */
public abstract class AdListener {

    /**
     * The SDK gives onAdClosed an empty default; here it is abstract.
     */
    public abstract void onAdClosed();
}
