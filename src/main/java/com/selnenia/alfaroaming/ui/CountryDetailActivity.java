/*
 * Shows one country, found from the "country_code" extra, as a stack of fragments in the container
 * with the plan type screen at the root. On top of that sit a pay plan overlay, a top bar with
 * back, home and favorite buttons, a bottom bar of tabs and a row of four rate tabs. The rate tab
 * choice, pay plan type, carrier position and header texts are kept here and read or set through
 * public methods, and highlightTab tells each registered CountryDetailListener to refresh. Two
 * cloud images drift across the screen on handler loops that run from first layout until onPause
 * and restart in onResume. An off-screen web view loads the chat page in onCreate and each
 * onResume and reads back its HTML to set chatAvailability and the chat icon. The chat tab then
 * either starts the chat, whose first navigation opens ChatOnlineActivity, or opens
 * ChatOfflineActivity.
 */
package com.selnenia.alfaroaming.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnenia.alfaroaming.ApplicationContext;
import com.selnenia.alfaroaming.R;
import com.selnenia.alfaroaming.datalayer.local.FavoriteCountry;
import com.selnenia.alfaroaming.datalayer.model.Country;
import com.selnenia.alfaroaming.dialog.ChatConfig;
import com.selnenia.alfaroaming.fragments.CompareFragment;
import com.selnenia.alfaroaming.fragments.MoreInfoFragment;
import com.selnenia.alfaroaming.fragments.PayPlanOverlayFragment;
import com.selnenia.alfaroaming.fragments.PlanTypeFragment;
import com.selnenia.alfaroaming.fragments.SelectCarrierFragment;
import com.selnenia.alfaroaming.fragments.TipsFragment;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CountryDetailActivity extends DefaultActivity implements FragmentManager.OnBackStackChangedListener, View.OnClickListener {
    private Fragment currentFragment;
    private String countryCode;
    private Country country;
    private LinearLayout bottomBar;
    private LinearLayout tabBar;
    private LinearLayout carrierHeader;
    private TextView countryNameText;
    private TextView payPlanText;

    private ImageView backButton;
    private ImageView homeButton;
    private ImageView favoriteButton;

    private LinearLayout tipsTab;
    private LinearLayout countryTab;
    private LinearLayout compareTab;
    private LinearLayout chatTab;
    private LinearLayout infoTab;

    // Tabs
    private TextView voiceTab;
    private TextView dataTab;
    private TextView smsTab;
    private TextView mtTab;
    // Tab Icons
    private ImageView tipsIcon;
    private ImageView compareIcon;
    private ImageView infoIcon;
    private ImageView chatIcon;

    // Clouds
    private ImageView topCloud;
    private ImageView bottomCloud;
    /**
     * Replaced on each start call; onPause removes the current runnable from each handler.
     */
    private Handler topHandler;
    private Handler bottomHandler;
    private Runnable topRunnable;
    private Runnable bottomRunnable;
    /**
     * 0 until the first layout measures the cloud; onResume restarts an animation only once its
     * width is known.
     */
    private float topCloudWidth;
    private float bottomCloudWidth;
    private float screenWidth;

    // Variables
    private int payPlanType;
    /**
     * Highlighted rate tab: 0 voice, 1 data, 2 sms, 3 mt, the same indexes highlightTab uses.
     */
    private int selectedTab;
    private int defaultTab;
    /**
     * Position stored by setSelectedCarrier and handed back by getSelectedOperatorPosition.
     */
    private int selectedCarrier;
    private String primaryText;
    private String secondaryText;
    /**
     * Plan from the "pay_plan" extra: 0 postpaid, 1 prepaid, 2 when none was passed; applyPayPlan
     * copies 0 or 1 into payPlanType.
     */
    private int payPlan;

    /**
     * Shared singleton holding the favorites that the favorite button reads and changes.
     */
    private ApplicationContext appContext = ApplicationContext.getInstance();
    private boolean isFavorite = false;

    // Web view used for chat
    private WebView chatWebView;
    /**
     * True from each loadChatPage until the chat page asks for its first navigation; while true, a
     * finished page is read back through the bridge and a navigation is handed to
     * ChatOnlineActivity.
     */
    private boolean awaitingChatCheck = true;
    /**
     * 1 when the last check found the chat online, 0 otherwise, including while a check is still
     * running.
     */
    private int chatAvailability = 0;

    /**
     * Created by the first addListener, so it stays null, and notifyListeners does nothing, until
     * something registers.
     */
    private ArrayList<CountryDetailListener> listeners;


    /**
     * Moves the top cloud from left to right
     */
    private void startTopCloudAnimation() {
        // One-element arrays let the runnable change the frame counter and position, since the
        // locals it captures must be final.
        final int[] frame = {0};
        final int totalFrame = 500;
        // The delay in milliseconds between frames, so one lap takes at least 500 × 20 ms = 10 s.
        final int frameDelay = 20;
        // A lap runs from two cloud widths left of the start to one screen width right; e.g. a 100
        // px cloud on a 1080 px screen covers 1280 px, so step is 2.56 px per frame and the cloud
        // ends at 1080.
        float totalDistance = topCloudWidth * 2 + screenWidth;
        final float step = totalDistance / totalFrame;

        // new Handler() binds to the calling thread's looper, the UI thread here, so each frame
        // runs where views may be changed.
        topHandler = new Handler();

        final float[] position = {-(topCloudWidth * 2)};
        topCloud.setTranslationX(position[0]);

        topRunnable = new Runnable() {
            @Override
            public void run() {
                // Frames 0 to 499 each move the cloud; on the 501st tick the counter and position
                // reset without calling setTranslationX, so the cloud holds its last place for one
                // tick and the next tick applies the first step from the start.
                if (frame[0]++ < totalFrame) {
                    position[0] += step;
                    topCloud.setTranslationX(position[0]);
                    topHandler.postDelayed(this, frameDelay);
                } else {
                    // Start again
                    frame[0] = 0;
                    // Only the position is reset here; the view keeps its last translation until
                    // the next tick.
                    position[0] = -(topCloudWidth * 2);
                    topHandler.postDelayed(this, frameDelay);
                }
            }
        };

        // Each frame reposts this same runnable, so the loop runs until onPause removes it from
        // topHandler.
        topHandler.post(topRunnable);

    }


    /**
     * Moves the bottom cloud from left to right
     */
    private void startBottomCloudAnimation() {
        final int[] frame = {0};
        // 650 frames at 20 ms give a lap of at least 13 s against the top cloud's 10 s, so the two
        // clouds don't move in step.
        final int totalFrame = 650;
        final int frameDelay = 20;
        float totalDistance = bottomCloudWidth * 2 + screenWidth;
        final float step = totalDistance / totalFrame;

        bottomHandler = new Handler();

        final float[] position = {-(bottomCloudWidth * 2)};
        bottomCloud.setTranslationX(position[0]);

        bottomRunnable = new Runnable() {
            @Override
            public void run() {
                if (frame[0]++ < totalFrame) {
                    position[0] += step;
                    bottomCloud.setTranslationX(position[0]);
                    bottomHandler.postDelayed(this, frameDelay);
                } else {
                    // Start again
                    frame[0] = 0;
                    position[0] = -(bottomCloudWidth * 2);
                    bottomHandler.postDelayed(this, frameDelay);
                }
            }
        };

        // Same loop as the top cloud, stopped by onPause through bottomHandler.
        bottomHandler.post(bottomRunnable);
    }


    /**
     * Follows the stored favorites for this country's ISO number, not the isFavorite field;
     * country must already be set, so this only works after the lookup in onCreate.
     */
    private void updateFavoriteIcon() {
        if (appContext.isFavorite(country.getCountryIsoNumber())) {
            favoriteButton.setImageResource(R.mipmap.ic_favorite_on);
        } else {
            favoriteButton.setImageResource(R.mipmap.ic_favorite_white);
        }
    }


    /**
     * Clears the back stack and shows the plan type fragment
     */
    private void showDefaultFragment() {
        // Popping inclusive with a null name empties the whole stack; the replace that follows is
        // not added to it, so the plan type screen becomes a root that back cannot remove.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        Fragment fragment = PlanTypeFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }


    /**
     * Shows the overlay options
     */
    private void showCountryOverlay() {
        Fragment fragment = PayPlanOverlayFragment.newInstance();
        // Added over the container rather than replacing it, and under the "OVERLAY" name, so back
        // removes only the overlay; onBackPressed reacts to it before that pop.
        getSupportFragmentManager().beginTransaction().addToBackStack("OVERLAY").add(R.id.overlay_container, fragment).commit();
    }


    /**
     * Resets the check before loading, so onPageFinished reads the new page and chatAvailability
     * counts as offline until the bridge reports. The fixed base URL gives the built HTML an
     * origin to load its scripts against.
     */
    private void loadChatPage() {
        awaitingChatCheck = true;
        chatAvailability = 0;

        chatWebView.loadDataWithBaseURL("https://c.la1-c1-lon.salesforceliveagent.com", ChatConfig.buildHtml(this), "text/html", "utf-8", null);
    }


    private void openChat() {
        // Only a check that found the chat online starts it in the hidden view, and whatever
        // navigation the page then asks for is caught in shouldOverrideUrlLoading; offline, or a
        // check still running, falls back to ChatOfflineActivity.
        if (chatAvailability == 1) {
            chatWebView.loadUrl(
                    "javascript:(function () { " +
                            "liveagent.startChatWithWindow('" + ChatConfig.BUTTON_ID + "','" + ChatConfig.WINDOW_NAME + "');" +
                            "})()");
        } else {
            Intent intent = new Intent(this, ChatOfflineActivity.class);
            startActivity(intent);
        }
    }


    /**
     * Registered as HTMLOUT; onPageFinished makes the page call processHTML with its whole markup.
     */
    class HtmlBridge {

        /**
         * The web view calls this on its own background thread, not the UI thread, so both
         * branches post their field and icon changes with runOnUiThread. Any HTML that lacks the
         * unavailable marker counts as online.
         */
        @JavascriptInterface
        public void processHTML(final String html) {
            // process the html source code to get final status of offline/online
            if (html.contains(ChatConfig.UNAVAILABLE_TEXT)) {
                // offline case

                // change to unavailable option
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        chatAvailability = 0;
                        chatIcon.setImageResource(R.mipmap.ic_chat_off);

                    }

                });
            } else {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        chatAvailability = 1;
                        chatIcon.setImageResource(R.mipmap.ic_chat_on);

                    }
                });
            }

        }
    }


    /**
     * Toggles the tab color depending on the index
     * @param index
     */
    public void highlightTab(int index) {
        // Indexes 0 to 3 mark one tab red and the rest yellow; any other index leaves the colors
        // as they were but still notifies listeners.
        switch (index) {
            case 0:
                voiceTab.setBackgroundColor(getResources().getColor(R.color.text_red));
                dataTab.setBackgroundColor(getResources().getColor(R.color.yellow));
                smsTab.setBackgroundColor(getResources().getColor(R.color.yellow));
                mtTab.setBackgroundColor(getResources().getColor(R.color.yellow));
                break;

            case 1:
                voiceTab.setBackgroundColor(getResources().getColor(R.color.yellow));
                dataTab.setBackgroundColor(getResources().getColor(R.color.text_red));
                smsTab.setBackgroundColor(getResources().getColor(R.color.yellow));
                mtTab.setBackgroundColor(getResources().getColor(R.color.yellow));
                break;

            case 2:
                voiceTab.setBackgroundColor(getResources().getColor(R.color.yellow));
                dataTab.setBackgroundColor(getResources().getColor(R.color.yellow));
                smsTab.setBackgroundColor(getResources().getColor(R.color.text_red));
                mtTab.setBackgroundColor(getResources().getColor(R.color.yellow));
                break;

            case 3:
                voiceTab.setBackgroundColor(getResources().getColor(R.color.yellow));
                dataTab.setBackgroundColor(getResources().getColor(R.color.yellow));
                smsTab.setBackgroundColor(getResources().getColor(R.color.yellow));
                mtTab.setBackgroundColor(getResources().getColor(R.color.text_red));
                break;

            default:
                break;
        }

        // Each listener's refresh runs after the new colors are set; onClick stores selectedTab
        // before calling here, so getSelectedTab already returns the new index.
        notifyListeners();
    }


    /**
     * Duplicates are kept, so a listener added twice is refreshed twice per notify.
     */
    public void addListener(CountryDetailListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }

        listeners.add(listener);
    }


    public void setPrimaryText(String primaryText) {
        this.primaryText = primaryText;
    }


    public void setHomeButtonVisible(boolean visible) {
        if (visible) {
            homeButton.setVisibility(View.VISIBLE);
        } else {
            homeButton.setVisibility(View.GONE);
        }
    }


    /**
     * Any plan other than 0 shows as prepaid and sets type 1, e.g. setPayPlanLabel(true, 2) shows
     * prepaid; hiding the label leaves payPlanType as it was.
     */
    public void setPayPlanLabel(boolean visible, int payPlan) {
        if (visible) {
            if (payPlan == 0) {
                payPlanText.setText(R.string.postpaid);
                this.payPlanType = 0;
            } else {
                payPlanText.setText(R.string.prepaid);
                this.payPlanType = 1;
            }

            payPlanText.setVisibility(View.VISIBLE);
        } else {
            payPlanText.setVisibility(View.GONE);
        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so the font library can apply its fonts to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }


    public void setPayPlanType(int payPlanType) {
        this.payPlanType = payPlanType;
    }


    public void removeListener(CountryDetailListener listener) {
        listeners.remove(listener);
    }


    public void notifyListeners() {
        if (listeners != null) {
            for (CountryDetailListener listener : listeners) {
                listener.refresh();
            }
        }
    }


    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }


    public void setBottomBarVisible(boolean visible) {
        if (visible) {
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            bottomBar.setVisibility(View.GONE);
        }
    }


    /**
     * Maps payPlan 0 and 1 to the same payPlanType; 2, the none value from onCreate, and any other
     * value keep the type as it was.
     */
    public void applyPayPlan() {
        switch (payPlan) {
            case 0:
                // postpaid
                setPayPlanType(0);
                break;

            case 1:
                // prepaid
                setPayPlanType(1);
                break;

            default:
                break;
        }
    }


    /**
     * Receives refresh each time highlightTab runs, through notifyListeners.
     */
    public static interface CountryDetailListener {
        public void refresh();
    }


    /**
     * Only stores the index; colors change through highlightTab or setTabSelection.
     */
    public void setSelectedTab(int tabIndex) {
        selectedTab = tabIndex;
    }


    public void setTabBarVisible(boolean visible) {
        if (visible) {
            tabBar.setVisibility(View.VISIBLE);
        } else {
            tabBar.setVisibility(View.GONE);
        }
    }


    /**
     * Resetting all three icons first means that popping back to a screen without a tab, such as
     * the plan type root, leaves every icon off; the chat icon is left to the availability check.
     */
    public void updateTabIcons() {
        // Get current top fragment
        Fragment topFragment = getSupportFragmentManager().findFragmentById(R.id.container);

        // Set all icons to off state
        tipsIcon.setImageResource(R.mipmap.ic_tips_off);
        compareIcon.setImageResource(R.mipmap.ic_compare_off);
        infoIcon.setImageResource(R.mipmap.ic_info_off);

        if (topFragment instanceof TipsFragment) {
            tipsIcon.setImageResource(R.mipmap.ic_tips_on);
        } if (topFragment instanceof CompareFragment) {
            compareIcon.setImageResource(R.mipmap.ic_compare_on);
        } if (topFragment instanceof MoreInfoFragment) {
            infoIcon.setImageResource(R.mipmap.ic_info_on);
        }
    }


    public void setSelectedCarrier(int position) {
        selectedCarrier = position;
    }


    public int getSelectedOperatorPosition() {
        return selectedCarrier;
    }


    public void setFavoriteButtonVisible(boolean visible) {
        favoriteButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    public void setCarrierHeaderVisible(boolean visible) {
        carrierHeader.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    /**
     * Colors the rate tab at index as selected, or no tab when selected is false. Unlike
     * highlightTab, listeners are not told.
     */
    public void setTabSelection(boolean selected, int index) {
        // E.g. selected true with index 1 colors data red; selected false turns all four yellow
        // whatever the index.
        TextView[] tabs = {voiceTab, dataTab, smsTab, mtTab};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setBackgroundColor(getResources().getColor(selected && i == index ? R.color.text_red : R.color.yellow));
        }
    }


    /**
     * For the screens without rates (tips, carriers): brings back the favorite button that the
     * plan screen hid.
     */
    public void showDetailContainer() {
        setFavoriteButtonVisible(true);
    }


    /**
     * For the rate and info screens: brings back what the plan screen hid, with the selected rate
     * tab.
     */
    public void showDetailViews() {
        setFavoriteButtonVisible(true);
        setCarrierHeaderVisible(true);
        setTabSelection(true, selectedTab);
    }


    public void setDefaultTab(int defaultTab) {
        this.defaultTab = defaultTab;
    }


    public String getCountryCode() {
        return countryCode;
    }


    public int getPayPlanType() {
        return payPlanType;
    }


    public int getSelectedTab() {
        return selectedTab;
    }


    public int getDefaultTab() {
        return defaultTab;
    }


    public String getPrimaryText() {
        return primaryText;
    }


    public String getSecondaryText() {
        return secondaryText;
    }


    /**
     * ViewGroup draws children in index order, so moving the clouds to indexes 0 and 1 puts them
     * behind the other views; nothing happens if no relativeLayout view is found.
     */
    public void reorderClouds() {
        ViewGroup group = (ViewGroup) findViewById(R.id.relativeLayout);
        if (group != null) {
            group.removeView(topCloud);
            group.removeView(bottomCloud);

            group.addView(topCloud, 0);
            group.addView(bottomCloud, 1);
        }
    }


    @Override
    public void onBackPressed() {
        // Checked before super pops the overlay the home button opened; it brings the home button
        // back and sends the clouds behind the content again.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.overlay_container);
        if (fragment instanceof PayPlanOverlayFragment) {
            setHomeButtonVisible(true);
            reorderClouds();
        }
        super.onBackPressed();
    }


    @Override
    public void onBackStackChanged() {
        // Runs after every push and pop, including the tab transactions, so the icons follow
        // whichever screen is on top.
        currentFragment = getSupportFragmentManager().findFragmentById(R.id.container);
        updateTabIcons();
    }


    @Override
    public void onClick(View v) {
        // Read before the switch so a tab whose screen is already on top pushes nothing onto the
        // back stack.
        Fragment topFragment = getSupportFragmentManager().findFragmentById(R.id.container);

        switch (v.getId()) {

            // Top bar
            case R.id.btn_back:
                onBackPressed();
                break;

            case R.id.btn_country_home:
                showCountryOverlay();
                break;

            case R.id.btn_favorite:
                // Reads the stored state on each click, so the field only mirrors the last click
                // and the icon is set to the new state.
                isFavorite = appContext.isFavorite(country.getCountryIsoNumber());
                if (isFavorite) {
                    appContext.removeFavorite(country.getCountryIsoNumber());
                    favoriteButton.setImageResource(R.mipmap.ic_favorite_white);
                } else {
                    appContext.addFavorite(new FavoriteCountry(country.getCountryIsoNumber(), country.getCountryName()));
                    favoriteButton.setImageResource(R.mipmap.ic_favorite_on);
                }
                break;


            // Bottom bar
            case R.id.tab_tips:
                if (!(topFragment instanceof TipsFragment)) {
                    Fragment fragment = TipsFragment.newInstance();
                    getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack("TIPS").commit();
                }
                break;

            case R.id.tab_country:
                // Opens the country list with request code 1, on top of this screen.
                Intent intent = new Intent(this, MainActivity.class);
                startActivityForResult(intent, 1);

                break;

            case R.id.tab_compare:
                if (!(topFragment instanceof CompareFragment)) {
                    Fragment fragment = CompareFragment.newInstance();
                    getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack("COMPARE").commit();
                }
                break;

            case R.id.tab_chat:
                openChat();
                break;

            case R.id.tab_info:
                if (!(topFragment instanceof MoreInfoFragment)) {
                    Fragment fragment = MoreInfoFragment.newInstance();
                    getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack("MORE_INFO").commit();
                }
                break;


            // Tabs
            case R.id.tab_voice:
                // selectedTab is set before highlightTab so listeners that call getSelectedTab
                // during refresh see the new index.
                selectedTab = 0;
                highlightTab(selectedTab);
                break;

            case R.id.tab_data:
                selectedTab = 1;
                highlightTab(selectedTab);
                break;

            case R.id.tab_sms:
                selectedTab = 2;
                highlightTab(selectedTab);
                break;

            case R.id.tab_mt:
                selectedTab = 3;
                highlightTab(selectedTab);
                break;

            default:
                break;
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_detail);

        // Extract extras
        countryCode = getIntent().getStringExtra("country_code");

        // 2 is the "none" default. A passed plan is applied now, and its carrier list is pushed
        // below.
        payPlan = getIntent().getIntExtra("pay_plan", 2);
        if (payPlan != 2) {
            applyPayPlan();
        }

        // A code the list no longer holds, such as an old favorite's, has nothing to show.
        country = ApplicationContext.getInstance().findCountry(countryCode);
        if (country == null) {
            finish();
            return;
        }
        // The layout's own top bar takes the action bar's place.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // Layouts
        bottomBar = (LinearLayout) findViewById(R.id.bottombar);
        countryNameText = (TextView) findViewById(R.id.text_country_name);
        payPlanText = (TextView) findViewById(R.id.text_payplan);
        tabBar = (LinearLayout) findViewById(R.id.tabbar);
        carrierHeader = (LinearLayout) findViewById(R.id.carrier_header);

        backButton = (ImageView) findViewById(R.id.btn_back);
        homeButton = (ImageView) findViewById(R.id.btn_country_home);
        favoriteButton = (ImageView) findViewById(R.id.btn_favorite);

        tipsTab = (LinearLayout) findViewById(R.id.tab_tips);
        countryTab = (LinearLayout) findViewById(R.id.tab_country);
        compareTab = (LinearLayout) findViewById(R.id.tab_compare);
        chatTab = (LinearLayout) findViewById(R.id.tab_chat);
        infoTab = (LinearLayout) findViewById(R.id.tab_info);

        tipsIcon = (ImageView) findViewById(R.id.img_tips);
        compareIcon = (ImageView) findViewById(R.id.img_compare);
        infoIcon = (ImageView) findViewById(R.id.img_info);
        chatIcon = (ImageView) findViewById(R.id.img_chat);

        voiceTab = (TextView) findViewById(R.id.tab_voice);
        // Voice starts red to match selectedTab 0, which is set further down.
        voiceTab.setBackgroundColor(getResources().getColor(R.color.text_red));
        dataTab = (TextView) findViewById(R.id.tab_data);
        smsTab = (TextView) findViewById(R.id.tab_sms);
        mtTab = (TextView) findViewById(R.id.tab_mt);

        topCloud = (ImageView) findViewById(R.id.top_cloud);
        bottomCloud = (ImageView) findViewById(R.id.bottom_cloud);

        // Listeners
        voiceTab.setOnClickListener(this);
        dataTab.setOnClickListener(this);
        smsTab.setOnClickListener(this);
        mtTab.setOnClickListener(this);

        backButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);

        tipsTab.setOnClickListener(this);
        countryTab.setOnClickListener(this);
        compareTab.setOnClickListener(this);
        chatTab.setOnClickListener(this);
        infoTab.setOnClickListener(this);

        // Init
        setDefaultTab(0);
        // Both the default and the selected rate tab start at voice.
        selectedTab = 0;

        countryNameText.setText(country.getCountryName());

        // Queued before the carrier transaction, so when a plan was passed the carrier list ends
        // up on top of the plan type screen, pushed once when the screen first opens.
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        showDefaultFragment();
        if (payPlan != 2) {
            Fragment fragment = SelectCarrierFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack("CARRIERS").commit();
        }
        // country is known by now, so the favorite icon can be set.
        updateFavoriteIcon();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Screen width in pixels feeds each cloud's lap distance.
        screenWidth = metrics.widthPixels;

        // The cloud's width is 0 until the first layout pass, so its animation starts from this
        // listener, which removes itself first so it runs once.
        topCloud.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //noinspection deprecation
                topCloud.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                topCloudWidth = topCloud.getWidth();
                startTopCloudAnimation();
            }
        });

        bottomCloud.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //noinspection deprecation
                bottomCloud.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                bottomCloudWidth = bottomCloud.getWidth();
                startBottomCloudAnimation();
            }
        });

        // Init web view used for chat
        chatWebView = new WebView(this);
        // This view is created in code and never added to the layout; it only loads the chat page
        // and runs its scripts.
        chatWebView.getSettings().setJavaScriptEnabled(true);
        chatWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        chatWebView.getSettings().setAllowFileAccess(false);

        // The page reaches HtmlBridge as window.HTMLOUT, the name the injected script calls.
        chatWebView.addJavascriptInterface(new HtmlBridge(), "HTMLOUT");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            chatWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        chatWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // After a navigation has been handed off the flag is false, so later pages in this
                // view aren't read back.
                if (awaitingChatCheck) {
                    // Sends the document's markup, wrapped in html tags, to processHTML, which
                    // scans it for the unavailable marker.
                    view.loadUrl("javascript:window.HTMLOUT.processHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");

                }
            }

            // Only the first request while awaiting opens ChatOnlineActivity, and the flag then
            // drops so repeats are ignored; returning true in every case keeps this view on the
            // chat page until the next loadChatPage.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // intercept the chat redirect and open it in its own activity
                if (awaitingChatCheck) {
                    view.stopLoading();

                    Intent intent = new Intent(CountryDetailActivity.this, ChatOnlineActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);

                    awaitingChatCheck = false;
                }

                return true;
            }

        });

        // First availability check; onResume runs another each time the screen comes back.
        loadChatPage();

        // The cookie manager is shared across the app, so this lets every web view in it keep
        // cookies.
        CookieManager.getInstance().setAcceptCookie(true);
    }


    @Override
    protected void onDestroy() {
        // Null when onCreate finished early. The page's bridge holds this activity.
        if (chatWebView != null)
            chatWebView.destroy();
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        super.onPause();

        // The null checks cover a pause that comes before layout has started either loop.
        if (topHandler != null) {
            topHandler.removeCallbacks(topRunnable);
        }
        if (bottomHandler != null) {
            bottomHandler.removeCallbacks(bottomRunnable);
        }
    }


    @Override
    protected void onResume() {
        // Each return to this screen, such as after a chat activity closes, reloads the page; that
        // sets the flag again so the chat tab can open a new chat and the icon shows current
        // availability.
        loadChatPage();
        super.onResume();

        // A width of 0 means layout hasn't run and its listener will start the cloud; otherwise
        // the cloud restarts from the left with a new runnable, since onPause removed the old one.
        if (topCloudWidth != 0) {
            startTopCloudAnimation();
        }
        if (bottomCloudWidth != 0) {
            startBottomCloudAnimation();
        }
    }
}
