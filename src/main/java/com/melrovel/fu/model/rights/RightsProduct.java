/*
 * Product shared by several rights models: ID, image, title, maker, price and size, all as text.
 */
package com.melrovel.fu.model.rights;

public class RightsProduct {
    public String suId;
    public String imageUrl;
    public String title;
    public String manufacturer;
    public String priceStr;
    public String sizeDes;
    public String routerUrl;
}
