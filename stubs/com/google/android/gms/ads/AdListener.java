package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's listener: c() is called once the ad was closed.
 */
public abstract class AdListener {

    public abstract void c();
}
