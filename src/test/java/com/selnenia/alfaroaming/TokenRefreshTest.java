/*
 * Checks that a token refresh registers the new messaging token and replaces the stored
 * registration. Before each test the stored registration has GUID "old". The app's own listener
 * and two library services are each driven through onTokenRefresh. assertRegistered then checks
 * that the server holds one registration for the given token and that the stored GUID is now the
 * server's.
 */
package com.selnenia.alfaroaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.gson.JsonObject;
import com.lib.selnenia.push_notification.FCMService;
import com.lib.selnenia.push_notification.PushNotificationController;
import com.lib.selnenia.push_notification.api.model.Registration;
import com.lib.selnenia.push_notification.local.RegistrationSharedPreference;
import com.selnenia.alfaroaming.push_notification_implementation.FCMInstanceIdListener;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** J14: a token refresh replaces the stored registration with the new token's. */
public class TokenRefreshTest extends AppTest {

    @Before
    public void setUp() throws Exception {
        Registration old = new Registration();
        old.setRegistrationGuid("old");
        // Because "old" is never a server GUID, assertRegistered's GUID check proves the store was
        // overwritten.
        RegistrationSharedPreference.store(app, old);
    }

    private void assertRegistered(String token) throws Exception {
        // Idles first so that pending registration work has finished before the server is read.
        Host.idle(0);
        assertEquals(1, server.registrations.size());
        JsonObject registration = server.registrations.values().iterator().next();
        assertEquals(token, registration.get("devicetoken").getAsString());
        assertEquals(registration.get("RegistrationGuid").getAsString(), RegistrationSharedPreference.getStored(app).getRegistrationGuid());
    }

    @Test
    public void appListenerRegistersTheNewTokenAndForcesAtMostTwoRefreshes() throws Exception {
        // The first getToken makes a token and starts the app's token services with the refresh
        // event; deliverServices then runs them.
        FirebaseInstanceId.getInstance().getToken();
        Host.deliverServices();
        assertRegistered(FirebaseInstanceId.getInstance().getToken());

        // The server asked for a new token of the one registered: it is replaced twice, then kept.
        for (int forced = 1; forced <= 3; forced++) {
            String registered = FirebaseInstanceId.getInstance().getToken();
            PushNotificationController.getInstance().isForceRegister = true;
            Robolectric.buildService(FCMInstanceIdListener.class).create().get().onTokenRefresh();
            Host.deliverServices();
            String token = FirebaseInstanceId.getInstance().getToken();
            // forced <= 2 expects a changed token; for forced 3 the token must stay the same.
            assertEquals(forced <= 2, !registered.equals(token));
            assertRegistered(token);
            assertFalse(PushNotificationController.getInstance().isForceRegister);
        }
    }

    @Test
    public void libraryServicesRegisterTheNewToken() throws Exception {
        for (Class<? extends FirebaseInstanceIdService> service : java.util.Arrays.asList(FCMService.class,
                com.lib.selnenia.push_notification.fcm.FCMInstanceIdListener.class)) {
            // The server records, the stored registration and the token are all cleared, so each
            // service registers from scratch; after deleteInstanceId the next getToken makes a
            // fresh token.
            server.registrations.clear();
            RegistrationSharedPreference.clearRegistration(app);
            FirebaseInstanceId.getInstance().deleteInstanceId();
            // create().get() gives a live service, and onTokenRefresh is called on it directly
            // rather than through a start intent.
            Robolectric.buildService(service).create().get().onTokenRefresh();
            assertRegistered(FirebaseInstanceId.getInstance().getToken());
        }
    }
}
