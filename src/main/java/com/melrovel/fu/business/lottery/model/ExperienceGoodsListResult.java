/*
 * Holds one page of product templates with a title. pageIndex and pageCount are ints, and each
 * field is bound by Gson @SerializedName to the JSON key of the same name.
 */
package com.melrovel.fu.business.lottery.model;

import com.melrovel.fu.model.template.TemplateModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExperienceGoodsListResult {
    @SerializedName("pageCount")
    public int pageCount;
    @SerializedName("pageIndex")
    public int pageIndex;
    @SerializedName("title")
    public String title;
    @SerializedName("templateProductList")
    public List<TemplateModel> templateProductList;
}
