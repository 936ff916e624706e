/*
 * Page data for a category product listing: the category's router link and third-level
 * subcategories, filter info, sort settings, string flags for the newest-arrivals entry and its
 * red point, and a list of template products. getShowData appends the whole template list to the
 * shared display list. Unlike CategoryInfo and SupplierBean, it leaves the IntModel counter
 * unchanged.
 */
package com.melrovel.fu.domain.category;

import com.melrovel.fu.activity.middle.IntModel;
import com.melrovel.fu.domain.middlepage.BasePageInfo;
import com.melrovel.fu.model.filter.FilterInfoModel;
import com.melrovel.fu.model.template.TemplateModel;

import java.util.ArrayList;
import java.util.List;

public class CategoryProductBean extends BasePageInfo {

    public CategoryItemBean categoryInfo;
    public FilterInfoModel filterInfo;
    public String sortType;
    public String sortValue;
    public String isShowNewest;
    public String isShowNewestRedPoint;    // 是否显示最新上架的红点

    public List<TemplateBean> templateProductList;

    /**
     * True only when the flag is exactly "1"; null or any other value gives false.
     */
    public boolean couldShowNewest() {
        return "1".equals(isShowNewest);
    }

    public boolean couldShowNewestRedPoint() {
        return "1".equals(isShowNewestRedPoint);
    }

    public static class TemplateBean extends TemplateModel {

    }

    public static class CategoryItemBean {

        public String routerUrl;
        public List<SubCategoryItemBean> thirdCategoryList;
    }

    public static class SubCategoryItemBean {

        public String categoryName;
        public String routerUrl;
        public String categoryIcon;
    }

    @Override
    public List<Object> getShowData(ArrayList<Object> objects, IntModel intModel) {
        // A null list leaves objects untouched, and an empty list adds nothing.
        if (templateProductList != null) {
            objects.addAll(templateProductList);
        }
        return objects;
    }
}
