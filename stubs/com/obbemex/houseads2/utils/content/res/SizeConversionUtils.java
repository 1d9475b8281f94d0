/*
 * Stand-in for the maker's house-ads library (com.obbemex.houseads2), which cannot be had here.
 * Written from this app's calls: only the members it uses.
 */
package com.obbemex.houseads2.utils.content.res;

import android.content.Context;

public class SizeConversionUtils {
    /** Density-independent pixels to pixels at the display's density, rounded. */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
