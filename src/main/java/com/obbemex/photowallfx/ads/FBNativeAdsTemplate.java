/*
 * Base for Facebook native ad sources: subclasses load and hand out ads, and call onFBAdsLoaded or
 * onFBAdsError when a load ends, which forward to the single callback set by setCallback. When no
 * callback is set, both notifications are dropped.
 */
package com.obbemex.photowallfx.ads;

import android.content.Context;
import android.support.annotation.Nullable;

import com.facebook.ads.NativeAd;

public abstract class FBNativeAdsTemplate {
    private FBNativeAdsCallback mCallback;

    abstract public void loadNativeAds(Context aContext, String placementID, int count);

    abstract public boolean isLoaded();

    abstract public void load();

    @Nullable
    abstract public NativeAd nextNativeAds();

    public void setCallback(FBNativeAdsCallback callback) {
        this.mCallback = callback;
    }

    public void onFBAdsLoaded() {
        if (mCallback != null) {
            mCallback.onAdsLoaded();
        }
    }

    public void onFBAdsError() {
        if (mCallback != null) {
            mCallback.onAdsError();
        }
    }

    public static interface FBNativeAdsCallback {
        void onAdsLoaded();

        void onAdsError();
    }

}
