package com.obbemex.photowallfx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.obbemex.adapter.MyAdapter;
import com.obbemex.photowallfx.template.MyActivity;

import java.util.List;

/**
 * The album manager: picks one of the app's albums from the action bar list, as PhotoPicker picks
 * folders, and shows it in the AlbumFragment held in CONTENT_VIEW_ID.
 */
public class AlbumActivity extends MyActivity {
	private static final int CONTENT_VIEW_ID = R.id.container;
	private static final int REQUEST_PHOTO_PICKER = 301;

	private List<DBAdapter.Album> albums;
	private int selected = 0;
	private AlbumFragment albumFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_container);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		ActionBar actionbar = getSupportActionBar();
		actionbar.setDisplayShowTitleEnabled(false);
		actionbar.setDisplayHomeAsUpEnabled(true);
		actionbar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);

		albums = DBAdapter.get(this).getAlbumList();
		setActionBarList();

		// After recreation the fragment manager restores the fragment with its album, and the list
		// goes back to that album.
		Fragment f = getSupportFragmentManager().findFragmentById(CONTENT_VIEW_ID);
		if (savedInstanceState != null) {
			selectAlbum(savedInstanceState.getLong("album"));
		}
		if (f == null) {
			albumFragment = new AlbumFragment(albums.get(0).id);
			getSupportFragmentManager().beginTransaction().add(CONTENT_VIEW_ID, albumFragment).commit();
		} else {
			albumFragment = (AlbumFragment) f;
		}
	}

	/**
	 * Album names in list order; a favourite album is marked with a star.
	 */
	private void setActionBarList() {
		String[] names = new String[albums.size()];
		for (int i = 0; i < albums.size(); i++) {
			names[i] = (albums.get(i).isFav ? "★ " : "") + albums.get(i).name;
		}
		MyAdapter adapter = new MyAdapter(getSupportActionBar().getThemedContext(), R.layout.album_spinner_row,
				android.R.id.text1, names);
		getSupportActionBar().setListNavigationCallbacks(adapter, new ActionBar.OnNavigationListener() {
			@Override
			public boolean onNavigationItemSelected(int position, long itemId) {
				selected = position;
				long albumId = albums.get(position).id;
				if (albumFragment != null && !albumFragment.isMatch(albumId)) {
					albumFragment.setAlbum(albumId);
				}
				return true;
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("album", albums.get(selected).id);
	}

	private void selectAlbum(long albumId) {
		for (int i = 0; i < albums.size(); i++) {
			if (albums.get(i).id == albumId) {
				selected = i;
				getSupportActionBar().setSelectedNavigationItem(i);
			}
		}
	}

	public void startPhotoPicker() {
		startActivityForResult(new Intent(this, PhotoPicker.class), REQUEST_PHOTO_PICKER);
	}

	/**
	 * Shows the album's favourite mark in the list, keeping the list on the same album.
	 */
	public void setFavourite(long albumId, boolean isFav) {
		if (albums == null) {
			return;
		}
		for (DBAdapter.Album album : albums) {
			if (album.id == albumId && album.isFav != isFav) {
				album.isFav = isFav;
				setActionBarList();
				getSupportActionBar().setSelectedNavigationItem(selected);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker answers RESULT_OK when it saved pictures into an album, which it may have
		// created: the list is read again and stays on the album shown.
		if (requestCode == REQUEST_PHOTO_PICKER && resultCode == Activity.RESULT_OK && albumFragment != null) {
			long shown = albums.get(selected).id;
			albums = DBAdapter.get(this).getAlbumList();
			setActionBarList();
			selectAlbum(shown);
			albumFragment.refresh();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
