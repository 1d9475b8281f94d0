/*
 * Receives the request code when PermissionUtil shows a rationale instead of requesting.
 */
package com.obbemex.photowallfx.utils;

public interface PermissionRequestCallback {
    void onShowShouldRequestPermissionRationale(int requestCode);
}
