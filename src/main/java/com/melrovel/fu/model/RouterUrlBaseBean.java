package com.melrovel.fu.model;

/**
 * Same single routerUrl field; nothing here sets a default.
 */
public class RouterUrlBaseBean {
    public String routerUrl;
}
