/*
 * A search tag that Android components can pass to each other as a Parcelable. The public
 * constructor sets only title and target type and leaves photoUrl null, while the parcel
 * constructor restores all three fields.
 */
package com.brivavik.bizranking.network.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchPageTag implements Parcelable {
    private String title;
    private int targetType;
    private String photoUrl;
    public  SearchPageTag(String title, int targetType) {
        this.title = title;
        this.targetType = targetType;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getTargetType() {
        return targetType;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order title, photoUrl, targetType must match the read order in the private
        // constructor, or the values land in the wrong fields.
        parcel.writeString(title);
        parcel.writeString(photoUrl);
        parcel.writeInt(targetType);
    }

    private SearchPageTag(Parcel source) {
        title = source.readString();
        photoUrl = source.readString();
        targetType = source.readInt();
    }

    /**
     * The Android framework calls this to rebuild single tags and tag arrays from a parcel.
     */
    public static final Parcelable.Creator<SearchPageTag> CREATOR
            = new Parcelable.Creator<SearchPageTag>() {
        public SearchPageTag createFromParcel(Parcel in) {
            return new SearchPageTag(in);
        }

        public SearchPageTag[] newArray(int size) {
            return new SearchPageTag[size];
        }
    };
}
