/*
 * Drives PhotoWallSettings, the main screen, through its buttons and menu, the label on its set
 * button, the storage-permission dialogs and the rating prompt. start() builds the activity and
 * drains the main looper so that dialogs it posts exist before a test reads them. click() presses
 * a button on the latest MaterialDialog and drains the looper again, and next() names the class of
 * the next started activity. When a test grants the storage permission before start(), no
 * permission dialog appears, so the latest dialog is the one the test itself opens.
 */
package com.obbemex.photowallfx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.obbemex.livewallpaper.MyWallpaperService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetSingletons();
		app = RuntimeEnvironment.getApplication();
	}

	private PhotoWallSettings start() {
		PhotoWallSettings main = Robolectric.buildActivity(PhotoWallSettings.class).setup().get();
		// Without this idle, a dialog posted during startup would not yet be shown when click()
		// looks for it.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	private static void click(DialogAction action) {
		((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(action).performClick();
		// Lets the work a button posts, such as the next dialog or an activity start, run before
		// the caller checks it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String next(PhotoWallSettings main) {
		// getNextStartedActivity takes the intent off Robolectric's queue, so repeated calls see
		// successive starts in order.
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void buttonsAndMenuOpenTheirScreensAndSetOpensTheWallpaperChooser() {
		// Granted up front so the buttons open their screens directly instead of asking for the
		// permission.
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		PhotoWallSettings main = start();

		// The button and screen arrays pair by index; each press is checked before the next, so
		// exactly one queued intent is read per press.
		int[] buttons = { R.id.btnImageSource, R.id.btnImageLayout, R.id.btnWallpaper, R.id.btnAnimation,
				R.id.btnLanguage, R.id.btnAboutUs };
		Class<?>[] screens = { ImageSourcePreferencesActivity.class, ImageLayoutPreferencesActivity.class,
				ImageSettingsPreferencesActivity.class, AnimationSettingsPreferencesActivity.class,
				LanguagePreferencesActivity.class, AboutUsPreferencesActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			TestSupport.press(main.findViewById(buttons[i]));
			assertEquals(screens[i].getName(), next(main));
		}
		shadowOf(main).clickMenuItem(R.id.setting);
		assertEquals(MoreSettingPreferenceActivity.class.getName(), next(main));

		// Set shows a dialog first; its positive button opens the system's live wallpaper chooser
		// and finishes the main screen.
		TestSupport.press(main.findViewById(R.id.btnSet));
		click(DialogAction.POSITIVE);
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
		assertTrue(main.isFinishing());
	}

	@Test
	public void btnSetShowsWhetherThisWallpaperIsActive() throws Exception {
		assertEquals(app.getString(R.string.activate_livewallpaper), ((Button) start().findViewById(R.id.btnSet)).getText());

		shadowOf(app).grantPermissions(Manifest.permission.SET_WALLPAPER_COMPONENT);
		// setWallpaperComponent is called by reflection because it is not in the public SDK. With
		// the permission granted, it makes this app's service the active wallpaper, and a newly
		// started main screen then shows the activated label.
		WallpaperManager.class.getMethod("setWallpaperComponent", ComponentName.class)
				.invoke(app.getSystemService(Context.WALLPAPER_SERVICE), new ComponentName(app, MyWallpaperService.class));
		assertEquals(app.getString(R.string.live_wallpaper_activated), ((Button) start().findViewById(R.id.btnSet)).getText());
	}

	@Test
	public void withoutThePermissionTheImageSourceAsksForItAndADenialIsExplained() {
		// Started without the permission, the screen opens its explanation at once; its positive
		// button sends request code 1.
		PhotoWallSettings main = start();
		// The first start explains the permission and asks for it.
		click(DialogAction.POSITIVE);
		ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
		assertEquals(1, asked.requestCode);

		// Denied once: the rationale may still be shown, so the app asks again.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
				Manifest.permission.READ_EXTERNAL_STORAGE, true);
		// Request code 2 belongs to the image source button: a denial with code 2 shows the
		// not-granted dialog, and a grant with code 2 opens the image source screen.
		TestSupport.press(main.findViewById(R.id.btnImageSource));
		click(DialogAction.POSITIVE);
		asked = shadowOf(main).getLastRequestedPermission();
		assertEquals(2, asked.requestCode);
		assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);

		main.onRequestPermissionsResult(2, asked.requestedPermissions, new int[] { PackageManager.PERMISSION_DENIED });
		MaterialDialog denied = (MaterialDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.permissions_not_granted), denied.getTitleView().getText().toString());
		// Dismissed so that it does not remain the latest dialog.
		denied.dismiss();

		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		main.onRequestPermissionsResult(2, asked.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
		assertEquals(ImageSourcePreferencesActivity.class.getName(), next(main));
	}

	@Test
	public void aPermissionDeniedForeverIsGivenInTheAppsSystemSettings() {
		PhotoWallSettings main = start();
		click(DialogAction.POSITIVE);

		// Here the rationale flag stays false after the first request, which the screen treats as
		// a lasting denial: its positive button opens the app's details page in system settings
		// and finishes the main screen.
		TestSupport.press(main.findViewById(R.id.btnImageSource));
		click(DialogAction.POSITIVE);
		Intent settings = shadowOf(main).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		assertEquals("package:com.obbemex.photowallfx", settings.getDataString());
		assertTrue(main.isFinishing());
	}

	@Test
	public void afterEnoughLaunchesAndDaysTheRaterOpensTheStorePage() {
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		// Six launches and a first launch four days back (4 × 24 × 3600 × 1000 = 345,600,000 ms)
		// are stored so the rating dialog shows at start; the permission is granted so that this
		// dialog is the latest one.
		app.getSharedPreferences("apprater", Context.MODE_PRIVATE).edit().putLong("launch_count", 6)
				.putLong("date_firstlaunch", System.currentTimeMillis() - 4 * 24 * 3600 * 1000L).commit();
		PhotoWallSettings main = start();

		// The positive button opens the app's store page through an ACTION_VIEW intent.
		click(DialogAction.POSITIVE);
		Intent store = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.obbemex.photowallfx", store.getDataString());
	}
}
