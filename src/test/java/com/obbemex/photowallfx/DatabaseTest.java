/*
 * Checks DBAdapter in the Robolectric application: the album that exists from the start, saving
 * albums and links by update-or-insert, favourites, album deletion, and the first-run import of
 * device pictures that starting PhotoWallSettings triggers. setUp clears the shared singletons
 * before taking the adapter, so each test begins without state kept from another. The link()
 * helper writes a link through updateLink, and the assertions read it back by album.
 */
package com.obbemex.photowallfx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
	private Application app;
	private DBAdapter dba;

	@Before
	public void setUp() throws Exception {
		// Runs before DBAdapter.get so the adapter taken below is not one cached by an earlier
		// test.
		TestSupport.resetSingletons();
		app = RuntimeEnvironment.getApplication();
		dba = DBAdapter.get(app);
	}

	/**
	 * Stores a new link through updateLink, the same call that later saves an edited link, and
	 * returns the object it passed in.
	 */
	private DBAdapter.Link link(long albumId, String path) {
		DBAdapter.Link link = new DBAdapter.Link();
		link.albumId = albumId;
		link.link = path;
		dba.updateLink(link);
		return link;
	}

	@Test
	public void firstRunWithThePermissionPutsTheTenNewestDevicePicturesIntoAlbumOne() {
		TestSupport.FakeMediaStore store = TestSupport.FakeMediaStore.install();
		// The second argument rises with i, and the import keeps the ten highest: files 11 down to
		// 2, newest first, leaving 0 and 1 out.
		for (int i = 0; i < 12; i++) {
			store.add(new File("/sdcard/DCIM/" + i + ".jpg"), i);
		}
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

		Robolectric.buildActivity(PhotoWallSettings.class).setup();
		List<DBAdapter.Link> links = dba.getLinkListByAlbumId(1);
		assertEquals(10, links.size());
		assertEquals("/sdcard/DCIM/11.jpg", links.get(0).link);
		assertEquals("/sdcard/DCIM/2.jpg", links.get(9).link);
		assertTrue(Configs.get(app).isInitializationDone());

		// A second start, with initialization marked done, must not import again, so the count
		// stays at ten.
		Robolectric.buildActivity(PhotoWallSettings.class).setup();
		assertEquals(10, dba.getLinkCountFromAlbum(1));
	}

	@Test
	public void albumOneIsMadeWithTheDatabaseAndSavesUpdateByIdOrInsert() {
		assertEquals(1, dba.getAlbumList().size());
		DBAdapter.Album album = dba.getAlbumById(1);
		album.name = "Renamed";
		assertTrue(dba.updateAlbum(album));
		assertEquals("Renamed", dba.getAlbumById(1).name);

		DBAdapter.Album fresh = new DBAdapter.Album();
		// An id of -1 makes updateAlbum insert rather than update, so the list grows from one
		// album to two.
		fresh.id = -1;
		fresh.name = "Second";
		assertTrue(dba.updateAlbum(fresh));
		assertEquals(2, dba.getAlbumList().size());

		link(1, "/a.png");
		DBAdapter.Link moved = dba.getLinkListByAlbumId(1).get(0);
		// Saving an existing link with a new albumId moves it: album 1 drops to zero links and
		// album 2 gains one.
		moved.albumId = 2;
		dba.updateLink(moved);
		assertEquals(0, dba.getLinkCountFromAlbum(1));
		assertEquals(1, dba.getLinkCountFromAlbum(2));
	}

	@Test
	public void favouritesDeletionAndExistingLinks() {
		DBAdapter.Album second = new DBAdapter.Album();
		second.name = "Second";
		long secondId = dba.createAlbum(second);
		link(1, "/one.png");
		link(secondId, "/two.png");
		link(secondId, "/three.png");

		assertEquals(0, dba.getFavourites().size());
		DBAdapter.Album fav = dba.getAlbumById(secondId);
		fav.isFav = true;
		dba.updateAlbum(fav);
		// getFavourites counts the links in favourite albums, so marking the second album gives
		// its two links, not one album.
		assertEquals(2, dba.getFavourites().size());

		assertTrue(dba.isLinkExist(secondId, "/two.png"));
		assertFalse(dba.isLinkExist(1, "/two.png"));

		// Deleting the album also drops its links from counts and favourites, while album 1 keeps
		// its own link.
		dba.deleteAlbum(secondId);
		assertEquals(0, dba.getLinkCountFromAlbum(secondId));
		assertEquals(0, dba.getFavourites().size());
		assertEquals(1, dba.getLinkCountFromAlbum(1));
	}
}
