/*
 * Carries one photo's data, size and date-added strings so they can be passed through a Parcel.
 * KEY_NAME supplies a shared key name for the bean.
 */
package com.melrovel.design.module;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoBean implements Parcelable {

    public String data;
    public String size;
    public String dateAdded;

    public static String KEY_NAME = "photoBean";

    @Override
    public String toString() {
        return "PhotoBean{" +
                "data='" + data + '\'' +
                ", size='" + size + '\'' +
                ", dateAdded='" + dateAdded + '\'' +
                '}';
    }

    public PhotoBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes data, size and dateAdded in that order. The Parcel constructor must read them in the
     * same order, or the values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.data);
        dest.writeString(this.size);
        dest.writeString(this.dateAdded);
    }

    /**
     * Mirrors writeToParcel field for field, in the same order.
     */
    protected PhotoBean(Parcel in) {
        this.data = in.readString();
        this.size = in.readString();
        this.dateAdded = in.readString();
    }

    public static final Parcelable.Creator<PhotoBean> CREATOR = new Parcelable.Creator<PhotoBean>() {
        @Override
        public PhotoBean createFromParcel(Parcel source) {
            return new PhotoBean(source);
        }

        @Override
        public PhotoBean[] newArray(int size) {
            return new PhotoBean[size];
        }
    };
}
