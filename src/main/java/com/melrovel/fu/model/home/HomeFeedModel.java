/*
 * A feed section with a title, a title colour string and a TemplateModel goods list.
 */
package com.melrovel.fu.model.home;

import com.melrovel.fu.model.template.TemplateModel;

import java.util.List;

public class HomeFeedModel {

    public String title;
    public String titleColor;
    public List<TemplateModel> goodsList;
}
