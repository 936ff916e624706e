package com.melrovel.fu.business.repurchase.model;

import java.util.List;

/**
 * Cart summary for the buy-two-return-one offer. Counts and amounts arrive as text, and an empty
 * tipBar hides the tip row.
 */
public class BuyTwoReturnOneShopcartModel {

    //    cms控制的文案(2件商品满104累计返的文案)
    public String twoProductsMessage;
    //    提示1件商品返美元的文案
    public String oneProdectmessage;
    //    提示无商品返美元的文案
    public String noProductMessage;
    //    去购物链接
    public String routerUrl;
    //    商品列表
    public List<ProductListBean> productList;
    //    满足2件结算按钮文案
    public String settleBtnTitle;
    //    不满足2件加购按钮文案
    public String addBtnTitle;
    //    2返1卡券名
    public String ownCard;
    //    规则内容(2件商品满204币累返51币) 如果为空 页面不展示这个提示
    public String tipBar;
    //    累计返币
    public String backMoney;

    /**
     * One cart line. selectedQuantity and price are text, so parse them before doing any
     * arithmetic.
     */
    public static class ProductListBean {
        //    商品规格sku
        public String suId;
        //    购物车商品id
        public String shopcartId;
        //    标题
        public String title;
        //    规格
        public String specification;
        //    价格，以元为单位
        public String price;
        //    已选中数量
        public String selectedQuantity;
        //    是否最近浏览 1是；0否
        public String saleStatus;
        //    问题标识 "10” 标识规格数量已经不足
        public String problemIdentification;
        //    图片
        public String image;
    }
}
