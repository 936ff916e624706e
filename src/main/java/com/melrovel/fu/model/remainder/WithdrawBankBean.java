/*
 * A selectable bank entry: the id and name come from JSON, while isSelected is screen state that
 * is carried through Parcels alongside them.
 */
package com.melrovel.fu.model.remainder;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WithdrawBankBean implements Parcelable {
    @SerializedName("bankId")
    public String bankId;

    @SerializedName("bankName")
    public String bankName;

    /**
     * Gson skips this field only when it is built to exclude fields without Expose; otherwise the
     * field is read and written like the others. It defaults to false.
     */
    @Expose(serialize = false, deserialize = false)
    public boolean isSelected = false;

    public WithdrawBankBean() {
    }

    /**
     * Reads bankId, bankName and then one byte for isSelected, in writeToParcel's order; any
     * nonzero byte means true.
     */
    protected WithdrawBankBean(Parcel in) {
        bankId = in.readString();
        bankName = in.readString();
        isSelected = in.readByte() != 0;
    }

    public static final Creator<WithdrawBankBean> CREATOR = new Creator<WithdrawBankBean>() {
        @Override
        public WithdrawBankBean createFromParcel(Parcel in) {
            return new WithdrawBankBean(in);
        }

        @Override
        public WithdrawBankBean[] newArray(int size) {
            return new WithdrawBankBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(bankId);
        parcel.writeString(bankName);
        // The flag is stored as byte 1 for true and 0 for false, and the constructor reads it back
        // in that form.
        parcel.writeByte((byte) (isSelected ? 1 : 0));
    }
}
