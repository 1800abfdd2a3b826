/*
 * Describes one push notification by id, status and broadcast flag, and can be sent through a
 * Parcel. Instances come from the no-argument constructor plus setters, from the four-argument
 * constructor, or from the CREATOR, which reads PushID, PushStatusID and IsBroadcast in the order
 * writeToParcel writes them.
 */
package com.lib.selnenia.push_notification.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PushMessage implements Parcelable {

    private String PushID;
    private int PushStatusID;
    /**
     * An int rather than a boolean; isBroadcast returns it unchanged as an int.
     */
    private int IsBroadcast;
    private String TimeStamp;

    public static final Creator<PushMessage> CREATOR = new Creator<PushMessage>() {
        @Override
        public PushMessage createFromParcel(Parcel source) {
            return new PushMessage(source);
        }

        @Override
        public PushMessage[] newArray(int size) {
            return new PushMessage[size];
        }
    };

    public PushMessage() {
        super();
    }

    public PushMessage(Parcel source) {
        readFromParcel(source);
    }

    public PushMessage(String PushID, int PushStatusID, int IsBroadcast, long timeStamp) {
        this.PushID = PushID;
        this.PushStatusID = PushStatusID;
        this.IsBroadcast = IsBroadcast;
        // Stores the long as its decimal text, so 1500 becomes "1500".
        TimeStamp = String.valueOf(timeStamp);
    }


    private void readFromParcel(Parcel source) {
        PushID = source.readString();
        PushStatusID = source.readInt();
        IsBroadcast = source.readInt();
    }

    public int describeContents() {
        return 0;
    }

    public String getId() {
        return this.PushID;
    }

    public int getStatus() {
        return this.PushStatusID;
    }

    /**
     * Returns the raw int flag, so callers do their own comparison.
     */
    public int isBroadcast() {
        return this.IsBroadcast;
    }

    public void setBroadcast(int isBroadcast) {
        this.IsBroadcast = isBroadcast;
    }

    public void setId(String id) {
        this.PushID = id;
    }

    public void setStatus(int status) {
        this.PushStatusID = status;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(PushID);
        dest.writeInt(PushStatusID);
        dest.writeInt(IsBroadcast);
    }
}
