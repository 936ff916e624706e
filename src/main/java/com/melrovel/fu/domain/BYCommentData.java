package com.melrovel.fu.domain;

import com.melrovel.domain.BYBaseBean;

/**
 * One row of a product's comment list: who wrote it, the size they bought, and the comment.
 */
public class BYCommentData extends BYBaseBean {

    private int customerID;
    private String customerName;
    private String customerIconUrl;
    private String sizeInfo;
    private BYComment comment;

    public BYCommentData() {
    }

    public int getCustomerID() {
        return customerID;
    }

    public void setCustomerID(int customerID) {
        this.customerID = customerID;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerIconUrl() {
        return customerIconUrl;
    }

    public void setCustomerIconUrl(String customerIconUrl) {
        this.customerIconUrl = customerIconUrl;
    }

    public String getSizeInfo() {
        return sizeInfo;
    }

    public void setSizeInfo(String sizeInfo) {
        this.sizeInfo = sizeInfo;
    }

    public BYComment getComment() {
        return comment;
    }

    public void setComment(BYComment comment) {
        this.comment = comment;
    }

    @Override
    protected void initRelationMap() {
        relationMap.put("customerID", "_customer_id");
        relationMap.put("customerName", "_nickname");
        relationMap.put("customerIconUrl", "_avatar_url");
        relationMap.put("sizeInfo", "_size_name");
    }
}
