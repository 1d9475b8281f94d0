/*
 * Stand-in for Google Mobile Ads (AdMob), which cannot be had here: an ad service.
 * Only the members this app calls. Every load ends in onAdFailedToLoad (no fill), so nothing is
 * ever loaded or shown and the app's own fallbacks run.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.answerNoFill(adListener);
    }

    public boolean isLoaded() {
        return false;
    }

    /** Shows only a loaded ad, and none is ever loaded. */
    public void show() {
    }
}
