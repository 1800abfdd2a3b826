package com.selnenia.alfaroaming.datalayer.model;

/**
 * A carrier of a country with its postpaid and prepaid roaming rates.
 */
public class Operator {
    private String operatorName;
    private PostpaidRoaming postpaidRoaming;
    private PrepaidRoaming prepaidRoaming;

    public String getOperatorName() {
        return operatorName;
    }

    public PostpaidRoaming getPostpaidRoaming() {
        return postpaidRoaming;
    }

    public PrepaidRoaming getPrepaidRoaming() {
        return prepaidRoaming;
    }
}
