/*
 * Stand-in for the Facebook Audience Network SDK, which cannot be had here: an ad service.
 * Only the members this app calls. Every load ends in its error callback (no fill), so nothing is
 * ever loaded or shown and the app's own fallbacks run.
 */
package com.facebook.ads;

import android.content.Context;

public class NativeAdsManager {
    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError adError);
    }

    private final Context context;
    private final String placementId;
    private final int numAdsRequested;
    private Listener listener;

    public NativeAdsManager(Context context, String placementId, int numAdsRequested) {
        this.context = context;
        this.placementId = placementId;
        this.numAdsRequested = numAdsRequested;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAds(NativeAd.MediaCacheFlag cacheFlag) {
        NoFill.answer(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdError(AdError.NO_FILL);
                }
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public int getUniqueNativeAdCount() {
        return 0;
    }

    /** The ads handed out one by one; none was loaded, so there is none to hand out. */
    public NativeAd nextNativeAd() {
        return null;
    }
}
