package com.melrovel.fu.domain.shopcar;

/**
 * @Description: 再次购买商品数据
 */
public class ShopCarRepurchaseProductBean {

    public String productName;        // 商品名字。 原始名称
    public String hasAddShopcart;     // 0 没有加入购物车。1 已经加入购物车
    public String customCoffeeId;     // 自定义矿泉水定制码
    public String suId;               // 商品suId（可选）
    public String productSpec;        // 商品规格（可选，部分商品客户端要做特定处理，集合商品）
    public String productImage;       // 商品图片
    public String originalPriceStr;   // 透出原价
    public String priceStr;           // 价格
    public String routerUrl;          // 商品详情页

    /**
     * True only for "1"; null, "0" or any other value counts as not yet added to the cart.
     */
    public boolean hasAddShopcart() {
        return "1".equals(hasAddShopcart);
    }
}
