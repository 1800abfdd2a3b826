/*
 * Reacts to a Firebase instance ID token refresh by discarding the stored registration and
 * registering again with the push backend through PushProxy, using the app GUID from PushUtils and
 * the language held by PushNotificationController.
 */
package com.lib.selnenia.push_notification;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.lib.selnenia.push_notification.api.PushProxy;
import com.lib.selnenia.push_notification.exception.PushException;
import com.lib.selnenia.push_notification.fcm.FCMAdditionalMethods;
import com.lib.selnenia.push_notification.local.RegistrationSharedPreference;
import com.lib.selnenia.push_notification.utils.PushUtils;

public class FCMService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // The registration is cleared before re-registering, so if a PushException occurs below it
        // stays cleared, since the exception is only logged.
        RegistrationSharedPreference.clearRegistration(FCMService.this);
        try {
            String appGUID = PushUtils.getAppGUID(FCMService.this);
            String lang = PushNotificationController.getInstance().getLanguage();
            // register receives the token from FCMAdditionalMethods, while the sync call below
            // receives the refreshed token read above.
            PushProxy.register(FCMService.this, FCMAdditionalMethods.getFCMToken(), appGUID, lang);
            PushProxy.registerPushSync(FCMService.this, refreshedToken, appGUID);
        } catch (PushException ex) {
            ex.printStackTrace();
            Log.e("Token Refresh",""+ex.getMessage());
        }
    }

}
