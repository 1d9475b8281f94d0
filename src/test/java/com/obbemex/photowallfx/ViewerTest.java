/*
 * Runs the two photo viewers on pictures written to disk and listed in a MediaStore provider kept
 * in SQLite, so Glide decodes real files. setUp writes three 40 x 20 pictures into a Camera
 * folder, registers each with the store and with the app's database, then reads album 1 back as
 * links. Tests start PhotoView or SinglePhotoView with intent extras naming an album, a link or a
 * path. Glide loads on its own threads, so tests poll with await, idling the main looper between
 * tries, and bitmapOf unwraps the fade-in drawable to reach the decoded bitmap.
 */
package com.obbemex.photowallfx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.List;

/**
 * The viewers on real picture files: album 1 holds a red, a green and a blue picture, 40 x 20.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerTest {
	private Application app;
	/**
	 * The tests index these links 0 to 2 and expect red, green and blue in that order, so they
	 * rely on the database returning them in the order they were written.
	 */
	private List<DBAdapter.Link> links;
	private File folder;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetSingletons();
		app = RuntimeEnvironment.getApplication();
		folder = new File(app.getFilesDir(), "Camera");
		TestSupport.FakeMediaStore store = TestSupport.FakeMediaStore.install();
		int[] colors = { Color.RED, Color.GREEN, Color.BLUE };
		for (int i = 0; i < colors.length; i++) {
			File picture = TestSupport.picture(folder, i + ".png", colors[i], 40, 20);
			// Dates taken of 10, 9 and 8 fall as the index rises; the gallery test finds 2.png,
			// the picture with the lowest date, at position 3/3.
			store.add(picture, 10 - i);
			DBAdapter.Link link = new DBAdapter.Link();
			link.link = picture.getPath();
			// Each picture also goes into the app's own database, and the links read back below
			// are what the album viewer pages through.
			DBAdapter.get(app).updateLink(link);
		}
		links = DBAdapter.get(app).getLinkListByAlbumId(1);
	}

	/** Lets Glide's threads finish and the main looper deliver what they loaded. */
	private static <T> T await(java.util.function.Supplier<T> loaded) throws InterruptedException {
		// Up to 200 tries, 20 ms apart, give Glide about four seconds before the test fails with
		// "nothing loaded".
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			T result = loaded.get();
			// A null from the supplier means "not yet"; any other value ends the wait, which is
			// why the loading check below maps false to null.
			if (result != null) {
				return result;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("nothing loaded");
	}

	/** The loaded picture, once Glide shows it (over the placeholder, when it fades in). */
	private static Bitmap bitmapOf(Drawable drawable) {
		// Layer 1 of the TransitionDrawable is the incoming picture, and layer 0 is the
		// placeholder it fades from.
		if (drawable instanceof TransitionDrawable) {
			drawable = ((TransitionDrawable) drawable).getDrawable(1);
		}
		// Anything other than a Glide bitmap drawable, such as the placeholder alone, gives null,
		// so await keeps waiting.
		return drawable instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) drawable).getBitmap() : null;
	}

	private PhotoView open(Intent intent) {
		PhotoView viewer = Robolectric.buildActivity(PhotoView.class, intent).setup().get();
		// Idling after setup runs what the activity posted while starting, so the pager and the
		// progress text are ready before a test reads them.
		shadowOf(Looper.getMainLooper()).idle();
		return viewer;
	}

	@Test
	public void pagesTheAlbumFromTheTappedPictureWithProgressEndsAndShare() throws Exception {
		// CUSTOM_LINK_ID names the second link, the green picture, so the viewer opens at page 2
		// of 3.
		Intent intent = new Intent(app, PhotoView.class).putExtra(PhotoView.ALBUM_TYPE, 1)
				.putExtra(PhotoView.CUSTOM_ALBUM_ID, 1L).putExtra(PhotoView.CUSTOM_LINK_ID, links.get(1).id);
		PhotoView viewer = open(intent);
		TextView progress = viewer.findViewById(R.id.progress);
		ViewPager pager = viewer.findViewById(R.id.pager);
		assertEquals("2/3", progress.getText().toString());

		ImageView page = null;
		// The ViewPager keeps neighbouring pages as children; the one whose left edge equals the
		// scroll offset is the page on screen.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				page = (ImageView) pager.getChildAt(i);
			}
		}
		// page is reassigned in the loop, so the lambda needs this unchanging copy.
		ImageView current = page;
		Bitmap shown = await(() -> bitmapOf(current.getDrawable()));
		// The decoded picture keeps the 2:1 shape of the 40 x 20 file at whatever size it was
		// scaled to, within one pixel.
		assertEquals(2 * shown.getHeight(), shown.getWidth(), 1);
		assertEquals(Color.GREEN, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

		// Two presses right go from 2 to 3; the three presses left then go from 3 to 1, so the
		// last press leaves the first page in place.
		TestSupport.press(viewer.findViewById(R.id.right));
		TestSupport.press(viewer.findViewById(R.id.right));
		assertEquals("3/3", progress.getText().toString());
		for (int i = 0; i < 3; i++) {
			TestSupport.press(viewer.findViewById(R.id.left));
		}
		assertEquals("1/3", progress.getText().toString());

		TestSupport.press(viewer.findViewById(R.id.share));
		// The started intent carries the send intent in EXTRA_INTENT, as a chooser does.
		Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		// The shared stream is a file URI for the first link, the page left on screen.
		assertEquals(Uri.fromFile(new File(links.get(0).link)), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void aTapTogglesTheBarWhichHidesItselfAfterFiveSeconds() {
		// Album type 0 opens by file path instead of link id; 2.png comes last of the three in
		// that listing.
		Intent intent = new Intent(app, PhotoView.class).putExtra(PhotoView.ALBUM_TYPE, 0)
				.putExtra(PhotoView.GALLERY_FILE_PATH, new File(folder, "2.png").getPath());
		PhotoView viewer = open(intent);
		assertEquals("3/3", ((TextView) viewer.findViewById(R.id.progress)).getText().toString());
		View bar = viewer.findViewById(R.id.bottomPanel);
		View page = ((ViewPager) viewer.findViewById(R.id.pager)).getChildAt(0);

		// The bar starts visible, so the first tap hides it and the second shows it again.
		TestSupport.press(page);
		assertEquals(View.GONE, bar.getVisibility());
		TestSupport.press(page);
		assertEquals(View.VISIBLE, bar.getVisibility());
		// Five seconds of looper time let the delayed hide set off by the second tap run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(View.GONE, bar.getVisibility());
	}

	@Test
	public void withoutIdsTheViewerCloses() {
		// With no extras, or with an album type but no path, the viewer has nothing to show and
		// finishes during setup.
		assertTrue(open(new Intent(app, PhotoView.class)).isFinishing());
		assertTrue(open(new Intent(app, PhotoView.class).putExtra(PhotoView.ALBUM_TYPE, 0)).isFinishing());
	}

	@Test
	public void singlePhotoViewShowsThePictureOrTheDeleteIconForAnUnreadableFile() throws Exception {
		// The third link is the blue picture, so any pixel of it must be blue.
		Intent intent = new Intent(app, SinglePhotoView.class).putExtra(SinglePhotoView.BUNDLE_IMAGE_SRC, links.get(2).link);
		SinglePhotoView viewer = Robolectric.buildActivity(SinglePhotoView.class, intent).setup().get();
		ImageView image = viewer.findViewById(R.id.image);
		Bitmap shown = await(() -> bitmapOf(image.getDrawable()));
		assertEquals(Color.BLUE, shown.getPixel(1, 1));
		assertEquals(View.GONE, viewer.findViewById(R.id.loading).getVisibility());

		// The same intent now points at a file that was never written, so the load fails.
		intent.putExtra(SinglePhotoView.BUNDLE_IMAGE_SRC, new File(folder, "missing.png").getPath());
		SinglePhotoView broken = Robolectric.buildActivity(SinglePhotoView.class, intent).setup().get();
		View loading = broken.findViewById(R.id.loading);
		// await stops only on a non-null value, so a hidden loading view maps to true and anything
		// else to null.
		await(() -> loading.getVisibility() == View.GONE ? true : null);
		ImageView icon = broken.findViewById(R.id.image);
		assertNotNull(icon.getDrawable());
		// After the failure the image view holds the platform's delete icon.
		assertEquals(android.R.drawable.ic_delete, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}
}
