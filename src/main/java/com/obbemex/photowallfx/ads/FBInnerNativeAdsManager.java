/*
 * Concrete FBNativeAdsTemplate backed by a Facebook NativeAdsManager, with a lazily created
 * process-wide instance from getInstance. The constructor only builds the manager. load must be
 * called to attach the listener and request ads, and that listener forwards success or failure to
 * the template's callback. currentCount is set to the unique ad count on load and drops by one per
 * ad handed out, but isLoaded here reports only the manager's own loaded state.
 */
package com.obbemex.photowallfx.ads;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;

public class FBInnerNativeAdsManager extends FBNativeAdsTemplate {
    private final static String TAG = "FBInnerNativeAdsManager";
    private static FBInnerNativeAdsManager sInstance;
    private NativeAdsManager nAManager;
    private Context context;
    private int currentCount = 0;
    private String placementId;
    private int count;

    public FBInnerNativeAdsManager(Context aContext, String placementID, int count) {
        context = aContext;
        placementId = placementID;
        this.count = count;

        loadNativeAds(context, placementID, count);
    }

    /**
     * The arguments matter only on the first call; later calls return the existing instance, with
     * its original placement and count, until reset clears it.
     */
    public static FBInnerNativeAdsManager getInstance(Context aContext, String placementID, int count) {
        if (sInstance == null) {
            sInstance = new FBInnerNativeAdsManager(aContext, placementID, count);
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
        // A null ad means the manager has none to give, so the remaining count is set to zero
        // instead of going negative.
        NativeAd nativeAd = nAManager.nextNativeAd();
        if (nativeAd == null) {
            currentCount = 0;
        } else {
            currentCount--;
        }

        return nativeAd;
    }
}
