/*
 * Base activity for the app's settings screens, which turns preference changes into broadcast
 * intents. In onCreate it sets the language and inflates the layout from getLayoutId(). It then
 * binds the toolbar, header, parent and ad views, registers itself on the default
 * SharedPreferences and calls the subclass's setup(). After that it installs the toolbar as action
 * bar and either removes or loads the ad depending on Configs.isPro(). onSharedPreferenceChanged
 * maps preference keys to the ACTION_ strings and sends each one through sendAction. onDestroy
 * unregisters the listener, and onStart/onStop report to analytics only when the static flag set
 * in onCreate is on.
 */
package com.obbemex.photowallfx.template;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.obbemex.library.activity.AppCompatPreferenceActivity;
import com.obbemex.library.languages.LanguageLibrary;
import com.obbemex.photowallfx.Configs;
import com.obbemex.photowallfx.MyApplication;
import com.obbemex.photowallfx.R;
import com.obbemex.photowallfx.ToastHelper;
import com.obbemex.photowallfx.ads.SandwichNativeAdsView;

/**
 * Subclasses implement setup(), which onCreate calls after the views, config and toast helper are
 * bound but before the toolbar becomes the support action bar.
 */
public abstract class MyBasePreferenceActivity extends AppCompatPreferenceActivity 
                         implements SharedPreferences.OnSharedPreferenceChangeListener {
	public static final String TAG = "MyPreference";

	/**
	 * Broadcast immediately when the mAlpha preference changes.
	 */
	public static final String ACTION_TRANSPARENCY = "com.obbemex.photowallfx.action.transparency";

	/**
	 * Broadcast immediately when mAnimInterval2 changes.
	 */
	public static final String ACTION_ANIM_DELAY_CHANGE = "com.obbemex.photowallfx.action.delaychange";
	/**
	 * Broadcast 300 ms after mLayoutLand or mLayoutPotrait changes.
	 */
	public static final String ACTION_REBUILD = "com.obbemex.photowallfx.action.rebuild";
	/**
	 * Broadcast immediately when mBarOffset changes.
	 */
	public static final String ACTION_CHANGE_OFFSET = "com.obbemex.photowallfx.action.changeoffset";
	/**
	 * Broadcast immediately for mSourceSelect, and 300 ms later for sp_selected_album.
	 */
	public static final String ACTION_REBUILD_NEW = "com.obbemex.photowallfx.action.rebuildnew";
	public static final String ACTION_RESET_UPDATE_SCHEDULE = "com.obbemex.photowallfx.action.resetupdate";

	/**
	 * Created with the activity on the thread that builds it, and used only to delay the rebuild
	 * broadcasts.
	 */
	protected Handler handler = new Handler();

	protected TextView mHeader;
	protected Toolbar mToolbar;
	protected Configs mConfig;
	protected ToastHelper mToast;

	private LinearLayout mParent;
    private SandwichNativeAdsView adView;
    /**
     * Static, so every instance shares it; each onCreate overwrites it, and onStart/onStop read
     * it.
     */
    private static boolean isAnalyticsOn = false;

	/**
	 * Subclasses may return another layout; any of the looked-up views may be absent because each
	 * one is null-checked before use.
	 */
	@LayoutRes
	protected int getLayoutId() {
		return R.layout.base_preference_toolbar_ads;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, ahead of any view inflation.
        LanguageLibrary.setLanguageHelperSilent(this, "3");

		super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        adView = (SandwichNativeAdsView) findViewById(R.id.adView);
        isAnalyticsOn = Configs.get(this).isLite();
        if (isAnalyticsOn) {
            ((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
        }

		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		mHeader = (TextView) findViewById(R.id.header);
		mParent = (LinearLayout) findViewById(R.id.parent);

		mConfig = Configs.get(this);
		mToast = new ToastHelper(this, Toast.LENGTH_LONG);

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		// Paired with the unregister call in onDestroy; until then the preferences hold this
		// activity as a listener.
		sp.registerOnSharedPreferenceChangeListener(this);

		setup();

        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);        	
        }

        // Pro users get the ad view removed from its parent; everyone else gets it loaded.
        if (mConfig.isPro()) {
            if (mParent != null && adView != null) {
                mParent.removeView(adView);
            }
        } else {
            if (adView != null) {
                adView.load();
            }
        }
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        switch (item.getItemId()) {
        // The toolbar's up arrow closes this screen instead of navigating elsewhere.
        case android.R.id.home:
            finish();
            result = true;
            break;

        default:
            result = super.onOptionsItemSelected(item);
            break;
        }

        return result;
    }

    @Override
    protected void onDestroy() {
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(isAnalyticsOn) {
            GoogleAnalytics.getInstance(this).reportActivityStart(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(isAnalyticsOn) {
            GoogleAnalytics.getInstance(this).reportActivityStop(this);
        }
    }

    @Override
    public void setTitle(int resId) {
    	// Routes the resource title through the String overload so the toolbar and the header both
    	// receive it.
    	setTitle(getString(resId));
    }

    /**
     * Updates whichever of the toolbar and header exist; with neither, nothing happens.
     */
    public void setTitle(String label) {
    	if (mToolbar != null) {
    		mToolbar.setTitle(label);
    	}

    	if (mHeader != null) {
    		mHeader.setText(label);
    	}
    }
	
	public abstract void setup();

	/**
	 * Sends an implicit broadcast that carries only the action and no extras, so receivers can
	 * tell events apart only by action.
	 */
	protected void sendAction(String action) {
    	Intent intent = new Intent();
    	intent.setAction(action);
    	this.sendBroadcast(intent);  
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// Folder and layout changes rebuild after 300 ms; new folders need a new photo pool. The
		// refreshing toast shows only for the two layout keys, not the folders.
		if (key.equals("sp_selected_album") || key.equals("mLayoutLand") || key.equals("mLayoutPotrait")) {
			if (!key.equals("sp_selected_album")) {
				mToast.toast(R.string.refreshing);
			}

			// Each change posts its own runnable, so several changes within 300 ms produce several
			// broadcasts; they are not merged.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
	        		sendAction(key.equals("sp_selected_album") ? ACTION_REBUILD_NEW : ACTION_REBUILD);
				}
			}, 300);
		} else if (key.equals("mSourceSelect")) {
    		// A source change rebuilds at once, with no toast and no delay.
    		sendAction(ACTION_REBUILD_NEW);
        } else if (key.equals("mAnimInterval2")) {
        	sendAction(ACTION_ANIM_DELAY_CHANGE);
        } else if (key.equals("mBarOffset")) {
        	sendAction(ACTION_CHANGE_OFFSET);
        } else if (key.equals("mAlpha")) {
        	sendAction(ACTION_TRANSPARENCY);
        }
	}

}
