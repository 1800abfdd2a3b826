/*
 * An id and name pair for a language, made Parcelable so it can be passed between Android
 * components. The CREATOR builds each instance from a Parcel by reading Id as an int and Name as a
 * string, the order writeToParcel uses.
 */
package com.lib.selnenia.push_notification.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Language implements Parcelable {

    private int Id;
    private String Name;

    public static final Creator<Language> CREATOR = new Creator<Language>() {
        @Override
        public Language createFromParcel(Parcel source) {
            return new Language(source);
        }

        @Override
        public Language[] newArray(int size) {
            return new Language[size];
        }
    };

    public Language() {
        super();
    }

    public Language(Parcel source) {
        readFromParcel(source);
    }

    private void readFromParcel(Parcel source) {
        // Reads in the same order writeToParcel writes; a mismatch would read string data as the
        // int.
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
