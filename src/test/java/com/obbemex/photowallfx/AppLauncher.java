package com.obbemex.photowallfx;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.View;

import com.obbemex.livewallpaper.MyWallpaperService;
import com.obbemex.livewallpaper.ShadowWallpaperEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The start command (see README): starts the app in Robolectric as Android would and saves what
 * it shows under target/screenshots. The launcher opens the main screen; on first run the newest
 * device pictures (here: those of the folder given as -Dpictures) go into album 1, and the live
 * wallpaper draws its wall from them, then turns a tile. Not part of the test run; asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
	private static final File OUT = new File("target/screenshots");

	@Test
	public void start() throws Exception {
		TestSupport.resetSingletons();
		Application app = RuntimeEnvironment.getApplication();
		OUT.mkdirs();

		// The device's pictures: those of the given folder.
		TestSupport.FakeMediaStore store = TestSupport.FakeMediaStore.install();
		File folder = new File(System.getProperty("pictures", "src/main/res/drawable"));
		File[] pictures = folder.listFiles(Utils.mFileFilter);
		if (pictures == null || pictures.length == 0) {
			throw new IllegalArgumentException("No pictures in " + folder.getAbsolutePath());
		}
		for (File picture : pictures) {
			store.add(picture.getAbsoluteFile(), picture.lastModified());
		}
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

		// The launcher, as the home screen starts it.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
		Intent next = shadowOf(splash).getNextStartedActivity();
		Activity main = Robolectric.buildActivity(PhotoWallSettings.class, next).setup().get();
		idle(Duration.ZERO);
		save(snapshot(main.getWindow().getDecorView()), "main-screen.png");

		// The live wallpaper on a surface of the screen's size.
		int width = app.getResources().getDisplayMetrics().widthPixels;
		int height = app.getResources().getDisplayMetrics().heightPixels;
		MyWallpaperService service = Robolectric.buildService(MyWallpaperService.class).create().get();
		MyWallpaperService.Engine engine = service.onCreateEngine();
		Bitmap surface = ShadowWallpaperEngine.newSurface(width, height);
		engine.onCreate(engine.getSurfaceHolder());
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, width, height);
		engine.onVisibilityChanged(true);
		save(surface, "wallpaper-1.png");

		// A tile turns after the animation interval; the turn takes two seconds of wall-clock time.
		idle(Duration.ofMillis(Configs.get(app).getAnimationInterval()));
		Thread.sleep(800);
		idle(Duration.ofMillis(40));
		save(surface, "wallpaper-2-turning.png");
		Thread.sleep(1400);
		// Two frames: the one that ends the turn, then the wall as it stays.
		idle(Duration.ofMillis(80));
		save(surface, "wallpaper-3.png");
		System.out.println("Screenshots saved in " + OUT.getAbsolutePath());
	}

	private static void idle(Duration duration) {
		shadowOf(Looper.getMainLooper()).idleFor(duration);
	}

	private static Bitmap snapshot(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	private static void save(Bitmap bitmap, String name) throws IOException {
		try (FileOutputStream out = new FileOutputStream(new File(OUT, name))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
