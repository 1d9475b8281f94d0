package com.obbemex.photowallfx;

import android.content.Context;

/**
 * Height of the system status bar, which the wall can leave free.
 */
public class StatusBarInfo {

	/**
	 * In pixels; 0 when the system does not say.
	 */
	public int getStatusBarHeight(Context context) {
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
	}
}
