/*
 * Stand-in for the Facebook Audience Network SDK, which cannot be had here: an ad service.
 * Only the members this app calls. Every load ends in its error callback (no fill), so nothing is
 * ever loaded or shown and the app's own fallbacks run.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/** Answers a load request the way the network does when it has no ad: later, on the main thread. */
final class NoFill {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    static void answer(Runnable onError) {
        MAIN.post(onError);
    }
}
