/*
 * Repurchase popup response: the product list, the popup image, and the text and route of the
 * check-more button.
 */
package com.melrovel.fu.domain.shopcar;

import java.util.List;

/**
 * Description:  再次购买数据bean对象
 */
public class ShopCarRepurchaseProductsRespBean {
    public List<ShopCarRepurchaseProductBean> products;
    public String popImage;// 弹窗图片
    public String checkMoreText;// 查看更多按钮文字
    public String checkMoreRouterUrl;         // 查看更多跳转的url
}
