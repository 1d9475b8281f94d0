/*
 * Drives AlbumActivity and PhotoFragment in Robolectric on a freshly seeded database. It checks
 * grid contents, the toolbar's album spinner, selection mode with its bottom panel, and the delete
 * and move dialogs. AsyncTasks run inline, and the main looper is idled after actions, so loads
 * and view updates have finished before each assertion. Outcomes are checked in the database
 * through DBAdapter, and in the dialogs and toasts Robolectric records.
 */
package com.obbemex.photowallfx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.obbemex.ui.CheckableRelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The album manager on the real database: album 1 "My Album" holds three pictures, "Trips" none.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumManagerTest {
	private DBAdapter dba;
	private long trips;
	private ActivityController<AlbumActivity> controller;
	private AlbumActivity activity;
	private GridView grid;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetSingletons();
		// AsyncTask work runs on the calling thread at once; its posted results still need the
		// looper idled.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		dba = DBAdapter.get(RuntimeEnvironment.getApplication());
		File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pics");
		for (int i = 0; i < 3; i++) {
			DBAdapter.Link link = new DBAdapter.Link();
			link.link = TestSupport.picture(folder, i + ".png", Color.RED, 20, 20).getPath();
			// Three 20 x 20 red pictures, stored without an album id, which land in album 1.
			dba.updateLink(link);
		}
		DBAdapter.Album album = new DBAdapter.Album();
		album.name = "Trips";
		// The id createAlbum returns is kept to count Trips' links after a move.
		trips = dba.createAlbum(album);

		// setup() runs create, start and resume; the idle then lets the grid's load deliver.
		controller = Robolectric.buildActivity(AlbumActivity.class).setup();
		activity = controller.get();
		grid = activity.findViewById(R.id.albumGrid);
		idle();
	}

	/**
	 * Depth-first search of the view tree that returns the first Spinner found, or null when none
	 * is found.
	 */
	private static Spinner findSpinner(View view) {
		if (view instanceof Spinner) {
			return (Spinner) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Spinner found = findSpinner(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void longPress(int position) {
		// Calls the listener without a touch event, passing the position also as the id argument.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(position), position, position);
	}

	private static void clickDialog(int which) {
		// Always the most recent dialog, so a result dialog shown after a confirmation replaces
		// the confirmation as the latest.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(which).performClick();
		idle();
	}

	@Test
	public void showsTheAlbumTogglesFavouriteAndDeletesASelection() {
		assertEquals(3, grid.getAdapter().getCount());
		// Three children mean all three items were laid out, not just counted by the adapter.
		assertEquals(3, grid.getChildCount());

		shadowOf(activity).clickMenuItem(R.id.fav);
		assertTrue(dba.getAlbumById(1).isFav);
		Spinner albums = findSpinner(activity.findViewById(R.id.toolbar));
		// Favouriting is shown as a star prefix on the album's label, and the selection stays on
		// it.
		assertEquals("★ My Album", albums.getAdapter().getItem(0));
		assertEquals(0, albums.getSelectedItemPosition());

		longPress(0);
		View bottom = activity.findViewById(R.id.bottomPanel);
		assertEquals(View.VISIBLE, bottom.getVisibility());
		// The + button moves up above the bar.
		idle();
		// Checked after an idle because the button's move follows the panel appearing.
		assertTrue(activity.findViewById(R.id.fab).getBottom() <= bottom.getTop());
		activity.findViewById(R.id.selectAll).performClick();
		activity.findViewById(R.id.delete).performClick();
		// Confirms the delete; msg_deleted_result is then filled with 3 and 3 from the three
		// selected pictures.
		clickDialog(DialogInterface.BUTTON_POSITIVE);

		assertEquals(activity.getString(R.string.msg_deleted_result, 3, 3),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(0, dba.getLinkCountFromAlbum(1));
		assertEquals(0, grid.getAdapter().getCount());
		assertEquals(View.GONE, bottom.getVisibility());
		// RESULT_OK is what the caller gets once something in an album changed.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void movesTheSelectionIntoAnotherAlbumButNotIntoItsOwn() {
		longPress(1);
		activity.findViewById(R.id.move).performClick();
		ListView albums = ShadowAlertDialog.getLatestAlertDialog().getListView();
		// Item 0 is My Album, the selected picture's own album, so the move is refused with a
		// toast.
		shadowOf(albums).performItemClick(0);
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals(activity.getString(R.string.err_unable_to_move_folder), ShadowToast.getTextOfLatestToast());

		activity.findViewById(R.id.move).performClick();
		// Item 1 is Trips; the one picture moves, leaving 2 in album 1.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(1);
		clickDialog(DialogInterface.BUTTON_POSITIVE);

		assertEquals(activity.getString(R.string.msg_move_result, 1, 1),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(1, dba.getLinkCountFromAlbum(trips));
		assertEquals(2, grid.getAdapter().getCount());
	}

	@Test
	public void theButtonOpensThePickerAndAChangedAlbumIsShownAgain() {
		activity.findViewById(R.id.fab).performClick();
		Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(PhotoPicker.class.getName(), picker.getComponent().getClassName());

		// The picker saved a picture into album 1 and created an album that sorts before it.
		DBAdapter.Link link = new DBAdapter.Link();
		link.link = "/sdcard/new.png";
		dba.updateLink(link);
		DBAdapter.Album holidays = new DBAdapter.Album();
		holidays.name = "Holidays";
		dba.createAlbum(holidays);
		// The database was changed as the picker would change it before the result arrives, so the
		// reload has to read it back.
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, null);
		idle();
		assertEquals(4, grid.getAdapter().getCount());
		Spinner albums = findSpinner(activity.findViewById(R.id.toolbar));
		assertEquals(3, albums.getCount());
		// Holidays now sorts first, so the selection follows the album by identity rather than
		// staying at position 0.
		assertEquals("My Album", albums.getSelectedItem());
	}

	@Test
	public void aRotationOrAFavouriteKeepsTheChosenAlbum() {
		activity.getSupportActionBar().setSelectedNavigationItem(1);
		idle();
		shadowOf(activity).clickMenuItem(R.id.fav);
		idle();
		assertEquals("★ Trips", findSpinner(activity.findViewById(R.id.toolbar)).getSelectedItem());
		// Trips is empty, so the grid shows none of album 1's pictures.
		assertEquals(0, grid.getAdapter().getCount());

		controller.recreate();
		idle();
		activity = controller.get();
		// After recreate the selection is restored to position 1, the favourited Trips.
		assertEquals(1, findSpinner(activity.findViewById(R.id.toolbar)).getSelectedItemPosition());
		assertEquals(0, ((GridView) activity.findViewById(R.id.albumGrid)).getAdapter().getCount());
	}

	@Test
	public void photoFragmentShowsAlbumOneAndTogglesSelectAll() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// A plain FragmentActivity host shows that the fragment loads album 1 and wires selectAll
		// on its own; commitNow attaches it at once.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PhotoFragment()).commitNow();
		idle();
		GridView photos = (GridView) host.findViewById(R.id.albumGrid);
		assertEquals(3, photos.getChildCount());

		host.findViewById(R.id.selectAll).performClick();
		idle();
		assertTrue(((CheckableRelativeLayout) photos.getChildAt(2)).isChecked());
		host.findViewById(R.id.selectAll).performClick();
		idle();
		// A second click unchecks what the first checked, so selectAll toggles.
		assertFalse(((CheckableRelativeLayout) photos.getChildAt(2)).isChecked());
	}
}
