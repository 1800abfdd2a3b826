package com.selnenia.permission;

import android.content.pm.PackageManager;

/**
 * Process-wide singleton that sends each permission result to the callback registered under its
 * request code.
 */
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


    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        PermissionRequest request;
        try {
            request = requests.getRequest(requestCode);
            if (request != null) {
                // A request counts as granted only when exactly one result came back and it is
                // granted; an empty array or several results are reported as denied.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    request.getCallback().onPermissionGranted(request);
                else
                    request.getCallback().onPermissionDenied(request);

                // Removal comes after the callback, so a later result with the same code is
                // ignored; if the callback throws, this line is skipped and the request stays
                // registered.
                requests.removeRequest(requestCode);
            }
        } catch (Exception e) {
            // Any exception, including one thrown by the callback, is printed and not rethrown.
            e.printStackTrace();
        }
    }

}
