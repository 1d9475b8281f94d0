/*
 * Shows one full-screen native ad taken from an ads manager that subclasses can swap. onCreate
 * asks getAdsManager for the next ad before building any view.
 */
package com.obbemex.photowallfx.ads;

import android.os.Bundle;
import android.view.View;

import com.facebook.ads.NativeAd;
import com.obbemex.photowallfx.R;
import com.obbemex.photowallfx.template.MyActivity;

/**
 * Full-screen native ad: shows the next ad of its manager, or finishes at once when there is none.
 */
public class FacebookFullNativeAdsActivity extends MyActivity {

    /**
     * The inner-ads subclass overrides only this method to draw from a different manager.
     */
    protected FBNativeAdsTemplate getAdsManager() {
        return FBNativeAdsManager.getInstance(getApplicationContext(),
                getString(R.string.fb_native_interstitial_placement_id), 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NativeAd nativeAd = getAdsManager().nextNativeAds();
        if (nativeAd == null) {
            // The return is needed so that nothing is inflated or set on a finishing activity.
            finish();
            return;
        }
        // Inflated without a parent, then filled from the ad before it becomes the content view.
        View adView = getLayoutInflater().inflate(R.layout.fb_native_ad_unit, null);
        SandwichNativeAdsView.inflateAd(nativeAd, adView);
        setContentView(adView);
    }
}
