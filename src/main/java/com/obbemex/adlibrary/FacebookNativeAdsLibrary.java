/*
 * Creates a Facebook NativeAd for the given placement id and attaches a listener whose error,
 * loaded and clicked callbacks do nothing; each IInterstitialAd operation here has an empty body
 * and isReady always returns false, so callers never see this ad as ready.
 */
package com.obbemex.adlibrary;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

public class FacebookNativeAdsLibrary extends IInterstitialAd {
	
	/**
	 * Built once in the constructor and final, so it is never replaced during the object's life.
	 */
	private final NativeAd nativeAd;
	public FacebookNativeAdsLibrary(Activity activity, String propertyid) {
		super(activity, propertyid);
		
		nativeAd = new NativeAd(activity, propertyid);
		nativeAd.setAdListener(new AdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
				
			}
			@Override
			public void onAdLoaded(Ad ad) {
				
			}
			@Override
			public void onAdClicked(Ad ad) {
				
			}
		});

		
		
	}

	@Override
	public boolean isReady() {
	
		return false;
	}

	@Override
	public void load() {
		
		
	}

	@Override
	public void show() {
		
		
	}

	@Override
	public void reinitializeAndReload() {
		
		
	}

	@Override
	public void destroy() {
		
		
	}

	/**
	 * The parameter is Object because the class extends IInterstitialAd without type arguments, so
	 * K falls back to Object.
	 */
	@Override
	public void setListener(Object adListener) {
		
		
	}

}
