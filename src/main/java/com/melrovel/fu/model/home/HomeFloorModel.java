/*
 * One floor, with a colour string spelled floorColre and its template list.
 */
package com.melrovel.fu.model.home;

import com.melrovel.fu.model.template.TemplateModel;

import java.util.List;

public class HomeFloorModel {

    public String floorColre;
    public List<TemplateModel> templateInfo;// 模版样式

}
