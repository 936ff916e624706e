/*
 * Holds share-privilege data that Gson fills from JSON, with each field's SerializedName naming
 * its key and a nested ShareInfo for the share payload. All fields are public, and any field whose
 * key is absent stays null.
 */
package com.melrovel.fu.model.privilege;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class SharePrivilegeBean {

    @SerializedName("sn")
    public String sn;

    @SerializedName("imgUrl")
    public String imgUrl;

    @SerializedName("sharePrivilegeTip")
    public String sharePrivilegeTip;

    @SerializedName("alertShareLifeTime")
    public String alertShareLifeTime;

    @SerializedName("btnTextColor")
    public String btnTextColor;

    @SerializedName("btnBgColor")
    public String btnBgColor;

    @SerializedName("shareInfo")
    public ShareInfo shareInfo;

    @SerializedName("policyUrl")
    public String policyUrl;

    /**
     * The bean counts as usable only when sn is neither null nor empty; a whitespace-only sn still
     * passes.
     */
    public boolean isSnValid() {
        return !TextUtils.isEmpty(sn);
    }

    /**
     * Declared static so Gson can create it without an enclosing instance; it is filled from the
     * "shareInfo" object.
     */
    public static class ShareInfo{

        @SerializedName("shareTitle")
        public String shareTitle;

        @SerializedName("shareContent")
        public String shareContent;

        @SerializedName("shareImageUrl")
        public String shareImageUrl;

        @SerializedName("shareWebUrl")
        public String shareWebUrl;

        @SerializedName("shareMiniUrl")
        public String shareMiniUrl;
    }
}
