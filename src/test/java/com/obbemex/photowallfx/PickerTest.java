/*
 * Checks PhotoPicker over pictures placed in a fake media store: ticking grid items, select all,
 * saving into an existing or a new album through MaterialDialogs, and coming back from a saved
 * instance state. setUp runs AsyncTasks inline and drains the main looper, so the grid already
 * holds the Camera pictures before a test touches it. dialog() and click() act on the latest
 * dialog, and click() drains the looper after each press.
 */
package com.obbemex.photowallfx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/**
 * The picker over device folders served by the test's MediaStore: "Camera" has three pictures,
 * "Screens" one, taken earlier.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickerTest {
	private Application app;
	private PhotoPicker picker;
	private GridView grid;
	private TextView save;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetSingletons();
		// Runs each AsyncTask on the calling thread, so loading finishes inside setup rather than
		// on a background executor.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		app = RuntimeEnvironment.getApplication();
		TestSupport.FakeMediaStore store = TestSupport.FakeMediaStore.install();
		File camera = new File(app.getFilesDir(), "Camera");
		for (int i = 0; i < 3; i++) {
			// Camera pictures get the values 100 to 102 and the Screens picture gets 50, so Camera
			// is the newer folder and the grid opens on it with three items.
			store.add(TestSupport.picture(camera, i + ".png", Color.GREEN, 20, 20), 100 + i);
		}
		store.add(TestSupport.picture(new File(app.getFilesDir(), "Screens"), "s.png", Color.BLUE, 20, 20), 50);

		picker = Robolectric.buildActivity(PhotoPicker.class).setup().get();
		idle();
		grid = picker.findViewById(R.id.galleryGrid);
		save = picker.findViewById(R.id.save);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static MaterialDialog dialog() {
		return (MaterialDialog) ShadowDialog.getLatestDialog();
	}

	private static void click(DialogAction action) {
		dialog().getActionButton(action).performClick();
		idle();
	}

	/**
	 * Clicks the grid child at the position and passes the position as the item id too; only
	 * children already laid out can be ticked.
	 */
	private void tick(int position) {
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	@Test
	public void ticksPicturesOfAFolderAndSavesThemIntoTheChosenAlbum() {
		DBAdapter.Album trips = new DBAdapter.Album();
		trips.name = "Trips";
		long tripsId = DBAdapter.get(app).createAlbum(trips);
		assertEquals(3, grid.getAdapter().getCount());
		tick(0);
		tick(2);
		// The save label counts the ticked pictures: two after ticking items 0 and 2.
		assertEquals(picker.getString(R.string.save_no, 2), save.getText().toString());

		save.performClick();
		idle();
		ListView albums = dialog().getListView();
		// Row 1 of the album dialog is the one the assertions treat as Trips. The result message
		// carries two in both places, and its positive button finishes the picker with RESULT_OK.
		albums.performItemClick(albums.getChildAt(1), 1, 1);
		click(DialogAction.POSITIVE);
		assertEquals(picker.getString(R.string.msg_save_result, 2, 2), dialog().getContentView().getText().toString());
		click(DialogAction.POSITIVE);

		assertEquals(2, DBAdapter.get(app).getLinkCountFromAlbum(tripsId));
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertTrue(picker.isFinishing());
	}

	@Test
	public void comesBackWithTheFolderAfterTheProcessWasEnded() {
		Bundle state = new Bundle();
		// State saved from one picker builds a second picker, as after the process ended; the
		// second must reload the same folder.
		Robolectric.buildActivity(PhotoPicker.class).setup().saveInstanceState(state);
		PhotoPicker restored = Robolectric.buildActivity(PhotoPicker.class).setup(state).get();
		idle();

		assertEquals(3, ((GridView) restored.findViewById(R.id.galleryGrid)).getAdapter().getCount());
	}

	@Test
	public void selectAllAndAnEmptySelection() {
		save.performClick();
		// With nothing ticked, save only shows a toast and opens no dialog.
		assertEquals(picker.getString(R.string.err_no_pic_selected), ShadowToast.getTextOfLatestToast());

		TextView selectAll = picker.findViewById(R.id.selectAll);
		// Select all toggles: the first tap ticks all three and relabels itself, and the second
		// clears them so that save returns to its plain label.
		selectAll.performClick();
		assertEquals(picker.getString(R.string.save_no, 3), save.getText().toString());
		assertEquals(picker.getString(R.string.unselect_all), selectAll.getText().toString());
		selectAll.performClick();
		assertEquals(picker.getString(R.string.add), save.getText().toString());
	}

	@Test
	public void savesIntoANewAlbumButRefusesABlankNameAndWritesEachLinkOnce() {
		picker.findViewById(R.id.selectAll).performClick();
		save.performClick();
		// The negative button of the album dialog opens the new-album dialog, whose name field has
		// id 9999.
		click(DialogAction.NEGATIVE);
		((EditText) dialog().findViewById(9999)).setText("  ");
		// A name made only of spaces is refused with a toast.
		click(DialogAction.POSITIVE);
		assertEquals(picker.getString(R.string.err_album_name_empty), ShadowToast.getTextOfLatestToast());

		save.performClick();
		click(DialogAction.NEGATIVE);
		((EditText) dialog().findViewById(9999)).setText("Holidays");
		click(DialogAction.POSITIVE);
		// Creating the album brings up a further dialog, which its negative button closes; the
		// three links are then found in Holidays.
		click(DialogAction.NEGATIVE);

		List<DBAdapter.Album> albums = DBAdapter.get(app).getAlbumList();
		// The new album comes first in getAlbumList.
		DBAdapter.Album holidays = albums.get(0);
		assertEquals("Holidays", holidays.name);
		assertEquals(3, DBAdapter.get(app).getLinkCountFromAlbum(holidays.id));

		// Saved again into the same album, each picture is counted but not written twice.
		save.performClick();
		// With no row clicked, the positive button saves into Holidays.
		click(DialogAction.POSITIVE);
		assertEquals(picker.getString(R.string.msg_save_result, 3, 3), dialog().getContentView().getText().toString());
		assertEquals(3, DBAdapter.get(app).getLinkCountFromAlbum(holidays.id));
	}
}
