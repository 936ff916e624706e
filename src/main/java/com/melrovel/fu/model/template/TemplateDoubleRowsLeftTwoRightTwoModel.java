/*
 * Holds the image list, coloured titles and single route of a left-two right-two block, with no
 * inherited fields.
 */
package com.melrovel.fu.model.template;

import java.util.List;

public class TemplateDoubleRowsLeftTwoRightTwoModel {
    public List<String> images;
    public String mainTitle;
    public String mainTitleColor;
    public String subtitle;
    public String subtitleColor;
    public String routerUrl;
}
