package com.obbemex.photowallfx;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.obbemex.photowallfx.ads.FBInnerNativeAdsManager;
import com.obbemex.photowallfx.ads.FBNativeAdsManager;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

/**
 * Host parts for the tests: a fresh start of the app's singletons, and MediaStore's images served
 * from real picture files, which Robolectric itself does not have.
 */
public final class TestSupport {

	private TestSupport() {
	}

	/** The app's singletons outlive a test in Robolectric; each test starts with none. */
	public static void resetSingletons() throws Exception {
		Configs.mConfig = null;
		Field adapter = DBAdapter.class.getDeclaredField("mDbAdapter");
		adapter.setAccessible(true);
		adapter.set(null, null);
		FBNativeAdsManager.reset();
		FBInnerNativeAdsManager.reset();
		PhotoTiles.OFFSET = 0;
		// Butter Knife takes one click until the main looper runs; a test may end before it does.
		Field clicks = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
		clicks.setAccessible(true);
		clicks.set(null, true);
	}

	/** Clicks a view as a person would, letting the main looper run after it. */
	public static void press(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Writes a solid-colour PNG picture of the given size. */
	public static File picture(File folder, String name, int color, int width, int height) throws IOException {
		folder.mkdirs();
		File file = new File(folder, name);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** MediaStore's images, over a table of real picture files. */
	public static class FakeMediaStore extends ContentProvider {
		private SQLiteDatabase db;

		public static FakeMediaStore install() {
			return Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
		}

		@Override
		public boolean onCreate() {
			db = SQLiteDatabase.create(null);
			db.execSQL("create table images (_id integer primary key autoincrement, _data text, bucket_id integer,"
					+ " bucket_display_name text, datetaken integer, mime_type text)");
			return true;
		}

		/** Adds a picture file; its folder is its bucket, as on a device. */
		public void add(File file, long dateTaken) {
			ContentValues cv = new ContentValues();
			cv.put(MediaStore.Images.Media.DATA, file.getPath());
			cv.put(MediaStore.Images.Media.BUCKET_ID, bucketId(file.getParentFile()));
			cv.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
			cv.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
			cv.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
			db.insert("images", null, cv);
		}

		public static int bucketId(File folder) {
			return folder.getPath().toLowerCase().hashCode();
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			return db.query("images", projection, selection, selectionArgs, null, null, sortOrder);
		}

		@Override
		public String getType(Uri uri) {
			return "vnd.android.cursor.dir/image";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			throw new UnsupportedOperationException();
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			throw new UnsupportedOperationException();
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			throw new UnsupportedOperationException();
		}
	}
}
