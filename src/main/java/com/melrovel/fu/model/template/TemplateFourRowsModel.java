/*
 * Holds the image list, coloured titles and route of a four-column block.
 */
package com.melrovel.fu.model.template;

import java.util.List;

public class TemplateFourRowsModel {
    public List<String> images;
    public String mainTitle;
    public String mainTitleColor;
    public String subtitle;
    public String subtitleColor;
    public String routerUrl;
}
