/*
 * Holds one favorite as a country code and a name; Caches stores and loads it as JSON, and
 * toString supplies the row text.
 */
package com.selnenia.alfaroaming.datalayer.local;

public class FavoriteCountry {
    private String countryCode;
    private String countryName;

    public FavoriteCountry() {}

    public FavoriteCountry(String code, String name) {
        countryCode = code;
        countryName = name;
    }

    public String getCountryIsoCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryIsoCode(String code) {
        countryCode = code;
    }

    public void setCountryName(String name) {
        countryName = name;
    }

    @Override
    //to display in list
    public String toString() {
        // Leading and trailing spaces in the stored name are dropped from the shown label.
        return countryName.trim();
    }
}
