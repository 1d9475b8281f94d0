/*
 * Stand-in for the Facebook Audience Network SDK, which cannot be had here: an ad service.
 * Only the members this app calls. Every load ends in its error callback (no fill), so nothing is
 * ever loaded or shown and the app's own fallbacks run.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MediaView extends ImageView {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the ad's cover image; an ad without one leaves the view empty. */
    public void setNativeAd(NativeAd nativeAd) {
        NativeAd.downloadAndDisplayImage(nativeAd.getAdCoverImage(), this);
    }
}
