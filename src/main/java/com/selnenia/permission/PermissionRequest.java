/*
 * Holds the callback for one permission request and is passed back to that callback with the
 * result.
 */
package com.selnenia.permission;

public class PermissionRequest {

    private PermissionCallback callback;

    public PermissionRequest(PermissionCallback callback) {
        this.callback = callback;
    }

    public PermissionCallback getCallback() {
        return callback;
    }
}
