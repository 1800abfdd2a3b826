/*
 * Robolectric tests for the country detail screen, opened for France because the phone's network
 * country is set to "fr" before the splash runs. setUp launches the app, lets the splash finish,
 * and keeps the activity it started in `details`. The click, back and pickCarrier helpers each act
 * and then run the main looper, so posted work settles before any assertion. The tests walk
 * through the plan choice, the carrier list, the rate tabs, compare mode, favorites, the tips and
 * info tabs, and the chat probe. Most assertions read the visible text through Host.texts, one
 * line per TextView.
 */
package com.selnenia.alfaroaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnenia.alfaroaming.datalayer.local.Caches;
import com.selnenia.alfaroaming.datalayer.local.LocalDataProvider;
import com.selnenia.alfaroaming.dialog.ChatConfig;
import com.selnenia.alfaroaming.ui.ChatOfflineActivity;
import com.selnenia.alfaroaming.ui.CountryDetailActivity;
import com.selnenia.alfaroaming.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** J6 to J12: the screens of a country's details, opened for France where the phone is. */
public class DetailsTest extends AppTest {
    /**
     * The activity under test; several tests replace it with a newly started activity, and the
     * helpers always act on the current value.
     */
    private Activity details;

    @Before
    public void setUp() throws Exception {
        // The country is set on the shadow TelephonyManager before the splash starts, so the app
        // opens straight onto France's details, as the first test's name check confirms.
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setNetworkCountryIso("fr");
        // Host.splash launches the app and idles 3000 ms; Host.next then starts the activity the
        // splash asked for, and get returns that instance.
        details = Host.next(Host.splash()).get();
        Host.idle(0);
    }

    private void click(int id) {
        // The click handler may post work to the main looper, so the looper is idled before the
        // caller asserts anything.
        details.findViewById(id).performClick();
        Host.idle(0);
    }

    private void back() {
        details.onBackPressed();
        Host.idle(0);
    }

    private String shown(int id) {
        // Returns each shown, non-empty TextView's text followed by a newline after laying the
        // view out at 1080x1920; an empty string means nothing visible is inside.
        return Host.texts(details.findViewById(id));
    }

    private void pickCarrier(int position) {
        ListView carriers = details.findViewById(R.id.list_carriers);
        // The list's rows only exist after measure and layout, so the texts are read here for that
        // side effect; without it getChildAt could return null.
        Host.texts(carriers);
        // The position is passed as the row's view, position and id, just as a real tap would
        // report them.
        carriers.performItemClick(carriers.getChildAt(position), position, position);
        Host.idle(0);
    }

    @Test
    public void planCarriersRatesFavoriteAndBack() throws Exception {
        assertTrue(details instanceof CountryDetailActivity);
        assertEquals("France", ((TextView) details.findViewById(R.id.text_country_name)).getText().toString());

        click(R.id.btn_favorite);
        // Tapping the favorite button stores the country both in the app's favorite set and in the
        // cached favorites list.
        assertTrue(app.isFavorite("fr"));
        assertEquals("France", Caches.getFavorites(app).get(0).getCountryName());

        click(R.id.btn_postpaid);
        assertEquals("Postpaid", ((TextView) details.findViewById(R.id.text_payplan)).getText().toString());
        // The carriers must appear in this order with nothing between them; index 1 in pickCarrier
        // is the second one.
        assertTrue(shown(R.id.list_carriers).contains("Orange F\nSFR\nBouygues\n"));
        pickCarrier(1);
        // The tab bar appears only once a carrier has been picked; the later back steps expect it
        // hidden again on the plan choice.
        assertEquals(View.VISIBLE, details.findViewById(R.id.tabbar).getVisibility());
        assertTrue(shown(R.id.recycler_carrier_rates).startsWith("National calls (peak)\n0.40\n"));

        // The home button opens the plan overlay; Back closes it, a pick switches the plan.
        click(R.id.btn_country_home);
        // While the plan overlay is open the home button is hidden; an empty text for the overlay
        // container means the overlay is closed.
        assertEquals(View.GONE, details.findViewById(R.id.btn_country_home).getVisibility());
        back();
        assertEquals("", shown(R.id.overlay_container));
        assertEquals(View.VISIBLE, details.findViewById(R.id.btn_country_home).getVisibility());
        click(R.id.btn_country_home);
        // Picking a plan inside the overlay both closes it and switches the rates shown to that
        // plan, as the next three assertions check.
        click(R.id.btn_prepaid);
        assertEquals("", shown(R.id.overlay_container));
        assertEquals("Prepaid", ((TextView) details.findViewById(R.id.text_payplan)).getText().toString());
        assertTrue(shown(R.id.recycler_carrier_rates).startsWith("National calls, first minute\n0.55\n"));

        // Back steps out one level at a time: rates to carrier list, then carrier list to plan
        // choice, where the tab bar and favorite button are gone.
        back();
        assertTrue(shown(R.id.container).startsWith("Select a carrier\nOrange F\n"));
        back();
        assertTrue(shown(R.id.container).startsWith("Choose your plan\n"));
        assertEquals(View.GONE, details.findViewById(R.id.tabbar).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.btn_favorite).getVisibility());
    }

    @Test
    public void carrierRatesFollowSpinnerTabsAndPlan() throws Exception {
        click(R.id.btn_postpaid);
        pickCarrier(1);
        // A missing rate is shown as "not available" rather than as an empty row.
        assertTrue(shown(R.id.recycler_carrier_rates).contains("Calls to Lebanon (off-peak)\nnot available\n"));
        Spinner spinner = details.findViewById(R.id.carrier_spinner);
        // setSelection(2) picks the third carrier; the idle lets the spinner's selection listener
        // reload the rates.
        spinner.setSelection(2);
        Host.idle(0);
        assertTrue(shown(R.id.carrier_spinner).startsWith("Bouygues"));
        assertTrue(shown(R.id.recycler_carrier_rates).startsWith("National calls (peak)\n0.50\n"));

        click(R.id.tab_data);
        assertEquals("Charging\nper 100 KB\nRate per KB\n0.009\nRate per MB\n9.00\nMinimum charge\n0.20\nNetwork\n4G\n", shown(R.id.recycler_carrier_rates));
        click(R.id.tab_sms);
        assertEquals("SMS to Lebanon\n0.30\nSMS sent abroad\n0.35\n", shown(R.id.recycler_carrier_rates));
        click(R.id.tab_mt);
        assertEquals("Received calls (peak)\n0.45\nReceived calls (off-peak)\n0.30\n", shown(R.id.recycler_carrier_rates));

        // The received-calls tab stays selected across the plan switch, so the prepaid plan shows
        // its single entry for that tab.
        click(R.id.btn_country_home);
        click(R.id.btn_prepaid);
        assertEquals("USSD received\n0.06\n", shown(R.id.recycler_carrier_rates));
        click(R.id.tab_sms);
        assertEquals("SMS sent\n0.40\n", shown(R.id.recycler_carrier_rates));
        click(R.id.tab_data);
        assertTrue(shown(R.id.recycler_carrier_rates).startsWith("Charging\nper 100 KB\nRate per KB\n0.010\n"));
    }

    @Test
    public void compareShowsTwoOperatorsAndTheCheapest() throws Exception {
        click(R.id.btn_postpaid);
        pickCarrier(0);
        click(R.id.tab_data);
        // Comparing while the data tab is active hides the cheapest panel; it reappears for voice,
        // SMS and received calls.
        click(R.id.tab_compare);
        assertEquals(View.GONE, details.findViewById(R.id.ll_cheapest).getVisibility());
        click(R.id.tab_voice);
        assertEquals("Orange F\n", shown(R.id.spinner_left));
        assertEquals("SFR\n", shown(R.id.spinner_right));
        Spinner left = details.findViewById(R.id.spinner_left);
        Spinner right = details.findViewById(R.id.spinner_right);
        // Each side's spinner leaves out the carrier picked on the other side: the left one omits
        // the second carrier and the right one omits the first.
        assertEquals("[Orange F, Bouygues]", names(left));
        assertEquals("[SFR, Bouygues]", names(right));
        // Compare rows read label, left carrier's rate, right carrier's rate.
        assertTrue(shown(R.id.recycler_compare_rates).startsWith("National calls (peak)\n0.45\n0.40\n"));
        assertEquals("Cheapest voice\nSFR\n0.28\n", shown(R.id.ll_cheapest));

        click(R.id.tab_sms);
        assertEquals("SMS to Lebanon\n0.25\n0.20\nSMS sent abroad\n0.30\nnot available\n", shown(R.id.recycler_compare_rates));
        // The panel prints the cheapest rate as a plain number, so 0.20 in the rows shows as 0.2.
        assertEquals("Cheapest SMS\nSFR\n0.2\n", shown(R.id.ll_cheapest));
        click(R.id.tab_data);
        assertEquals(View.GONE, details.findViewById(R.id.ll_cheapest).getVisibility());

        click(R.id.tab_mt);
        // Selecting the third carrier on the right swaps the left spinner's choices to the first
        // and second carriers.
        right.setSelection(1);
        Host.idle(0);
        assertEquals("Bouygues\n", shown(R.id.spinner_right));
        assertEquals("[Orange F, SFR]", names(left));
        assertEquals("Received calls (peak)\n0.50\n0.45\nReceived calls (off-peak)\n0.35\n0.30\n", shown(R.id.recycler_compare_rates));
        assertEquals("Cheapest incoming\nBouygues\n0.3\n", shown(R.id.ll_cheapest));

        click(R.id.ll_cheapest);
        // Tapping the cheapest panel opens the system wireless settings.
        assertEquals(android.provider.Settings.ACTION_WIRELESS_SETTINGS, shadowOf(details).getNextStartedActivity().getAction());
    }

    @Test
    public void compareFromTheListComparesThePickedCarrierAndNamesTheCheapest() throws Exception {
        // A start away from France, with SFR's first voice rate empty; France is opened as the list does.
        Host.newProcess();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("lb");
        // This edits the second operator of the third country in the server's roaming data,
        // blanking its postpaid national peak rate.
        JsonObject sfr = server.roaming.getAsJsonArray("countries").get(2).getAsJsonObject().getAsJsonArray("operators").get(1).getAsJsonObject();
        sfr.getAsJsonObject("postpaidRoaming").getAsJsonObject("nationalCalls").addProperty("peakRate", "");
        // The stored update time is reset to 0 before the splash; the "not available" assertion
        // below shows the edited data reached the screen.
        LocalDataProvider.getInstance(app).saveLastUpdate(0);
        Host.next(Host.splash());
        // France is opened by the "country_code" extra alone, not through the phone's country.
        details = Host.start(new Intent(app, CountryDetailActivity.class).putExtra("country_code", "fr")).get();

        click(R.id.btn_postpaid);
        pickCarrier(1);
        click(R.id.tab_compare);
        // When compare is entered from a picked carrier, that carrier goes on the left and the
        // next one goes on the right.
        assertEquals("SFR\n", shown(R.id.spinner_left));
        assertEquals("Bouygues\n", shown(R.id.spinner_right));
        assertEquals("[Orange F, SFR]", names(details.findViewById(R.id.spinner_left)));
        assertEquals("[Orange F, Bouygues]", names(details.findViewById(R.id.spinner_right)));
        assertTrue(shown(R.id.recycler_compare_rates).startsWith("National calls (peak)\nnot available\n0.50\n"));
        // The blanked peak rate does not change which carrier the voice panel names, or its 0.28
        // figure.
        assertEquals("Cheapest voice\nSFR\n0.28\n", shown(R.id.ll_cheapest));
    }

    @Test
    public void returningToAPassedPlanKeepsTheRates() throws Exception {
        Host.newProcess();
        // displayMode is set to 0 in the server data; the test then picks a carrier without first
        // choosing a plan.
        server.roaming.addProperty("displayMode", 0);
        LocalDataProvider.getInstance(app).saveLastUpdate(0);
        ActivityController<? extends Activity> controller = Host.next(Host.splash());
        details = controller.get();
        pickCarrier(1);
        click(R.id.tab_chat);
        // The chat tab starts another activity, so this lifecycle round trip checks that the rates
        // survive being stopped and restarted.
        controller.pause().stop().restart().resume();
        Host.idle(0);
        assertTrue(shown(R.id.recycler_carrier_rates).startsWith("National calls (peak)\n0.40\n"));
        // Back from the carrier's rates still goes through the carrier list to the plan choice.
        back();
        assertTrue(shown(R.id.container).startsWith("Select a carrier\nOrange F\n"));
        back();
        assertTrue(shown(R.id.container).startsWith("Choose your plan\n"));
    }

    /**
     * Lists the adapter's operator names in adapter order; each item must be an Operator or the
     * cast fails.
     */
    private static String names(Spinner spinner) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            names.add(((com.selnenia.alfaroaming.datalayer.model.Operator) spinner.getAdapter().getItem(i)).getOperatorName());
        }
        return names.toString();
    }

    @Test
    public void tipsMoreInfoAndCountryTabs() throws Exception {
        click(R.id.tab_tips);
        String tips = shown(R.id.recycler);
        // The tips list must show exactly five non-empty lines.
        assertEquals(5, tips.split("\n").length);
        assertTrue(tips.startsWith("Turn off data roaming when"));
        ImageView tipsIcon = details.findViewById(R.id.img_tips);
        assertEquals(R.mipmap.ic_tips_on, shadowOf(tipsIcon.getDrawable()).getCreatedFromResId());

        click(R.id.tab_info);
        assertEquals("France\nCountry code\n+33\nEmergency number\n112\nLebanese embassy\n+33 1 40 67 75 75\nCustomer service\n+961 3 391 111\n", shown(R.id.container));

        // Leaving the tips tab switches its icon back to the off image.
        assertEquals(R.mipmap.ic_tips_off, shadowOf(tipsIcon.getDrawable()).getCreatedFromResId());

        click(R.id.tab_country);
        // The country tab leaves the details for MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());

        // A country with no customer service number shows "N/A" in its place.
        details = Host.start(new Intent(app, CountryDetailActivity.class).putExtra("country_code", "ae")).get();
        click(R.id.tab_info);
        assertTrue(shown(R.id.container).endsWith("Customer service\nN/A\n"));
    }

    @Test
    public void chatOpensOfflinePageUntilTheProbeReportsOnline() throws Exception {
        click(R.id.tab_chat);
        // Until the probe reports that chat is available, the chat tab opens the offline page.
        assertEquals(ChatOfflineActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());

        // The probe page reports through the bridge; the chat script then navigates to the chat.
        WebView probe = (WebView) field(details, "chatWebView");
        Object bridge = shadowOf(probe).getJavascriptInterface("HTMLOUT");
        // The bridge's class may not be public, so setAccessible is needed before the method can
        // be invoked reflectively.
        java.lang.reflect.Method report = bridge.getClass().getMethod("processHTML", String.class);
        report.setAccessible(true);
        // A page containing the unavailable text keeps the chat offline, as the next click shows.
        report.invoke(bridge, "<html><div>" + ChatConfig.UNAVAILABLE_TEXT + "</div></html>");
        Host.idle(0);
        click(R.id.tab_chat);
        assertEquals(ChatOfflineActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());

        // A page built by ChatConfig counts as online, so the next chat click loads the start-chat
        // script into the probe.
        report.invoke(bridge, ChatConfig.buildHtml(details));
        Host.idle(0);
        click(R.id.tab_chat);
        assertTrue(shadowOf(probe).getLastLoadedUrl().contains("startChatWithWindow('YOUR_BUTTON_ID','MYCHAT')"));
        String chatUrl = "https://c.la1-c1-lon.salesforceliveagent.com/content/s/chat?language=en_US";
        // When the probe's client meets the chat URL, it starts an activity carrying that URL in
        // its "url" extra.
        shadowOf(probe).getWebViewClient().shouldOverrideUrlLoading(probe, chatUrl);
        Intent chat = shadowOf(details).getNextStartedActivity();
        assertEquals(chatUrl, chat.getStringExtra("url"));

        Activity online = Host.start(chat).get();
        WebView page = online.findViewById(R.id.web_view);
        assertEquals(chatUrl, shadowOf(page).getLastLoadedUrl());
        // Navigating the chat page to a non-chat URL finishes the chat activity.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://www.operator.example/aboutus/contactus.aspx");
        assertTrue(online.isFinishing());
    }

    /**
     * getDeclaredField searches only the object's own class, so a field declared in a superclass
     * throws NoSuchFieldException.
     */
    private static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
