/*
 * Stand-in for the maker's house-ads library (com.obbemex.houseads2), which cannot be had here.
 * Written from this app's calls: only the members it uses.
 */
package com.obbemex.houseads2.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** The launcher screen: it opens the app's first screen and closes itself. */
public abstract class ISplashScreenActivity extends Activity {

    public abstract Class getActivityToStart();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, getActivityToStart()));
        finish();
    }
}
