package com.melrovel.fu.business.friends.bean.profile;

import java.util.List;

/**
 * One page of design goods. Every isShow* field is a string flag, and the matching accessor treats
 * only exactly "1" as true.
 */
public class DesignListModel {
    /**
     "pageIndex": 0, 第几页
     "pageCount": 0, 总页码
     */
    public int pageIndex;
    public int pageCount;

    public List<DesignListBean> goodsList;

    public static class DesignListBean {
//        image	string	图片
//        goodsType	string	商品类型 1:定制 2:自定义
//        suId	string	规格id
//        watermark	string	水印文案
//        watermarkRightStr	string	水印细节文案
//        mainTitle	string	主标题
//        priceCent	string	优惠价格
//        priceStr	string	原价
//        designId	string	设计id
//        manufacturer	string	厂商名
        public String image;
        public String goodsType;
        public String suId;
        public String watermark;
        public String watermarkRightStr;
        public String mainTitle;
        public String priceCent;
        public String priceStr;
        public String customCoffeeId;
        public String designId;
        public String manufacturer;
//        isShowBuy	string	是否显示购买按钮 1是 0否
//        isShowShare	string	是否显示分享按钮 1是 0否
//        isShowWatermark	string	是否显示水印 1是 0否
//        isShowDistribute	string	是否显示分销 1是 0 否
//        isShowInvalid	string	是否显示失效 1是 0 否
//        isShowDelete	string	是否显示删除 1是 0 否
//        isShowGift	string	是否显示赠送 1是 0 否
        public String isShowBuy;
        public String isShowShare;
        public String isShowWatermark;
        public String isShowDistribute;
        public String isShowInvalid;
        public String isShowDelete;
        public String isShowGift;
//        isShowHasDistributed	string	是否显示已分销 1是 0 否
//        isShowNoPublish	string	是否显示未发布 1是 0 否
//        isShowCheck	string	是否显示待审核 1是 0 否
        public String isShowHasDistributed;
        public String isShowNoPublish;
        public String isShowCheck;
//        routerUrl	string	定制设计的商品路由
        public String routerUrl;
//        giftRouterUrl	string	定制设计送闺蜜的路由
        public String giftRouterUrl;

        /**
         * A null, "0" or any other value reads as false, so a missing field hides the button.
         */
        public boolean isShowBuy() {
            return "1".equals(isShowBuy);
        }

        public boolean isShowCheck() {
            return "1".equals(isShowCheck);
        }

        public boolean isShowDelete() {
            return "1".equals(isShowDelete);
        }

        public boolean isShowDistribute() {
            return "1".equals(isShowDistribute);
        }

        public boolean isShowGift() {
            return "1".equals(isShowGift);
        }

        public boolean isShowHasDistributed() {
            return "1".equals(isShowHasDistributed);
        }

        public boolean isShowInvalid() {
            return "1".equals(isShowInvalid);
        }

        public boolean isShowNoPublish() {
            return "1".equals(isShowNoPublish);
        }

        public boolean isShowShare() {
            return "1".equals(isShowShare);
        }

        public boolean isShowWatermark() {
            return "1".equals(isShowWatermark);
        }

        /**
         * Builds "goodsType|suId|id", where id is designId for goodsType "1" and customCoffeeId
         * otherwise. For example, goodsType "2", suId "88" and customCoffeeId "5" give "2|88|5". A
         * null field is written as "null" by string concatenation.
         */
        public String toDistributeString() {
            String result = goodsType + "|" + suId + "|";
            if("1".equals(goodsType)) {
                result = result + designId;
            } else {
                result = result + customCoffeeId;
            }

            return result;
        }
    }
}
