/*
 * Stand-in for GestureImageView (com.polites.android), which no registry serves: a plain
 * ImageView, without the pinch and drag zoom.
 */
package com.polites.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GestureImageView extends ImageView {
    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
