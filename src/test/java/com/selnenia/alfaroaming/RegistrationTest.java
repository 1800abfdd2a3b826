package com.selnenia.alfaroaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.lib.selnenia.push_notification.PushNotificationController;
import com.lib.selnenia.push_notification.local.RegistrationSharedPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** J3: push registration at start. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    private StandInServer server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        Host.newProcess();
        server = Host.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JsonObject onlyRegistration() {
        assertEquals(1, server.registrations.size());
        return server.registrations.values().iterator().next();
    }

    @Test
    public void startRegistersTheTokenAndStoresTheRegistration() throws Exception {
        Host.splash();
        JsonObject registration = onlyRegistration();
        assertEquals(FirebaseInstanceId.getInstance().getToken(), registration.get("devicetoken").getAsString());
        assertEquals(registration.get("RegistrationGuid").getAsString(), RegistrationSharedPreference.getStored(app).getRegistrationGuid());
        assertEquals(3, RegistrationSharedPreference.getStored(app).getRegistrationSettingsList().size());
    }

    @Test
    public void aReplyAskingForANewTokenGetsTheNewTokenRegistered() throws Exception {
        server.requestTokenRefresh();
        String first = FirebaseInstanceId.getInstance().getToken();
        Host.launch();
        Host.idle(0);
        Host.deliverServices();
        String token = FirebaseInstanceId.getInstance().getToken();
        assertFalse(first.equals(token));
        JsonObject registration = onlyRegistration();
        assertEquals(token, registration.get("devicetoken").getAsString());
        assertEquals(registration.get("RegistrationGuid").getAsString(), RegistrationSharedPreference.getStored(app).getRegistrationGuid());
        assertFalse(PushNotificationController.getInstance().isForceRegister);
    }
}
