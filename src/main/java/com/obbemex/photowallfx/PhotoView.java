/*
 * Shows one album's images full screen in a ViewPager, opened on the image named by the intent
 * extras. onCreate reads the album type and the ids or gallery path, and setPagerData loads the
 * image list and start position. If no list results, the activity finishes at once. The bottom
 * bar's buttons page left and right or share the current file, and a label tracks the 1-based
 * position. For non-pro users a native ad is loaded up front and, if ready, shown on back press,
 * after which this activity finishes.
 */
package com.obbemex.photowallfx;

import albums.AlbumsWrapper;
import albums.ImageItem;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbemex.adapter.ImagePagerAdapter;
import com.obbemex.photowallfx.ads.FBNativeAdsManager;
import com.obbemex.photowallfx.ads.FBNativeAdsTemplate;
import com.obbemex.photowallfx.ads.FacebookFullNativeAdsActivity;
import com.obbemex.photowallfx.template.MyExitActivity;
import com.obbemex.ui.MyViewPager;

import java.io.File;
import java.util.ArrayList;

public class PhotoView extends MyExitActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Request code for the ad activity. Its result ends this activity.
     */
    private static final int START_INTERSTITIAL_INTENT = 212;
    /**
     * Default for missing album and link ids. setPagerData loads nothing when the album id is
     * INVALID.
     */
    public static final int INVALID = -1;
    /**
     * Request code for the share chooser. onActivityResult has no case for it.
     */
    private static final int REQUEST_CODE = 223;


    /**
     * ALBUM_TYPE ImageSource.CUSTOM_ALBUM selects a custom album by CUSTOM_ALBUM_ID and
     * CUSTOM_LINK_ID. Any other value selects the gallery by GALLERY_FILE_PATH.
     */
    public static final String ALBUM_TYPE = "ALBUM_TYPE";
    public static final String CUSTOM_ALBUM_ID = "CUSTOM_ALBUM_ID";
    public static final String CUSTOM_LINK_ID = "CUSTOM_LINK_ID";
    public static final String GALLERY_FILE_PATH = "FILE_PATH";

    private ArrayList<ImageBase> images;
    private int position;
    private MyViewPager pager;

    private ImageButton mLeft;
    private ImageButton mRight;
    private ImageButton mShare;
    private TextView mProgress;

    private long mAlbumId;
    private long mLinkId;
    private LinearLayout bottomBar;
    private int mType;
    private String mGaleryPath;
    private FBNativeAdsManager fbNativeAdsManager;

    private Handler handler = new Handler();
    /**
     * Hides the bottom bar once posted by toggle. It does nothing if the bar is already hidden.
     */
    private Runnable removeBarRunnable = new Runnable() {
        @Override
        public void run() {
            if (bottomBar.getVisibility() == View.VISIBLE) {
                bottomBar.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_view);

        Intent intent = getIntent();
        if (intent != null) {
            // Defaults are id INVALID and type CUSTOM_ALBUM, so an intent without ids leaves images
            // null and the activity finishes.
            mAlbumId = intent.getLongExtra(CUSTOM_ALBUM_ID, INVALID);
            mLinkId = intent.getLongExtra(CUSTOM_LINK_ID, INVALID);
            mType = intent.getIntExtra(PhotoView.ALBUM_TYPE, ImageSource.CUSTOM_ALBUM);
            mGaleryPath = intent.getStringExtra(PhotoView.GALLERY_FILE_PATH);
        }

        pager = (MyViewPager) findViewById(R.id.pager);
        bottomBar = (LinearLayout) findViewById(R.id.bottomPanel);
        mLeft = (ImageButton) findViewById(R.id.left);
        mRight = (ImageButton) findViewById(R.id.right);
        mShare = (ImageButton) findViewById(R.id.share);
        mProgress = (TextView) findViewById(R.id.progress);

        // Ads start loading before the image list is checked, so they load even when the activity
        // then finishes.
        handleAds();
        // Keeps one page built on each side of the current one.
        pager.setOffscreenPageLimit(1);

        setPagerData();
        if (images == null) {
            finish();
        } else {
            pager.setAdapter(new ImagePagerAdapter(this, images));
            // position is 0 when the wanted image was not found.
            pager.setCurrentItem(position);
            pager.setOnPageChangeListener(this);
            updateProgress(position + 1, images.size());

            // The ad manager is reset only on a fresh start, not when the activity is recreated
            // from saved state.
            if (savedInstanceState == null) {
                FBNativeAdsManager.reset();
            }

            registerListener(new View[] { mLeft, mRight, mShare }, this);
        }

    }

    /**
     * Pro users get no ad manager, so onBackPressed falls through to a normal back.
     */
    private void handleAds() {
        Configs cfg = Configs.get(this);
        if (!cfg.isPro()) {
            fbNativeAdsManager = FBNativeAdsManager.getInstance(this,
                    getString(R.string.fb_native_interstitial_placement_id), 1);
            fbNativeAdsManager.setCallback(new FBNativeAdsTemplate.FBNativeAdsCallback() {

                @Override
                public void onAdsLoaded() {
                }

                @Override
                public void onAdsError() {

                }
            });
            // Loads only when no ad is ready yet.
            if (!fbNativeAdsManager.isLoaded()) {
                fbNativeAdsManager.load();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Any return from the ad activity closes the viewer, completing the back press that
            // opened the ad.
            case START_INTERSTITIAL_INTENT: {
                finish();
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        Configs config = Configs.get(this);
        if (config.isPro()) {
            super.onBackPressed();
        } else {
            if (fbNativeAdsManager == null) {
                super.onBackPressed();
            } else {
                // With an ad ready, back opens the ad activity instead of leaving, and
                // onActivityResult then finishes this activity.
                if (fbNativeAdsManager.isLoaded()) {
                    Intent intent = new Intent(this, FacebookFullNativeAdsActivity.class);
                    startActivityForResult(intent, START_INTERSTITIAL_INTENT);
                } else
                    super.onBackPressed();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Custom albums load links from the database by album id and position on the link id. Gallery
     * mode loads the files for the given path and positions on that path. A missing id or path
     * leaves images null.
     */
    private void setPagerData() {
        AlbumsWrapper albums = new AlbumsWrapper(this);
        if (mType == ImageSource.CUSTOM_ALBUM) {
            if (mAlbumId != INVALID) {
                DBAdapter helper = DBAdapter.get(this);
                images = ImageBase.getImageBase(helper.getLinkListByAlbumId((int) mAlbumId));
                position = findLinksPositionById(mLinkId);
            }
        } else {
            if (mGaleryPath != null) {
                images = ImageBase.getImageBase(albums.getImageFilesFromPath(mGaleryPath));
                position = findPositionByPath(mGaleryPath);
            }
        }
    }

    /**
     * Each element is cast to ImageItem, so this search only suits gallery lists. It returns 0
     * when no path matches.
     */
    private int findPositionByPath(String path) {
        int pos = 0;
        for (int i = 0; i < images.size(); i++) {
            ImageItem item = (ImageItem) images.get(i);
            if (item.getPath().equals(path)) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * Same search over database links by id. An unknown id, including INVALID, gives position 0.
     */
    private int findLinksPositionById(long id) {
        int pos = 0;
        for (int i = 0; i < images.size(); i++) {
            DBAdapter.Link link = (DBAdapter.Link) images.get(i);
            if (link.id == id) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    private void registerListener(View[] views, View.OnClickListener mOnClick) {
        for (View v : views) {
            v.setOnClickListener(mOnClick);
        }
    }

    private void markAsDirty() {
        setResult(RESULT_OK);
    }

    /**
     * An index outside the list is caught and nothing is shared, and the same happens for a file
     * that no longer exists. Otherwise the file is offered as a file Uri through a chooser.
     */
    private void share() {
        int currItem = pager.getCurrentItem();
        ImageBase item = null;
        try {
            item = images.get(currItem);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (item != null) {
            File f = new File(item.getPath());
            if (f.exists()) {
                final Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
                startActivityForResult(Intent.createChooser(share, "Share By"), REQUEST_CODE);
            }
        }
    }

    /**
     * Posts the adapter refresh to the UI thread, marks the result OK for the caller, then updates
     * the label from the pager.
     */
    private void refresh() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pager.getAdapter().notifyDataSetChanged();
            }
        });
        markAsDirty();
        updateProgress();
    }

    private void updateProgress() {
        updateProgress((pager.getCurrentItem() + 1), pager.getAdapter().getCount());
    }

    /**
     * Shows the 1-based position over the total, so item 0 of 12 shows as 1/12.
     */
    private void updateProgress(int progress, int count) {
        mProgress.setText(progress + "/" + count);
    }

    private void prevPicture() {
        int curPos = pager.getCurrentItem();
        --curPos;
        // Moves only within 0..count-1 and without smooth scrolling. At item 0 the target -1 is
        // rejected.
        if (!(curPos < 0 || curPos == pager.getAdapter().getCount())) {
            pager.setCurrentItem(curPos, false);
        }
    }

    private void nextPicture() {
        int curPos = pager.getCurrentItem();
        ++curPos;
        // At the last of 5 items (index 4), the target 5 equals the count, so nothing moves.
        if (!(curPos < 0 || curPos == pager.getAdapter().getCount())) {
            pager.setCurrentItem(curPos, false);
        }
    }

    public void toggle() {
        // Showing the bar restarts a 5000 ms hide timer and replaces any pending one. Hiding the
        // bar by hand leaves the pending callback in place; when it runs, it finds the bar already
        // gone and does nothing.
        if (bottomBar.getVisibility() == View.GONE) {
            bottomBar.setVisibility(View.VISIBLE);
            //remove any previous messages if there is
            handler.removeCallbacks(removeBarRunnable);
            //hide the bar again after a delay
            handler.postDelayed(removeBarRunnable, 5000);
        } else {
            bottomBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Only the label follows page changes. The position field keeps its start value.
     */
    @Override
    public void onPageSelected(int pos) {
        updateProgress();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left:
                prevPicture();
                break;
            case R.id.right:
                nextPicture();
                break;
            case R.id.share:
                share();
                break;
        }
    }


}
