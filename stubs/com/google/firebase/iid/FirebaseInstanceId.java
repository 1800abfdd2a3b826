// Stand-in for Firebase Cloud Messaging's instance id (Google's servers and Play services), which
// is not served here. It makes a token on first demand, keeps it until deleteInstanceId, and on
// each new token sends the token-refresh event to the app's services, as Play services does.
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.io.IOException;
import java.util.UUID;

public class FirebaseInstanceId {
    public static final String INSTANCE_ID_EVENT = "com.google.firebase.INSTANCE_ID_EVENT";

    private static FirebaseInstanceId instance;
    private String token;

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
            Context context = ActivityThread.currentApplication();
            Intent event = new Intent(INSTANCE_ID_EVENT).setPackage(context.getPackageName());
            for (ResolveInfo service : context.getPackageManager().queryIntentServices(event, 0)) {
                context.startService(new Intent(event).setClassName(context, service.serviceInfo.name));
            }
        }
        return token;
    }

    public synchronized void deleteInstanceId() throws IOException {
        token = null;
    }
}
