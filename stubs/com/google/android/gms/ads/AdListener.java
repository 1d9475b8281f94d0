/*
 * Stand-in for Google Mobile Ads (AdMob), which cannot be had here: an ad service.
 * Only the members this app calls. Every load ends in onAdFailedToLoad (no fill), so nothing is
 * ever loaded or shown and the app's own fallbacks run.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
