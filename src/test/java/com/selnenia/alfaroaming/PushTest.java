/*
 * Tests push handling by delivering messages the way Play services would: deliver starts
 * PushControllerFcm with a MESSAGING_EVENT intent whose extras are the message. They then read
 * back what the inherited test server recorded and what the shadowed NotificationManager holds.
 * shown renders every posted notification as "title: text", and statuses lists the push ids the
 * server received with a given status number. The server field is replaced when a test stops the
 * server and starts a new one, so later reads of statuses go to the running server.
 */
package com.selnenia.alfaroaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.gson.JsonObject;
import com.lib.selnenia.push_notification.PushControllerFcm;
import com.lib.selnenia.push_notification.local.PushMessagePreferences;
import com.selnenia.alfaroaming.ui.PopupActivity;
import com.selnenia.alfaroaming.ui.SplashActivity;

import org.junit.Before;
import org.junit.Test;

import java.util.Collections;
import java.util.List;

/** J13: a push arrives, is reported, notified, opened and reported clicked. */
public class PushTest extends AppTest {
    /**
     * Looked up again before each test, so each test reads the notifications of the current
     * application.
     */
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Play services' part: the message reaches the app's messaging service. */
    private void deliver(String... extras) throws Exception {
        // Extras are name, value pairs; with an odd count the last name has no value and extras[i
        // + 1] throws ArrayIndexOutOfBoundsException.
        Intent message = new Intent(FirebaseMessagingService.MESSAGING_EVENT).setClass(app, PushControllerFcm.class);
        for (int i = 0; i < extras.length; i += 2) {
            message.putExtra(extras[i], extras[i + 1]);
        }
        Host.idle(10);
        app.startService(message);
        // Robolectric's startService only records the start; deliverServices must follow so that
        // the service's effects are in place before deliver returns.
        Host.deliverServices();
    }

    /** The notifications shown, as "title: text". */
    private List<String> shown() {
        List<String> all = new java.util.ArrayList<>();
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            // A missing title or text shows up as "null" through string concatenation.
            all.add(n.extras.getString(Notification.EXTRA_TITLE) + ": " + n.extras.getString(Notification.EXTRA_TEXT));
        }
        return all;
    }

    /**
     * Returns the PushID of each status report whose PushStatusID equals status, in the order the
     * server recorded them; the tests expect 3 once a push is received and 4 once it is opened in
     * the popup.
     */
    private List<String> statuses(int status) {
        List<String> ids = new java.util.ArrayList<>();
        for (JsonObject s : server.pushStatuses) {
            if (s.get("PushStatusID").getAsInt() == status) ids.add(s.get("PushID").getAsString());
        }
        return ids;
    }

    @Test
    public void pushIsReportedNotifiedOpenedInThePopupAndReportedClicked() throws Exception {
        deliver("PushVersion", "2.0", "PushID", "p2", "IsBroadcast", "1", "CloseOnClick", "true",
                "gcm.notification.title", "Welcome to France", "gcm.notification.body", "Calls to Lebanon from 0.90");
        // Receiving the version 2.0 push sends exactly one report, status 3, for "p2".
        assertEquals(Collections.singletonList("p2"), statuses(3));
        assertEquals(Collections.singletonList("Welcome to France: Calls to Lebanon from 0.90"), shown());
        // The only notification posted; its content intent is what a tap would fire.
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);

        // getSavedIntent unwraps the PendingIntent, so starting it does what tapping the
        // notification would.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        Activity popup = Host.start(open).get();
        assertTrue(popup instanceof PopupActivity);
        assertEquals("Welcome to France", ((TextView) popup.findViewById(R.id.popup_title)).getText().toString());
        assertEquals("Calls to Lebanon from 0.90", ((TextView) popup.findViewById(R.id.popup_message)).getText().toString());
        // Opening the popup sends a second report for the same id, this time with status 4.
        assertEquals(Collections.singletonList("p2"), statuses(4));

        popup.findViewById(R.id.popup_btn_dismiss).performClick();
        assertTrue(popup.isFinishing());

        // Open, with the popup at the root of its task, starts the app.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // The fake task list reports the popup as the base activity of its task, which is the case
        // in which Open must start the app.
        task.baseActivity = new ComponentName(app, PopupActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        popup = Host.start(open).get();
        popup.findViewById(R.id.popup_btn_open).performClick();
        // getNextStartedActivity returns the oldest intent the popup started that the test has not
        // yet read.
        assertEquals(SplashActivity.class.getName(), shadowOf(popup).getNextStartedActivity().getComponent().getClassName());
        assertTrue(popup.isFinishing());
    }

    @Test
    public void eachFormatIsParsedAndAnUnreadableOneShowsNothing() throws Exception {
        // A message with only the gcm.notification keys and no PushVersion or PushID is still
        // shown, but the final check lists only "p1", so it sends no report.
        deliver("gcm.notification.title", "Old title", "gcm.notification.body", "Old body");

        // Version 1.3 carries its title and body as a JSON string in the Notification extra.
        deliver("PushVersion", "1.3", "PushID", "p1", "IsBroadcast", "0",
                "Notification", "{\"title\":\"One title\",\"body\":\"One body\",\"image\":\"\"}");
        assertEquals(Collections.singletonList("p1"), statuses(3));
        // Neither this 1.0 message, which has no Notification extra, nor the unknown version 3.0
        // below is shown or reported.
        deliver("PushVersion", "1.0", "PushID", "bad", "IsBroadcast", "0");
        deliver("PushVersion", "3.0", "PushID", "unknown", "IsBroadcast", "0");
        assertEquals(2, shown().size());
        assertTrue(shown().containsAll(java.util.Arrays.asList("Old title: Old body", "One title: One body")));
        assertEquals(Collections.singletonList("p1"), statuses(3));
    }

    @Test
    public void aFailedReportIsKeptAndResentAndTheNotificationsSettingIsObeyed() throws Exception {
        // commit writes synchronously, so the service sees notifications switched off when the
        // push arrives.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("notifications", false).commit();
        // With the server down, the status report for "a" fails.
        server.stop();
        deliver("PushVersion", "2.0", "PushID", "a", "IsBroadcast", "0", "gcm.notification.title", "A", "gcm.notification.body", "A");
        // The failed report is kept as one stored push message.
        assertEquals(1, PushMessagePreferences.getPushMessages(app).size());
        assertTrue(shown().isEmpty());

        // The new server is stored in the field so that statuses reads its records.
        server = Host.startServer();
        deliver("PushVersion", "2.0", "PushID", "b", "IsBroadcast", "0", "gcm.notification.title", "B", "gcm.notification.body", "B");
        // Delivering "b" also resends the kept report of "a" ahead of it, and the store is emptied
        // afterwards.
        assertEquals(java.util.Arrays.asList("a", "b"), statuses(3));
        assertEquals(0, PushMessagePreferences.getPushMessages(app).size());
        assertTrue(shown().isEmpty());
    }
}
