/*
 * Balance-redemption section of an order: a title, the list of redeemable products, button text
 * and routing, and a total in cents kept as a string. formatRedemptionProductList turns the
 * products into a JSON array of request fields. getTotalPriceCent parses the total into an int and
 * falls back to 0.
 */
package com.melrovel.fu.domain.shopcar;

import com.blankj.utilcode.util.StringUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 余额兑换  只有余额开关是true 才有意义
public class RedemptionInfo {

    public String title;
    public List<RedemptionProduct> productList;
    public String isShowMarkup; // 是否分解   1 0
    public String rightBtnTitle; //  兑换按钮文案
    public String routerUrl;//    订单列表页路由地址
    public String totalPriceCent;     //总价格  注意可能有可能没有以及是0的情况 兼容
    
    
    
    public static class RedemptionProduct {
        public String detail;
        public String title;
        public String priceStr;
        public String imageUrl;
        public String num;
        public String status; // type 根据这个字段，判断是否兑换  1可以兑换 0 不可以兑换 （余额不足时应该是0）
		public String customCoffeeId; //自定义矿泉水定制id
		public String originalPrice;
		public String maskId;
		public String returnWithoutWorryTagType; // 原地不动无忧退标签-type   1有标签  0 无标签
		public String returnWithoutWorryTagText; // 原地不动无忧退标签-文案
		public String suId;
		public String productType;//商品类型   1 普通商品   2 福利货
    }
    
    /**
     * Returns an empty array for null or empty input. Each product becomes one object with suId,
     * num, price (taken from priceStr), customCoffeeId, maskId and productType. A JSONException
     * skips only that product, so the array can be shorter than the list.
     */
    public static JSONArray formatRedemptionProductList(List<RedemptionProduct> rProducts) {
        JSONArray array = new JSONArray();
        if (rProducts == null || rProducts.size() <= 0) {
            return array;
        }
        for (RedemptionProduct product : rProducts) {
            try {
                JSONObject object = new JSONObject();
                object.put("suId", product.suId);
                object.put("num", product.num);
                object.put("price", product.priceStr);
				object.put("customCoffeeId", product.customCoffeeId);
				object.put("maskId", product.maskId);
				object.put("productType", product.productType);
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array;
    }
    
    /**
     * Null, empty or non-numeric text yields 0, as does a number beyond int range, because
     * parseInt throws for it. For example, "1500" gives 1500 and "15.00" gives 0.
     */
    public int getTotalPriceCent() {
    	if (StringUtils.isEmpty(totalPriceCent)) {
    		return 0;
    	}
    	
    	try {
    		return Integer.parseInt(totalPriceCent);
    	} catch (NumberFormatException e) {
    		e.printStackTrace();
    	}
    	return 0;
    }
}
