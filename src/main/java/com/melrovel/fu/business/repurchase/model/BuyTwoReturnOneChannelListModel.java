package com.melrovel.fu.business.repurchase.model;

import java.util.List;

/**
 * @ClassName BuyTwoReturnOneChannelListModel
 * @Description 朗读者频道列表
 */
public class BuyTwoReturnOneChannelListModel {
    //    总页数
    public int pageCount;
    //    当前页
    public int pageIndex;
    //    每页多少数据
    public int pageSize;
    //    商品列表数据
    public List<ProductListBean> productList;

    /**
     * One product card. liveStatus "1" marks a product that is live, and twobackOneId is then the
     * activity id used to open the live view.
     */
    public static class ProductListBean {
        //    商品规格sku
        public String suId;
        //    链接
        public String routerUrl;
        //    标题
        public String title;
        //    价格，以元为单位
        public String price;
        //    点赞量
        public String praiseCount;
        //    图片
        public String image;
        //    是否在直播 0不在直播，1正在直播
        public String liveStatus;
        //    查看直播时的activityId
        public String twobackOneId;
        //    供应商名称
        public String supplier;
    }
}
