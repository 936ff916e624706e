/*
 * One page of coin products, where each productList entry holds a row of GoldGoodModel items.
 */
package com.melrovel.fu.business.signin.model;

import java.util.List;

public class GoldGoodsListBean {

    public int pageIndex;
    public int pageSize;
    public List<GoldGoodsDoubleRowModel> productList;

    public static class GoldGoodsDoubleRowModel{
        public List<GoldGoodModel> data;
    }


}
