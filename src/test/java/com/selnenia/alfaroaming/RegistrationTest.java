/*
 * Starts the app and checks that the current messaging token is registered with the test server
 * and that the server's registration is stored locally, including when the server's reply asks for
 * a new token. onlyRegistration fails unless the server holds exactly one registration, so a
 * leftover registration for a replaced token is caught.
 */
package com.selnenia.alfaroaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.lib.selnenia.push_notification.PushNotificationController;
import com.lib.selnenia.push_notification.local.RegistrationSharedPreference;

import org.junit.Test;

/** J3: push registration at start. */
public class RegistrationTest extends AppTest {

    private JsonObject onlyRegistration() {
        assertEquals(1, server.registrations.size());
        return server.registrations.values().iterator().next();
    }

    @Test
    public void startRegistersTheTokenAndStoresTheRegistration() throws Exception {
        Host.splash();
        JsonObject registration = onlyRegistration();
        assertEquals(FirebaseInstanceId.getInstance().getToken(), registration.get("devicetoken").getAsString());
        // The locally stored GUID must be the one the server assigned.
        assertEquals(registration.get("RegistrationGuid").getAsString(), RegistrationSharedPreference.getStored(app).getRegistrationGuid());
        assertEquals(3, RegistrationSharedPreference.getStored(app).getRegistrationSettingsList().size());
    }

    @Test
    public void aReplyAskingForANewTokenGetsTheNewTokenRegistered() throws Exception {
        // The server's next registration reply asks for a token refresh.
        server.requestTokenRefresh();
        String first = FirebaseInstanceId.getInstance().getToken();
        Host.launch();
        // Idling and then delivering services lets the refresh event reach the app's token
        // services, which register the new token.
        Host.idle(0);
        Host.deliverServices();
        String token = FirebaseInstanceId.getInstance().getToken();
        // The refresh must have produced a different token.
        assertFalse(first.equals(token));
        JsonObject registration = onlyRegistration();
        assertEquals(token, registration.get("devicetoken").getAsString());
        assertEquals(registration.get("RegistrationGuid").getAsString(), RegistrationSharedPreference.getStored(app).getRegistrationGuid());
        // The force flag is cleared once the new token is registered.
        assertFalse(PushNotificationController.getInstance().isForceRegister);
    }
}
