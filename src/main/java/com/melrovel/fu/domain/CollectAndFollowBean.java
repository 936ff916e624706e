/*
 * Holds the collection and follow counts as text, each with its router URL.
 */
package com.melrovel.fu.domain;

public class CollectAndFollowBean {
    public String goodsCollectionNum;
    public String storeFollowNum;
    public String collectRouterUrl;
    public String followRouterUrl;
}
