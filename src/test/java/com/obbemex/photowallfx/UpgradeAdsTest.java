package com.obbemex.photowallfx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.obbemex.photowallfx.ads.FacebookFullNativeAdsActivity;
import com.obbemex.photowallfx.ads.FacebookInnerNativeAdsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Billing and ads as they run here: the Play billing service is absent and every ad network
 * answers "no fill", so the app stays lite and every ad fallback runs.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeAdsTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetSingletons();
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private PhotoWallSettings main() {
		PhotoWallSettings main = Robolectric.buildActivity(PhotoWallSettings.class).setup().get();
		idle();
		return main;
	}

	@Test
	public void upgradeAsksCheckoutToBuyAndTheAppStaysLite() {
		PhotoWallSettings main = main();
		while (shadowOf(app).getNextStartedService() != null) {
		}

		TestSupport.press(main.findViewById(R.id.btnUpgrade));
		// Checkout goes to the Play billing service for the purchase; it is not there.
		assertEquals("com.android.vending.billing.InAppBillingService.BIND",
				shadowOf(app).getNextStartedService().getAction());
		assertTrue(Configs.get(app).isLite());
		assertEquals(app.getString(R.string.app_name), main.getTitle().toString());
	}

	@Test
	public void proShowsItsTitleAndNoUpgradeButtonNorAnyAd() {
		Configs.get(app).setToPro();

		PhotoWallSettings main = main();
		assertEquals(app.getString(R.string.app_name_upgraded), main.getTitle().toString());
		assertNull(main.findViewById(R.id.btnUpgrade));
		main.onBackPressed();
		assertTrue(main.isFinishing());

		assertNull(Robolectric.buildActivity(ImageLayoutPreferencesActivity.class).setup().get().findViewById(R.id.adView));
		assertNull(Robolectric.buildActivity(MoreSettingActivity.class).setup().get().findViewById(R.id.more_info));
		assertNull(Robolectric.buildActivity(AlbumActivity.class).setup().get().findViewById(R.id.adView));
	}

	@Test
	public void liteAdsFallFromFacebookToAdmobThenHideAndBackLeavesWithoutAnAd() {
		View adView = Robolectric.buildActivity(ImageLayoutPreferencesActivity.class).setup().get().findViewById(R.id.adView);
		// The AdMob banner is made only on Facebook's error; its own error hides the view.
		assertTrue(((ViewGroup) adView).getChildAt(0) instanceof AdView);
		assertEquals(View.GONE, adView.getVisibility());

		PhotoWallSettings main = main();
		// Back from a settings screen offers the inner interstitial, and none is ready.
		TestSupport.press(main.findViewById(R.id.btnAnimation));
		Intent settings = shadowOf(main).getNextStartedActivity();
		shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(main).getNextStartedActivity());

		main.onBackPressed();
		assertTrue(main.isFinishing());
		assertNull(shadowOf(main).getNextStartedActivity());

		assertTrue(Robolectric.buildActivity(FacebookFullNativeAdsActivity.class).setup().get().isFinishing());
		assertTrue(Robolectric.buildActivity(FacebookInnerNativeAdsActivity.class).setup().get().isFinishing());
	}
}
