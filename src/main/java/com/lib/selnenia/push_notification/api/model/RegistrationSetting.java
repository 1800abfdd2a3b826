/*
 * One named setting of a registration, with its own id, the id of the application setting it
 * belongs to, and an int value; Registration parcels a list of these. writeToParcel and
 * readFromParcel share one field order, which differs from the order in which the fields are
 * declared.
 */
package com.lib.selnenia.push_notification.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RegistrationSetting implements Parcelable {

    private int ApplicationSettingsID;
    private String Name;
    private int RegistrationSettingID;
    /**
     * Stored as an int, so a setting's value is numeric rather than text.
     */
    private int Value;

    public static final Creator<RegistrationSetting> CREATOR = new Creator<RegistrationSetting>() {
        @Override
        public RegistrationSetting createFromParcel(Parcel source) {
            return new RegistrationSetting(source);
        }

        @Override
        public RegistrationSetting[] newArray(int size) {
            return new RegistrationSetting[size];
        }
    };

    public RegistrationSetting() {
        super();
    }

    public RegistrationSetting(Parcel source) {
        readFromParcel(source);
    }

    private void readFromParcel(Parcel source) {
        // The order is RegistrationSettingID, ApplicationSettingsID, Name, Value, the same as
        // writeToParcel; the two ints sit side by side, so swapping them would not fail but would
        // silently exchange the ids.
        RegistrationSettingID = source.readInt();
        ApplicationSettingsID = source.readInt();
        Name = source.readString();
        Value = source.readInt();
    }

    public int describeContents() {
        return 0;
    }

    public int getApplicationSettingsID() {
        return this.ApplicationSettingsID;
    }

    public String getName() {
        return this.Name;
    }

    public int getRegistrationSettingID() {
        return this.RegistrationSettingID;
    }

    public int getValue() {
        return this.Value;
    }

    public void setApplicationSettingsID(int applicationSettingsId) {
        this.ApplicationSettingsID = applicationSettingsId;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public void setRegistrationSettingID(int registrationSettingId) {
        this.RegistrationSettingID = registrationSettingId;
    }

    public void setValue(int value) {
        this.Value = value;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(RegistrationSettingID);
        dest.writeInt(ApplicationSettingsID);
        dest.writeString(Name);
        dest.writeInt(Value);
    }
}
