/*
 * Drives the country list screen and its favorites drawer under Robolectric, starting from the
 * activity the splash opens and loading from the server that AppTest starts. The list test covers
 * search filtering, opening a country's details, and refresh both after the server data changes
 * and while the server is down. The drawer test covers opening, reloading favorites on resume,
 * opening and removing a favorite, and closing on back.
 */
package com.selnenia.alfaroaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.selnenia.alfaroaming.datalayer.local.FavoriteCountry;
import com.selnenia.alfaroaming.ui.CountryDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J4 the country list and J5 the favorites drawer. */
public class CountryListTest extends AppTest {
    private ActivityController<? extends Activity> controller;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        // The activity the splash opens is the screen under test.
        controller = Host.next(Host.splash());
        main = controller.get();
    }

    private String list() {
        // The visible rows as their texts, one per line, in list order.
        return Host.texts(main.findViewById(R.id.rv_countries));
    }

    /** The frames a screen draws, which move the drawer. */
    private static void settle(DrawerLayout drawer) {
        // Sixty 16 ms frames, about a second, let the drawer animation finish before its state is
        // checked.
        for (int i = 0; i < 60; i++) {
            drawer.computeScroll();
            Host.idle(16);
        }
    }

    @Test
    public void listFiltersOpensDetailsAndRefreshes() throws Exception {
        assertEquals("France\nTurkey\nUnited Arab Emirates\nUnited States\n", list());
        main.findViewById(R.id.btn_search).performClick();
        assertTrue(main.findViewById(R.id.edit_search).isFocused());
        ((EditText) main.findViewById(R.id.edit_search)).setText("UNITED");
        // Filtering ignores case: UNITED matches both countries whose names start with United.
        assertEquals("United Arab Emirates\nUnited States\n", list());

        RecyclerView countries = main.findViewById(R.id.rv_countries);
        // Child 1 of the filtered list is United States, so its details get us.
        countries.getChildAt(1).performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(CountryDetailActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("us", details.getStringExtra("country_code"));

        // The server's first entry is United States, not France, so the list is sorted by name
        // after loading, and the removed country drops off the end.
        server.roaming.getAsJsonArray("countries").remove(0);
        main.findViewById(R.id.btn_refresh).performClick();
        // Refresh shows a progress dialog that is dismissed once the load ends.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        Host.idle(0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("France\nTurkey\nUnited Arab Emirates\n", list());

        // With the server down, refresh shows the no-network toast and keeps the last list rather
        // than clearing it.
        server.stop();
        main.findViewById(R.id.btn_refresh).performClick();
        Host.idle(0);
        assertEquals(main.getString(R.string.no_network_error), ShadowToast.getTextOfLatestToast());
        assertEquals("France\nTurkey\nUnited Arab Emirates\n", list());
        // Restarted so that AppTest's stopServer has a running server to stop.
        server = Host.startServer();
    }

    @Test
    public void favoritesDrawerListsOpensRemovesAndCloses() throws Exception {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        ListView favorites = main.findViewById(R.id.list_favorites);
        main.findViewById(R.id.btn_favorite).performClick();
        settle(drawer);
        // The favorites drawer opens from the end edge.
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        assertEquals(View.VISIBLE, main.findViewById(R.id.text_nofavorites).getVisibility());

        // Favorites changed elsewhere: the drawer reloads on return, sorted by name.
        app.addFavorite(new FavoriteCountry("tr", "Turkey"));
        // Turkey is added before France, yet the reloaded drawer lists France first.
        app.addFavorite(new FavoriteCountry("fr", "France"));
        controller.pause().resume();
        assertEquals("France\nTurkey\n", Host.texts(favorites));
        assertEquals(View.GONE, main.findViewById(R.id.text_nofavorites).getVisibility());

        // Row 1 is Turkey, so its details open with tr.
        favorites.performItemClick(favorites.getChildAt(1), 1, 1);
        assertEquals("tr", shadowOf(main).getNextStartedActivity().getStringExtra("country_code"));
        // A favorite the list no longer holds leaves its details at once.
        assertTrue(Host.start(new Intent(main, CountryDetailActivity.class).putExtra("country_code", "xx")).get().isFinishing());

        // A long press asks for confirmation; the positive button removes row 0, France, from both
        // the drawer and the app.
        favorites.getOnItemLongClickListener().onItemLongClick(favorites, favorites.getChildAt(0), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(0);
        assertEquals("Turkey\n", Host.texts(favorites));
        assertFalse(app.isFavorite("fr"));

        // Back closes the open drawer and does not finish the screen.
        main.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.END));
        assertFalse(main.isFinishing());
    }
}
