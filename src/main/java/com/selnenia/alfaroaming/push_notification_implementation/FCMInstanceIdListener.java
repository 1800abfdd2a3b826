package com.selnenia.alfaroaming.push_notification_implementation;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.lib.selnenia.push_notification.PushNotificationController;
import com.lib.selnenia.push_notification.api.PushProxy;
import com.lib.selnenia.push_notification.exception.PushException;
import com.lib.selnenia.push_notification.local.RegistrationSharedPreference;
import com.lib.selnenia.push_notification.utils.PushUtils;

import java.io.IOException;

public class FCMInstanceIdListener extends FirebaseInstanceIdService {

    /**
     * These counters are static, so they last for the whole process. At most maxForceRefreshes (2)
     * forced deletions happen per process.
     */
    private static int refreshCount = 0;
    private static int maxForceRefreshes = 2;
    private static String forcedToken = null;
    /**
     * Called if InstanceID token is updated. This may occur if the security of
     * the previous token had been compromised. Note that this is called when the InstanceID token
     * is initially generated so this is where you would retrieve the token.
     */

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // When this returns false, the instance ID was just deleted and a later refresh is
        // expected to bring a new token. Only a true result registers.
        if (forceRefreshIfNeeded(refreshedToken)) {
            Log.d("ForceRefresh","New Token");

            // Clear the old token
            RegistrationSharedPreference.clearRegistration(this);

            try {
                // register new Token
                PushProxy.registerPushSync(this, refreshedToken, PushUtils.getAppGUID(this));
                // Remembers the registered token. If a later forced refresh delivers the same
                // token, it is deleted again while under the cap.
                forcedToken = FirebaseInstanceId.getInstance().getToken();
            } catch (PushException e) {
                e.printStackTrace();
                Log.e("Token Refresh", "" + e.getMessage());
            }

            // The flag is cleared even if registration threw.
            PushNotificationController.getInstance().isForceRegister = false;
        }
    }


    /**
     * Returns true when registration should go ahead: no force is pending, the token differs from
     * the last forced one, the cap is reached, or deleteInstanceId failed, so that no new token is
     * coming. The count goes up even when deleteInstanceId fails.
     */
    public synchronized boolean forceRefreshIfNeeded(String refreshedToken) {
        if (PushNotificationController.getInstance().isForceRegister) {
            if (forcedToken == null || forcedToken.equalsIgnoreCase(refreshedToken)) {
                if (refreshCount < maxForceRefreshes) {
                    Log.d("ForceRefresh","OLD Token");
                    boolean deleted = false;
                    try {
                        // Clear the old token
                        FirebaseInstanceId.getInstance().deleteInstanceId();
                        // get new token
                        FirebaseInstanceId.getInstance().getToken();
                        PushNotificationController.getInstance().isForceRegister = true;
                        deleted = true;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    refreshCount++;
                    return !deleted;
                }
            }
        }
        return true;
    }
}
