package com.selnenia.alfaroaming.datalayer.model;

/**
 * Postpaid rates of one operator. The counts are the rows each rate group shows.
 */
public class PostpaidRoaming {
    private CallRate nationalCalls;
    private CallRate callsToLebanon;
    private CallRate receivedCalls;
    private String smsToLebanon;
    private String smsSentAbroad;
    private DataRates dataRates;

    public CallRate getNationalCalls() {
        return nationalCalls;
    }

    public CallRate getCallsToLebanon() {
        return callsToLebanon;
    }

    public CallRate getReceivedCalls() {
        return receivedCalls;
    }

    public String getSmsToLebanon() {
        return smsToLebanon;
    }

    public String getSmsSentAbroad() {
        return smsSentAbroad;
    }

    public DataRates getDataRates() {
        return dataRates;
    }

    // National, to Lebanon and received calls, each at peak and off-peak.
    public int getCallRateCount() {
        return 6;
    }

    public int getDataRateCount() {
        return 5;
    }

    // To Lebanon and sent abroad.
    public int getSmsRateCount() {
        return 2;
    }

    // Received calls at peak and off-peak.
    public int getIncomingRateCount() {
        return 2;
    }
}
