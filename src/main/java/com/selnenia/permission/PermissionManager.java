/*
 * A process-wide singleton that starts runtime permission requests and sends each result to the
 * callback saved for it. Every request gets a new code from a counter that starts at 300, and the
 * registry holds it until the matching result comes in. The activity has to pass its
 * onRequestPermissionsResult call on to this class, or no callback ever runs.
 */
package com.selnenia.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

public class PermissionManager {

    private static PermissionManager instance;
    private int requestCodeBase = 300;

    private RequestRegistry requests = new RequestRegistry();

    private PermissionManager() {
    }

    public static synchronized PermissionManager getInstance() {
        if (instance == null)
            instance = new PermissionManager();
        return instance;
    }


    /**
     * Asks for one permission under the next free request code, which the result then comes back
     * with.
     */
    public PermissionRequest requestPermission(Activity activity, String permission, PermissionCallback callback) {
        PermissionRequest request = new PermissionRequest(callback);
        // Post-increment, so the first request uses 300 and the next 301; the counter is never
        // reset.
        int requestCode = requestCodeBase++;
        requests.addRequest(requestCode, request);
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return request;
    }

    /**
     * A code not in the registry is ignored. A result counts as granted only when there is exactly
     * one grant entry and it is PERMISSION_GRANTED.
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        PermissionRequest request;
        try {
            request = requests.getRequest(requestCode);
            if (request != null) {
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    request.getCallback().onPermissionGranted(request);
                else
                    request.getCallback().onPermissionDenied(request);

                // Not reached if a callback throws; the exception is then printed and the entry
                // stays registered.
                requests.removeRequest(requestCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
