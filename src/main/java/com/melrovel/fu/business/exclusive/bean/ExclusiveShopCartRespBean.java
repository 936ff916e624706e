/*
 * Base cart response extended by the other responses: a product list of row beans, title and bag
 * texts, and VarInfo entries that pair text with a color and content.
 */
package com.melrovel.fu.business.exclusive.bean;

import java.util.List;

public class ExclusiveShopCartRespBean {
    public List<VarInfo> contentVarArray;
    public List<ExclusiveBuyListGoodsItemBean> productList;
    public String title; //标题
    public String shoppingBagProductContent;// 购物车提示文案
    public String shoppingBagProductCount;// 购物车商品件数
    public static class VarInfo {

        public String varText;
        public String varColor;
        public String varContent;

    }

}
