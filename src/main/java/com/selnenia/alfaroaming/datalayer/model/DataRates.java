/*
 * Holds one plan's data roaming rates as text, with no parsing into numbers; its five fields match
 * the data rate count of 5 that both plan classes return.
 */
package com.selnenia.alfaroaming.datalayer.model;

/**
 * Data (GPRS) roaming rates, as text.
 */
public class DataRates {
    private String charging;
    private String ratePerKb;
    private String ratePerMb;
    private String minCharge;
    private String network;

    public String getCharging() {
        return charging;
    }

    public String getRatePerKb() {
        return ratePerKb;
    }

    public String getRatePerMb() {
        return ratePerMb;
    }

    public String getMinCharge() {
        return minCharge;
    }

    public String getNetwork() {
        return network;
    }
}
