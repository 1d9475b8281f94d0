/*
 * Base for this app's preference screens. onCreate sets the language, inflates a toolbar layout,
 * turns analytics on for lite configs, then calls the subclass's setup() and adapts the screen:
 * pro configs lose the more-info section, others get an ad click handler. From onCreate until
 * onDestroy the activity listens to the default shared preferences and turns changes to certain
 * keys into broadcast intents. setTitle writes the same title to both the toolbar and the header.
 */
package com.obbemex.photowallfx.template;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.obbemex.houseads2.library.store.StoreManager;
import com.obbemex.houseads2.model.ads.App;
import com.obbemex.houseads2.ui.ads.HandyAdsView;
import com.obbemex.library.activity.AppCompatPreferenceActivity;
import com.obbemex.library.languages.LanguageLibrary;
import com.obbemex.photowallfx.Configs;
import com.obbemex.photowallfx.MyApplication;
import com.obbemex.photowallfx.R;
import com.obbemex.photowallfx.ToastHelper;

public abstract class MyBasePreference extends AppCompatPreferenceActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static final String TAG = "MyPreference";

    /**
     * Broadcast action strings that onSharedPreferenceChanged sends through sendAction; receivers
     * match on these exact values.
     */
    public static final String ACTION_REBUILD = "com.obbemex.photowallfx.action.rebuild";
    public static final String ACTION_REBUILD_NEW = "com.obbemex.photowallfx.action.rebuildnew";
    public static final String ACTION_TRANSPARENCY= "com.obbemex.photowallfx.action.transparency";
    public static final String ACTION_ANIM_DELAY_CHANGE = "com.obbemex.photowallfx.action.delaychange";
    public static final String ACTION_CHANGE_OFFSET = "com.obbemex.photowallfx.action.changeoffset";
    public static final String ACTION_RESET_UPDATE_SCHEDULE =
            "com.obbemex.photowallfx.action.resetupdate";

    protected TextView mHeader;
    private HandyAdsView mHandyAds;
    private LinearLayout mMoreInfo, mParent;

    protected ToastHelper mToast;
    /**
     * Static, so one value is shared by every instance; each onCreate overwrites it, and onStart
     * and onStop read it.
     */
    private static boolean isAnalyticsOn = false;

    protected Handler handler = new Handler();
    protected Toolbar mToolbar;
    protected Configs mConfig;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate and setContentView, so the layout is inflated after the
        // language call.
        LanguageLibrary.setLanguageHelperSilent(this, "3");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.base_preference_toolbar);

        mHandyAds = (HandyAdsView) findViewById(R.id.handy_ads);

        // The tracker is requested only for its side effect; the returned object is not kept.
        isAnalyticsOn = Configs.get(this).isLite();
        if (isAnalyticsOn) {
            ((MyApplication) getApplication()).getTracker(
                    MyApplication.TrackerName.APP_TRACKER);
        }

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mHeader = (TextView) findViewById(R.id.header);

        mParent = (LinearLayout) findViewById(R.id.parent);
        mMoreInfo = (LinearLayout) findViewById(R.id.more_info);

        mConfig = Configs.get(this);
        mToast = new ToastHelper(this, Toast.LENGTH_LONG);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Paired with the unregister in onDestroy, so this activity hears the changes its own
        // preference screens write.
        sp.registerOnSharedPreferenceChangeListener(this);

        // Called after the toolbar, header, config and toast fields are assigned, so setup() can
        // use them.
        setup();

        if (mToolbar != null){
            mToolbar.setNavigationIcon(R.drawable.ic_launcher);
        }

        if(mConfig.isPro()) {
            if (mParent != null && mMoreInfo != null) {
                // The more-info section is only shown in the lite version
                mParent.removeView(mMoreInfo);
            }
        }
        else {
            if (mHandyAds != null) {
                // The first click replaces this callback with one that opens the store page, and
                // hands it this click, so every click opens the store.
                mHandyAds.setCallbacks(new HandyAdsView.Callbacks() {
                    @Override
                    public void onAdsClick(App app) {
                        HandyAdsView.Callbacks storePage = new HandyAdsView.Callbacks() {
                            @Override
                            public void onAdsClick(App app) {
                                // A failure to open the store page is printed and swallowed, so
                                // the click never crashes the screen.
                                try {
                                    StoreManager.startProductPage(
                                            MyBasePreference.this, app.getPackageName());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        mHandyAds.setCallbacks(storePage);
                        storePage.onAdsClick(app);
                    }
                });
            }
        }

    }

    public abstract void setup();

    @Override
    protected void onDestroy() {
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isAnalyticsOn) {
            // Report the activity start to analytics
            GoogleAnalytics.getInstance(this).reportActivityStart(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isAnalyticsOn) {
            // Stop the analytics tracking
            GoogleAnalytics.getInstance(this).reportActivityStop(this);
        }
    }

    @Override
    public void setTitle(int titleId) {
        // Resolves the resource and delegates to the String overload; super.setTitle is not called
        // on this path.
        setTitle(getString(titleId));
    }

    /**
     * Each view is null-checked separately because the inflated layout may lack either one.
     */
    public void setTitle(String title) {
        if (mToolbar != null) {
            mToolbar.setTitle(title);
        }
        if (mHeader != null) {
            mHeader.setText(title);
        }
    }

    /**
     * The intent carries only an action and no extras, so a receiver can only tell which setting
     * group changed, not the new value.
     */
    protected void sendAction(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        sendBroadcast(intent);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {

        // A change to "mLayoutLand" shows the refreshing toast, then ACTION_REBUILD is broadcast
        // 300 ms later on this activity's handler. A change to "sp_selected_album" takes the same
        // delayed rebuild but shows no toast.
        if (key.equals("sp_selected_album") || key.equals("mLayoutLand") ||
                key.equals("mLayoutPotrait")) {
            if (!key.equals("sp_selected_album")) {
                mToast.toast(R.string.refreshing);
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendAction(ACTION_REBUILD);
                }
            }, 300);
        }

        else if (key.equals("mSourceSelect")) {
            // Unlike the layout keys, this and the branches below broadcast at once, with no delay
            // and no toast. Each remaining key maps to exactly one action, and any key not listed
            // here is ignored.
            sendAction(ACTION_REBUILD_NEW);
        }

        else if (key.equals("mAnimInterval2")) {
            sendAction(ACTION_ANIM_DELAY_CHANGE);
        }

        else if (key.equals("mBarOffset")) {
            sendAction(ACTION_CHANGE_OFFSET);
        }

        else if (key.equals("mAlpha")) {
            sendAction(ACTION_TRANSPARENCY);
        }

    }

}
