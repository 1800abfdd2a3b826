/*
 * Receives the outcome of one permission request made through PermissionManager.
 */
package com.selnenia.permission;

public interface PermissionCallback {

    void onPermissionGranted(PermissionRequest request);

    void onPermissionDenied(PermissionRequest request);
}
