/*
 * Wraps a Facebook Audience Network InterstitialAd behind the IInterstitialAd contract, with
 * readiness, loading, showing, destroying and listener registration each passed straight to the
 * wrapped ad object.
 */
package com.obbemex.adlibrary;

import android.app.Activity;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FacebookInterstialAd extends IInterstitialAd<InterstitialAd, InterstitialAdListener> {
	
	

	public FacebookInterstialAd(Activity activity,String adId) {
		super(activity,adId);
		interstitial = new InterstitialAd( activity, adId );	

	}

	@Override
	public boolean isReady() {
		return interstitial.isAdLoaded();
	}

	@Override
	public void load() {
		interstitial.loadAd();
	}

	@Override
	public void show() {
		interstitial.show();
	}



	/**
	 * Builds a fresh ad object from the stored activity and id and loads it at once; the new
	 * object has no listener, so setListener must be called again to keep receiving callbacks.
	 */
	@Override
	public void reinitializeAndReload() {
		interstitial = new InterstitialAd( activity, adId);
		interstitial.loadAd();
	}

	@Override
	public void destroy() {
		interstitial.destroy();
	}


	@Override
	public void setListener(InterstitialAdListener adListener) {
		interstitial.setAdListener(adListener);
	}

	
}
