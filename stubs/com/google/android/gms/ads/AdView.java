/*
 * Stand-in for Google Mobile Ads (AdMob), which cannot be had here: an ad service.
 * Only the members this app calls. Every load ends in onAdFailedToLoad (no fill), so nothing is
 * ever loaded or shown and the app's own fallbacks run.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        if (!destroyed) {
            AdRequest.answerNoFill(adListener);
        }
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        destroyed = true;
        adListener = null;
    }
}
