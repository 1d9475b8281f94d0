/*
 * Follows the launch path: the splash screen starts PhotoWallSettings and finishes, and the main
 * screen built from that intent shows the activate label and all seven of its buttons. setUp
 * clears the singletons so that no earlier test's state changes what the main screen shows.
 */
package com.obbemex.photowallfx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.resetSingletons();
	}

	@Test
	public void launcherOpensTheMainScreenWithItsButtons() {
		ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
		Intent next = shadowOf(splash.get()).getNextStartedActivity();
		assertEquals(PhotoWallSettings.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.get().isFinishing());

		// Built from the same intent the splash sent, so any extras it carries reach the main
		// screen.
		PhotoWallSettings main = Robolectric.buildActivity(PhotoWallSettings.class, next).setup().get();
		Button btnSet = main.findViewById(R.id.btnSet);
		assertEquals(main.getString(R.string.activate_livewallpaper), btnSet.getText().toString());
		// Checks only that each button is present in the layout, not what it does.
		for (int id : new int[] { R.id.btnImageSource, R.id.btnImageLayout, R.id.btnWallpaper, R.id.btnAnimation,
				R.id.btnLanguage, R.id.btnAboutUs, R.id.btnUpgrade }) {
			assertNotNull(main.findViewById(id));
		}
	}
}
