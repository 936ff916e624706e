/*
 * Left-one right-one block: an image list, coloured titles, a route and a suId, plus the inherited
 * TemplateV25FieldMode fields.
 */
package com.melrovel.fu.model.template;

import java.util.List;

public class TemplateDoubleRowsLeftOneRightOneModel extends TemplateV25FieldMode {
    public List<String> images;
    public String mainTitle;
    public String mainTitleColor;
    public String subtitle;
    public String subtitleColor;
    public String routerUrl;
    public String suId;
}
