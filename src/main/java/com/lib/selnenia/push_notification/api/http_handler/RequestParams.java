/*
 * Holds the string form fields of a post and lets them travel in a Parcel. add replaces any
 * earlier value for the same key. getData returns the live map that AsyncHttpClient.post reads.
 */
package com.lib.selnenia.push_notification.api.http_handler;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;

public class RequestParams implements Parcelable, Serializable {
    HashMap<String, String>data = new HashMap<>();
    public RequestParams() {
    }

    public void add(String key, String value) {
        data.put(key, value);
    }

    public HashMap<String, String> getData() {
        return data;
    }
    /**
     * The map is read back as one Serializable, matching writeToParcel, so the two must change
     * together.
     */
    protected RequestParams(Parcel in) {
        data = (HashMap<String, String>) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 封送此 Parcelable 实例的内容时应使用到的附加标志设置位掩码
     * @param dest
     * @param flags
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(data);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<RequestParams> CREATOR = new Parcelable.Creator<RequestParams>() {
        @Override
        public RequestParams createFromParcel(Parcel in) {
            return new RequestParams(in);
        }

        @Override
        public RequestParams[] newArray(int size) {
            return new RequestParams[size];
        }
    };
}
