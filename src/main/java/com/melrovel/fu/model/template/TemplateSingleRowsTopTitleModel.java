/*
 * Holds the images, coloured titles and route of a single-column block titled above, plus the
 * inherited TemplateV25FieldMode fields.
 */
package com.melrovel.fu.model.template;

import java.util.List;

public class TemplateSingleRowsTopTitleModel extends TemplateV25FieldMode {
    public List<String> images;
    public String mainTitle;
    public String mainTitleColor;
    public String subtitle;
    public String subtitleColor;
    public String routerUrl;
}
