/*
 * Parcelable pair of an id and a name; writeToParcel and the parcel constructor write and read the
 * same two strings in the same order.
 */
package com.brivavik.bizranking.network.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SectionTopic implements Parcelable {

    private String id;
    private String name;

    /**
     * Reads id, then name, matching writeToParcel; changing one order without the other swaps the
     * two values.
     */
    protected SectionTopic(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<SectionTopic> CREATOR = new Creator<SectionTopic>() {
        @Override
        public SectionTopic createFromParcel(Parcel in) {
            return new SectionTopic(in);
        }

        @Override
        public SectionTopic[] newArray(int size) {
            return new SectionTopic[size];
        }
    };
}
