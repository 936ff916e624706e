/*
 * Holds a single router URL for a moment card.
 */
package com.melrovel.fu.business.friends.bean;

public class MomentCardRouterurlModel {
    public String routerUrl;
}
