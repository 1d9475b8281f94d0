package com.obbemex.photowallfx.template;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.obbemex.photowallfx.Configs;
import com.obbemex.photowallfx.MyApplication;

/**
 * Base of the app's AppCompat screens. As on the preference screens, analytics follows the screen
 * only in the lite version.
 */
public abstract class MyActivity extends AppCompatActivity {
	private boolean isAnalyticsOn = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isAnalyticsOn = Configs.get(this).isLite();
		if (isAnalyticsOn) {
			((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (isAnalyticsOn) {
			GoogleAnalytics.getInstance(this).reportActivityStart(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (isAnalyticsOn) {
			GoogleAnalytics.getInstance(this).reportActivityStop(this);
		}
	}
}
