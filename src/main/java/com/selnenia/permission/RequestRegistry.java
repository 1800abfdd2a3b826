/*
 * Maps request codes to pending requests; adding a code already present replaces the earlier
 * request, and looking up an unknown code returns null.
 */
package com.selnenia.permission;

import java.util.HashMap;

public class RequestRegistry {
    private HashMap<Integer, PermissionRequest> pending = new HashMap<>();


    public void addRequest(int requestCode, PermissionRequest request) {
        pending.put(requestCode, request);
    }


    public void removeRequest(int requestCode) {
        pending.remove(requestCode);
    }


    public PermissionRequest getRequest(int requestCode) {
        return pending.get(requestCode);
    }
}
