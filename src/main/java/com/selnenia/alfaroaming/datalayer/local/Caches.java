/*
 * Persists the country list and the favorites list as JSON through GsonHelper under two fixed file
 * names, and reads them back using Gson TypeTokens. Saving countries also records the current time
 * through LocalDataProvider. Every method catches LoadException and only prints its stack trace,
 * so callers never see a failure.
 */
package com.selnenia.alfaroaming.datalayer.local;

import android.content.Context;

import com.selnenia.alfaroaming.datalayer.model.Country;
import com.b.a.net.error.LoadException;
import com.b.a.net.storage.GsonHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Static helpers that store the country and favorite lists as JSON files under fixed keys.
 */
public class Caches {

    public static void saveCountries(Context context, List<Country> countries) {
        try {
            // The last-update time is saved only after this write succeeds. A LoadException skips
            // it, so a failed write keeps the previous timestamp.
            GsonHelper.writeToFile(context, "country_info_new", countries);
            LocalDataProvider provider = LocalDataProvider.getInstance(context);
            provider.saveLastUpdate(Calendar.getInstance().getTimeInMillis());
        } catch (LoadException e) {
            e.printStackTrace();
        }
    }

    public static ArrayList<Country> getCountries(Context context) {
        // The empty list is the fallback result. If readFromFile throws LoadException, the
        // assignment below never happens and the caller gets this empty list instead of an
        // exception.
        ArrayList<Country> countries = new ArrayList<Country>();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds Country
        // objects rather than untyped maps.
        Type countryType = new TypeToken<ArrayList<Country>>() {}.getType();
        try {
            countries = GsonHelper.readFromFile(context, "country_info_new", countryType);
        } catch (LoadException e) {
            e.printStackTrace();
        }
        return countries;
    }

    /**
     * Overwrites the favorites file with the given list. A LoadException is only printed, so the
     * caller cannot tell that the save failed.
     */
    public static void saveFavorites(Context context, List<FavoriteCountry> favorites) {
        try {
            GsonHelper.writeToFile(context, "favorite_countries_new", favorites);
        } catch (LoadException e) {
            e.printStackTrace();
        }
    }

    public static ArrayList<FavoriteCountry> getFavorites(Context context) {
        ArrayList<FavoriteCountry> favorites = new ArrayList<FavoriteCountry>();
        // Same TypeToken pattern as getCountries, with FavoriteCountry elements; an empty list is
        // again the fallback.
        Type favoriteCountryType = new TypeToken<ArrayList<FavoriteCountry>>() {}.getType();
        try {
            favorites = GsonHelper.readFromFile(context, "favorite_countries_new", favoriteCountryType);
        } catch (LoadException e) {
            e.printStackTrace();
        }
        return  favorites;
    }
}
