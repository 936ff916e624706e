/*
 * Carries the string values a payment request is built from (app id, nonce string, package info,
 * partner id, prepare id, timestamp and signature) together with a hasPayed flag. All fields are
 * private and go through getters and setters that do no checks, and the full constructor fills all
 * eight at once. The class keeps no other logic beyond an empty initRelationMap and a toString
 * that prints every field.
 */
package com.melrovel.fu.domain;

import com.melrovel.domain.BYBaseBean;

public class BYWxPayInfo extends BYBaseBean {

    /**
     * Fixes the serialization version so that adding fields does not change it; changing this
     * number makes earlier serialized forms unreadable.
     */
    private static final long serialVersionUID = 7903336306660050160L;
    /**
     * False unless it is set through the full constructor or setHasPayed.
     */
    private boolean hasPayed = false;

    private String appID;
    private String noncestr;
    private String packageInfo;
    private String partnerID;
    private String prepareID;
    /**
     * Kept as text, so it is passed on exactly as received and never converted to a number here.
     */
    private String timestamp;
    private String signInfo;

    public BYWxPayInfo() {
        super();
    }

    /**
     * Arguments are assigned in the same order as the fields; hasPayed comes first, ahead of the
     * seven strings.
     */
    public BYWxPayInfo(boolean hasPayed, String appID, String noncestr,
                       String packageInfo, String partnerID, String prepareID,
                       String timestamp, String signInfo) {
        super();
        this.hasPayed = hasPayed;
        this.appID = appID;
        this.noncestr = noncestr;
        this.packageInfo = packageInfo;
        this.partnerID = partnerID;
        this.prepareID = prepareID;
        this.timestamp = timestamp;
        this.signInfo = signInfo;
    }

    public String getAppID() {
        return appID;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getPackageInfo() {
        return packageInfo;
    }

    public String getPartnerID() {
        return partnerID;
    }

    public String getPrepareID() {
        return prepareID;
    }

    public String getSignInfo() {
        return signInfo;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public boolean isHasPayed() {
        return hasPayed;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setHasPayed(boolean hasPayed) {
        this.hasPayed = hasPayed;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public void setPackageInfo(String packageInfo) {
        this.packageInfo = packageInfo;
    }

    public void setPartnerID(String partnerID) {
        this.partnerID = partnerID;
    }

    public void setPrepareID(String prepareID) {
        this.prepareID = prepareID;
    }

    public void setSignInfo(String signInfo) {
        this.signInfo = signInfo;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "BYWxPayInfo [hasPayed=" + hasPayed + ", appID=" + appID
                + ", noncestr=" + noncestr + ", packageInfo=" + packageInfo
                + ", partnerID=" + partnerID + ", prepareID=" + prepareID
                + ", timestamp=" + timestamp + ", signInfo=" + signInfo + "]";
    }

    /**
     * Overridden with an empty body, so this class adds no work when the base calls it.
     */
    @Override
    protected void initRelationMap() {
    }

}
