/*
 * A plain entity with five strings and a read flag. The transient modifier keeps the flag out of
 * Gson, which skips transient fields by default, so a readed key in the JSON is ignored and the
 * flag stays false until setReaded is called. Parcelable writes the five strings and then the flag
 * as a byte, and the protected constructor reads them back in the same order.
 */
package com.elratia.mortgagecalculator.db.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A news item, stored in table INFO by InfoDao and filled from the news JSON by Gson. The read
 * flag is not stored: it comes from the READED_INFO table.
 */
public class Info implements Parcelable {

    private String docid;
    private String title;
    private String date;
    private String ctype;
    private String image;
    /**
     * Being transient, the flag is also absent from the Gson field set.
     */
    private transient boolean readed;

    public Info() {
    }

    public Info(String docid, String title, String date, String ctype, String image) {
        this.docid = docid;
        this.title = title;
        this.date = date;
        this.ctype = ctype;
        this.image = image;
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCtype() {
        return ctype;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isReaded() {
        return readed;
    }

    public void setReaded(boolean readed) {
        this.readed = readed;
    }

    @Override
    public int describeContents() {
        // Zero, because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the fields back in this order.
        dest.writeString(docid);
        dest.writeString(title);
        dest.writeString(date);
        dest.writeString(ctype);
        dest.writeString(image);
        // The boolean travels as one byte, 1 or 0.
        dest.writeByte(readed ? (byte) 1 : (byte) 0);
    }

    protected Info(Parcel in) {
        // Java evaluates arguments from left to right, so the five readString calls fill docid,
        // title, date, ctype and image in the order they were written.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
        // Any nonzero byte reads back as true.
        this.readed = in.readByte() != 0;
    }

    /**
     * Android finds the Parcelable factory through a public static field named CREATOR.
     */
    public static final Creator<Info> CREATOR = new Creator<Info>() {
        @Override
        public Info createFromParcel(Parcel source) {
            return new Info(source);
        }

        @Override
        public Info[] newArray(int size) {
            return new Info[size];
        }
    };
}
