/*
 * Holds the status id and return message of a version check, filled by Gson from JSON and passed
 * between Android components as a Parcelable. The CREATOR rebuilds each instance through the
 * Parcel constructor, which reads the fields in the order writeToParcel wrote them.
 */
package com.lib.selnenia.push_notification.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CheckVersionControl implements Parcelable {

    private int StatusId;
    /**
     * Gson maps the JSON key ReturnMessage onto this field; StatusId has no annotation, so its
     * JSON key is the field name itself.
     */
    @SerializedName("ReturnMessage")
    private String returnMessage;

    public static final Creator<CheckVersionControl> CREATOR = new Creator<CheckVersionControl>() {
        @Override
        public CheckVersionControl createFromParcel(Parcel source) {
            return new CheckVersionControl(source);
        }

        @Override
        public CheckVersionControl[] newArray(int size) {
            return new CheckVersionControl[size];
        }
    };

    public CheckVersionControl() {
        super();
    }

    public CheckVersionControl(Parcel source) {
        readFromParcel(source);
    }

    private void readFromParcel(Parcel source) {
        // Reads an int then a string, matching writeToParcel; changing one order without the other
        // would mix up the fields.
        StatusId = source.readInt();
        returnMessage = source.readString();
    }

    public int describeContents() {
        return 0;
    }

    public String getReturnMessage() {
        return this.returnMessage;
    }

    public int getStatusId() {
        return this.StatusId;
    }

    public void setReturnMessage(String returnMessage) {
        this.returnMessage = returnMessage;
    }

    public void setStatusId(int statusId) {
        this.StatusId = statusId;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(StatusId);
        dest.writeString(returnMessage);
    }
}
