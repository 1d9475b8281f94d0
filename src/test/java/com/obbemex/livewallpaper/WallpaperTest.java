/*
 * Runs the live wallpaper engine in Robolectric against the real database and preferences. The
 * engine draws into ShadowWallpaperEngine's bitmap, and tests read pixels down its centre column.
 * Each test seeds album 1 with four one-colour pictures (red, blue, green, yellow) and fixes
 * layout, alpha, animation type and interval. Main-looper time is advanced with idleFor, while the
 * fades need real time from Thread.sleep. Preferences must be committed before startEngine, or
 * before the broadcast that makes the engine read them again.
 */
package com.obbemex.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.obbemex.photowallfx.DBAdapter;
import com.obbemex.photowallfx.ImageSource;
import com.obbemex.photowallfx.Photo;
import com.obbemex.photowallfx.PhotoTile;
import com.obbemex.photowallfx.PhotoTiles;
import com.obbemex.photowallfx.PhotoTilesStorage;
import com.obbemex.photowallfx.PhotoView;
import com.obbemex.photowallfx.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The wallpaper engine as Android drives it: created, sized, shown, and sent the app's broadcasts.
 * The wall is 300 x 600 in layout five: three full-width rows of 198, 204 and 198 pixels, turned in
 * the order middle, top, bottom.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
	private static final int W = 300, H = 600;
	/**
	 * The row bands are 0–197, 198–401 and 402–599. So 99 and 300 are the centres of the top and
	 * middle rows, and 500 lies inside the bottom row.
	 */
	private static final int TOP = 99, MIDDLE = 300, BOTTOM = 500;

	private Application app;
	private Bitmap frame;
	/**
	 * Album 1's links in the order getLinkListByAlbumId gives them; the double-tap test matches a
	 * started intent against the second one.
	 */
	private final List<DBAdapter.Link> links = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		// Runs before DBAdapter.get so that shared instances are built for this test's
		// application.
		TestSupport.resetSingletons();
		app = RuntimeEnvironment.getApplication();
		File folder = new File(app.getFilesDir(), "album");
		int[] colors = { Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW };
		for (int i = 0; i < colors.length; i++) {
			DBAdapter.Link link = new DBAdapter.Link();
			link.link = TestSupport.picture(folder, i + ".png", colors[i], 80, 60).getPath();
			DBAdapter.get(app).updateLink(link);
		}
		// The new links carry no album id, yet they are read back from album 1, the default album.
		links.addAll(DBAdapter.get(app).getLinkListByAlbumId(1));
		// Alpha 0 leaves no shading, so the samples are the pictures' pure colours; the 3000 ms
		// interval matches the idle times of the turning tests.
		prefs().putString("mLayoutPotrait", "LAYOUT_FIVE").putString("mAlpha", "0")
				.putString("mAnimType", "2").putString("mAnimInterval2", "3000").commit();
	}

	private android.content.SharedPreferences.Editor prefs() {
		return PreferenceManager.getDefaultSharedPreferences(app).edit();
	}

	/**
	 * The surface must exist before onCreate so that getSurfaceHolder returns it. onSurfaceChanged
	 * with 300 x 600 draws the first wall, even while the engine is not visible. Every call
	 * replaces the shared surface, so frame always points at the latest engine's bitmap.
	 */
	private MyWallpaperService.PhotoWallEngine startEngine() {
		MyWallpaperService service = Robolectric.buildService(MyWallpaperService.class).create().get();
		MyWallpaperService.PhotoWallEngine engine = (MyWallpaperService.PhotoWallEngine) service.onCreateEngine();
		frame = ShadowWallpaperEngine.newSurface(W, H);
		engine.onCreate(engine.getSurfaceHolder());
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, W, H);
		return engine;
	}

	private void broadcast(String action) {
		app.sendBroadcast(new Intent(action));
		// The 100 ms idle lets the engine's receiver run on the main looper before the caller
		// asserts.
		idle(100);
	}

	private static void idle(long ms) {
		// Advances Robolectric's clock and runs the tasks that fall due; no real time passes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private int at(int y) {
		return frame.getPixel(W / 2, y);
	}

	@Test
	public void drawsTheAlbumsPhotosIntoTheLayoutsTiles() {
		startEngine();

		// The first three links fill the rows top to bottom, and yellow is left over in the pool.
		assertEquals(Color.RED, at(TOP));
		assertEquals(Color.BLUE, at(MIDDLE));
		assertEquals(Color.GREEN, at(BOTTOM));
		assertEquals(ImageSource.SOURCE.CUSTOM_ALBUM, ImageSource.getSelectedImageSource(app).getSourceType());
	}

	@Test
	public void withNoPhotoFoundTheWallShowsThePlaceholder() {
		// Device folders are the source, and none is chosen.
		prefs().putString("mSourceSelect", "0").commit();
		startEngine();

		// The placeholder colour is drawn in every tile, and the unusable folder source falls back
		// to DEFAULT.
		assertEquals(Color.rgb(0x45, 0x5A, 0x64), at(TOP));
		assertEquals(Color.rgb(0x45, 0x5A, 0x64), at(BOTTOM));
		assertEquals(ImageSource.SOURCE.DEFAULT, ImageSource.getSelectedImageSource(app).getSourceType());
	}

	@Test
	public void turnsTheNextTileToAPhotoFromThePoolEveryInterval() throws Exception {
		MyWallpaperService.PhotoWallEngine engine = startEngine();
		engine.onVisibilityChanged(true);

		// After 2900 ms the turn is not yet due; the further 100 ms reaches the 3000 ms interval
		// and starts it.
		idle(2900);
		assertEquals(Color.BLUE, at(MIDDLE));
		idle(100);
		// The fade runs for two seconds of wall-clock time.
		Thread.sleep(2100);
		// This idle draws the frame that ends the fade.
		idle(100);

		// The middle tile turns first and takes yellow, the one photo not on the wall; top and
		// bottom are untouched.
		assertEquals(Color.YELLOW, at(MIDDLE));
		assertEquals(Color.RED, at(TOP));
		assertEquals(Color.GREEN, at(BOTTOM));
	}

	@Test
	public void tilesGoOnTurningAfterASizeChangeAndARebuildWhileShown() throws Exception {
		MyWallpaperService.PhotoWallEngine engine = startEngine();
		engine.onVisibilityChanged(true);

		// Turned while shown, the wallpaper gets a new surface.
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, W, H);
		// Even with the surface changed mid-run, the next turn still comes at the 3000 ms
		// interval.
		idle(3000);
		Thread.sleep(2100);
		idle(100);
		assertEquals(Color.YELLOW, at(MIDDLE));

		// Rebuilt from the photos in use (red, green, yellow), the wall turns its top tile at once.
		broadcast("com.obbemex.photowallfx.action.rebuild");
		// The broadcast's own idle starts the rebuild's turn; the sleep lets its two-second fade
		// finish.
		Thread.sleep(2100);
		idle(100);
		// Green in the middle shows that the photos were placed in a new order; blue, the photo
		// left out, is what the top tile turned to.
		assertEquals(Color.GREEN, at(MIDDLE));
		assertEquals(Color.BLUE, at(TOP));
	}

	@Test
	public void clearedTilesGiveBackTheirBitmaps() {
		Photo<Object> photo = new Photo<Object>();
		photo.setBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		Bitmap bitmap = photo.getBitmap();
		PhotoTilesStorage tiles = new PhotoTilesStorage();
		tiles.add(new PhotoTile(photo));

		tiles.clear();
		assertTrue(bitmap.isRecycled());
	}

	@Test
	public void transparencyAndStatusBarOffsetFollowTheirBroadcasts() {
		MyWallpaperService.PhotoWallEngine engine = startEngine();
		engine.onVisibilityChanged(true);

		prefs().putString("mAlpha", "50").commit();
		broadcast("com.obbemex.photowallfx.action.transparency");
		// Black at alpha 127 over red leaves half of it.
		assertEquals(128, Color.red(at(TOP)), 2);

		prefs().putBoolean("mBarOffset", true).commit();
		broadcast("com.obbemex.photowallfx.action.changeoffset");
		// Read only after the broadcast, when the bar offset is on and the value must be above
		// zero.
		int offset = PhotoTiles.OFFSET;
		assertTrue(offset > 0);
		// The strip under the status bar is shaded layer only; the first tile starts below it.
		assertEquals(Color.argb(127, 0, 0, 0), frame.getPixel(W / 2, offset - 1), 0);
		// Half of 255 as alpha is 127, and red under black at 127/255 keeps 255 − 127 = 128; the
		// delta of 2 absorbs rounding.
		assertEquals(128, Color.red(frame.getPixel(W / 2, offset)), 2);
	}

	@Test
	public void theAlarmRebuildsTheWallThroughMyReceiver() throws Exception {
		startEngine().onVisibilityChanged(true);
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		// 3600000 ms, one hour.
		assertEquals(3600000, alarm.getIntervalMs());

		prefs().putString("mLayoutPotrait", "LAYOUT_SIX").commit();
		// Firing the PendingIntent directly stands in for the alarm going off; the idle delivers
		// it.
		alarm.operation.send();
		idle(100);

		// One tile fills the wall, with the one photo left in use.
		assertEquals(at(TOP), at(BOTTOM));
	}

	@Test
	public void rebuildNewTakesTheNewlyChosenSource() throws Exception {
		TestSupport.FakeMediaStore store = TestSupport.FakeMediaStore.install();
		File camera = new File(app.getFilesDir(), "Camera");
		// One 40 x 40 cyan picture with modification time 1000 in a folder named Camera, so the
		// Camera bucket holds only it.
		store.add(TestSupport.picture(camera, "cyan.png", Color.CYAN, 40, 40), 1000);
		MyWallpaperService.PhotoWallEngine engine = startEngine();
		assertEquals(Color.BLUE, at(MIDDLE));

		// The source is chosen in the settings app, while the wallpaper is hidden.
		engine.onVisibilityChanged(false);
		prefs().putString("mSourceSelect", "0").putStringSet("sp_selected_album",
				Collections.singleton(String.valueOf(TestSupport.FakeMediaStore.bucketId(camera)))).commit();
		broadcast("com.obbemex.photowallfx.action.rebuildnew");
		engine.onVisibilityChanged(true);
		// Cyan appears once the engine is shown again, so the rebuild was taken up by the hidden
		// engine.
		assertEquals(Color.CYAN, at(MIDDLE));
		assertEquals(ImageSource.SOURCE.BUILT_IN_ALBUM, ImageSource.getSelectedImageSource(app).getSourceType());
	}

	@Test
	public void screenOffKeepsAFixedLayoutAndEjectPausesDrawingUntilMount() {
		MyWallpaperService.PhotoWallEngine engine = startEngine();
		engine.onVisibilityChanged(true);

		prefs().putString("mLayoutPotrait", "LAYOUT_SIX").commit();
		broadcast(Intent.ACTION_SCREEN_OFF);
		// Layout six was committed but the wall still shows layout five's blue middle, so
		// screen-off did not apply the new layout.
		assertEquals(Color.BLUE, at(MIDDLE));

		broadcast(Intent.ACTION_MEDIA_EJECT);
		prefs().putString("mAlpha", "50").commit();
		broadcast("com.obbemex.photowallfx.action.transparency");
		// After eject, the transparency change leaves the pixels as they were.
		assertEquals(Color.BLUE, at(MIDDLE));

		broadcast(Intent.ACTION_MEDIA_MOUNTED);
		// Mount draws the pending alpha: 255 − 127 = 128 of blue remains.
		assertEquals(128, Color.blue(at(MIDDLE)), 2);
	}

	@Test
	public void doubleTapOpensTheTappedTilesPhoto() {
		prefs().putBoolean("mBarOffset", true).commit();
		MyWallpaperService.PhotoWallEngine engine = startEngine();
		// The middle tile's lowest line, as drawn below the status bar.
		int y = MIDDLE;
		// With the bar offset, the tiles sit OFFSET lower. The middle tile's last line is at 401 +
		// OFFSET, a height that lies in the bottom row unless the touch is mapped back by the
		// offset.
		while (at(y + 1) == Color.BLUE) {
			y++;
		}
		long t = SystemClock.uptimeMillis();
		// Two down/up pairs 100 ms apart, each press lasting 20 ms, make one double tap.
		for (int i = 0; i < 2; i++) {
			engine.onTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_DOWN, W / 2f, y, 0));
			engine.onTouchEvent(MotionEvent.obtain(t, t + i * 100 + 20, MotionEvent.ACTION_UP, W / 2f, y, 0));
		}

		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(PhotoView.class.getName(), started.getComponent().getClassName());
		assertEquals(1, started.getIntExtra(PhotoView.ALBUM_TYPE, -1));
		assertEquals(1L, started.getLongExtra(PhotoView.CUSTOM_ALBUM_ID, -1));
		// The second link is the blue picture, the one the middle tile shows.
		assertEquals(links.get(1).id, started.getLongExtra(PhotoView.CUSTOM_LINK_ID, -1));
	}

	@Test
	public void thePreviewShowsNoEffectAndSetsNoAlarm() {
		prefs().putString("mEffect", "GRAYSCALE").commit();
		ShadowWallpaperEngine.preview = true;
		startEngine();

		// Pure red at the top shows that grayscale was not applied in preview.
		assertEquals(Color.RED, at(TOP));
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		assertNull(shadowOf(alarms).getNextScheduledAlarm());

		ShadowWallpaperEngine.preview = false;
		startEngine();
		// A grey pixel has equal channels, so red equal to blue shows that the effect is on
		// outside preview.
		assertEquals(Color.red(at(TOP)), Color.blue(at(TOP)));
		assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
	}
}
