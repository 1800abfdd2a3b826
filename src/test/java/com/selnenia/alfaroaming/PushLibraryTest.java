/*
 * Tests the push library's public calls against the push server kept by the base test class. setUp
 * registers this device synchronously with the current FCM token, so each test starts with one
 * stored registration on both the server and the device. Asynchronous calls report through an
 * Answer, and Host.idle(0) after each call delivers the response before the test reads it. The
 * tests cover settings, languages, platforms, user info, unregistering and registering again, push
 * statuses, topics, reading notification data from intents, and the version check.
 */
package com.selnenia.alfaroaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;
import com.lib.selnenia.push_notification.PushNotificationController;
import com.lib.selnenia.push_notification.api.APICalls;
import com.lib.selnenia.push_notification.api.PushProxy;
import com.lib.selnenia.push_notification.api.listener.CheckVersionListener;
import com.lib.selnenia.push_notification.api.listener.ResponseListener;
import com.lib.selnenia.push_notification.api.model.ApiResponse;
import com.lib.selnenia.push_notification.api.model.KeyValuePair;
import com.lib.selnenia.push_notification.api.model.Language;
import com.lib.selnenia.push_notification.api.model.Platform;
import com.lib.selnenia.push_notification.api.model.PushMessage;
import com.lib.selnenia.push_notification.api.model.Registration;
import com.lib.selnenia.push_notification.fcm.FCMAdditionalMethods;
import com.lib.selnenia.push_notification.get_settings.SettingHeader;
import com.lib.selnenia.push_notification.local.PushMessagePreferences;
import com.lib.selnenia.push_notification.local.RegistrationSharedPreference;
import com.lib.selnenia.push_notification.response.Data;
import com.lib.selnenia.push_notification.response.Notification;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;

/** J15: the push library's calls for its callers, against the push server. */
public class PushLibraryTest extends AppTest {
    private PushNotificationController controller;
    /**
     * Read once when the test instance is built; setUp asks for the token again and registers with
     * it.
     */
    private final String token = FirebaseInstanceId.getInstance().getToken();

    /** Records what a call answered. */
    static class Answer<T> implements ResponseListener<T> {
        T value;
        String failure;

        public void Success(T response) {
            value = response;
        }

        public void failure(String message) {
            failure = message;
        }
    }

    @Before
    public void setUp() throws Exception {
        controller = PushNotificationController.getInstance();
        // The synchronous registration gives the server exactly one entry, which the language
        // check reads through its first value.
        PushProxy.registerPushSync(app, FirebaseInstanceId.getInstance().getToken(), "7f3c2a10-5b1e-4d8a-9c6f-roaming-android");
        Host.idle(0);
    }

    @Test
    public void settingsLanguagesPlatformsAndUserInfo() throws Exception {
        Answer<ApiResponse<ArrayList<SettingHeader>>> settings = new Answer<>();
        controller.getRegistrationSettings(app, "1", settings);
        Host.idle(0);
        SettingHeader header = settings.value.getData().get(0);
        assertEquals("Notifications", header.getName());
        // The second setting of the first header starts at 0; setting "12" to true turns it into
        // 1.
        assertEquals(0, (int) header.getSettings().get(1).getValue());

        Answer<String> set = new Answer<>();
        controller.setRegistrationSetting(app, "12", true, set);
        Host.idle(0);
        assertEquals("Setting saved", set.value);
        settings = new Answer<>();
        controller.getRegistrationSettings(app, "1", settings);
        Host.idle(0);
        assertEquals(1, (int) settings.value.getData().get(0).getSettings().get(1).getValue());
        // The unknown id fails with a message; `set.value` still holds the earlier "Setting saved"
        // because the same Answer is reused.
        controller.setRegistrationSetting(app, "99", true, set);
        Host.idle(0);
        assertEquals("Unknown setting", set.failure);

        controller.changeLanguage("2");
        Host.idle(0);
        // changeLanguage answers nothing to the caller, so the change is checked in the server's
        // stored registration.
        assertEquals("2", server.registrations.values().iterator().next().get("languageid").getAsString());

        Answer<ApiResponse<ArrayList<Language>>> languages = new Answer<>();
        PushProxy.getLanguages(app, languages);
        Host.idle(0);
        assertEquals("Arabic", languages.value.getData().get(1).getName());
        Answer<ApiResponse<ArrayList<Platform>>> platforms = new Answer<>();
        APICalls.getPlatforms(app, "7f3c2a10-5b1e-4d8a-9c6f-roaming-android", platforms);
        Host.idle(0);
        assertEquals("Android", platforms.value.getData().get(1).getName());

        Answer<String> info = new Answer<>();
        ArrayList<KeyValuePair> pairs = new ArrayList<>();
        KeyValuePair pair = new KeyValuePair();
        pair.setKey("msisdn");
        pair.setValue("96170000000");
        pairs.add(pair);
        PushProxy.setUserInfo(app, "user-1", pairs, info);
        Host.idle(0);
        assertEquals("User info saved", info.value);
        // User info is stored on the server as an array of objects, each with a "Value" key.
        assertEquals("96170000000", server.userInfo.get("user-1").get(0).getAsJsonObject().get("Value").getAsString());

        // With the server stopped, the call fails with the socket error text; the server is then
        // started again and reassigned so the rest of the run still has one.
        server.stop();
        languages = new Answer<>();
        PushProxy.getLanguages(app, languages);
        Host.idle(0);
        assertTrue(languages.failure.contains("Connection refused"));
        server = Host.startServer();
    }

    @Test
    public void unregisterAndRegisterAgain() throws Exception {
        // The stored registration, which has no reset flag, goes through a parcel whole.
        Parcel parcel = Parcel.obtain();
        RegistrationSharedPreference.getStored(app).writeToParcel(parcel, 0);
        // The parcel must be rewound to its start before being read back, or createFromParcel
        // would read past the written data.
        parcel.setDataPosition(0);
        Registration copy = Registration.CREATOR.createFromParcel(parcel);
        assertEquals(RegistrationSharedPreference.getStored(app).getRegistrationGuid(), copy.getRegistrationGuid());
        // With no reset flag stored, the copy reports the string "null", not a null reference.
        assertEquals("null", copy.isForceRefreshToken());

        Answer<String> registered = new Answer<>();
        PushProxy.isRegistered(app, token, registered);
        // No idle comes before this check, so the "Already Registered" failure is delivered
        // immediately, without a server call.
        assertEquals("Already Registered", registered.failure);

        Answer<String> unregistered = new Answer<>();
        PushProxy.unRegister(app, unregistered);
        Host.idle(0);
        assertEquals("Unregistered", unregistered.value);
        assertTrue(server.registrations.isEmpty());
        // Unregistering clears both the server's record and the stored GUID, which becomes an
        // empty string.
        assertEquals("", RegistrationSharedPreference.getStored(app).getRegistrationGuid());

        registered = new Answer<>();
        PushProxy.isRegistered(app, token, registered);
        Host.idle(0);
        assertEquals("Registered", registered.value);
        assertEquals(1, server.registrations.size());

        // The listener-free variants are checked through the server's registrations and the stored
        // GUID instead.
        PushProxy.unRegister(app);
        Host.idle(0);
        assertTrue(server.registrations.isEmpty());
        PushProxy.isRegisteredNew(app, token);
        Host.idle(0);
        assertFalse(RegistrationSharedPreference.getStored(app).getRegistrationGuid().isEmpty());
        PushProxy.unRegister(app);
        Host.idle(0);
        PushProxy.isRegistered(app, token);
        Host.idle(0);
        assertEquals(1, server.registrations.size());
    }

    @Test
    public void statusesAndTopics() throws Exception {
        PushProxy.sendPushStatus(app, new PushMessage("one", 3, 0, 1L));
        PushMessagePreferences.addPushMessage(app, new PushMessage("two", 4, 1, 2L));
        // One status is sent directly and one is queued; the server must get both, the direct one
        // first, and the queue must end up empty.
        PushProxy.checkSendPushStatusList(app);
        Host.idle(0);
        assertEquals(2, server.pushStatuses.size());
        assertEquals("one", server.pushStatuses.get(0).get("PushID").getAsString());
        assertEquals(4, server.pushStatuses.get(1).get("PushStatusID").getAsInt());
        assertTrue(PushMessagePreferences.getPushMessages(app).isEmpty());

        FCMAdditionalMethods.subscribeToATopic("offers");
        FCMAdditionalMethods.subscribeToATopic("news");
        FCMAdditionalMethods.unSubscribeToATopic("news");
        // Subscribing to two topics and then dropping one leaves only "offers".
        assertEquals(Collections.singleton("offers"), FirebaseMessaging.getInstance().getTopics());
    }

    @Test
    public void dataFromEachIntentShape() {
        Data sent = new Data().setPushID("s").setNotification(new Notification("T", "B", ""));
        Intent serialized = new Intent().putExtra(PushNotificationController.RECEIVED_NOTIFICATION, sent);
        // A serializable Data under RECEIVED_NOTIFICATION is returned with its fields intact.
        assertEquals("B", controller.getDataFromIntent(serialized).getNotification().getBody());

        Intent json = new Intent().putExtra("notification", "{\"title\":\"Hello\",\"body\":\"World\"}")
                .putExtra("PushID", "j").putExtra("IsBroadcast", "1").putExtra("CloseOnClick", true);
        Data data = controller.getDataFromIntent(json);
        assertEquals("Hello", data.getNotification().getTitle());
        assertEquals("World", data.getNotification().getBody());
        // The broadcast flag arrives as the string "1" and is read back as the integer 1.
        assertEquals(1, (int) data.getIsBroadcast());
        assertTrue(data.isCloseOnClick());

        Intent payload = new Intent().putExtra(PushNotificationController.KEY_DATA_PAYLOAD, "{\"offer\":1}")
                .putExtra("PushID", "d");
        data = controller.getDataFromIntent(payload);
        assertEquals("{\"offer\":1}", data.getDataPayload());
        assertEquals("d", data.getPushID());
        // When the broadcast key is absent, the flag defaults to 0.
        assertEquals(0, (int) data.getIsBroadcast());

        // Keys the app renamed through the setters are the ones read.
        controller.setMESSAGE_NOTIFICATION_OBJECT("note").setMESSAGE_PUSH_ID("id").setMESSAGE_IS_BROADCAST("all");
        try {
            data = controller.getDataFromIntent(new Intent().putExtra("note", "{\"title\":\"Hi\",\"body\":\"There\"}")
                    .putExtra("id", "k").putExtra("all", "1"));
            assertEquals("There", data.getNotification().getBody());
            assertEquals("k", data.getPushID());
            assertEquals(1, (int) data.getIsBroadcast());
        } finally {
            controller.setMESSAGE_NOTIFICATION_OBJECT("notification").setMESSAGE_PUSH_ID("PushID").setMESSAGE_IS_BROADCAST("IsBroadcast");
        }

        // An intent with none of the known keys yields null.
        assertNull(controller.getDataFromIntent(new Intent()));
    }

    @Test
    public void versionCheckRunsOncePerProcess() throws Exception {
        final ArrayList<String> answers = new ArrayList<>();
        // Records each callback with its message, in the order the callbacks arrive.
        CheckVersionListener listener = new CheckVersionListener() {
            public void allowAccess(String m) { answers.add("allow " + m); }
            public void denyAccess(String m) { answers.add("deny " + m); }
            public void failure(String m) { answers.add("failure " + m); }
            public void forceUpdate(String m) { answers.add("force " + m); }
            public void optionalUpdate(String m) { answers.add("optional " + m); }
        };
        server.push.getAsJsonObject("versions").addProperty("latest", "1.2");
        PushProxy.checkVersionControl(app, "1.1", "1", listener);
        Host.idle(0);
        PushProxy.checkVersionControl(app, "1.2", "1", listener);
        Host.idle(0);
        // With latest "1.2", checking 1.1 offers an optional update and checking 1.2 allows
        // access, each with the same message.
        assertEquals("[optional A new version is available., allow A new version is available.]", answers.toString());
    }
}
