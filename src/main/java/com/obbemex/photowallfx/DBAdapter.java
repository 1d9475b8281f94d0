/*
 * Stores photo albums and their image links in the shared SQLite database from MyApplication,
 * reached through a lazily created DBAdapter. Public methods build queries from the column names
 * on the nested Album and Link classes, and private helpers turn each cursor row into an object.
 * Reads close their cursor before returning. Saves choose insert or update by the object's id, and
 * deleting an album also deletes its links.
 */
package com.obbemex.photowallfx;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DBAdapter {
	private SQLiteDatabase mDb;
	private static DBAdapter mDbAdapter;

	/**
	 * Creates the instance on the first call and returns that same object afterwards, so callers
	 * share one database handle; the constructor ignores its context.
	 */
	public static DBAdapter get(Context context){
		if(mDbAdapter == null){
			mDbAdapter = new DBAdapter(context);
		}
		return mDbAdapter;
	}
	
	public DBAdapter(Context context) {
		mDb = MyApplication.getWritableDatabase();
	}

	private Cursor getAlbumsCursor() {
		return mDb.query(Album.TABLE_NAME, Album.ALBUM_PROJECTION, null,
				null, null, null, Album.ALBUM_NAME);
	}
	
	private Cursor getAlbumsCursor(long id) {
		return mDb.query(Album.TABLE_NAME, Album.ALBUM_PROJECTION, Album.ALBUM_ID+"=?", new String[]{String.valueOf(id)},
				null, null, Album.ALBUM_NAME);
	}

	/**
	 * count(*) always yields exactly one row, so the caller can read column 0 after moveToFirst;
	 * an album without links gives 0.
	 */
	private Cursor getLinkCountByAlbum(long albumId) {
		return mDb.rawQuery("select count(*) from links where album_id="
				+ albumId, null);
	}
	
	public int getLinkCountFromAlbum(long albumId){
		Cursor c = getLinkCountByAlbum(albumId);
		int count = 0;
		if(c != null){
			c.moveToFirst();
			count = c.getInt(0);
			c.close();
		}
		return count;
	}
	
	/**
	 * Returns the matching album, or throws NullPointerException when no row matches or reading
	 * the row fails, because read failures are only printed and album stays null.
	 */
	public Album getAlbumById(long id){
		Cursor c = getAlbumsCursor(id);
		Album album = null;
		try {
			if(c != null && c.getCount() > 0){
				c.moveToFirst();
				album = getAlbum(c);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if (c != null)
				c.close();
		}
		if (album == null) {
			throw new NullPointerException("Item not Found");
		}
		
		return album;
	}

	/**
	 * Links of one album ordered by _id, with limit passed as the SQL LIMIT clause, e.g. limit 3
	 * returns the three lowest ids.
	 */
	private Cursor getLinksByIdCursor(String albumId, int limit) {
		return mDb.query(Link.TABLE_NAME, Link.LINK_PROJECTION,
				Link.ALBUM_ID + "=?", new String[] { albumId }, null, null, Link.LINK_ID,
				String.valueOf(limit));
	}
	
	private Cursor getLinksByIdCursor(String albumId) {
		return mDb.query(Link.TABLE_NAME, Link.LINK_PROJECTION,
				Link.ALBUM_ID + "=?", new String[] { albumId }, null, null, Link.LINK_ID);
	}
	
	/**
	 * Joins links to albums on the album id and returns every link column for links whose album
	 * has is_favourite set to 1.
	 */
	private Cursor getFavouriteLinkList(){
		return mDb.rawQuery("select A.* from "+Link.TABLE_NAME+" A, "+Album.TABLE_NAME+" B where A."+Link.ALBUM_ID+"= B."+Album.ALBUM_ID+" and B."+Album.ALBUM_IS_FAV+"=1", null);
	}

	public boolean isLinkExist(long albumId, String link) {
		Cursor c = mDb.query(Link.TABLE_NAME, Link.LINK_PROJECTION, Link.ALBUM_ID + "=? AND "+Link.LINK+"=?", new String[] { String.valueOf(albumId), link },
				null, null, null);
		try {
			if(c != null && c.getCount() > 0){
				return true;
			}
		} finally {
			if (c != null)
				c.close();
		}
		return false;
	}
	
	/**
	 * Inserts when id is 0 or less, otherwise updates by id; a new Album keeps DEFAULT_ALBUM_ID of
	 * 1, so it updates album 1 unless id is first set to 0. Insert returns -1 on failure, so
	 * success means rows changed or a positive row id.
	 */
	public boolean updateAlbum(Album album){
		ContentValues cv = new ContentValues();
		cv.put(Album.ALBUM_NAME, album.name);
		cv.put(Album.ALBUM_IS_FAV, album.isFav?1:0);
		int status;
		if(album.id > 0){
			status = mDb.update(Album.TABLE_NAME, cv, Album.ALBUM_ID+"=?", new String[]{String.valueOf(album.id)});
		}else{
			status = (int)mDb.insert(Album.TABLE_NAME, null, cv);
		}
		return status > 0;
	}
	
	/**
	 * Writes only the name and returns the new row id, or -1 when the insert fails.
	 */
	public long createAlbum(Album album){
		ContentValues cv = new ContentValues();
		cv.put(Album.ALBUM_NAME, album.name);
		return mDb.insert(Album.TABLE_NAME, null, cv);
	}
	
	/**
	 * A new Link starts with id -1, so it is inserted; a saved one with id 5 updates row 5.
	 * isChecked is never written.
	 */
	public boolean updateLink(Link link){
		ContentValues cv = new ContentValues();
		cv.put(Link.LINK, link.link);
		cv.put(Link.ALBUM_ID, link.albumId);
		long status;
		if(link.id > 0){
			status = mDb.update(Link.TABLE_NAME, cv, Link.LINK_ID+"=?", new String[]{String.valueOf(link.id)});
		}else{
			status = mDb.insert(Link.TABLE_NAME, null, cv);
		}
		return status > 0;
	}
	
	/**
	 * Removes the album row first, then every link pointing at its id.
	 */
	public void deleteAlbum(long id){
		mDb.delete(Album.TABLE_NAME, Album.ALBUM_ID+"=?", new String[]{String.valueOf(id)});
		mDb.delete(Link.TABLE_NAME, Link.ALBUM_ID+"=?", new String[]{String.valueOf(id)});
	}
	
	public boolean deleteLink(long id){
		return mDb.delete(Link.TABLE_NAME, Link.LINK_ID+"=?", new String[]{String.valueOf(id)}) > 0;
	}
	
	public List<Album> getAlbumList() {
		List<Album> list = new ArrayList<Album>();
		Cursor c = getAlbumsCursor();

		try {
			if (c != null) {
				c.moveToFirst();
				while (!c.isAfterLast()) {
					list.add(getAlbum(c));
					c.moveToNext();
				}
			}

		} finally {
			if (c != null)
				c.close();
		}
		// An empty result becomes Collections.emptyList(), which is immutable, so callers must not
		// add to it.
		if (list.size() <= 0) {
			list = Collections.emptyList();
		}

		return list;
	}
	
	public List<Link> getLinkListByAlbumId(int albumId, int limit) {
		
		Cursor c = getLinksByIdCursor(String.valueOf(albumId), limit);
		return getLinkListFromCursor(c);
	}
	
	public List<Link> getFavourites(){
		Cursor c = getFavouriteLinkList();
		return getLinkListFromCursor(c);
	}

	public List<Link> getLinkListByAlbumId(int albumId) {
		Cursor c = getLinksByIdCursor(String.valueOf(albumId));
		return getLinkListFromCursor(c);
	}
	
	/**
	 * Always closes the cursor; an exception while reading is printed and the rows read so far are
	 * returned.
	 */
	private List<Link> getLinkListFromCursor(Cursor c){
		List<Link> list = new ArrayList<Link>();
		try {
			if (c != null) {
				if(c.getCount() > 0){
					c.moveToFirst();
					while (!c.isAfterLast()) {
						list.add(getLink(c));
						c.moveToNext();
					}
				}
			}
		} catch(Exception e){
			e.printStackTrace();
		}finally {
			if (c != null)
				c.close();
		}
		if (list.size() <= 0) {
			list = Collections.emptyList();
		}

		return list;
	}

	/**
	 * Columns are looked up by name, so projection order does not matter; any nonzero is_favourite
	 * maps to true.
	 */
	private Album getAlbum(Cursor c) {
		Album a = new Album();
		a.name = c.getString(c.getColumnIndex(Album.ALBUM_NAME));
		a.id = c.getInt(c.getColumnIndex(Album.ALBUM_ID));
		a.isFav = c.getInt(c.getColumnIndex(Album.ALBUM_IS_FAV)) == 0?false:true;
		return a;
	}

	/**
	 * Also works for the favourites join, because A.* keeps the link table's column names.
	 */
	private Link getLink(Cursor c) {
		Link l = new Link();
		l.id = c.getInt(c.getColumnIndex(Link.LINK_ID));
		l.albumId = c.getInt(c.getColumnIndex(Link.ALBUM_ID));
		l.link = c.getString(c.getColumnIndex(Link.LINK));
		return l;
	}

	public static class Album {
		public static final String TABLE_NAME = "albums";
		public static final String ALBUM_NAME = "album_name";
		public static final String ALBUM_ID = "_id";
		public static final String ALBUM_IS_FAV = "is_favourite";
		public static final String[] ALBUM_PROJECTION = { ALBUM_NAME,
				ALBUM_ID, ALBUM_IS_FAV };
		public static final long DEFAULT_ALBUM_ID = 1;
		
		long id = DEFAULT_ALBUM_ID;
		String name = "";
		boolean isFav = false;

		@Override
		public String toString() {
			return "name: " + name + " id: " + id;
		}
	}

	/**
	 * isChecked holds selection state only in memory, and getPath exposes the stored link string.
	 */
	public static class Link extends ImageBase{
		public static final String TABLE_NAME = "links";
		public static final String ALBUM_ID = "album_id";
		public static final String LINK_ID = "_id";
		public static final String LINK = "link";

		public static final String[] LINK_PROJECTION = { LINK_ID,
				ALBUM_ID, LINK };

		public long id = -1;
		public long albumId = Album.DEFAULT_ALBUM_ID;
		public String link = "";
		public boolean isChecked = false;

		@Override
		public String toString() {
			return "id: " + id + " , albumId: " + albumId + " , link: " + link;
		}
		
		public void setChecked(boolean status){
			isChecked = status;
		}
		
		public boolean isChecked(){
			return isChecked;
		}

		@Override
		public String getPath() {
			return link;
		}
	}
}
