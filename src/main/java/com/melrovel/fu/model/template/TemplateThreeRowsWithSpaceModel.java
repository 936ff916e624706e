/*
 * Holds the image list, coloured titles and single route of a three-column block with gaps.
 */
package com.melrovel.fu.model.template;

import java.util.List;

public class TemplateThreeRowsWithSpaceModel {
    public List<String> images;
    public String mainTitle;
    public String mainTitleColor;
    public String subtitle;
    public String subtitleColor;
    public String routerUrl;

}
