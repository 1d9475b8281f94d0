/*
 * Shows the links of album 1 from DBAdapter in a grid, with a select-all button that toggles a
 * checked flag on every link and move and delete buttons on a bottom panel. onCreateView inflates
 * the layout and init wires the buttons and the grid. onViewCreated then either removes the native
 * ad view for pro configurations or loads it, and the pause, resume and destroy callbacks forward
 * to that ad view. The checked state lives on each Link in the shared links list, so the selection
 * helpers change those items in place and then call notifyDataSetChanged.
 */
package com.obbemex.photowallfx;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obbemex.adapter.LinkAdapter;
import com.obbemex.photowallfx.ads.SandwichNativeAdsView;

import java.util.List;

public class PhotoFragment extends Fragment implements View.OnClickListener,
        View.OnLongClickListener {
    private View mView;
    private GridView gvPhotos;
    private LinkAdapter adapter;
    /**
     * The same list instance handed to LinkAdapter; the selection helpers flip the checked flag on
     * these items directly rather than keeping a separate selection set.
     */
    private List<DBAdapter.Link> links;
    private LinearLayout bottomBar;
    private SandwichNativeAdsView mAdView;
    private ImageButton ibMove;
    private ImageButton ibDelete;
    private ImageButton ibSelectAll;
    /**
     * Compared by identity in ModeCallback.onDestroyActionMode, so only the tracked action mode
     * clears the selection and hides the bar.
     */
    private ActionMode mMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from the XML root are not resolved against
        // container; init must follow because it looks up every view in mView.
        mView = inflater.inflate(R.layout.photo_layout, null);
        init();
        return mView;
    }

    private void init() {
        gvPhotos = (GridView) mView.findViewById(R.id.albumGrid);
        ibMove = (ImageButton) mView.findViewById(R.id.move);
        ibDelete = (ImageButton) mView.findViewById(R.id.delete);
        ibSelectAll = (ImageButton) mView.findViewById(R.id.selectAll);
        bottomBar = (LinearLayout) mView.findViewById(R.id.bottomPanel);
        ibMove.setOnClickListener(this);
        ibDelete.setOnClickListener(this);
        ibSelectAll.setOnClickListener(this);
        // Runs after the buttons are found, so the grid is filled last.
        initGridView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        handleAds();
    }

    private void handleAds() {
        // Runs from onViewCreated, after init; if the layout has no adView this stays null, and
        // the lifecycle methods below check for that.
        mAdView = (SandwichNativeAdsView) mView.findViewById(R.id.adView);
        if (mAdView != null) {
            // Pro users get the ad view removed from the parent RelativeLayout so it takes no
            // space; mAdView still points at it, so pause, resume and destroy are still forwarded.
            if (Configs.get(getActivity()).isPro()) {
                RelativeLayout rl = (RelativeLayout) mView
                        .findViewById(R.id.parent);
                if (rl != null) {
                    rl.removeView(mAdView);
                }
            } else {
                mAdView.load();
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        // The ad view is destroyed before the fragment's own teardown runs.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    private void initGridView() {
        // Always loads album id 1; the list is fetched once, when the view is created.
        links = DBAdapter.get(getActivity()).getLinkListByAlbumId(1);
        adapter = new LinkAdapter(getActivity(), links);
        gvPhotos.setAdapter(adapter);
        gvPhotos.setOnLongClickListener(this);
    }

    private void resetCheckedPictures() {
        setAllCheckedItems(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * Toggles the whole selection: with 3 of 5 checked every link becomes checked, and pressing
     * again with 5 of 5 clears them all. With an empty list isAllCheck is true and nothing
     * changes.
     */
    private void selectAllPictures() {
        if (isAllCheck()) {
            setAllCheckedItems(false);
        } else {
            setAllCheckedItems(true);
        }
        adapter.notifyDataSetChanged();
    }

    private void setAllCheckedItems(boolean status) {
        for (DBAdapter.Link link : links) {
            link.setChecked(status);
        }
    }

    /**
     * Walks the whole list on each call, so the cost grows with the number of links.
     */
    private int getCheckedCount() {
        int count = 0;
        for (DBAdapter.Link link : links) {
            if (link.isChecked()) {
                count++;
            }
        }
        return count;
    }

    private boolean isAllCheck() {
        // True for an empty list, since 0 checked equals size 0.
        return getCheckedCount() == links.size();
    }

    @Override
    public boolean onLongClick(View v) {

        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.selectAll:
            selectAllPictures();
            break;
        }

    }

    class ModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Shows the bottom panel when the mode starts; returning true lets the mode be
            // created.
            bottomBar.setVisibility(View.VISIBLE);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Ignores any mode other than the tracked one; for the tracked mode it clears the
            // reference, unchecks every link and hides the panel.
            if (mode == mMode) {
                mMode = null;
                resetCheckedPictures();
                bottomBar.setVisibility(View.GONE);
            }
        }

    }
}
