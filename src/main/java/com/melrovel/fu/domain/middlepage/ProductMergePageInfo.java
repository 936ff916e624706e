/*
 * Response model for a product merge page that carries a product list, a banner image and template
 * products, and overrides getShowData to append the templates to a shared display list.
 */
package com.melrovel.fu.domain.middlepage;

import com.melrovel.fu.activity.middle.IntModel;
import com.melrovel.fu.domain.category.ProductItem;
import com.melrovel.fu.model.template.TemplateModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：五级页面：商品聚合页>全部、推荐、最热、最新(点击后进入一级页面) model类
 */
public class ProductMergePageInfo extends BasePageInfo {

    @SerializedName("productList")
	private List<ProductItem> productList;

    //推荐流接口模板化数据
    public List<TemplateModel> templateProductList;

    public List<ProductItem> getProductList() {
        return productList;
    }

    @SerializedName("bannerImg")
    public String bannerImg;


    /**
     * Adds each template model to allData in order and increases model.count by their number; e.g.
     * count 20 plus 10 templates gives 30. A null or empty template list returns allData
     * untouched.
     */
    @Override
    public ArrayList<Object> getShowData(ArrayList<Object> allData, IntModel model) {
        ArrayList<Object> data = allData;
        if (templateProductList == null || templateProductList.size() == 0) {
            return data;
        }
        for (int i = 0; i < templateProductList.size(); i++) {
            data.add(templateProductList.get(i));
        }
        model.count += templateProductList.size();
        return data;
    }
}
