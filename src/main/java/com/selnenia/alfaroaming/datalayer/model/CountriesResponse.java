package com.selnenia.alfaroaming.datalayer.model;

import java.util.ArrayList;

/**
 * The countries reply of the roaming server.
 */
public class CountriesResponse {
    private ArrayList<Country> countryInfo;

    public ArrayList<Country> getCountryInfo() {
        return countryInfo;
    }
}
