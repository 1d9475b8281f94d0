/*
 * Wraps a Facebook NativeAdsManager as an FBNativeAdsTemplate and keeps a single shared instance
 * created on the first getInstance call. Building the object only creates the manager, and ads are
 * requested when load attaches a listener and calls loadAds. The listener sets currentCount from
 * the unique ad count and notifies the template callback of success, or zeroes the count and
 * notifies it of the error. isLoaded delegates to the manager alone and ignores currentCount.
 */
package com.obbemex.photowallfx.ads;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;

public class FBNativeAdsManager extends FBNativeAdsTemplate {
    private final static String TAG = "FBNativeAdsInterstitial";
    private static FBNativeAdsManager sInstance;
    private NativeAdsManager nAManager;
    private Context context;
    private int currentCount = 0;
    private String placementId;
    private int count;


    public FBNativeAdsManager(Context aContext, String placementID, int count) {
        context = aContext;
        placementId = placementID;
        this.count = count;

        loadNativeAds(context, placementID, count);
    }

    /**
     * Later calls ignore their arguments and return the first instance until reset sets it back to
     * null.
     */
    public static FBNativeAdsManager getInstance(Context aContext, String placementID, int count) {
        if (sInstance == null) {
            sInstance = new FBNativeAdsManager(aContext, placementID, count);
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
        return nAManager.isLoaded();
    }

    @Override
    public void load() {
        nAManager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                // Records how many distinct ads arrived before telling the callback, so the count
                // is ready if the callback starts taking ads.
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
        NativeAd nativeAd = nAManager.nextNativeAd();
        // Each ad handed out lowers the count by one; a null ad resets it to zero.
        if (nativeAd == null) {
            currentCount = 0;
        } else {
            currentCount--;
        }

        return nativeAd;
    }
}
