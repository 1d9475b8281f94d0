package com.obbemex.photowallfx;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obbemex.animation.AnimationController;
import com.obbemex.filters.Effects;
import com.obbemex.structure.PageLayoutData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Reads the settings that the preference screens write into the default preferences, with the same
 * defaults as their XML. Pro and "initialization done" are flags that no screen shows.
 */
public class Configs {

	public enum STORE {
		PLAY
	}

	public static final STORE STORE_BUILD = STORE.PLAY;

	public static Configs mConfig;

	private static final String KEY_PRO = "is_pro";
	private static final String KEY_INITIALIZATION_DONE = "initialization_done";

	private final SharedPreferences sp;

	private Configs(Context context) {
		sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
	}

	public static Configs get(Context context) {
		if (mConfig == null) {
			mConfig = new Configs(context);
		}
		return mConfig;
	}

	public boolean isPro() {
		return sp.getBoolean(KEY_PRO, false);
	}

	public boolean isLite() {
		return !isPro();
	}

	public void setToPro() {
		sp.edit().putBoolean(KEY_PRO, true).commit();
	}

	public void setToLite() {
		sp.edit().putBoolean(KEY_PRO, false).commit();
	}

	public boolean isInitializationDone() {
		return sp.getBoolean(KEY_INITIALIZATION_DONE, false);
	}

	public void setInitializationDone() {
		sp.edit().putBoolean(KEY_INITIALIZATION_DONE, true).commit();
	}

	/**
	 * "1" (ImageSource.CUSTOM_ALBUM) is the app's own albums, "0" (ImageSource.BUILT_IN_ALBUM) the
	 * device's picture folders.
	 */
	public ImageSource.SOURCE getImageSources() {
		int source = Integer.parseInt(sp.getString("mSourceSelect", String.valueOf(ImageSource.CUSTOM_ALBUM)));
		return source == ImageSource.BUILT_IN_ALBUM ? ImageSource.SOURCE.BUILT_IN_ALBUM : ImageSource.SOURCE.CUSTOM_ALBUM;
	}

	/**
	 * Bucket ids of the device folders chosen in sp_selected_album.
	 */
	public List<Integer> getAlbumsId() {
		Set<String> ids = sp.getStringSet("sp_selected_album", Collections.<String>emptySet());
		List<Integer> albumIds = new ArrayList<Integer>();
		for (String id : ids) {
			albumIds.add(Integer.valueOf(id));
		}
		return albumIds;
	}

	public PageLayoutData.LAYOUT_TYPE getPotraitLayout() {
		return PageLayoutData.LAYOUT_TYPE.valueOf(sp.getString("mLayoutPotrait", "LAYOUT_ONE"));
	}

	public PageLayoutData.LAYOUT_TYPE_LANDSCAPE getLandscapeLayout() {
		return PageLayoutData.LAYOUT_TYPE_LANDSCAPE.valueOf(sp.getString("mLayoutLand", "LAYOUT_ONE_LAND"));
	}

	/**
	 * Darkness of the layer over the photos, in percent.
	 */
	public int getTransparency() {
		return Integer.parseInt(sp.getString("mAlpha", "30"));
	}

	public boolean isStatusBarOffset() {
		return sp.getBoolean("mBarOffset", false);
	}

	public Effects.TYPE getEffectType() {
		return Effects.TYPE.valueOf(sp.getString("mEffect", "NONE"));
	}

	public boolean isPhotoRotationRequired() {
		return sp.getBoolean("mPhotoRotation", true);
	}

	public boolean isPhotoCorrectionRequired() {
		return sp.getBoolean("mPhotoCorrection", false);
	}

	public boolean isDoubleTap() {
		return sp.getBoolean("mDoubleTap", true);
	}

	/**
	 * Milliseconds between two turned tiles.
	 */
	public long getAnimationInterval() {
		return Long.parseLong(sp.getString("mAnimInterval2", "5000"));
	}

	/**
	 * Milliseconds between two rebuilds of the wall.
	 */
	public long getUpdateInterval() {
		return Long.parseLong(sp.getString("mUpdateInterval", "3600000"));
	}

	/**
	 * The animation of the next turned tile, picked from the set chosen in mAnimType.
	 */
	public AnimationController.ANIM_TYPE getAnimationTypes() {
		switch (Integer.parseInt(sp.getString("mAnimType", String.valueOf(AnimationController.ANIM_SET_RANDOM)))) {
		case AnimationController.ANIM_SET_FLIP:
			return AnimationController.ANIM_SET.getRandomFlip();
		case AnimationController.ANIM_SET_SLIDE:
			return AnimationController.ANIM_SET.getRandomSlide();
		case AnimationController.ANIM_SET_FADE:
			return AnimationController.ANIM_SET.getFade();
		default:
			return AnimationController.ANIM_TYPE.randomAnimation();
		}
	}
}
