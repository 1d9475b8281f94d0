package com.obbemex.photowallfx;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host part. The billing key is hidden from this repository, so MyCheckOutApplication hands the
 * checkout library a blank key, which the library refuses when the application is made. Here the
 * library takes the blank key; purchases are still checked against it, so none passes and the app
 * stays lite.
 */
@Implements(className = "org.solovyev.android.checkout.Check", isInAndroidSdk = false)
public class ShadowCheckoutCheck {

	@Implementation
	protected static void isNotEmpty(String s) {
	}
}
