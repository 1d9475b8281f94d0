/*
 * FBNativeAdsTemplate over a Facebook NativeAdsManager, held as one shared instance from
 * getInstance until reset. The constructor creates the manager, and load attaches a listener and
 * starts the request. That listener stores the unique ad count in currentCount and forwards
 * success or error to the template's callback. Unlike the other managers, isLoaded here also
 * requires currentCount above zero, so the count that nextNativeAds lowers decides when this
 * source stops reporting ready.
 */
package com.obbemex.photowallfx.ads;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;

public class FBNativeAdsManagerMain extends FBNativeAdsTemplate {
    private final static String TAG = "FBNativeAdsInterstitial";
    private static FBNativeAdsManagerMain sInstance;
    private NativeAdsManager nAManager;
    private Context context;
    private int currentCount = 0;
    private String placementId;
    private int count;


    public FBNativeAdsManagerMain(Context aContext, String placementID, int count) {
        context = aContext;
        placementId = placementID;
        this.count = count;

        loadNativeAds(context, placementID, count);
    }

    public static FBNativeAdsManagerMain getInstance(Context aContext, String placementID, int count) {
        if (sInstance == null) {
            sInstance = new FBNativeAdsManagerMain(aContext, placementID, count);
        }

        return sInstance;
    }

    public static void reset() {
        sInstance = null;
    }

    @Override
    public void loadNativeAds(Context aContext, String placementID, int count) {
        nAManager = new NativeAdsManager(aContext, placementID, count);
    }

    @Override
    public boolean isLoaded() {
        // Example: after a load of 3 unique ads and three nextNativeAds calls, currentCount is 0,
        // so this returns false although the manager is still loaded.
        return nAManager.isLoaded() && currentCount > 0;
    }

    @Override
    public void load() {
        nAManager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                currentCount = nAManager.getUniqueNativeAdCount();
                onFBAdsLoaded();
            }

            @Override
            public void onAdError(AdError adError) {
                currentCount = 0;
                Log.d(TAG, "onAdError: " + adError.getErrorMessage());
                onFBAdsError();
            }
        });
        nAManager.loadAds(NativeAd.MediaCacheFlag.ALL);
    }

    @Nullable
    @Override
    public NativeAd nextNativeAds() {
        // A null ad zeroes the count, so isLoaded turns false at once.
        NativeAd nativeAd = nAManager.nextNativeAd();
        if (nativeAd == null) {
            currentCount = 0;
        } else {
            currentCount--;
        }

        return nativeAd;
    }
}
