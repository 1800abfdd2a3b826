/*
 * Handles a Firebase token refresh. When the same token comes back again, it deletes the instance
 * id to push Firebase into issuing a new one. It then clears the stored registration and registers
 * the token with PushProxy. The retry counter and the last token are static, so every instance of
 * the service in one process shares them.
 */
package com.lib.selnenia.push_notification.fcm;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.lib.selnenia.push_notification.api.PushProxy;
import com.lib.selnenia.push_notification.exception.PushException;
import com.lib.selnenia.push_notification.local.RegistrationSharedPreference;
import com.lib.selnenia.push_notification.utils.PushUtils;

import java.io.IOException;

public class FCMInstanceIdListener extends FirebaseInstanceIdService {

    /**
     * Never reset, so once it reaches maxNumberOfTrial no further forced refresh happens in this
     * process.
     */
    private static int numberOfTrial = 0;
    private static int maxNumberOfTrial = 2;

    private static String oldToken = "";

    @Override
    public void onTokenRefresh() {
	// Get updated InstanceID token.
	String refreshedToken = FirebaseInstanceId.getInstance().getToken();

	// When the refreshed token equals oldToken, the last one seen, the instance id is deleted to
	// force a new token. This happens at most maxNumberOfTrial times (2) per process.
	if (oldToken.equalsIgnoreCase(refreshedToken)
		&& numberOfTrial < maxNumberOfTrial) {
	    Log.d("ForceRefresh",
		    "OLD Token"
			    + FirebaseInstanceId.getInstance().getToken());

	    try {
		FirebaseInstanceId.getInstance().deleteInstanceId();
		FirebaseInstanceId.getInstance().getToken();
	    } catch (IOException e) {
		e.printStackTrace();
	    }
	    numberOfTrial++;
	}
	// Keeping oldToken non-null matters because it is the receiver of equalsIgnoreCase above.
	oldToken = refreshedToken == null ? "" : refreshedToken;
	Log.d("ForceRefresh", "New Token" + refreshedToken);

	RegistrationSharedPreference.clearRegistration(this);

	try {
	    // A PushException is only logged, not rethrown, so a failed registration is not retried
	    // here.
	    PushProxy.registerPushSync(this, refreshedToken,
		    PushUtils.getAppGUID(this));
	} catch (PushException e) {
	    e.printStackTrace();
	    Log.e("Token Refresh", "" + e.getMessage());
	}

    }
}
