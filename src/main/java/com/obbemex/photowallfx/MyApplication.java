package com.obbemex.photowallfx;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.MediaStore;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.obbemex.houseads2.library.store.StoreManager;
import com.obbemex.library.languages.LanguageLibrary;
import com.obbemex.library.os.ToastUtils;

import java.util.HashMap;

public class MyApplication extends MyCheckOutApplication {
    private static DatabaseHelper DBHelper;
    public long mLastPause;
	/**
	 * Enum used to identify the tracker that needs to be used for tracking.
	 *
	 * Trackers are stored in the Application object so that they are
	 * created only once per application instance.
	 */
	public enum TrackerName {
		APP_TRACKER, // Tracker created from the property id.
		GLOBAL_TRACKER, // Tracker configured by global_tracker.xml.
		ECOMMERCE_TRACKER, // Tracker configured by ecommerce_tracker.xml.
	}

	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	private static final String PROPERTY_ID = "UA-00000000-0";
	@Override
	public void onCreate() {
        try {
            if (!LanguageLibrary.isLanguageSet(this)) {
                LanguageLibrary.setLanguageDefaultHelper(this);
            } else {
                LanguageLibrary.setLanguageHelper(this, "3");
            }
        } catch (Exception e1) {
            ToastUtils.toast(this, "Set language Failed");
			e1.printStackTrace();
        }
        
        super.onCreate();
		DBHelper = new DatabaseHelper(this);
        StoreManager.init(StoreManager.VERSION.LITE, StoreManager.STORE.PLAY);
	}

	/**
	 * Adds the ten most recently taken device images as links of album 1
	 * and marks the initialization as done.
	 */
	public static void setupDBlinks(Context mCtx) {
		ContentResolver cr = mCtx.getContentResolver();
		final String[] projection = new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.MIME_TYPE };
		final Cursor deviceAlbum = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC LIMIT 10");

		if (deviceAlbum != null) {
			deviceAlbum.moveToFirst();
			while (!deviceAlbum.isAfterLast()) {
				final DBAdapter.Link link = new DBAdapter.Link();
				link.albumId = DBAdapter.Album.DEFAULT_ALBUM_ID;
				link.link = deviceAlbum.getString(deviceAlbum.getColumnIndex(MediaStore.Images.Media.DATA));
				DBAdapter.get(mCtx).updateLink(link);
				deviceAlbum.moveToNext();
			}
			deviceAlbum.close();
		}
		Configs.get(mCtx).setInitializationDone();
	}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            LanguageLibrary.setLanguageHelper(this, "3");
        } catch (Exception e1) {
            ToastUtils.toast(this, "Configuration Test");
            e1.printStackTrace();
        }

    }

	public static SQLiteDatabase getWritableDatabase() {
		return DBHelper.getWritableDatabase();
	}


	/**
	 * Gets the {@link com.google.android.gms.analytics.Tracker} for the given tracker name,
	 * creating it on first use.
	 * 
	 * @return tracker
	 */
	synchronized public Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {

			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			Tracker t = null;
			if (trackerId == TrackerName.APP_TRACKER) {
				t = analytics.newTracker(PROPERTY_ID);
			} else if (trackerId == TrackerName.GLOBAL_TRACKER) {
				t = analytics.newTracker(R.xml.global_tracker);
			} else {
				t = analytics.newTracker(R.xml.ecommerce_tracker);
			}
			mTrackers.put(trackerId, t);

		}
		return mTrackers.get(trackerId);
	}
}
