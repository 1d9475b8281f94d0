/*
 * Shows the photo links of one album in a grid, lets the user pick links through a contextual
 * action mode, and deletes them or moves them to another album on background tasks. Two view-less
 * retained fragments carry state across activity recreation: one keeps the link list, with its
 * checked flags, and the other keeps any running delete or move task and hands it the new progress
 * dialog. onCreateView loads the album and wires the grid. onActivityCreated then finds or creates
 * both retained fragments and builds the adapter, and onDestroy hands the list back for the next
 * instance. Favourite toggling updates the stored album and the hosting AlbumActivity.
 */
package com.obbemex.photowallfx;

import albums.ImageItem;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.etiennelawlor.quickreturn.library.enums.QuickReturnViewType;
import com.etiennelawlor.quickreturn.library.listeners.QuickReturnListViewOnScrollListener;
import com.obbemex.adapter.LinkAdapter;
import com.obbemex.library.content.res.SizeConversionUtils;
import com.obbemex.photowallfx.DBAdapter.Album;
import com.obbemex.photowallfx.DBAdapter.Link;
import com.obbemex.photowallfx.ads.SandwichNativeAdsView;
import com.obbemex.ui.CheckableRelativeLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Both retained fragments use this fragment as their target, so finished tasks call back into
 * refresh, markAsDirty, promptResult and removeActionMode on it.
 */
public class AlbumFragment extends Fragment {
    public static final String ADD_FOLDER_TAG = "PF_ADD_FOLDER";
    public static final String FOLDER_OPTION_TAG = "PF_FOLDER_OPTION";
    /**
     * Bundle key under which onSaveInstanceState stores mAlbumId and setup reads it back.
     */
    public static final String CURRENT_ALBUM = "CURRENT_ALBUM";
    public static final String SYSTEM_FOLDER_TAG = "PF_SYSTEM_FOLDER";
    /**
     * Id of the album on screen; it comes from the constructor, setAlbum or saved state, and is
     * cast to int for the link query.
     */
    private long mAlbumId;
    private View mView;
    private View mFab;
    private GridView photoGrid;
    private MenuItem miFav;
    private LinearLayout bottomBar;
    private ImageButton mDelete;
    private ImageButton mSelectAll;
    private ImageButton mMove;
    /**
     * Non-null only while the selection action mode is open; the grid click listeners read it to
     * decide whether a tap toggles selection.
     */
    private ActionMode mMode;
    private PhotoRetainedFragment mWorkFragment;
    private DBAdapter dba;
    private LinkAdapter adapter;
    /**
     * The same list is handed to the adapter and later to PhotoRetainedFragment; the checked flag
     * on each Link is the selection state.
     */
    private List<Link> links;
    /**
     * Created in onCreateView and configured in getProgressDialog; RetainedFragment shares it with
     * its running tasks.
     */
    private ProgressDialog pd;
    private RetainedFragment retainedFragment;
    private DBAdapter.Album album;
    private ToastHelper mToast;
    private SandwichNativeAdsView adView;

    public AlbumFragment() {

    }

    /**
     * When the framework recreates the fragment it uses the empty constructor, so the id is then
     * restored from saved state in setup.
     */
    public AlbumFragment(long albumId) {
        mAlbumId = albumId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mToast = new ToastHelper(getActivity(), Toast.LENGTH_LONG);
    }

    /**
     * Sets RESULT_OK on the host activity so whoever started it can tell that album contents
     * changed; called after delete, move and FixOrientation.
     */
    private void markAsDirty() {
        getActivity().setResult(Activity.RESULT_OK);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.photo_layout, null);
        mFab = mView.findViewById(R.id.fab);
        mFab.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (getActivity() != null && getActivity() instanceof AlbumActivity) {
                    ((AlbumActivity)getActivity()).startPhotoPicker();
                }
            }
        });
        // Made here because RetainedFragment.onActivityCreated, which runs after this, fetches it
        // through getProgressDialog.
        pd = new ProgressDialog(getActivity());
        setup(savedInstanceState);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        handleAds();
    }

    /**
     * Pro users have the ad view removed from its parent layout; everyone else gets it loaded.
     * onResume, onPause and onDestroy forward to it when it exists.
     */
    private void handleAds() {
        adView = (SandwichNativeAdsView) mView.findViewById(R.id.adView);
        if (adView != null) {
            if (Configs.get(getActivity()).isPro()) {
                RelativeLayout rl = (RelativeLayout) mView.findViewById(R.id.parent);
                if (rl != null) rl.removeView(adView);
            } else {
                adView.load();
            }
        }
    }

    private void setup(Bundle savedInstanceState) {
        // A saved id overrides the one passed to the constructor, which is lost on recreation.
        if (savedInstanceState != null) {
            mAlbumId = savedInstanceState.getLong(CURRENT_ALBUM);
        }
        dba = DBAdapter.get(getActivity());
        album = dba.getAlbumById(mAlbumId);
        setAlbumFavourite();
        bottomBar = (LinearLayout) mView.findViewById(R.id.bottomPanel);
        photoGrid = (GridView) mView.findViewById(R.id.albumGrid);
        mDelete = (ImageButton) mView.findViewById(R.id.delete);
        mSelectAll = (ImageButton) mView.findViewById(R.id.selectAll);
        mMove = (ImageButton) mView.findViewById(R.id.move);
        // The inflated stub becomes the grid's empty view, showing the no-album text whenever the
        // adapter has no items.
        ViewStub vs = (ViewStub) mView.findViewById(R.id.empty);
        if (vs != null) {
            View v = vs.inflate();
            ((TextView) v.findViewById(R.id.text)).setText(R.string.err_no_album);
            photoGrid.setEmptyView(v);
        }
        photoGrid.setOnItemClickListener(mOnPictureClickListener);
        photoGrid.setOnItemLongClickListener(mOnItemLongClickListener);
        mDelete.setOnClickListener(mOnClickListener);
        mMove.setOnClickListener(mOnClickListener);
        mSelectAll.setOnClickListener(mOnClickListener);
        // Quick-return behaviour slides the floating button as the grid scrolls, with a 78dp
        // footer translation, and snaps it fully shown or hidden.
        QuickReturnListViewOnScrollListener scrollListener = new QuickReturnListViewOnScrollListener.Builder(QuickReturnViewType.FOOTER)
                .footer(mFab)
                .minFooterTranslation(SizeConversionUtils.dpToPx(getContext(), 78))
                .isSnappable(true)
                .build();
        photoGrid.setOnScrollListener(scrollListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        setAlbumFavourite();
        if (adView != null) adView.resume();
    }

    /**
     * Sets a horizontal, non-cancelable style each time it is fetched, so whichever task picks it
     * up shows a determinate bar that the user cannot dismiss.
     */
    public ProgressDialog getProgressDialog() {
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setCancelable(false);
        pd.setTitle(R.string.processing);
        return pd;
    }

    /**
     * Result dialog for delete and move; its Done button only closes it.
     */
    private void promptResult(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(R.drawable.ic_about).setTitle(R.string.result);
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The tags work and work2 let a recreated fragment find the retained fragments that
        // survived the rotation.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        mWorkFragment = (PhotoRetainedFragment)fm.findFragmentByTag("work");
        retainedFragment = (RetainedFragment) fm.findFragmentByTag("work2");
        // create the fragment and data the first time
        if (mWorkFragment == null) {
            // add the fragment
            mWorkFragment = new PhotoRetainedFragment();
            mWorkFragment.setTargetFragment(this, 0);
            fm.beginTransaction().add(mWorkFragment, "work").commit();
            // First creation: the list is read from the database.
            links = dba.getLinkListByAlbumId((int)mAlbumId);
        } else {
            // load data from the retained fragment
            links = mWorkFragment.getLinks();
            // If a selection survived, the action mode is reopened so the bottom bar and the count
            // subtitle come back.
            if (getCheckedCount() > 0) {
                mMode = ((AppCompatActivity)getActivity()).startSupportActionMode(new ModeCallback());
                updateDisplay();
            }
        }
        // Keeps later loops and the adapter away from a null list.
        if (links == null) links = new ArrayList<>();
        if (retainedFragment == null) {
            retainedFragment = new RetainedFragment();
            retainedFragment.setTargetFragment(this, 0);
            fm.beginTransaction().add(retainedFragment, "work2").commit();
        }
        // The adapter is created only here, once links is settled.
        adapter = new LinkAdapter(getActivity(), links);
        photoGrid.setAdapter(adapter);
    }

    /**
     * Lets callers ask whether this fragment already shows a given album id.
     */
    public boolean isMatch(long albumId) {
        return albumId == mAlbumId;
    }

    /**
     * miFav stays null until the options menu is created, so the icon is set only if it exists;
     * the activity is told about the state either way.
     */
    private void setAlbumFavourite() {
        if (miFav != null) {
            miFav.setIcon(album.isFav ? R.drawable.ic_favorite_on : R.drawable.ic_favorite);
        }
        AlbumActivity activity = (AlbumActivity) getActivity();
        if (activity != null) activity.setFavourite(mAlbumId, album.isFav);
    }

    /**
     * Switches album in place: reloads the album row and its links without recreating the
     * fragment.
     */
    public void setAlbum(long id) {
        mAlbumId = id;
        album = dba.getAlbumById(mAlbumId);
        setAlbumFavourite();
        refresh();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(CURRENT_ALBUM, mAlbumId);
    }

    /**
     * Reloads the current album's links from the database and swaps them into the adapter; called
     * after delete and move.
     */
    public void refresh() {
        links = dba.getLinkListByAlbumId((int)mAlbumId);
        adapter.changeData(links);
    }

    /**
     * Finishing the mode triggers onDestroyActionMode, which clears all checks and hides the
     * bottom bar.
     */
    private void removeActionMode() {
        if (mMode != null) {
            mMode.finish();
        }
    }

    /**
     * Handles the three bottom-bar buttons shown during the action mode.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.selectAll:
                    selectAllPictures();
                    break;
                case R.id.delete:
                    // Delete needs at least one checked link; otherwise a toast explains and no
                    // dialog opens.
                    if (getCheckedCount() == 0) {
                        Toast.makeText(getActivity(), getString(R.string.err_no_pic_selected), Toast.LENGTH_LONG).show();
                    } else {
                        DialogHelper.promptQuestionDialog(getActivity(), R.string.delete_confirmation,
                                R.string.delete_confirmation_ask, R.string.remove, R.string.cancel, new DialogHelper.OnDialogStatusChange() {
                                    @Override public void onStatusChange(boolean isConfirmed) {
                                        if (isConfirmed) {
                                            deleteSelection();
                                            markAsDirty();
                                        }
                                    }
                                });
                    }
                    break;
                case R.id.move:
                    moveSelection();
                    break;
            }
        }
    };

    /**
     * Collects the checked Link objects in list order; this list is what the move and delete tasks
     * process.
     */
    private ArrayList<Link> getCheckedItems() {
        ArrayList<Link> checkedItems = new ArrayList<>();
        for (Link i : links) {
            if (i.isChecked()) {
                checkedItems.add(i);
            }
        }
        return checkedItems;
    }

    /**
     * Tolerates a null list, unlike the other counters.
     */
    private int getCheckedCount() {
        int count = 0;
        if (links != null) {
            for (Link i : links) {
                if (i.isChecked()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * With an empty list the count 0 equals the size 0, so this returns true and select-all
     * unchecks nothing.
     */
    private boolean isAllCheck() {
        return getCheckedCount() == links.size();
    }

    /**
     * A long press opens the action mode and checks the pressed item. During an open mode it does
     * nothing, but it still returns true to consume the event.
     */
    private AdapterView.OnItemLongClickListener mOnItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            if (mMode == null) {
                mMode = ((AppCompatActivity) getActivity()).startSupportActionMode(new ModeCallback());
                setChecked(view, position);
            }
            return true;
        }
    };

    /**
     * Plain taps only toggle selection while the action mode is open.
     */
    private AdapterView.OnItemClickListener mOnPictureClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mMode != null) {
                setChecked(view, position);
            }
        }
    };

    /**
     * Flips the flag on both the row view and its Link, so the view and the data stay in step
     * without a full adapter refresh.
     */
    private void setChecked(View view, int position) {
        final Link item = links.get(position);
        if (item.isChecked()) {
            ((CheckableRelativeLayout) view).setChecked(false);
            item.setChecked(false);
        } else {
            ((CheckableRelativeLayout) view).setChecked(true);
            item.setChecked(true);
        }
        updateDisplay();
    }


    /**
     * Needs mMode to be non-null; the subtitle carries the current checked count.
     */
    private void updateDisplay() {
        mMode.setTitle(getString(R.string.select_all));
        mMode.setSubtitle(getString(R.string.selected, getNumberOfSelectedPictures()));
    }

    /**
     * Shows the bottom bar while the mode is open and hides it and clears all checks when the mode
     * ends.
     */
    public class ModeCallback implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            bottomBar.setVisibility(View.VISIBLE);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false means the mode's menu needs no update.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // The identity check stops a finished older mode from wiping the selection or bar of a
            // newer one.
            if (mode == mMode) {
                mMode = null;
                resetCheckedPictures();
                bottomBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Counts checked links over the same list as getCheckedCount, but assumes links is non-null.
     */
    private int getNumberOfSelectedPictures() {
        int count = 0;
        for (Link i : links) {
            if (i.isChecked()) {
                count++;
            }
        }
        return count;
    }

    private void resetCheckedPictures() {
        setAllCheckedItems(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * Acts as a toggle: with 3 of 5 checked all 5 become checked, and with 5 of 5 checked all
     * become unchecked.
     */
    private void selectAllPictures() {
        if (isAllCheck()) setAllCheckedItems(false);
        else setAllCheckedItems(true);
        adapter.notifyDataSetChanged();
        updateDisplay();
    }

    private void setAllCheckedItems(boolean status) {
        for (Link i : links) {
            i.setChecked(status);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.album_sub, menu);
        // Keeps the favourite item so setAlbumFavourite can change its icon later.
        miFav = menu.findItem(R.id.fav);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.fav:
                toggleAlbumFavourite();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The toast is chosen from the state before the flip, then the new state is saved and shown on
     * the icon and activity.
     */
    private void toggleAlbumFavourite() {
        if (album.isFav) {
            mToast.toast(R.string.msg_album_deselected);
        } else {
            mToast.toast(R.string.msg_album_selected);
        }
        album.isFav = !album.isFav;
        dba.updateAlbum(album);
        setAlbumFavourite();
    }

    @Override
    public void onPause() {
        if (adView != null) adView.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The retained fragment keeps the list and its checks for the next instance;
        // onActivityCreated reads it back with getLinks.
        if (adView != null) adView.destroy();
        // store the data in the fragment
        mWorkFragment.setImageItems(links);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns rotation control to the sensor once the task is done.
     */
    private void unlockOrientation() {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    /**
     * Pins the current orientation so the activity is not recreated while FixOrientation holds its
     * progress dialog.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi") 
    private void lockOrientation() {
        int currentOrientation = getResources().getConfiguration().orientation;
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Shows its own progress dialog and locks the orientation before it runs. Afterwards it
     * reloads the grid, marks the result dirty, scrolls to the top, and releases the dialog and
     * the orientation.
     */
    class FixOrientation extends AsyncTask<Void, Void, Void> {
        ProgressDialog pd;
        String path;

        public FixOrientation(String path) {
            pd = new ProgressDialog(getActivity());
            this.path = path;
            pd.setMessage(getString(R.string.processing));
            pd.setCancelable(false);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.show();
            lockOrientation();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            refresh();
            markAsDirty();
            // Posted so the scroll to position 0 happens after the grid has laid out the reloaded
            // data.
            photoGrid.post(new Runnable() {
                @Override
                public void run() {
                    photoGrid.setSelection(0);
                }
            });
            if (pd != null) pd.dismiss();
            unlockOrientation();
        }

        protected Void doInBackground(Void... params) {
            return null;
        }
    }

    /**
     * Walks the tree under f depth-first and deletes every entry whose name equals fileName,
     * children before parents; a failed delete throws FileNotFoundException.
     */
    void delete(File f, String fileName) throws IOException {
        if (f.isDirectory()) {
            for (File c : f.listFiles())
                delete(c, fileName);
        }
        if (f.getName().equals(fileName)) {
            if (!f.delete())
                throw new FileNotFoundException("Failed to delete file: " + f);
        }
    }

    // retained fragment to store objects on rotation
    public static class PhotoRetainedFragment extends Fragment {
        /**
         * Outlives the AlbumFragment instances, so a rotated screen keeps its list and selection.
         */
        private List<Link> links;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Retaining the instance is what lets the list survive activity recreation.
            setRetainInstance(true);
            setHasOptionsMenu(true);
        }


        public void setImageItems(List<Link> links) {
            this.links = links;
        }

        public List<Link> getLinks() {
            return links;
        }
    }

    /**
     * Owns the delete and move tasks so they keep running across rotation while the AlbumFragment
     * and its dialog are rebuilt.
     */
    public static class RetainedFragment extends Fragment {
        private DeleteAsyncTask deleteTask;
        private MoveAsyncTask moveTask;
        private MyAsyncTask myTask;
        int mPosition;
        ProgressDialog pd;
        boolean mReady = false;
        boolean mQuiting = false;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Retained so the task references survive activity recreation.
            setRetainInstance(true);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // The new target supplies a fresh dialog, and any still-running task is given it along
            // with its max and message so progress continues on screen.
            pd = ((AlbumFragment) getTargetFragment()).getProgressDialog();
            if (myTask != null && myTask.getStatus() == Status.RUNNING) {
                pd.setMax(myTask.getMax());
                pd.setMessage(getString(R.string.msg_exporting_picture));
                myTask.setProgressDialog(pd);
                pd.show();
            }
            if (deleteTask != null && deleteTask.getStatus() == Status.RUNNING) {
                pd.setMax(deleteTask.getMax());
                pd.setMessage(getString(R.string.msg_deleting_picture));
                deleteTask.setProgressDialog(pd);
                pd.show();
            }
            if (moveTask != null && moveTask.getStatus() == Status.RUNNING) {
                pd.setMax(moveTask.getMax());
                pd.setMessage(getString(R.string.msg_moving_picture));
                moveTask.setProgressDialog(pd);
                pd.show();
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }

        @Override
        public void onDetach() {
            // Clears the dialog from each task. A task that finishes while detached then skips its
            // result callbacks, because onPostExecute checks for a dialog first.
            if (myTask != null) {
                myTask.setProgressDialog(null);
            }
            if (deleteTask != null) {
                deleteTask.setProgressDialog(null);
            }
            if (moveTask != null) {
                moveTask.setProgressDialog(null);
            }
            super.onDetach();
        }

        /**
         * Needs pd, which onActivityCreated sets from the target; the task's onPreExecute shows
         * the dialog.
         */
        public void startDelete(int total, List<Link> links, long albumId) {
            deleteTask = new DeleteAsyncTask(total, links, albumId);
            pd.setMessage(getString(R.string.msg_deleting_picture));
            pd.setMax(total);
            deleteTask.setProgressDialog(pd);
            deleteTask.execute();
        }

        /**
         * Same flow as startDelete, but the id passed in is the destination album.
         */
        public void startMove(int total, List<Link> links, long id) {
            moveTask = new MoveAsyncTask(total, links, id);
            pd.setMessage(getString(R.string.msg_moving_picture));
            pd.setMax(total);
            moveTask.setProgressDialog(pd);
            moveTask.execute();
        }

        /**
         * Base task holding the work list, the total for the dialog's max, and counters: index
         * counts links processed and success counts those that succeeded.
         */
        class MyAsyncTask extends AsyncTask<ImageItem, Integer, Integer> {
            ProgressDialog pd;
            protected int total;
            protected List<Link> links;
            protected long albumId;
            protected int index;
            protected int success;
            protected DBAdapter dba;

            public MyAsyncTask(int total, List<Link> links, long albumId) {
                this.total = total;
                this.links = links;
                this.albumId = albumId;
                this.index = 0;
                this.success = 0;
                dba = DBAdapter.get(getActivity());
            }

            public int getMax() {
                return total;
            }

            public void setProgressDialog(ProgressDialog pd) {
                this.pd = pd;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Runs on the UI thread, and pd must be set before execute.
                pd.show();
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
            }

            @Override
            protected Integer doInBackground(ImageItem... params) {
                return success;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
                if (pd != null) {
                    pd.setProgress(values[0]);
                }
            }

        }


        /**
         * Deletes each link row from the database and reports how many succeeded out of total.
         */
        class DeleteAsyncTask extends MyAsyncTask {
            public DeleteAsyncTask(int total, List<Link> links, Long albumId) {
                super(total, links, albumId);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (pd != null) {
                    pd.dismiss();
                    Fragment f = getTargetFragment();
                    if (f != null) {
                        ((AlbumFragment) f).refresh();
                        ((AlbumFragment) f).markAsDirty();
                        // With 4 links selected and 3 deleted, the message is built from result 3
                        // and total 4.
                        String s = getString(R.string.msg_deleted_result, result, total);
                        ((AlbumFragment) f).promptResult(s);
                        ((AlbumFragment) f).removeActionMode();
                    }
                }
            }

            @Override
            protected Integer doInBackground(ImageItem... params) {
                for (Link item : links) {
                    boolean isSuccess = dba.deleteLink(item.id);
                    if (isSuccess) {
                        success++;
                    }
                    index++;
                    // Progress rises by one per link, failed or not, so the bar always reaches
                    // total.
                    publishProgress(index);
                }
                return success;
            }
        }

        /**
         * Reassigns each link's album id to the destination and stores it.
         */
        class MoveAsyncTask extends MyAsyncTask {
            public MoveAsyncTask(int total, List<Link> links, long albumId) {
                super(total, links, albumId);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (pd != null) {
                    pd.dismiss();
                    Fragment f = getTargetFragment();
                    if (f != null) {
                        ((AlbumFragment) f).refresh();
                        ((AlbumFragment) f).markAsDirty();
                        String s = getString(R.string.msg_move_result, result, total);
                        ((AlbumFragment) f).promptResult(s);
                        ((AlbumFragment) f).removeActionMode();
                    }
                }
            }

            @Override
            protected Integer doInBackground(ImageItem... params) {
                // This local shadows the inherited counter; only links that changed album and were
                // stored count toward the result.
                int success = 0;
                for (Link item : links) {
                    // A link already in the destination still advances progress but is not counted
                    // as moved.
                    if (albumId != item.albumId) {
                        item.albumId = albumId;
                        if (dba.updateLink(item)) {
                            success++;
                        }
                    }
                    index++;
                    publishProgress(index);
                }
                return success;
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    private void moveSelection() {
        promptFolderSelection();
    }

    /**
     * Lists every album by name in a single-choice dialog; Save moves the selection to the chosen
     * album's id.
     */
    private void promptFolderSelection() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        DBAdapter dbAdapter = DBAdapter.get(getActivity());
        final List<Album> albumList = dbAdapter.getAlbumList();
        String[] albumArr = new String[albumList.size()];
        for (int i = 0; i < albumList.size(); i++) {
            albumArr[i] = albumList.get(i).name;
        }
        // Reset so each dialog starts with the first album selected, matching the preselected
        // index passed below.
        clicked = 0;
        builder.setTitle(R.string.select_folder);
        builder.setSingleChoiceItems(albumArr, clicked, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                clicked = which;
            }
        });
        builder.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                moveTo(albumList.get(clicked).id);
            }
        });
        builder.create();
        builder.show();
    }

    /**
     * Index into albumList of the row chosen in the folder dialog.
     */
    private int clicked = 0;
    public void moveTo(long targetAlbumId) {
        ArrayList<Link> list = getCheckedItems();
        // Moving into the album already on screen is refused with a toast; an empty selection
        // starts no task.
        if (targetAlbumId != mAlbumId) {
            if (list.size() > 0) {
                retainedFragment.startMove(list.size(), list, targetAlbumId);
            }
        } else {
            Toast.makeText(getActivity(), getString(R.string.err_unable_to_move_folder), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Starts a delete of all checked links; with nothing checked it does nothing.
     */
    private void deleteSelection() {
        ArrayList<Link> list = getCheckedItems();
        if (list.size() > 0) {
            retainedFragment.startDelete(list.size(), list, mAlbumId);
        }
    }
}
