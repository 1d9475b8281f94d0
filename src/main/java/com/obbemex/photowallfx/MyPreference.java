package com.obbemex.photowallfx;

public class MyPreference {
	public static final String TAG = "MyPreference";
	public static final String ACTION_RESET_UPDATE_SCHEDULE = "com.obbemex.photowallfx.action.resetupdate";
	public static final String ACTION_CHANGE_OFFSET = "com.obbemex.photowallfx.action.changeoffset";
	public static final String ACTION_REBUILD = "com.obbemex.photowallfx.action.rebuild";
	public static final String ACTION_REBUILD_NEW = "com.obbemex.photowallfx.action.rebuildnew";
	public static final String ACTION_ANIM_DELAY_CHANGE = "com.obbemex.photowallfx.action.delaychange";
	public static final String ACTION_TRANSPARENCY = "com.obbemex.photowallfx.action.transparency";
	public MyPreference() {
	}



}
