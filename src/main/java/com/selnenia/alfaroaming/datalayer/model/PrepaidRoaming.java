/*
 * Holds one operator's prepaid roaming rates as text, plus a fixed count of the rows each rate
 * group shows. Calls have a first-minute and an after-first-minute price for each destination. The
 * counts are constants, not worked out from which fields are non-null, so a row is counted even
 * when its rate is missing.
 */
package com.selnenia.alfaroaming.datalayer.model;

/**
 * Prepaid rates of one operator. The counts are the rows each rate group shows.
 */
public class PrepaidRoaming {
    private String nationalFirstMinute;
    private String nationalAfterFirstMinute;
    private String toLebanonFirstMinute;
    private String toLebanonAfterFirstMinute;
    private String internationalFirstMinute;
    private String internationalAfterFirstMinute;
    private String receivedCall;
    private String smsSent;
    private String ussdReceived;
    private DataRates dataRates;

    public String getNationalFirstMinute() {
        return nationalFirstMinute;
    }

    public String getNationalAfterFirstMinute() {
        return nationalAfterFirstMinute;
    }

    public String getToLebanonFirstMinute() {
        return toLebanonFirstMinute;
    }

    public String getToLebanonAfterFirstMinute() {
        return toLebanonAfterFirstMinute;
    }

    public String getInternationalFirstMinute() {
        return internationalFirstMinute;
    }

    public String getInternationalAfterFirstMinute() {
        return internationalAfterFirstMinute;
    }

    public String getReceivedCall() {
        return receivedCall;
    }

    public String getSmsSent() {
        return smsSent;
    }

    public String getUssdReceived() {
        return ussdReceived;
    }

    public DataRates getDataRates() {
        return dataRates;
    }

    // National, to Lebanon and international calls, first minute and after, then received calls.
    public int getCallRateCount() {
        // 3 destinations × 2 prices, plus 1 received-call row, = 7.
        return 7;
    }

    public int getDataRateCount() {
        // One row per DataRates field: charging, per KB, per MB, minimum charge and network.
        return 5;
    }

    public int getSmsRateCount() {
        // Only smsSent; unlike PostpaidRoaming, which counts 2, there is no separate rate for SMS
        // to Lebanon.
        return 1;
    }

    // The USSD received rate.
    public int getIncomingRateCount() {
        return 1;
    }
}
