/*
 * Holds one docid and makes it Parcelable so it can be written to and rebuilt from an Android
 * Parcel. writeToParcel and the Parcel constructor must handle the same fields in the same order,
 * here a single string.
 */
package com.elratia.mortgagecalculator.db.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ReadedInfo implements Parcelable {

    private String docid;

    /**
     * Leaves docid null until setDocid is called.
     */
    public ReadedInfo() {
    }

    public ReadedInfo(String docid) {
        this.docid = docid;
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.docid);
    }

    /**
     * Reads docid in exactly the position writeToParcel wrote it.
     */
    protected ReadedInfo(Parcel in) {
        this.docid = in.readString();
    }

    /**
     * Android uses this CREATOR to rebuild single objects and typed arrays from a Parcel.
     */
    public static final Creator<ReadedInfo> CREATOR = new Creator<ReadedInfo>() {
        @Override
        public ReadedInfo createFromParcel(Parcel source) {
            return new ReadedInfo(source);
        }

        @Override
        public ReadedInfo[] newArray(int size) {
            return new ReadedInfo[size];
        }
    };
}
