/*
 * Turns one scene group entry into the spec selector for its selectorType: "0" builds a
 * GoodsDetailSelector, "1" a YqpProductDetailSelector and "2" a CoffeeGoodsDetailSelector, each
 * from its own params bean. Each of those is then bound to the group and itemId. Any other type
 * gets an empty placeholder, so the caller never receives null.
 */
package com.melrovel.fu.business.repurchase.selector;

import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.fu.business.repurchase.bean.SceneBean;

/**
 * 规格弹窗创建工厂类
 */
public class SelectorFactory {

    /**
     * 创建规格弹窗
     * @param activity 当前Activity的TitleBarActivity
     * @param productInfo GroupListBean 场景分组数据的某个元素
     * @param clickType 点击类型
     * @return BaseSelector 返回具体的规格弹窗
     */
    public static <T extends TitleBarActivity> BaseSelector createSelector(T activity, SceneBean.GroupListBean productInfo, BaseSelector.ClickType clickType, String itemId){
        BaseSelector selector;
        // A null selectorType falls through to the placeholder. The params bean for the matching
        // type must be non-null.
        if ("0".equals(productInfo.selectorType)) {
            SceneBean.GroupListBean.goodDetailParamsBean goodDetailParams = productInfo.goodDetailParams;
            selector = new GoodsDetailSelector<>(
                    activity,
                    "0",
                    goodDetailParams.suId,
                    goodDetailParams.designID,
                    goodDetailParams.entryScene,
                    goodDetailParams.increaseGoodsNum,
                    goodDetailParams.activityId,
                    clickType
            );
            // Binding happens after construction, so the selector already has its IDs when the
            // group data arrives.
            selector.bindGroup(productInfo, itemId);
        } else if ("1".equals(productInfo.selectorType)) {
            SceneBean.GroupListBean.yqpDetailParamsBean yqpDetailParams = productInfo.yqpDetailParams;
            selector = new YqpProductDetailSelector<>(
                    activity,
                    yqpDetailParams.suId,
                    yqpDetailParams.designID,
                    yqpDetailParams.joinGroupType,
                    yqpDetailParams.groupType,
                    yqpDetailParams.groupId,
                    clickType
            );
            selector.bindGroup(productInfo, itemId);
        } else if ("2".equals(productInfo.selectorType)) {
            SceneBean.GroupListBean.coffeeDetailParamsBean coffeeDetailParams = productInfo.coffeeDetailParams;
            selector = new CoffeeGoodsDetailSelector<>(
                    activity,
                    coffeeDetailParams.suId,
                    coffeeDetailParams.customCoffeeId,
                    coffeeDetailParams.productShowType,
                    clickType
            );
            selector.bindGroup(productInfo, itemId);
        } else {
            // This placeholder's setupView does nothing, and it is not bound to the group.
            selector = new BaseSelector(activity) {
                @Override
                public void setupView() {

                }
            };
        }
        return selector;
    }
}
