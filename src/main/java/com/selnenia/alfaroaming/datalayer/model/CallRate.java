package com.selnenia.alfaroaming.datalayer.model;

/**
 * A postpaid call price at peak and off-peak hours, as text.
 */
public class CallRate {
    private String peakRate;
    private String offPeakRate;

    public String getPeakRate() {
        return peakRate;
    }

    public String getOffPeakRate() {
        return offPeakRate;
    }
}
