/*
 * Hosts an ExtGalleryFragment under a toolbar whose action bar list navigation offers the albums
 * returned by AlbumsWrapper; choosing an album tells the fragment to show that bucket. onCreate
 * builds the action bar, fills the list through setActionBarList, restores the saved list
 * position, and then either adds a new gallery fragment or reuses the one the FragmentManager
 * restored. The selected position is saved under "position" for recreation. Back navigation and
 * markAsDirty set RESULT_OK for the launching activity.
 */
package com.obbemex.photowallfx;

import albums.AlbumsProvider;
import albums.AlbumsWrapper;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.obbemex.adapter.MyAdapter;
import com.obbemex.library.os.ToastUtils;
import com.obbemex.photowallfx.template.MyActivity;

import java.util.List;

public class PhotoPicker extends MyActivity implements
		AdapterView.OnItemSelectedListener {
	private static final int CONTENT_VIEW_ID = R.id.container;
	private Toolbar toolbar;
	/**
	 * Index into albums and into the navigation list; both share one order.
	 */
	private int selected = 0;
	private List<AlbumsProvider.BucketEntry> albums;
	private ExtGalleryFragment galleryFragment;
	private FragmentManager fm;
	private AlbumsWrapper albumWrapper;
	private long folderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_container);
		toolbar = (Toolbar) findViewById(R.id.toolbar);

		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		ActionBar actionbar = getSupportActionBar();
		actionbar.setDisplayShowHomeEnabled(false);
		actionbar.setDisplayShowTitleEnabled(false);
		actionbar.setDisplayShowCustomEnabled(true);

		actionbar.setDisplayHomeAsUpEnabled(true);
		// List navigation drives album switching through the callbacks installed in
		// setActionBarList.
		actionbar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);

		fm = getSupportFragmentManager();
		albumWrapper = new AlbumsWrapper(this);
		setActionBarList();
		// Restoring must follow setActionBarList, because setSelectedNavigationItem needs the list
		// already filled.
		if (savedInstanceState != null) {
			selected = savedInstanceState.getInt("position");
			getSupportActionBar().setSelectedNavigationItem(selected);
		}

		// After recreation the FragmentManager has already put the fragment back in the container,
		// so it is reused rather than adding a second one.
		Fragment f = fm.findFragmentById(CONTENT_VIEW_ID);
		if (f == null) {
			galleryFragment = new ExtGalleryFragment();
			fm.beginTransaction().add(CONTENT_VIEW_ID, galleryFragment).commit();
		} else {
			galleryFragment = (ExtGalleryFragment) f;
		}
	}

	public void markAsDirty() {
		// Sets RESULT_OK as the result handed back to the launching activity.
		setResult(Activity.RESULT_OK);
	}

	@Override
	public void onBackPressed() {
		// The result is set before super so it is in place when the activity finishes.
		setResult(Activity.RESULT_OK);
		super.onBackPressed();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("position", selected);
	}

	public long getDefaultFolderId() {
		return folderId;
	}

	private void setActionBarList() {
		albums = albumWrapper.getAlbums();
		// finish only asks for the activity to close, so the method still goes on and builds an
		// empty list.
		if (albums.size() == 0) {
			ToastUtils.longToast(this, getString(R.string.err_no_album));
			finish();
		}
		
		// Names are copied in album order, so a list position indexes both albumName and albums.
		String[] albumName = new String[albums.size()];
		int i = 0;
		for (AlbumsProvider.BucketEntry entry : albums) {
			albumName[i] = entry.bucketName;
			i++;
		}
		MyAdapter adapter = new MyAdapter(getSupportActionBar()
				.getThemedContext(), R.layout.album_spinner_row,
				android.R.id.text1, albumName);

		getSupportActionBar().setListNavigationCallbacks(adapter,
				new ActionBar.OnNavigationListener() {

					@Override
					public boolean onNavigationItemSelected(int position,
							long itemId) {
						// The list position maps straight onto the albums entry built above.
						long bucketId = albums.get(position).bucketId;
						String bucketName = albums.get(position).bucketName;
						Fragment f = fm.findFragmentById(CONTENT_VIEW_ID);
						if (f != null) {
							// Reloads only when the shown fragment is not already on this bucket.
							if (!((ExtGalleryFragment) f).isMatch(bucketId))

								galleryFragment.setAlbum(bucketId, bucketName);
						} else {
							galleryFragment.setAlbum(bucketId, bucketName);
						}
						// Stored so onSaveInstanceState keeps it; returning false reports the
						// event as not consumed.
						selected = position;
						return false;
					}

				});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The Up arrow closes the picker; super still runs afterwards.
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Same logic as the navigation callback, for selections from an AdapterView: reload only
		// when the current fragment is not already on this bucket.
		long bucketId = albums.get(position).bucketId;
		String bucketName = albums.get(position).bucketName;
		Fragment f = fm.findFragmentById(CONTENT_VIEW_ID);
		if (f != null) {
			if (!((ExtGalleryFragment) f).isMatch(bucketId))
				galleryFragment.setAlbum(bucketId, bucketName);
		} else {
			galleryFragment.setAlbum(bucketId, bucketName);
		}
		selected = position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
