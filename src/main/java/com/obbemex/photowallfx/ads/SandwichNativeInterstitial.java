/*
 * Loads an interstitial for one Activity from Facebook and falls back to AdMob when the Facebook
 * ad reports an error. load() creates and loads the Facebook ad. The error listener destroys it
 * and starts an AdMob interstitial request that carries the configured test devices. isReady and
 * show prefer a ready Facebook ad, then a loaded AdMob one. destroy releases only the Facebook ad.
 */
package com.obbemex.photowallfx.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.obbemex.adlibrary.FacebookInterstialAd;

public class SandwichNativeInterstitial {

    private final String mFBPlacementId;
    private final String mAdmobId;
    /**
     * Comma-separated AdMob test device ids, each trimmed before use.
     */
    private final String mTestDevices;
    private final Activity activity;
    private FacebookInterstialAd mFbInterstitial;
    private InterstitialAd mAdmobInterstitial;
    private NativeAdsManager nativeAdsManager;

    public SandwichNativeInterstitial(Activity activity, String facebookPlacementID, String admobId, String testDevices) {
        mFBPlacementId = facebookPlacementID;
        mAdmobId = admobId;
        mTestDevices = testDevices;
        this.activity = activity;
    }

    /**
     * Does nothing when neither ad is ready, so check isReady first if that matters.
     */
    public void show() {
        if (mFbInterstitial != null && mFbInterstitial.isReady()) {
            mFbInterstitial.show();
        } else if (mAdmobInterstitial != null && mAdmobInterstitial.isLoaded()) {
            mAdmobInterstitial.show();
        }
    }

    public boolean isReady() {
        // True when either ad can be shown, using the same order of checks as show.
        return (mFbInterstitial != null && mFbInterstitial.isReady()) || (mAdmobInterstitial != null && mAdmobInterstitial.isLoaded());
    }

    public void load() {
        nativeAdsManager = new NativeAdsManager(activity, mFBPlacementId, 5);
        mFbInterstitial = new FacebookInterstialAd(activity, mFBPlacementId);
        mFbInterstitial.load();
        mFbInterstitial.setListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Fallback path: the Facebook ad is released and an AdMob interstitial is built
                // with the same Activity.
                mFbInterstitial.destroy();
                mAdmobInterstitial = new InterstitialAd(activity);
                mAdmobInterstitial.setAdUnitId(mAdmobId);
                AdRequest.Builder interstitialAdRequest = new AdRequest.Builder();
                addTestDeviceId(interstitialAdRequest, mTestDevices);
                mAdmobInterstitial.loadAd(interstitialAdRequest.build());
                mAdmobInterstitial.setAdListener(new AdListener() {
                });
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }
        });
    }

    /**
     * Splits and trims the list, so "a, b" adds "a" and "b"; null or empty adds nothing.
     */
    private static void addTestDeviceId(AdRequest.Builder adRequest, String deviceIdStr) {
        if (!TextUtils.isEmpty(deviceIdStr)) {
            String[] deviceIds = deviceIdStr.split(",");
            for (int i = 0; i < deviceIds.length; i++) {
                adRequest.addTestDevice(deviceIds[i].trim());
            }
        }
    }

    /**
     * The AdMob interstitial is not touched here.
     */
    public void destroy() {
        if (mFbInterstitial != null) {
            mFbInterstitial.destroy();
        }
    }
}
