/*
 * Builds the SQLite schema that DBAdapter reads, an album table and a link table whose rows name
 * an album by id, and seeds it with the default album. onCreate runs only when the database file
 * is first made, so the seed row exists once.
 */
package com.obbemex.photowallfx;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the albums and their links, as DBAdapter reads them. Album 1 is the default album and is
 * made with the database.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "photowallfx.db";
	private static final int DATABASE_VERSION = 1;

	/**
	 * Kept so that onCreate can look up the default album's localized name.
	 */
	private final Context context;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table " + DBAdapter.Album.TABLE_NAME + " ("
				+ DBAdapter.Album.ALBUM_ID + " integer primary key autoincrement, "
				+ DBAdapter.Album.ALBUM_NAME + " text not null, "
				+ DBAdapter.Album.ALBUM_IS_FAV + " integer not null default 0)");
		db.execSQL("create table " + DBAdapter.Link.TABLE_NAME + " ("
				+ DBAdapter.Link.LINK_ID + " integer primary key autoincrement, "
				+ DBAdapter.Link.ALBUM_ID + " integer not null, "
				+ DBAdapter.Link.LINK + " text not null)");

		ContentValues cv = new ContentValues();
		// The id is given explicitly rather than left to autoincrement, so the seeded row always
		// has DEFAULT_ALBUM_ID.
		cv.put(DBAdapter.Album.ALBUM_ID, DBAdapter.Album.DEFAULT_ALBUM_ID);
		cv.put(DBAdapter.Album.ALBUM_NAME, context.getString(R.string.default_album));
		db.insert(DBAdapter.Album.TABLE_NAME, null, cv);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
