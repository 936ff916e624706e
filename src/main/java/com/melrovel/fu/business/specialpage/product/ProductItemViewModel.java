/*
 * Flattens a ProductItemBean into the public fields that ProductItemView binds. The constructor
 * copies the display and routing fields. activityId, lcId and type stay null, and isPlaceHolder
 * stays false, until they are assigned after construction.
 */
package com.melrovel.fu.business.specialpage.product;

import com.melrovel.fu.business.specialpage.base.BaseViewModel;
import com.melrovel.fu.business.specialpage.bean.ProductItemBean;
import com.melrovel.fu.model.template.LabelModel;

import java.util.ArrayList;
import java.util.List;

public class ProductItemViewModel extends BaseViewModel {
    public String image;
    public String title;
    public String supplier;
    public String price;
    public List<LabelModel> labels;
    public String suId;
    public String spuId;
    public String praiseText;    // 好评文字
    public String routerUrl;
    public String pos;
    public String activityId;
    public String lcId;
    public String type;
    public boolean isPlaceHolder;   //是否是占位元素

    public ProductItemViewModel(ProductItemBean bean) {
        suId = bean.suId;
        image = bean.image;
        title = bean.title;
        price = bean.price;
        supplier = bean.supplier;

        // labels is never null after construction: it starts empty and takes the bean's items when
        // there are any, held in a new list, so later changes to the bean's list are not seen
        // here.
        labels = new ArrayList<LabelModel>();
        if (bean.labels != null) {
            if (bean.labels.size() > 0) {
                labels.addAll(bean.labels);
            }
        }
        praiseText = bean.praiseText;
        routerUrl = bean.routerUrl;
        spuId = bean.spuId;
        pos = bean.pos;
    }
}
