/*
 * Holds the new-user popup: a show flag as text, a title, a list of image URLs, two router URLs
 * and one more image URL.
 */
package com.melrovel.fu.domain;

import java.util.List;

public class NewUserDiscountDialogModel {
    public String isShowNewPop;
    public String popNewTitle;
    public List<String> popNewImages;
    public String routerUrl;
    public String expRouterUrl;
    public String imageUrl;

}
