/*
 * Opens each preference screen, taps preferences by key and picks entries in their dialogs, then
 * checks the values Configs reads and the set of broadcast actions. For the image source screen it
 * also runs the live wallpaper engine on a 100 × 200 surface and samples the centre pixel, so that
 * a change of source shows up as the wall's colour. The main looper is advanced only through
 * idle(), which both runs posted work and moves the clock for delayed broadcasts. setUp clears the
 * singletons first, so the Configs it takes reads only what each test stores.
 */
package com.obbemex.photowallfx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.preference.MultiSelectListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.obbemex.animation.AnimationController;
import com.obbemex.filters.Effects;
import com.obbemex.livewallpaper.MyWallpaperService;
import com.obbemex.livewallpaper.ShadowWallpaperEngine;
import com.obbemex.structure.PageLayoutData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The settings screens as a person uses them: a tap on a preference, a choice in its dialog; then
 * the stored value as Configs reads it, and the broadcast the wallpaper acts on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsScreensTest {
	private Application app;
	private Configs config;
	/**
	 * Bitmap behind the engine's surface; startWallpaper sets it and wallOnReturn samples it.
	 */
	private Bitmap wall;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetSingletons();
		app = RuntimeEnvironment.getApplication();
		config = Configs.get(app);
	}

	private static <T extends Activity> T open(Class<T> screen) {
		T activity = Robolectric.buildActivity(screen).setup().get();
		// Zero milliseconds runs only the tasks already due, without moving the clock.
		idle(0);
		return activity;
	}

	private static void idle(long ms) {
		// Moves the looper clock forward by ms and runs every task that comes due by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Scans the adapter rows for a Preference with the key, skipping other row types, and clicks
	 * that position with no view. An unknown key fails the test with the key named instead of
	 * doing nothing.
	 */
	private static void tap(PreferenceActivity screen, String key) {
		ListView list = screen.getListView();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
				list.performItemClick(null, i, i);
				idle(0);
				return;
			}
		}
		throw new AssertionError("no preference " + key);
	}

	/** Taps a list preference and picks the entry at index in its dialog. */
	private static void choose(PreferenceActivity screen, String key, int index) {
		tap(screen, key);
		// The latest AlertDialog is the one the tap just opened.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(index);
		idle(0);
	}

	/**
	 * The actions sent so far. Every screen still open listens to the preferences, so an action may
	 * come more than once; each counts once.
	 */
	private Set<String> broadcasts() {
		// Insertion order keeps actions in the order they were first sent; comparisons with other
		// sets use Set.equals, so order does not affect them.
		Set<String> actions = new LinkedHashSet<>();
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			actions.add(intent.getAction());
		}
		return actions;
	}

	private static String next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/** The live wallpaper as AppLauncher starts it, 100 x 200, under its settings (hidden). */
	private MyWallpaperService.Engine startWallpaper() {
		// The service is created first so that onCreateEngine has a context. onCreate and
		// onSurfaceChanged get the same 100 × 200 size as the bitmap, so the engine lays out its
		// pages to match.
		MyWallpaperService.Engine engine = Robolectric.buildService(MyWallpaperService.class).create().get().onCreateEngine();
		wall = ShadowWallpaperEngine.newSurface(100, 200);
		engine.onCreate(engine.getSurfaceHolder());
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 100, 200);
		return engine;
	}

	/** The wall's colour when the person goes back to the home screen and looks. */
	private int wallOnReturn(MyWallpaperService.Engine engine) {
		// 300 ms lets delayed work run. Showing and then hiding the engine makes it draw a frame,
		// and (50, 100) is the centre of the 100 × 200 wall.
		idle(300);
		engine.onVisibilityChanged(true);
		engine.onVisibilityChanged(false);
		return wall.getPixel(50, 100);
	}

	@Test
	public void imageSourceScreenPicksTheSourceAndDeviceFoldersAndOpensTheAlbumManager() throws Exception {
		TestSupport.FakeMediaStore store = TestSupport.FakeMediaStore.install();
		File camera = new File(app.getFilesDir(), "Camera");
		store.add(TestSupport.picture(camera, "a.png", Color.CYAN, 10, 10), 1);
		DBAdapter dba = DBAdapter.get(app);
		DBAdapter.Album trips = new DBAdapter.Album();
		trips.name = "Trips";
		DBAdapter.Link red = new DBAdapter.Link(), blue = new DBAdapter.Link();
		red.link = TestSupport.picture(new File(app.getFilesDir(), "r"), "r.png", Color.RED, 10, 10).getPath();
		blue.link = TestSupport.picture(new File(app.getFilesDir(), "b"), "b.png", Color.BLUE, 10, 10).getPath();
		blue.albumId = dba.createAlbum(trips);
		// The red link keeps its default albumId while the blue one goes to Trips; before any
		// change the wall shows red.
		dba.updateLink(red);
		dba.updateLink(blue);
		// mAlpha 0 is stored so that no darkening changes the sampled colour, which the assertions
		// compare exactly.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("mLayoutPotrait", "LAYOUT_SIX")
				.putString("mAlpha", "0").commit();
		MyWallpaperService.Engine engine = startWallpaper();
		ImageSourcePreferencesActivity screen = open(ImageSourcePreferencesActivity.class);
		assertEquals(Color.RED, wallOnReturn(engine));

		// In the album manager Trips becomes the favourite album; the wall shows it on return.
		tap(screen, "mAlbumManager");
		// The album manager is started for a result; an AlbumActivity is built from that same
		// intent, Trips is selected as navigation item 1 and marked favourite, and its result code
		// is handed back to the screen, which then makes the wall show blue.
		Intent manager = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(AlbumActivity.class.getName(), manager.getComponent().getClassName());
		AlbumActivity albums = Robolectric.buildActivity(AlbumActivity.class, manager).setup().get();
		albums.getSupportActionBar().setSelectedNavigationItem(1);
		idle(0);
		shadowOf(albums).clickMenuItem(R.id.fav);
		albums.finish();
		shadowOf(screen).receiveResult(manager, shadowOf(albums).getResultCode(), null);
		assertEquals(Color.BLUE, wallOnReturn(engine));

		// Device folders, none chosen yet: the placeholder. Then the Camera folder.
		choose(screen, "mSourceSelect", 1);
		assertEquals(ImageSource.SOURCE.BUILT_IN_ALBUM, config.getImageSources());
		assertEquals(Color.rgb(0x45, 0x5A, 0x64), wallOnReturn(engine));
		// The folder entries come from the media store, so the Camera folder is the first entry.
		MultiSelectListPreference folders = (MultiSelectListPreference) screen.findPreference("sp_selected_album");
		assertEquals("Camera", folders.getEntries()[0].toString());
		tap(screen, "sp_selected_album");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Ticking entry 0 and confirming stores the Camera bucket id as the only chosen album, and
		// the wall turns cyan.
		shadowOf(dialog.getListView()).performItemClick(0);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		assertEquals(Collections.singletonList(TestSupport.FakeMediaStore.bucketId(camera)), config.getAlbumsId());
		assertEquals(Color.CYAN, wallOnReturn(engine));
	}

	@Test
	public void layoutScreenRebuildsAfterAMomentWithTheRefreshingToast() {
		ImageLayoutPreferencesActivity screen = open(ImageLayoutPreferencesActivity.class);

		// Entry 1 is stored at once as LAYOUT_TWO with the refreshing toast, but the rebuild
		// broadcast is delayed: none has been sent yet, and one is sent within 300 ms.
		choose(screen, "mLayoutPotrait", 1);
		assertEquals(PageLayoutData.LAYOUT_TYPE.LAYOUT_TWO, config.getPotraitLayout());
		assertEquals(app.getString(R.string.refreshing), ShadowToast.getTextOfLatestToast());
		assertTrue(broadcasts().isEmpty());
		idle(300);
		assertEquals(Collections.singleton(MyPreference.ACTION_REBUILD), broadcasts());

		// Entry 7 of the landscape list is LAYOUT_RANDOM.
		choose(screen, "mLayoutLand", 7);
		assertEquals(PageLayoutData.LAYOUT_TYPE_LANDSCAPE.LAYOUT_RANDOM, config.getLandscapeLayout());
	}

	@Test
	public void wallpaperScreenSetsDarknessOffsetEffectAndPhotoOptions() {
		// The controller is kept so the screen can be destroyed later in the test.
		ActivityController<ImageSettingsPreferencesActivity> controller = Robolectric.buildActivity(ImageSettingsPreferencesActivity.class).setup();
		ImageSettingsPreferencesActivity screen = controller.get();

		// Entry 5 gives a transparency of 50. Each tap toggles a checkbox from its default, giving
		// offset on, rotation off, correction on and double tap off; only the transparency and
		// offset changes are broadcast.
		choose(screen, "mAlpha", 5);
		tap(screen, "mBarOffset");
		choose(screen, "mEffect", 2);
		tap(screen, "mPhotoRotation");
		tap(screen, "mPhotoCorrection");
		tap(screen, "mDoubleTap");

		assertEquals(50, config.getTransparency());
		assertTrue(config.isStatusBarOffset());
		assertEquals(Effects.TYPE.SEPIA, config.getEffectType());
		assertFalse(config.isPhotoRotationRequired());
		assertTrue(config.isPhotoCorrectionRequired());
		assertFalse(config.isDoubleTap());
		assertEquals(new HashSet<>(Arrays.asList(MyPreference.ACTION_TRANSPARENCY, MyPreference.ACTION_CHANGE_OFFSET)), broadcasts());

		// Closed, the screen no longer answers a change.
		controller.pause().stop().destroy();
		// Cleared before the write so that only broadcasts sent after the destroy are counted; an
		// open screen would have answered this change.
		shadowOf(app).clearBroadcastIntents();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("mAlpha", "20").commit();
		assertTrue(broadcasts().isEmpty());
	}

	@Test
	public void animationScreenSetsIntervalTypeAndUpdateInterval() {
		AnimationSettingsPreferencesActivity screen = open(AnimationSettingsPreferencesActivity.class);

		// Interval entry 2 is 10,000 ms, type entry 2 is MORPHING, and update entry 0 is 900,000
		// ms, or 15 minutes; the three choices together send a single action.
		choose(screen, "mAnimInterval2", 2);
		choose(screen, "mAnimType", 2);
		choose(screen, "mUpdateInterval", 0);

		assertEquals(10000, config.getAnimationInterval());
		assertEquals(AnimationController.ANIM_TYPE.MORPHING, config.getAnimationTypes());
		assertEquals(900000, config.getUpdateInterval());
		assertEquals(Collections.singleton(MyPreference.ACTION_ANIM_DELAY_CHANGE), broadcasts());
	}

	@Test
	public void languageScreenStoresTheChoiceAndAppliesItToTheApp() {
		LanguagePreferencesActivity screen = open(LanguagePreferencesActivity.class);

		// Entry 2 stores French, and the screen applies it to the application's resources at once.
		choose(screen, "language", 2);
		assertEquals("fr", app.getResources().getConfiguration().locale.getLanguage());

		// The application applies the stored language again when the configuration changes.
		app.getResources().getConfiguration().locale = java.util.Locale.ITALIAN;
		((MyApplication) app).onConfigurationChanged(app.getResources().getConfiguration());
		assertEquals("fr", app.getResources().getConfiguration().locale.getLanguage());
	}

	@Test
	public void aboutScreenShowsNameVersionAndCopyright() {
		AboutUsPreferencesActivity screen = open(AboutUsPreferencesActivity.class);

		Preference version = screen.findPreference("mVersion");
		assertEquals("PhotoWall FX v1.2.0_34", version.getTitle().toString());
		assertEquals(app.getString(R.string.copyright), version.getSummary().toString());
	}

	@Test
	public void moreSettingsOpenTheSixScreens() {
		// The screens, keys and buttons arrays pair by index: a key on the list screen and a
		// button on the button screen must open the same screen.
		Class<?>[] screens = { ImageSourcePreferencesActivity.class, ImageLayoutPreferencesActivity.class,
				ImageSettingsPreferencesActivity.class, AnimationSettingsPreferencesActivity.class,
				LanguagePreferencesActivity.class, AboutUsPreferencesActivity.class };
		String[] keys = { "mImageSource", "mImageLayout", "mWallpaper", "mAnimation", "mLanguage", "mAbout" };
		int[] buttons = { R.id.setup, R.id.select_wallpaper, R.id.image_setting, R.id.animation_setting,
				R.id.language_setting, R.id.other_setting };

		MoreSettingPreferenceActivity list = open(MoreSettingPreferenceActivity.class);
		assertEquals(app.getString(R.string.more_settings), ((Toolbar) list.findViewById(R.id.toolbar)).getTitle());
		MoreSettingActivity buttonScreen = open(MoreSettingActivity.class);
		// next() takes each intent off its activity's queue, so every assertion sees only the
		// start caused by the action just before it.
		for (int i = 0; i < screens.length; i++) {
			tap(list, keys[i]);
			assertEquals(screens[i].getName(), next(list));
			TestSupport.press(buttonScreen.findViewById(buttons[i]));
			assertEquals(screens[i].getName(), next(buttonScreen));
		}
	}
}
