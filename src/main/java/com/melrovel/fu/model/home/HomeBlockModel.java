/*
 * One home block, holding its list of TemplateModel entries.
 */
package com.melrovel.fu.model.home;

import com.melrovel.fu.model.template.TemplateModel;

import java.util.List;

public class HomeBlockModel {

    public List<TemplateModel> block;
}
