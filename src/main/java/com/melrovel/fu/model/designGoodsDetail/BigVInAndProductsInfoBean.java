/*
 * Plain data for the big-V block on a detail page: the creator's route, avatar, nickname, uid and
 * on-sale count, plus a list of recommended products.
 */
package com.melrovel.fu.model.designGoodsDetail;

import com.melrovel.fu.model.template.LabelModel;

import java.util.List;

//详情页大V信息的数据结构
public class BigVInAndProductsInfoBean {

    public String routerUrl;
    public String bigVHeader;
    public String bigVNickname;
    public String bigVUid;
    public String onsellCount;//上架商品数
    public List<RecommendProductsBean> recommendProducts;

    public static class RecommendProductsBean {

        public String title;
        public String priceStr;
        public String routerUrl;
        public String imageUrl;
        public String isShowLiveLabel;
        public List<LabelModel> labels;

    }

}
