/*
 * Stand-in for Google Analytics, which cannot be had here: a tracking service.
 * Only the members this app calls. Trackers are made and activity starts and stops are accepted;
 * nothing is sent anywhere.
 */
package com.google.android.gms.analytics;

public class Tracker {
    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }
}
