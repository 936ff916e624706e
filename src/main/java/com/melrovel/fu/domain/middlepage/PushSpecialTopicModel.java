/*
 * One page of a pushed special topic: banner, title, template products and paging, with rankType
 * and valid kept as strings.
 */
package com.melrovel.fu.domain.middlepage;

import com.melrovel.fu.model.template.TemplateModel;

import java.util.List;

public class PushSpecialTopicModel {

    public String bannerImageUrl;

    public String pageTitle;

    public List<TemplateModel> templateProductList;

    public int pageCount;

    public int pageIndex;

    /**
     * pageSize is a string, while pageCount and pageIndex are ints.
     */
    public String pageSize;

    public String rankType;//排序类型；1-综合排序(默认) 2-新品排序

    public String valid;//是否展示top tips；1展示，0或默认不展示；当用户是老用户时，不一定为1

}
