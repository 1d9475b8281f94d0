/*
 * Stand-in for Google Analytics, which cannot be had here: a tracking service.
 * Only the members this app calls. Trackers are made and activity starts and stops are accepted;
 * nothing is sent anywhere.
 */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private final Context context;
    private int activitiesStarted;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics(context.getApplicationContext());
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }

    /** A tracker configured by an XML resource is named after that resource. */
    public Tracker newTracker(int configResId) {
        return new Tracker(context.getResources().getResourceEntryName(configResId));
    }

    public void reportActivityStart(Activity activity) {
        activitiesStarted++;
    }

    public void reportActivityStop(Activity activity) {
        activitiesStarted--;
    }
}
