// Stand-in for the part of Google's Cast library (play-services-cast, not served here) that the
// two Cast pieces in src/main call; nothing in the app starts it.
package com.google.android.gms.cast;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public abstract class CastRemoteDisplayLocalService extends Service {

    public static class NotificationSettings {
    }

    void zzdo(String message) {
        Log.d("CastRemoteDisplay", message);
    }

    static void access$3000(CastRemoteDisplayLocalService service, Object display) {
    }

    static void access$2100(CastRemoteDisplayLocalService service, NotificationSettings settings) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
