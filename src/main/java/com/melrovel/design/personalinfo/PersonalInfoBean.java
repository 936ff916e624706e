/*
 * Profile data with five string fields that can be passed between Android components as a
 * Parcelable.
 */
package com.melrovel.design.personalinfo;

import android.os.Parcel;
import android.os.Parcelable;

public class PersonalInfoBean implements Parcelable {

    public String router;
    public String avatar;
    public String nickname;
    public String tipStr;
    public String isOnwerRequest;

    public PersonalInfoBean() {
    }

    /**
     * True only for the exact string "1"; null or any other value gives false.
     */
    public boolean isOnwerRequest() {
        return "1".equals(isOnwerRequest);
    }

    /**
     * Required by Parcelable; it rebuilds instances from a Parcel through the protected
     * constructor.
     */
    public static final Creator<PersonalInfoBean> CREATOR = new Creator<PersonalInfoBean>() {
        @Override
        public PersonalInfoBean createFromParcel(Parcel in) {
            return new PersonalInfoBean(in);
        }

        @Override
        public PersonalInfoBean[] newArray(int size) {
            return new PersonalInfoBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor field for field, or
        // values shift into the wrong fields.
        dest.writeString(this.router);
        dest.writeString(this.avatar);
        dest.writeString(this.nickname);
        dest.writeString(this.tipStr);
        dest.writeString(this.isOnwerRequest);
    }

    protected PersonalInfoBean(Parcel in) {
        this.router = in.readString();
        this.avatar = in.readString();
        this.nickname = in.readString();
        this.tipStr = in.readString();
        this.isOnwerRequest = in.readString();
    }

}
