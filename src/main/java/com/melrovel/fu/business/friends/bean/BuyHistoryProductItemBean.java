/*
 * Serializable record of one product tied to a purchase record: ids, image, title, supplier, an
 * exposure route and two scm strings, all public strings.
 */
package com.melrovel.fu.business.friends.bean;

import java.io.Serializable;

/**
 * 购买记录中关联的商品
 */
public class BuyHistoryProductItemBean implements Serializable {

    public String spuId;
    public String suId;
    public String coffeeId;
    public String img;
    public String title;
    public String designId;
    public String supplier;
    public String exposureRouterUrl;
    public String scmPoint;
    public String scmInfo;
}
