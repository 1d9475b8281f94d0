/*
 * Static helpers for Android runtime permissions, each in an Activity and a support Fragment
 * variant. isPermissionsGrantedOrTryRequest returns true only when every permission in the array
 * is already granted. Otherwise it either passes the request code to the callback, when any
 * permission wants a rationale, or requests the whole array. A false result therefore means the
 * answer arrives later, and verifyPermissions then checks the grant results delivered for that
 * request.
 */
package com.obbemex.photowallfx.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

public abstract class PermissionUtil {
    /**
     * An empty array counts as not granted; otherwise each entry must be PERMISSION_GRANTED, so
     * {GRANTED, DENIED} returns false.
     */
    public static boolean verifyPermissions(int[] grantResults) {
        if (grantResults.length < 1) {
            return false;
        }

        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    /**
     * The whole array is passed to requestPermissions, including permissions that are already
     * granted.
     */
    public static boolean isPermissionsGrantedOrTryRequest(Fragment fragment,
                                                           int requestCode,
                                                           String[] permissions,
                                                           PermissionRequestCallback callback) {
        boolean isPermissionGranted = true;

        // Make sure this app has the required permissions
        if (!isPermissionGranted(fragment, permissions)) {
            // False is returned both when a rationale is shown and when a request has just been
            // launched.
            isPermissionGranted = false;

            // Check if fragment should show request permission rationale and show callback
            if (shouldShowPermissionRationale(fragment, permissions)) {
                // Show request permission rationale callback
                if (callback != null) {
                    callback.onShowShouldRequestPermissionRationale(requestCode);
                }
            } else {
                // Request the permissions that are not granted yet
                fragment.requestPermissions(permissions, requestCode);
            }
        }

        return isPermissionGranted;
    }

    /**
     * Same flow as the Fragment variant, but the request goes through ActivityCompat.
     */
    public static boolean isPermissionsGrantedOrTryRequest(Activity activity,
                                                           int requestCode,
                                                           String[] permissions,
                                                           PermissionRequestCallback callback) {
        boolean isPermissionGranted = true;

        // Make sure this app has the required permissions
        if (!isPermissionGranted(activity, permissions)) {
            isPermissionGranted = false;

            // Check if activity should show request permission rationale and show callback
            if (shouldShowPermissionRationale(activity, permissions)) {
                // Show request permission rationale callback
                if (callback != null) {
                    callback.onShowShouldRequestPermissionRationale(requestCode);
                }
            } else {
                // Request the permissions that are not granted yet
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            }
        }

        return isPermissionGranted;
    }

    /**
     * True as soon as any single permission wants a rationale.
     */
    public static boolean shouldShowPermissionRationale(Fragment fragment, String[] permissions) {
        for (String permission : permissions) {
            if (fragment.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Stops at the first permission that is not granted; an empty array yields true.
     */
    public static boolean isPermissionGranted(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) !=
                    PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    public static boolean isPermissionGranted(Fragment fragment, String[] permissions) {
        for (String permission : permissions) {
            // Uses fragment.getContext(), so the fragment has to be attached when this runs.
            if (ContextCompat.checkSelfPermission(fragment.getContext(), permission) !=
                    PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    public static boolean shouldShowPermissionRationale(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }

        return false;
    }
}
