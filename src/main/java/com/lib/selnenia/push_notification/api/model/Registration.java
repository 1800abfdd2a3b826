/*
 * Holds a device registration: its GUID, a list of RegistrationSetting entries and an optional
 * reset-token value, and can be passed through a Parcel. writeToParcel writes the GUID, the list
 * and the boxed token in that order, and readFromParcel reads them back the same way, using
 * RegistrationSetting's class loader so the list elements are rebuilt through its CREATOR.
 */
package com.lib.selnenia.push_notification.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Registration implements Parcelable {

    private String RegistrationGuid;
    private ArrayList<RegistrationSetting> RegistrationSettingsList;
    /**
     * A boxed Integer, so it may be null. The parcel keeps null as null.
     */
    private Integer ResetToken;

    public static final Creator<Registration> CREATOR = new Creator<Registration>() {
        @Override
        public Registration createFromParcel(Parcel source) {
            return new Registration(source);
        }

        @Override
        public Registration[] newArray(int size) {
            return new Registration[size];
        }
    };

    public Registration() {
        super();
    }

    public Registration(Parcel source) {
        readFromParcel(source);
    }

    private void readFromParcel(Parcel source) {
        RegistrationGuid = source.readString();
        // readArrayList needs a class loader that can find RegistrationSetting in order to
        // unparcel each element.
        RegistrationSettingsList = source.readArrayList(RegistrationSetting.class.getClassLoader());
        ResetToken = (Integer) source.readValue(Integer.class.getClassLoader());

    }

    public int describeContents() {
        return 0;
    }

    public String getRegistrationGuid() {
        return this.RegistrationGuid;
    }

    public ArrayList<RegistrationSetting> getRegistrationSettingsList() {
        return this.RegistrationSettingsList;
    }

    public String isForceRefreshToken() {
        // String concatenation turns the boxed value into text: 1 gives "1", and a null ResetToken
        // gives "null" rather than throwing.
        return "" + this.ResetToken;
    }

    public void setRegistrationGuid(String registrationGuid) {
        this.RegistrationGuid = registrationGuid;
    }

    public void setRegistrationSettingsList(ArrayList<RegistrationSetting> settings) {
        this.RegistrationSettingsList = settings;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(RegistrationGuid);
        dest.writeList(RegistrationSettingsList);
        dest.writeValue(ResetToken);
    }
}
