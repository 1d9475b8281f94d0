package com.obbemex.photowallfx;

import albums.AlbumsProvider;
import albums.AlbumsWrapper;

import android.content.Intent;
import android.preference.MultiSelectListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.obbemex.photowallfx.template.MyBasePreferenceActivity;

import java.util.List;

/**
 * Where the wall's photos come from: the app's albums or the device folders picked here. The album
 * manager is opened from here too.
 */
public class ImageSourcePreferencesActivity extends MyBasePreferenceActivity {
	private static final int REQUEST_ALBUM_MANAGER = 302;

	@Override
	public void setup() {
		setTitle(R.string.image_source_management);
		addPreferencesFromResource(R.xml.image_source_management);

		// The folders to pick from are the device's picture folders, named and keyed as MediaStore
		// has them.
		List<AlbumsProvider.BucketEntry> folders = new AlbumsWrapper(this).getAlbums();
		String[] names = new String[folders.size()];
		String[] ids = new String[folders.size()];
		for (int i = 0; i < folders.size(); i++) {
			names[i] = folders.get(i).bucketName;
			ids[i] = String.valueOf(folders.get(i).bucketId);
		}
		MultiSelectListPreference selectedAlbum = (MultiSelectListPreference) findPreference("sp_selected_album");
		selectedAlbum.setEntries(names);
		selectedAlbum.setEntryValues(ids);
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		if ("mAlbumManager".equals(preference.getKey())) {
			startActivityForResult(new Intent(this, AlbumActivity.class), REQUEST_ALBUM_MANAGER);
			return true;
		}
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result: a favourite toggle changes the wall's albums but sets none.
		if (requestCode == REQUEST_ALBUM_MANAGER) {
			sendAction(ACTION_REBUILD_NEW);
		}
	}
}
