/*
 * Holds one banner's image address and the route opened when the banner is tapped.
 */
package com.melrovel.fu.business.specialpage.bean;

public class BannerItemBean {

    public String image;
    public String routerUrl;
}
