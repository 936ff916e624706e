/*
 * Serializable cart line item that wraps the Shopcar record (ids, stock, quantity, status) with
 * display strings and UI flags. productType selects the kind: "0" disabled, "1" normal, "2"
 * welfare. Price getters return "0" in place of empty values. The line-total getters also return
 * "0" when isNotSell is set, so unsellable items drop out of the sums in BYShopCarInfo.
 */
package com.melrovel.fu.domain.shopcar;

import android.text.TextUtils;

import com.melrovel.fu.business.repurchase.bean.RedemptionBuyListGoodsStatusBean;
import com.melrovel.helper.BYNumberHelper;

import java.io.Serializable;

public class Product implements Serializable {

	private static final long serialVersionUID = 6330697822192207503L;

	public Shopcar shopCar;
	private String priceStr;
	private String allPriceStr; // 当前商品的总数量 * 单价的总价格,带 *
	private String allPriceCent;// 当前商品的总数量 * 单价的总价格,不带 *, 注意是字符串
    private String priceCent;// 商品当前的单机价格, 注意是字符串
	public String productName;
	public String cashPlatformRatio;
	public String groupPlatformRatio;
	public String groupSupplierRatio;
	public String hint;
	public String productType;
	public String supplierName;
	public String routerUrl;
	/**
	 * 备注(原)： 1可以体验降 0 不可以体验降<br>
	 * 新：1可以使用优惠券，	0 不可以
	 */
	public String canUseExperience;
	public String expresstypeName;
	public String isShowExpressPrice;  //1表示显示   其他 表示 隐藏
	public String availablePrivilege;
	public String showPrivilege;  //1表示显示   其他 表示 隐藏
	public String removeHalitusAndSignPriceStr;
	public String notPremiumPriceStr;
	public String unSupportTip;
	public String img_url_50; //购物车图片
	public Supplier supplier;
	public String shoppingAllowancesStr;
    public String originalPriceStr; //进入页删除价格 等号 符号的价格
	/**
	 * Recomputed by BYShopCarInfo.initSelectStatus from isNotSell and the set of removed products.
	 */
	public boolean isCCheck = true;
	public boolean isShowEdit = false;
	/**
	 * Set from isDisableProduct during initSelectStatus, and read by the line-total getters.
	 */
	public boolean isNotSell = false;
	public boolean isFirst = false;
	public boolean isLast = false;
	public String supplierUserName;  //供应商名字
	public String togetherGroupReturnPriceStr; // 朋友拼积分为换购字符串 "1分钱+5积分"
	public String refundTip;   //退货提示
	public String returnWithoutWorryTagText; // 原地不动无忧退标签-文案
	public String returnWithoutWorryTagType;// 	原地不动无忧退标签-type   1有标签  0 无标签
	public RedemptionBuyListGoodsStatusBean.SpecInfo specInfo;

	public boolean isDisableProduct() {
		return "0".equals(productType);
	}

	public boolean isNormalProduct() {
		return "1".equals(productType);
	}

	/**
	 * Needs productType "2", saleStatus 1 and stock above 0. Because of short-circuit evaluation,
	 * shopCar is read only when the type is "2", and a null shopCar then throws.
	 */
	public boolean isEffictiveWelfareProduct() {
		return "2".equals(productType) && shopCar.saleStatus == 1 && shopCar.store > 0;
	}

	public String getPriceStr() {
		return TextUtils.isEmpty(priceStr)?"0":priceStr;
	}

	/**
	 * 实际选购数量 * 单价的总价格,带 *
	 */
	public String getAllPriceStr() {
		// Formatted from allPriceCent with BYNumberHelper.formatCents, not from the allPriceStr
		// field. An unsellable item shows "0".
		return isNotSell?"0":BYNumberHelper.formatCents(allPriceCent);
	}

	public void setPriceStr(String priceStr) {
		this.priceStr = priceStr;
	}

	public String getAllPriceCent() {
		// Returns "0" when the item is unsellable, else "0" for a null or empty value, else the
		// stored cent string.
		return isNotSell?"0":TextUtils.isEmpty(allPriceCent)?"0":allPriceCent;
	}

	public void setAllPriceCent(String allPriceCent) {
		this.allPriceCent = allPriceCent;
	}

	public void setAllPriceStr(String allPriceStr) {
		this.allPriceStr = allPriceStr;
	}

	public String getPriceCent() {
		return TextUtils.isEmpty(priceCent)?"0":priceCent;
	}

	public void setPriceCent(String priceCent) {
		this.priceCent = priceCent;
	}
}
