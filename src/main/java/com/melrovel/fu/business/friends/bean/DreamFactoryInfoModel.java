/*
 * Holds a factory profile as private strings behind getters and setters. Every getter turns a null
 * field into an empty string, so callers can read any value without a null check. Setters store
 * whatever they get, null included, and the next read hides it again.
 */
package com.melrovel.fu.business.friends.bean;

public class DreamFactoryInfoModel {

    private String bigVId;
    private String coverImgUrl;
    private String description;
    private String dreamWorksName;
    private String goodsInfo;
    private String headImgUrl;
    private String identity;
    private String relateCustomerName;
    private String relateCustomerPhoneNum;
    private String shopId;
    /**
     * Kept as text like the other fields; getDesignNum gives "" rather than null when unset, so
     * parsing it as a number needs an empty check first.
     */
    private String designNum;//设计款式数量


    /**
     * Null-safe read: an unset or null-set id comes back as "", so an empty result cannot tell
     * never set from set to empty.
     */
    public String getBigVId() {
        return bigVId  == null ? "" : bigVId;
    }

    public String getCoverImgUrl() {
        return coverImgUrl == null ? "" : coverImgUrl;
    }

    public String getDescription() {
        return description == null ? "": description;
    }

    public String getDesignNum() {
        return designNum == null? "": designNum;
    }

    public String getDreamWorksName() {
        return dreamWorksName == null ? "" :dreamWorksName;
    }

    public String getGoodsInfo() {
        return goodsInfo == null ? "" :goodsInfo;
    }

    public String getHeadImgUrl() {
        return headImgUrl == null ? "" : headImgUrl;
    }

    public String getIdentity() {
        return identity == null? "" : identity;
    }

    public String getRelateCustomerName() {
        return relateCustomerName == null? "" : relateCustomerName;
    }

    public String getRelateCustomerPhoneNum() {
        return relateCustomerPhoneNum == null? "" : relateCustomerPhoneNum;
    }

    public String getShopId() {
        return shopId == null? "" : shopId;
    }

    /**
     * Stores the argument as is; a null stored here is read back as "" by the getter.
     */
    public void setBigVId(String bigVId) {
        this.bigVId = bigVId;
    }

    public void setCoverImgUrl(String coverImgUrl) {
        this.coverImgUrl = coverImgUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDesignNum(String designNum) {
        this.designNum = designNum;
    }

    public void setDreamWorksName(String dreamWorksName) {
        this.dreamWorksName = dreamWorksName;
    }

    public void setGoodsInfo(String goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setRelateCustomerName(String relateCustomerName) {
        this.relateCustomerName = relateCustomerName;
    }

    public void setRelateCustomerPhoneNum(String relateCustomerPhoneNum) {
        this.relateCustomerPhoneNum = relateCustomerPhoneNum;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }
}
