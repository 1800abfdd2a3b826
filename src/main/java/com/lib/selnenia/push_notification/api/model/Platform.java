/*
 * An id and name pair for a platform, Parcelable so it can cross Android component boundaries. Its
 * Parcelable.Creator turns a Parcel back into a Platform through the Parcel constructor, and
 * writeToParcel sets the layout that readFromParcel expects.
 */
package com.lib.selnenia.push_notification.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Platform implements Parcelable {

    private int Id;
    private String Name;

    public static final Parcelable.Creator<Platform> CREATOR = new Parcelable.Creator<Platform>() {
        @Override
        public Platform createFromParcel(Parcel source) {
            return new Platform(source);
        }

        @Override
        public Platform[] newArray(int size) {
            return new Platform[size];
        }
    };

    public Platform() {
        super();
    }

    public Platform(Parcel source) {
        readFromParcel(source);
    }

    private void readFromParcel(Parcel source) {
        // Id is read before Name because writeToParcel writes them in that order; the two methods
        // must change together.
        Id = source.readInt();
        Name = source.readString();
    }

    public int describeContents() {
        return 0;
    }

    public int getId() {
        return this.Id;
    }

    public String getName() {
        return this.Name;
    }

    public void setId(int id) {
        this.Id = id;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeString(Name);
    }
}
