/*
 * Keeps app-wide state for the process: a map of countries, a map of favorite countries saved
 * through Caches, a display mode, and the activity that last resumed. On creation it starts
 * Crashlytics and sets a default font, and in initialize it registers itself and the push
 * controller as lifecycle listeners. The resumed-activity tracking lets proceedToApp flag a
 * SplashActivity once configuration is ready. The favorites map is null until loadFavorites runs,
 * and the countries map is null until setCountries runs, so those calls must come before any
 * lookup, sort or change. Each favorite change saves the whole sorted list and sets
 * favoritesChanged, which only setFavoritesChanged clears.
 */
package com.selnenia.alfaroaming;

import com.crashlytics.android.Crashlytics;
import io.fabric.sdk.android.Fabric;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.selnenia.app.base.BaseActivity;
import com.selnenia.app.base.BaseApplication;
import com.selnenia.app.base.listener.AppLifecycleListener;
import com.selnenia.alfaroaming.datalayer.model.Country;
import com.selnenia.alfaroaming.datalayer.local.Caches;
import com.selnenia.alfaroaming.datalayer.local.FavoriteCountry;
import com.selnenia.alfaroaming.push_notification_implementation.NoOpPushReceiver;
import com.selnenia.alfaroaming.push_notification_implementation.NotificationHelper;
import com.selnenia.alfaroaming.ui.SplashActivity;
import com.lib.selnenia.push_notification.DefaultCheckVersionListener;
import com.lib.selnenia.push_notification.ProceedToApp;
import com.lib.selnenia.push_notification.PushNotificationController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class ApplicationContext extends BaseApplication implements AppLifecycleListener, ProceedToApp {
    /**
     * Assigned in the constructor, so getInstance returns null until the application object has
     * been built.
     */
    private static ApplicationContext instance;
    /**
     * Public, so it can be written directly as well as through setReady.
     */
    public static boolean ready = false;

    /**
     * Updated on every resume and never cleared on pause or destroy, so it can refer to an
     * activity that is no longer in front.
     */
    private BaseActivity currentActivity = null;

    public static ApplicationContext getInstance() {
        return instance;
    }

    public static void setReady(boolean ready) {
        ApplicationContext.ready = ready;
    }

    public static boolean isReady() {
        return ready;
    }

    public ApplicationContext() {
        instance = this;

    }
    /**
     * Keyed by getCountryIsoNumber; replaced wholesale by setCountries.
     */
    private Map<String, Country> countries;
    /**
     * Keyed by getCountryIsoCode; rebuilt from the cache by loadFavorites.
     */
    private Map<String, FavoriteCountry> favorites;
    private boolean favoritesChanged = false;
    /**
     * Starts at 2 until setDisplayMode changes it.
     */
    private int displayMode = 2;



    /**
     * Returns null for a number not in the map; throws if setCountries has not run yet.
     */
    public Country findCountry(String isoNumber) {
        return countries.get(isoNumber);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                        .setDefaultFontPath("TodaySHOP-Regular.otf")
                        .setFontAttrId(R.attr.fontPath)
                        .build()
        );

    }

    @Override
    protected void initialize() {
        // Registering this instance is what routes onResumeActivity here, which proceedToApp
        // relies on.
        addListener(this);

        // The listener that init returns is registered too, so the push controller gets the same
        // lifecycle callbacks.
        addListener(
                PushNotificationController.getInstance().init(
                        new NoOpPushReceiver(),
                        new DefaultCheckVersionListener(this),
                        NotificationHelper.getInstance()
                )
        );
    }

    @Override
    public void onApplicationCreated(BaseApplication baseApplication) {

    }

    @Override
    public void onAttachBaseContext(BaseApplication baseApplication) {

    }

    @Override
    public void onCreateActivity(BaseActivity baseActivity, Bundle savedInstanceState, Intent intent, String screenName) {

    }

    @Override
    public void onResumeActivity(BaseActivity baseActivity) {
        currentActivity=baseActivity;
    }

    @Override
    public void onPauseActivity(BaseActivity baseActivity) {

    }

    @Override
    public void onRequestPermissionsResultActivity(BaseActivity baseActivity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onRestoreInstanceStateActivity(BaseActivity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onSaveInstanceStateActivity(BaseActivity activity, Bundle outState, PersistableBundle persistentState) {

    }

    @Override
    public void onDestroyActivity(BaseActivity baseActivity) {

    }

    @Override
    public void onActivityResult(BaseActivity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(BaseActivity activity, Intent intent) {

    }

    @Override
    public void proceedToApp() {

        // Only a resumed SplashActivity is told the config is ready; with any other activity, or
        // none yet, the call does nothing.
        if (currentActivity instanceof SplashActivity){
            ((SplashActivity)currentActivity).setConfigReady(true);
        }
    }
    public void setDisplayMode(int mode){
        displayMode=mode;
    }
    public void addFavorite(FavoriteCountry fav) {
        // A favorite whose ISO code is already present replaces the old entry.
        favorites.put(fav.getCountryIsoCode(), fav);
        // The whole list is rewritten, sorted by name, not just the new entry.
        Caches.saveFavorites(this,getSortedFavorites());
        favoritesChanged=true;
    }

    public void setCountries(List<Country> countries) {
        // Starts a new map, so earlier countries are dropped; for duplicate ISO numbers the last
        // one in the list wins.
        this.countries = new HashMap<String, Country>();
        for (Country c : countries) {
            this.countries.put(c.getCountryIsoNumber(), c);
        }
    }

    public void setFavoritesChanged(boolean favoritesChanged) {
        this.favoritesChanged = favoritesChanged;

    }

    public boolean isFavorite(String isoNumber) {

        return favorites.get(isoNumber) != null;
    }

    public Map<String, Country> getCountries() {
        // Returns the live map, so callers' changes show up in findCountry and getSortedCountries.
        return countries;
    }

    public void removeFavorite(String fav) {
        // Removing a code that is absent still rewrites the cache and sets the change flag.
        favorites.remove(fav);
        Caches.saveFavorites(this,getSortedFavorites());
        favoritesChanged=true;
    }

    public ArrayList<Country> getSortedCountries() {
        // Sorts a copy of the map's values, so the map itself is unchanged; names are compared
        // case-sensitively by String.compareTo.
        ArrayList<Country> list = new ArrayList<Country>(countries.values());
        Collections.sort(list, new Comparator<Country>() {
            @Override
            public int compare(Country one, Country other) {
                return compareByKey(one, other);
            }

            public int compareByKey(Country one, Country other) {
                return one.getCountryName().compareTo(other.getCountryName());
            }
        });
        return list;
    }

    public void loadFavorites() {
        List<FavoriteCountry> favs = Caches.getFavorites(this);

        // Replaces any favorites already in memory with the cached ones; a repeated ISO code keeps
        // the last entry.
        favorites = new HashMap<String, FavoriteCountry>();
        for (FavoriteCountry c : favs) {
            favorites.put(c.getCountryIsoCode(), c);
        }
    }

    public ArrayList<FavoriteCountry> getSortedFavorites() {
        // Same name ordering as getSortedCountries; this is also the order written by addFavorite
        // and removeFavorite.
        ArrayList<FavoriteCountry> list = new ArrayList<FavoriteCountry>(favorites.values());
        Collections.sort(list, new Comparator<FavoriteCountry>() {
            @Override
            public int compare(FavoriteCountry one, FavoriteCountry other) {
                return compareByCountryName(one, other);
            }

            public int compareByCountryName(FavoriteCountry one, FavoriteCountry other) {
                return one.getCountryName().compareTo(other.getCountryName());
            }
        });
        return list;
    }

    public boolean isFavoritesChanged() {
        return favoritesChanged;
    }
    public int getDisplayMode(){
        return displayMode;
    }


}
