/*
 * Holds grid images, coloured titles, the price as yuan and cent strings, and a route for a
 * single-column block titled below.
 */
package com.melrovel.fu.model.template;

import java.util.List;

public class TemplateSingleRowsBottomTitleModel {
    public List<String> images;   //宫格图片url
    public String mainTitle;
    public String mainTitleColor;
    public String priceStr;
    public String priceCent;
    public String subtitle;
    public String subtitleColor;
    public String routerUrl;
}
