/*
 * Holds the image list, coloured titles and single route of a three-column block without gaps.
 */
package com.melrovel.fu.model.template;

import java.util.List;

public class TemplateThreeRowsWithoutSpaceModel {
    public List<String> images;
    public String mainTitle;
    public String mainTitleColor;
    public String subtitle;
    public String subtitleColor;
    public String routerUrl;
}
