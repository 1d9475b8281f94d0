/*
 * Stand-in for the maker's house-ads library (com.obbemex.houseads2), which cannot be had here.
 * Written from this app's calls: only the members it uses.
 */
package com.obbemex.houseads2.library.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Knows which build and store the app is, and opens a product's page in that store. */
public class StoreManager {
    public enum VERSION {
        LITE
    }

    public enum STORE {
        PLAY
    }

    private static VERSION sVersion = VERSION.LITE;
    private static STORE sStore = STORE.PLAY;

    public static void init(VERSION version, STORE store) {
        sVersion = version;
        sStore = store;
    }

    /** Opens the store's page for the package, as the store app or the browser shows it. */
    public static void startProductPage(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
