package com.obbemex.photowallfx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.FileObserver;

import com.obbemex.animation.CubeAnimation;
import com.obbemex.structure.TileSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Parts of another version that nothing in the app starts, kept with their own behaviour.
 */
@RunWith(RobolectricTestRunner.class)
public class UnroutedPartsTest {

	private static Photo<Object> photo(String image) {
		Photo<Object> photo = new Photo<Object>();
		photo.setImage(image);
		return photo;
	}

	@Test
	public void fileObserverBroadcastsAReloadOnlyWhenFilesComeOrGo() {
		Application app = RuntimeEnvironment.getApplication();
		MyFileObserver observer = new MyFileObserver(app.getFilesDir().getPath(), app);

		observer.onEvent(FileObserver.MODIFY, "a.png");
		assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
		for (int event : new int[] { FileObserver.CREATE, FileObserver.DELETE, FileObserver.MOVED_FROM, FileObserver.MOVED_TO }) {
			observer.onEvent(event, "a.png");
		}
		assertEquals(4, shadowOf(app).getBroadcastIntents().size());
		assertEquals(MyFileObserver.EVENT_RELOAD, shadowOf(app).getBroadcastIntents().get(0).getAction());
	}

	@Test
	public void cubeTurnEndsWithTheNewPhotoOnTheTileAndSwappedInThePool() throws Exception {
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
		Thread.sleep(15);
		cube.step();

		assertTrue(cube.isDone());
		assertEquals("c", tile.mPhoto.getImage());
		assertEquals(0f, tile.getmAngleY(), 0);
		assertEquals(Arrays.asList("b", "c"), pool.getActiveImageList());
	}
}
