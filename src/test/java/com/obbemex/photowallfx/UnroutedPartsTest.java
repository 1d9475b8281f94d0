/*
 * Checks three pieces with no activity around them: a file watcher that turns files arriving or
 * leaving into a reload broadcast, the cube turn that puts a new photo on a tile and updates the
 * photo pool, and the fade and flip turns that hold still while paused. Each test builds a tile
 * from a TileSpec and a Photo made by photo(). It then drives the animation by hand through start,
 * step, pause and resume, so time passes only through Thread.sleep between calls.
 */
package com.obbemex.photowallfx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.FileObserver;

import com.obbemex.animation.CubeAnimation;
import com.obbemex.animation.FlipAnimation;
import com.obbemex.animation.IAnimation;
import com.obbemex.animation.MorphingAnimation;
import com.obbemex.structure.TileSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Parts of another version that nothing in the app starts or calls, kept with their own behaviour.
 */
@RunWith(RobolectricTestRunner.class)
public class UnroutedPartsTest {

	/**
	 * Builds a Photo with only an image path; its bitmap stays unset unless a test sets one, as
	 * the drawing test does.
	 */
	private static Photo<Object> photo(String image) {
		Photo<Object> photo = new Photo<Object>();
		photo.setImage(image);
		return photo;
	}

	@Test
	public void fileObserverBroadcastsAReloadOnlyWhenFilesComeOrGo() {
		Application app = RuntimeEnvironment.getApplication();
		MyFileObserver observer = new MyFileObserver(app.getFilesDir().getPath(), app);

		// MODIFY changes a file without adding or removing one, so no broadcast may follow it.
		observer.onEvent(FileObserver.MODIFY, "a.png");
		assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
		for (int event : new int[] { FileObserver.CREATE, FileObserver.DELETE, FileObserver.MOVED_FROM, FileObserver.MOVED_TO }) {
			observer.onEvent(event, "a.png");
		}
		// One broadcast per event: the four arrive-or-leave events give exactly four intents, and
		// MODIFY adds none.
		assertEquals(4, shadowOf(app).getBroadcastIntents().size());
		assertEquals(MyFileObserver.EVENT_RELOAD, shadowOf(app).getBroadcastIntents().get(0).getAction());
	}

	@Test
	public void cubeTurnEndsWithTheNewPhotoOnTheTileAndSwappedInThePool() throws Exception {
		// A source of three images and a pool of two active ones; after the turn the pool is [b,
		// c], so a, the photo turned away, has left it and c, the photo turned in, has joined.
		PhotoPool<String> pool = new PhotoPool<String>(new ImageSource() {
			@Override
			public <T> List<T> getFilesList() {
				return (List<T>) new ArrayList<String>(Arrays.asList("a", "b", "c"));
			}
		});
		pool.reinitPool(2);
		PhotoTile tile = new PhotoTile(photo("a"));
		tile.setWallSpecs(new TileSpec(200, 100, 0, 0));

		CubeAnimation cube = new CubeAnimation(20, tile, photo("c"), pool);
		cube.start();
		// The test expects a single step after this wait to finish the turn.
		Thread.sleep(15);
		cube.step();

		assertTrue(cube.isDone());
		assertEquals("c", tile.mPhoto.getImage());
		// At the end the tile's angle is back at 0, so the tile lies flat with the new photo.
		assertEquals(0f, tile.getmAngleY(), 0);
		assertEquals(Arrays.asList("b", "c"), pool.getActiveImageList());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void cubeDrawsTheTileInItsOwnRows() {
		Photo<Object> red = photo("a");
		red.setBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
		red.getBitmap().eraseColor(Color.RED);
		PhotoTile tile = new PhotoTile(red);
		tile.setWallSpecs(new TileSpec(200, 100, 0, 100));
		// A null pool is passed, and drawing still works, so drawAnimation alone does not reach
		// the pool.
		CubeAnimation cube = new CubeAnimation(20, tile, photo("b"), null);

		// An untouched ARGB_8888 pixel is 0 (fully transparent), which is how the rows outside the
		// tile are told apart from the red ones.
		Bitmap wall = Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888);
		cube.drawAnimation(new Canvas(wall));
		// Not yet turned, it stands one tile width along, in rows 100 to 199 as the tile does.
		assertEquals(0, wall.getPixel(300, 99));
		assertEquals(Color.RED, wall.getPixel(300, 100));
		assertEquals(Color.RED, wall.getPixel(300, 199));
		// Row 200 is one past the tile's last row, so it must stay empty.
		assertEquals(0, wall.getPixel(300, 200));
	}

	@Test
	public void aPausedFadeOrFlipStandsStillUntilResumed() throws Exception {
		PhotoPool<Object> pool = new PhotoPool<Object>(new ImageSource.DefaultSource(""));
		PhotoTile tile = new PhotoTile(photo("a"));
		tile.setWallSpecs(new TileSpec(10, 10, 0, 0));
		// Both turns run the same check; each brings in a different photo, so each must leave the
		// tile on a photo other than the one it found.
		IAnimation[] turns = { new MorphingAnimation(20, tile, photo("b"), pool),
				new FlipAnimation(20, tile, photo("c"), FlipAnimation.DIRECTION.LEFT_TO_RIGHT, pool) };
		for (IAnimation turn : turns) {
			Photo<?> shown = tile.mPhoto;
			turn.start();
			turn.pause();
			// The wait passes while paused, so the step after it must leave the photo in place;
			// after resume, one step is enough to replace it.
			Thread.sleep(30);
			turn.step();
			assertSame(shown, tile.mPhoto);
			turn.resume();
			turn.step();
			assertNotSame(shown, tile.mPhoto);
		}
	}
}
