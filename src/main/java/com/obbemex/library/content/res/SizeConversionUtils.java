package com.obbemex.library.content.res;

import android.content.Context;

public class SizeConversionUtils {

	/**
	 * Density-independent pixels to pixels at the display's density, rounded.
	 */
	public static int dpToPx(Context context, int dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
