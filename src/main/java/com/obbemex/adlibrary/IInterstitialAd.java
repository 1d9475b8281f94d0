/*
 * Generic base for interstitial ad wrappers, where T is the wrapped ad object and K its listener
 * type; it keeps the activity and ad id so subclasses can build or rebuild ads.
 */
package com.obbemex.adlibrary;

import android.app.Activity;

public abstract class IInterstitialAd<T,K> {

	protected Activity activity;
	protected T interstitial;
	protected String adId;

	public IInterstitialAd(Activity context,String id) {
		this.activity = context;
		this.adId = id;
	}

	public abstract boolean isReady();
	public abstract void load();
	public abstract void show();
	public abstract void reinitializeAndReload();
	public abstract void destroy();
	public abstract void setListener(K adListener);
}
