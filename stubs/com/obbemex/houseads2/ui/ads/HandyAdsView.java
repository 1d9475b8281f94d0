/*
 * Stand-in for the maker's house-ads library (com.obbemex.houseads2), which cannot be had here.
 * Written from this app's calls: only the members it uses.
 */
package com.obbemex.houseads2.ui.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obbemex.houseads2.model.ads.App;

/**
 * The strip of the maker's other apps. The list of apps comes from the house-ads service, which
 * is not here, so it shows none; the callback runs only when a shown app is clicked.
 */
public class HandyAdsView extends LinearLayout {
    public interface Callbacks {
        void onAdsClick(App ad);
    }

    private Callbacks callbacks;

    public HandyAdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;
    }
}
