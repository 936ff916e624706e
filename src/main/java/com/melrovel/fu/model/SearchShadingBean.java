/*
 * Pairs a search word with the route URL it leads to.
 */
package com.melrovel.fu.model;

public class SearchShadingBean {
    public String word;
    public String routeUrl;
}
