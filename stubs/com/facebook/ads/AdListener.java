/*
 * Stand-in for the Facebook Audience Network SDK, which cannot be had here: an ad service.
 * Only the members this app calls. Every load ends in its error callback (no fill), so nothing is
 * ever loaded or shown and the app's own fallbacks run.
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}
