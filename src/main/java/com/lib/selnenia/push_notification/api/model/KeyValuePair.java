/*
 * A pair of strings that can travel inside a Bundle or Intent as a Parcelable; writeToParcel
 * writes Key then Value, and the Parcel constructor reads them back in that same order through
 * readFromParcel.
 */
package com.lib.selnenia.push_notification.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class KeyValuePair implements Parcelable {

    private String Key;
    private String Value;

    public static final Creator<KeyValuePair> CREATOR = new Creator<KeyValuePair>() {
        @Override
        public KeyValuePair createFromParcel(Parcel source) {
            return new KeyValuePair(source);
        }

        @Override
        public KeyValuePair[] newArray(int size) {
            return new KeyValuePair[size];
        }
    };

    public KeyValuePair() {
        super();
    }

    public KeyValuePair(Parcel source) {
        readFromParcel(source);
    }

    private void readFromParcel(Parcel source) {
        // The order must match writeToParcel, Key first and Value second, or the two strings come
        // back swapped.
        Key = source.readString();
        Value = source.readString();
    }

    /**
     * No file descriptors are held, so the content flags are zero.
     */
    public int describeContents() {
        return 0;
    }

    public String getKey() {
        return this.Key;
    }

    public String getValue() {
        return this.Value;
    }

    public void setKey(String key) {
        this.Key = key;
    }

    public void setValue(String value) {
        this.Value = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(Key);
        dest.writeString(Value);
    }
}
