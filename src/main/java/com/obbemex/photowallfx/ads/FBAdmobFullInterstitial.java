/*
 * Runs a full-screen interstitial that prefers a Facebook native ad, shown by starting the
 * activity classType, and falls back to an AdMob InterstitialAd. load sets a callback on the
 * Facebook template and starts its load. The AdMob interstitial is created and requested only when
 * that load reports an error. isReady then picks whichever source is loaded and records it in
 * mMode, which isFacebook reads. Callers should therefore call isReady before isFacebook, then use
 * the matching show method.
 */
package com.obbemex.photowallfx.ads;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class FBAdmobFullInterstitial {
    public static final int MODE_FB = 1;
    public static final int MODE_ADMOB = 2;
    private String mAdmobId;
    private String mTestDevices;
    /**
     * Stays MODE_FB until isReady finds only the AdMob interstitial loaded.
     */
    private int mMode = MODE_FB;
    private InterstitialAd mAdmobInterstitial;
    private Activity activity;
    private FBNativeAdsTemplate fbTemplate;
    private Class classType;


    public FBAdmobFullInterstitial(FBNativeAdsTemplate fbNativeAdsTemplate, Class classType,
                                   Activity activity, String admobId, String testDevices) {
        this.mAdmobId = admobId;
        this.mTestDevices = testDevices;
        this.activity = activity;
        this.fbTemplate = fbNativeAdsTemplate;
        this.classType = classType;
    }

    public void showAdmobInterstitial(AdListener adListener) {
        // Does nothing unless the AdMob fallback has been created by a Facebook load error and has
        // finished loading.
        if (mAdmobInterstitial != null && mAdmobInterstitial.isLoaded()) {
            mAdmobInterstitial.setAdListener(adListener);
            mAdmobInterstitial.show();
        }
    }

    public void showFacebookInterstitial(Fragment fragment, int requestCode) {
        // The Facebook ad is shown by starting classType; its result returns to the fragment's
        // onActivityResult under requestCode.
        Intent intent = new Intent(fragment.getContext(), classType);
        fragment.startActivityForResult(intent, requestCode);
    }

    public void showFacebookInterstitial(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, classType);
        activity.startActivityForResult(intent, requestCode);
    }

    public boolean isFacebook() {
        return mMode == MODE_FB;
    }

    /**
     * Facebook is checked first, so when both are loaded mMode becomes MODE_FB.
     */
    public boolean isReady() {
        if (fbTemplate != null && fbTemplate.isLoaded()) {
            mMode = MODE_FB;
            return true;
        } else if (mAdmobInterstitial != null && mAdmobInterstitial.isLoaded()) {
            mMode = MODE_ADMOB;
            return true;
        }

        return false;
    }

    public void destroy() {
    }

    public void load() {
        // Replaces any callback previously set on this template, since the template holds just
        // one.
        fbTemplate.setCallback(new FBNativeAdsTemplate.FBNativeAdsCallback() {
            @Override
            public void onAdsLoaded() {

            }

            @Override
            public void onAdsError() {
                loadAdmobInterstitial();
            }
        });

        // When the Facebook ads are already loaded, no new request is made, no callback fires, and
        // the AdMob fallback is never created.
        if (!fbTemplate.isLoaded()) {
            fbTemplate.load();
        }
    }

    private void loadAdmobInterstitial() {
        mAdmobInterstitial = new InterstitialAd(activity);
        mAdmobInterstitial.setAdUnitId(mAdmobId);
        AdRequest.Builder interstitialAdRequest;
        interstitialAdRequest = new AdRequest.Builder();
        if (!TextUtils.isEmpty(mTestDevices)) {
            // Comma-separated ids, each trimmed: "a, b" registers "a" and "b" as test devices.
            String[] deviceIds = mTestDevices.split(",");
            for (int i = 0; i < deviceIds.length; i++) {
                interstitialAdRequest.addTestDevice(deviceIds[i].trim());
            }
        }
        mAdmobInterstitial.loadAd(interstitialAdRequest.build());
    }
}
