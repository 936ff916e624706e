/*
 * One balance usage record that Gson fills from JSON and that Android can pass between components
 * as a Parcel. writeToParcel writes the seven string fields, and the Parcel constructor reads them
 * back in the same order, so the two lists must change together.
 */
package com.melrovel.fu.model.remainder;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RemainderUsageBean implements Parcelable {
    @SerializedName("serialNumber")
    public String serialNumber;

    @SerializedName("remainderType")
    public String remainderType;

    @SerializedName("remainderTypeName")
    public String remainderTypeName;

    @SerializedName("orderId")
    public String orderId;

    @SerializedName("deal")
    public String deal;

    @SerializedName("remainderTime")
    public String remainderTime;

    @SerializedName("remainder")
    public String remainder;

    /**
     * Empty constructor for building instances outside a Parcel.
     */
    public RemainderUsageBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; any mismatch would shift
     * values into the wrong fields.
     */
    protected RemainderUsageBean(Parcel in) {
        serialNumber = in.readString();
        remainderType = in.readString();
        remainderTypeName = in.readString();
        orderId = in.readString();
        deal = in.readString();
        remainderTime = in.readString();
        remainder = in.readString();
    }

    /**
     * Required by Parcelable to rebuild single instances and arrays when unparcelling.
     */
    public static final Creator<RemainderUsageBean> CREATOR = new Creator<RemainderUsageBean>() {
        @Override
        public RemainderUsageBean createFromParcel(Parcel in) {
            return new RemainderUsageBean(in);
        }

        @Override
        public RemainderUsageBean[] newArray(int size) {
            return new RemainderUsageBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is unused; null strings are written as they are and come back as null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(serialNumber);
        parcel.writeString(remainderType);
        parcel.writeString(remainderTypeName);
        parcel.writeString(orderId);
        parcel.writeString(deal);
        parcel.writeString(remainderTime);
        parcel.writeString(remainder);
    }
}
