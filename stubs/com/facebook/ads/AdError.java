/*
 * Stand-in for the Facebook Audience Network SDK, which cannot be had here: an ad service.
 * Only the members this app calls. Every load ends in its error callback (no fill), so nothing is
 * ever loaded or shown and the app's own fallbacks run.
 */
package com.facebook.ads;

public class AdError {
    static final AdError NO_FILL = new AdError(1001, "No fill");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
