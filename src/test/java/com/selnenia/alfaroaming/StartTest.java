/*
 * Starts the app from its launcher and splash screen against the test server and checks where the
 * start leads. Depending on the case, the country list is fetched and cached, saved data is reused
 * after a restart, a failed fetch shows a toast and falls back to the cache, and mobile data
 * prompts a question first. A splash destroyed early does nothing, and a known network country
 * opens that country's details. Tests that stop the server start a new one and store it in server
 * before they end, so the shared field refers to a running server.
 */
package com.selnenia.alfaroaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.app.AlertDialog;
import android.telephony.TelephonyManager;

import com.selnenia.alfaroaming.datalayer.local.Caches;
import com.selnenia.alfaroaming.datalayer.local.FavoriteCountry;
import com.selnenia.alfaroaming.datalayer.local.LocalDataProvider;
import com.selnenia.alfaroaming.ui.CountryDetailActivity;
import com.selnenia.alfaroaming.ui.MainActivity;
import com.selnenia.alfaroaming.ui.SplashActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J1 start and J18 data that survives a restart. */
public class StartTest extends AppTest {

    @Test
    public void launcherStartsSplashInApplicationContextWithItsLayout() throws Exception {
        // Host.launch returns an ActivityController, and get gives its activity.
        Activity splash = Host.launch().get();
        assertTrue(splash instanceof SplashActivity);
        assertTrue(RuntimeEnvironment.getApplication() instanceof ApplicationContext);
        assertNotNull(splash.findViewById(R.id.video_view));
    }

    @Test
    public void staleCacheIsFetchedSavedAndListedThenSurvivesARestartWithoutFetching() throws Exception {
        Activity main = Host.next(Host.splash()).get();
        assertTrue(main instanceof MainActivity);
        assertEquals("France\nTurkey\nUnited Arab Emirates\nUnited States\n", Host.texts(main.findViewById(R.id.rv_countries)));
        // The four listed countries are also what was saved to the cache.
        assertEquals(4, Caches.getCountries(app).size());
        // The last update time was set within the past minute, that is, by this fetch.
        assertTrue(LocalDataProvider.getInstance(app).getLastUpdate() > System.currentTimeMillis() - 60000);
        ((ApplicationContext) app).addFavorite(new FavoriteCountry("tr", "Turkey"));

        // A restart within 12 h: no fetch (the server is gone), the saved data is shown.
        server.stop();
        Host.newProcess();
        main = Host.next(Host.splash()).get();
        // With the server stopped, a fetch would fail and show a toast, as in the next test; a
        // null latest toast shows that no fetch was tried.
        assertNull(ShadowToast.getLatestToast());
        assertEquals("France\nTurkey\nUnited Arab Emirates\nUnited States\n", Host.texts(main.findViewById(R.id.rv_countries)));
        // The favorite added before the restart is still there.
        assertTrue(((ApplicationContext) app).isFavorite("tr"));
        server = Host.startServer();
    }

    @Test
    public void failedFetchShowsToastAndGoesOnWithTheCache() throws Exception {
        server.stop();
        Activity main = Host.next(Host.splash()).get();
        // The toast text is the app's no_network_error string.
        assertEquals(app.getString(R.string.no_network_error), ShadowToast.getTextOfLatestToast());
        assertTrue(main instanceof MainActivity);
        // Both the fetch and the cache came up empty, so the list shows no rows.
        assertEquals("", Host.texts(main.findViewById(R.id.rv_countries)));
        server = Host.startServer();
    }

    @Test
    public void onMobileDataTheFetchWaitsForTheUsersAnswer() throws Exception {
        Host.setNetwork(ConnectivityManager.TYPE_MOBILE);
        Activity splash = Host.splash();
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(question.isShowing());
        // Nothing is started while the question is showing.
        assertNull(shadowOf(splash).getNextStartedActivity());
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(0);
        // Confirming runs the fetch, which fills the cache with the four countries.
        assertEquals(4, Caches.getCountries(app).size());
        assertTrue(Host.next(splash).get() instanceof MainActivity);
    }

    @Test
    public void cancelOnMobileDataGoesOnWithTheCache() throws Exception {
        Host.setNetwork(ConnectivityManager.TYPE_MOBILE);
        Activity splash = Host.splash();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle(0);
        // Declining skips the fetch, which leaves the cache empty, yet the list still opens.
        assertEquals(0, Caches.getCountries(app).size());
        assertTrue(Host.next(splash).get() instanceof MainActivity);

        // Back on the question goes on the same way.
        splash = Host.splash();
        // cancel() stands for dismissing the dialog with Back.
        ShadowDialog.getLatestDialog().cancel();
        Host.idle(0);
        assertTrue(Host.next(splash).get() instanceof MainActivity);
    }

    @Test
    public void aSplashDestroyedBeforeItsStartFetchesNothing() throws Exception {
        ActivityController<? extends Activity> controller = Host.launch();
        controller.pause().stop().destroy();
        // Even after the host idles, the cache stays empty and the destroyed splash has started
        // nothing.
        Host.idle(3000);
        assertEquals(0, Caches.getCountries(app).size());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void aSecondStartInTheSameProcessOpensTheListAgain() throws Exception {
        Activity main = Host.next(Host.splash()).get();
        // Leaving the list with Back and then starting the splash again in the same process must
        // reach the list once more.
        main.onBackPressed();
        assertTrue(Host.next(Host.splash()).get() instanceof MainActivity);
    }

    @Test
    public void networkCountryOpensItsDetailsWithTheConfiguredPlan() throws Exception {
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setNetworkCountryIso("fr");
        // Setting displayMode 1 in the server's roaming config is expected to come back as the
        // pay_plan extra 1.
        server.roaming.addProperty("displayMode", 1);
        Activity splash = Host.splash();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(CountryDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("fr", intent.getStringExtra("country_code"));
        // The default of -1 makes a missing extra fail the check.
        assertEquals(1, intent.getIntExtra("pay_plan", -1));

        // Without a plan in the config the details open with none.
        Host.newProcess();
        server.roaming.addProperty("displayMode", 2);
        // The network country is set again after the new process.
        shadowOf(telephony).setNetworkCountryIso("fr");
        // Resetting the last update to 0 makes the saved data old, so this start fetches again and
        // reads the changed displayMode.
        LocalDataProvider.getInstance(app).saveLastUpdate(0);
        intent = shadowOf(Host.splash()).getNextStartedActivity();
        assertFalse(intent.hasExtra("pay_plan"));
    }
}
