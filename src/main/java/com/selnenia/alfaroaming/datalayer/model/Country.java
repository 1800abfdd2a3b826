package com.selnenia.alfaroaming.datalayer.model;

import java.util.List;

/**
 * One country of the roaming data. The ISO number is the code the phone's network reports
 * (TelephonyManager.getNetworkCountryIso()), such as "fr".
 */
public class Country {
    private String countryIsoNumber;
    private String countryName;
    private String countryLink;
    private String countryCode;
    private String emergencyNumber;
    private String lebaneseEmbassyNumber;
    private String customerServiceHelpLine;
    private List<Operator> operators;

    public String getCountryIsoNumber() {
        return countryIsoNumber;
    }

    public String getCountryName() {
        return countryName;
    }

    /**
     * Address of the flag image.
     */
    public String getCountryLink() {
        return countryLink;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getEmergencyNumber() {
        return emergencyNumber;
    }

    public String getLebaneseEmbassyNumber() {
        return lebaneseEmbassyNumber;
    }

    public String getCustomerServiceHelpLine() {
        return customerServiceHelpLine;
    }

    public List<Operator> getOperators() {
        return operators;
    }
}
