/*
 * One rights entry with its token, product, status, remaining time and count, label and link, all
 * as text.
 */
package com.melrovel.fu.model.rights;

public class RightsInfo {
    public String rightsId;
    public String token;
    public String rightsTitle;
    public RightsProduct product;
    public String rightsStatus; //0：去领取 1：已领取 2：已发放 3：已过期
    public String leftTime;
    public String leftNum;
    public String label;
    public String routerUrl;
}
