/*
 * Queries MediaStore's external images through one shared query, always with the same three
 * columns and newest taken first, and turns the rows into folder entries or picture items. A null
 * cursor gives an empty list, and each cursor is closed once read.
 */
package albums;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device's pictures and their folders from MediaStore.
 */
public class AlbumsWrapper {
	/**
	 * The column order fixes the indexes read below: 0 is the file path, 1 the bucket id and 2 the
	 * folder's display name.
	 */
	private static final String[] PROJECTION = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
			MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
	/**
	 * Because rows come newest first, getAlbums meets each folder first at its newest picture,
	 * which sets the folder's place in its result.
	 */
	private static final String NEWEST_FIRST = MediaStore.Images.Media.DATE_TAKEN + " DESC";

	private final Context context;

	public AlbumsWrapper(Context context) {
		this.context = context;
	}

	/**
	 * Every folder that holds a picture, once each, in the order of its newest picture.
	 */
	public List<AlbumsProvider.BucketEntry> getAlbums() {
		List<AlbumsProvider.BucketEntry> albums = new ArrayList<AlbumsProvider.BucketEntry>();
		// Bucket ids already turned into entries. Only the first row of each folder creates an
		// entry: for example, rows with buckets 7, 3, 7 give entries 7 and 3.
		List<Long> seen = new ArrayList<Long>();
		Cursor c = query(null, null);
		if (c != null) {
			try {
				while (c.moveToNext()) {
					long bucketId = c.getLong(1);
					if (!seen.contains(bucketId)) {
						seen.add(bucketId);
						albums.add(new AlbumsProvider.BucketEntry(bucketId, c.getString(2)));
					}
				}
			} finally {
				// The finally block closes the cursor even when reading a row throws.
				c.close();
			}
		}
		return albums;
	}

	/**
	 * The pictures of one folder, newest first.
	 */
	public List<ImageItem> getImageFiles(int bucketId) {
		return getImages(MediaStore.Images.Media.BUCKET_ID + "=?", new String[] { String.valueOf(bucketId) });
	}

	/**
	 * The pictures of the folder that holds the given picture, newest first.
	 */
	public List<ImageItem> getImageFilesFromPath(String path) {
		String folder = new File(path).getParent();
		List<ImageItem> items = new ArrayList<ImageItem>();
		// LIKE "folder/%" also matches pictures in subfolders, such as /a/b/c.jpg for folder /a;
		// the parent check below keeps only pictures that sit directly in the folder.
		for (ImageItem item : getImages(MediaStore.Images.Media.DATA + " LIKE ?", new String[] { folder + "/%" })) {
			if (folder.equals(new File(item.getPath()).getParent())) {
				items.add(item);
			}
		}
		return items;
	}

	private List<ImageItem> getImages(String selection, String[] args) {
		List<ImageItem> items = new ArrayList<ImageItem>();
		Cursor c = query(selection, args);
		if (c != null) {
			try {
				while (c.moveToNext()) {
					items.add(new ImageItem(c.getString(0)));
				}
			} finally {
				c.close();
			}
		}
		return items;
	}

	/**
	 * A null selection and null args select every image.
	 */
	private Cursor query(String selection, String[] args) {
		return context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, selection,
				args, NEWEST_FIRST);
	}
}
