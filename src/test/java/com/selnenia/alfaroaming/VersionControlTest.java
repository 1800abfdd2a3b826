/*
 * Edits the versions block of the test server's push config before each start and checks how the
 * splash answers the version check for an app at version 1.0. The possible answers are no dialog,
 * an optional update dialog, a forced update or lock dialog that keeps the user on the splash, and
 * going on when the check fails. dialog and message read the latest dialog and its message text.
 */
package com.selnenia.alfaroaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selnenia.alfaroaming.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J2: the version check's answers at start (the app is version 1.0). */
public class VersionControlTest extends AppTest {
    /**
     * Gson's getAsJsonObject returns the member itself, so edits to this object change server.push
     * directly.
     */
    private JsonObject versions;

    @Before
    public void setUp() throws Exception {
        versions = server.push.getAsJsonObject("versions");
    }

    private AlertDialog dialog() {
        // The cast expects the support library's AlertDialog; a platform dialog would throw
        // ClassCastException.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void okProceedsWithoutDialog() throws Exception {
        Activity splash = Host.splash();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(Host.next(splash).get() instanceof MainActivity);
    }

    @Test
    public void optionalUpdateAsksThenCancelProceedsAndUpdateOpensTheStore() throws Exception {
        // A latest version of 1.1, above the app's 1.0, calls for an optional update.
        versions.addProperty("latest", "1.1");
        Activity splash = Host.splash();
        AlertDialog dialog = dialog();
        assertEquals("A new version is available.", message(dialog));
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Cancel on the optional update lets the start go on to the list.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle(0);
        assertTrue(Host.next(splash).get() instanceof MainActivity);

        Host.newProcess();
        splash = Host.splash();
        // In a fresh process the question shows again; this time Update is chosen.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(0);
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.selnenia.alfaroaming", store.getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void forcedUpdateAndLockKeepTheUserOut() throws Exception {
        // A minimum of 1.1 is above 1.0, so the app must not go on and only a Cancel is offered.
        versions.addProperty("minimum", "1.1");
        Activity splash = Host.splash();
        assertEquals("This version is no longer supported. Please update.", message(dialog()));
        assertEquals("Cancel", dialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());

        Host.newProcess();
        JsonArray locked = new JsonArray();
        // Locking "1.0", the app's own version, shows the lock message with only an OK.
        locked.add("1.0");
        versions.add("locked", locked);
        splash = Host.splash();
        assertEquals("This version of the app is locked.", message(dialog()));
        assertEquals("OK", dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void failedCheckProceeds() throws Exception {
        // A different appGuid makes the check fail, and the splash goes on without a dialog.
        server.push.addProperty("appGuid", "another app");
        Activity splash = Host.splash();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(Host.next(splash).get() instanceof MainActivity);
    }
}
