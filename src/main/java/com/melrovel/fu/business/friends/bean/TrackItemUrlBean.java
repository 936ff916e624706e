/*
 * Response that holds one router URL string for a track item.
 */
package com.melrovel.fu.business.friends.bean;

public class TrackItemUrlBean {

    public String routerUrl;
}
