package com.melrovel.fu.business.repurchase.bean;

/**
 * If the field is absent, routerUrl stays null rather than empty.
 */
public class CheckSceneCollectionEntryBean {

    public String routerUrl;
    // empty string, no scene to show
    // not empty, there are scene, open the link
}
