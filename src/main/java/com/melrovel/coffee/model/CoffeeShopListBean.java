package com.melrovel.coffee.model;

import java.util.List;

/**
 * Coffee list of a coffee shop, grouped by specification (cup size); each group holds the custom
 * coffees on sale in it.
 */
public class CoffeeShopListBean {

    public List<SpecificationListBean> specificationList;

    public static class SpecificationListBean {
        public String suId;//可以根据这个生成SU
        public String customCoffeeTitle;//分组名称
        public List<CustomCoffeeItemListBean> customCoffeeItemList;

        public static class CustomCoffeeItemListBean {
            public String customCoffeeId;//杯子的id
            public String customCoffeeName;//杯子名称
            public String customCoffeeImageUrl;//图片
            public String coffeeSoldDesc;//销售说明
            public String totalPriceStr;//总价
            public String singlePriceStr;
            public int likeNumber;//赞的数量
            public String isSecret;//是否是隐私
            public String hasLike;
            public String showLike;
        }
    }
}
