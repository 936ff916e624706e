/*
 * Cart model that tracks selection at three levels: isACheck for the whole cart, Supplier.isBCheck
 * for each supplier and Product.isCCheck for each product. initSelectStatus sets product
 * availability and selection right after parsing. updateCheckStatus later recomputes the supplier
 * and cart flags from the product flags, with separate rules in edit mode. The price and count
 * methods then read those flags, and both total methods write the shared private cent total.
 */
package com.melrovel.fu.domain.shopcar;

import android.text.TextUtils;

import com.melrovel.helper.BYArithmeticHelper;
import com.melrovel.helper.BYNumberHelper;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BYShopCarInfo{
	@SerializedName("totalPrice")
	public String totalPrice;
	public List<Supplier> suppliers;
	/* 是否选中 */
	public boolean isACheck = true;
	public boolean isshowEditAll = false;

	public String compareExperience;

	public String totalExperiencePriceStr;

	/**
	 * 1,获得了价格优势
	 * 0,没有优势价格
	 */
	public String isShow;

	public ShopCarInfoRepurchaseWelfareInfoBean welfareInfo;//商品货的福利信息
	public String privilegeType;// 购物车 价格透出信息 0 显示  1 不显示
	public String privilegeAmount;// 透出的价格
	public String isOldUser; //	是否是金鼠概念新增老用户， 1 ：是老用户   0:不是老用户
    public String addOnRouterUrl;

    public NewCustomerActivityInfo newCustomerActivity;

	/**
	 * Edit-mode rule: a supplier is checked only when each of its products is normal (productType
	 * "1") and checked, and any other product type clears the flag. A supplier with an empty list
	 * counts as checked. A supplier with a null list is skipped, so it keeps its old flag and does
	 * not affect the cart flag. With no suppliers the method returns early and isACheck is left
	 * unchanged.
	 */
	private void setCheckInEidtAll() {
		if (suppliers == null || suppliers.isEmpty()) {
			return;
		}
			boolean bACheck = true;
			for(Supplier supplier : suppliers) {
				if (supplier.products == null) {
					continue;
				}
				boolean isBCheck = true;
				for(Product product : supplier.products){
					if (product.isNormalProduct()) {
						isBCheck &= product.isCCheck;
					} else { // b 如果有失效订单不能全选选择
						isBCheck = false;
					}
				}
				supplier.isBCheck = isBCheck;
				bACheck &= isBCheck;
			}

		    isACheck = bACheck;
	}

	/**
	 * Normal-mode rule: products with isNotSell are ignored, so a supplier is checked when all its
	 * sellable products are checked. A supplier whose products are all unsellable is forced
	 * unchecked but is left out of the cart-level AND. For example, one fully unsellable supplier
	 * plus one fully checked supplier still gives isACheck true.
	 */
	private void setCheckInNormal() {
		if (suppliers == null || suppliers.isEmpty()) {
			return;
		}
		boolean bACheck = true;
		for(Supplier supplier : suppliers) {
			boolean isBCheck = true;
			if (supplier.isNotSellAll) {
				isBCheck = false;
			} else {
				if (supplier.products == null) {
					continue;
				}
				for (Product product : supplier.products) {
					if (!product.isNotSell) {
						isBCheck &= product.isCCheck;
					}
				}
			}
			supplier.isBCheck = isBCheck;

			if (!supplier.isNotSellAll) {
				bACheck &= isBCheck;
			}
		}
		isACheck = bACheck;
	}

	public void updateCheckStatus() {
		if (isshowEditAll) {
			setCheckInEidtAll();
		} else {
			setCheckInNormal();
		}
	}

	/**
	 * Shared by both total methods; each call resets totalPriceCent to "0" before summing.
	 */
	private String totalPriceStr;
	private String totalPriceCent;
	/**
	 * @return 里面不包括有效福利商品的价格
	 */
	public String updateTotalPrice() {
		String price = "0";
		totalPriceCent = "0";
		totalPriceStr = BYNumberHelper.formatCents(totalPriceCent);
		if(suppliers == null || suppliers.size() == 0)
		{
			return price;
		}

		for(Supplier supplier : suppliers)
		{
			for(Product product : supplier.products)
			{
				totalPriceCent = BYArithmeticHelper.add2(totalPriceCent, product.getAllPriceCent());
				totalPriceStr = BYNumberHelper.formatCents(totalPriceCent);
				if(product.isCCheck)
				{
					price = BYArithmeticHelper.add2(price, String.valueOf(product.getAllPriceCent()));
				}
			}
		}
		return BYNumberHelper.formatCents(price);
	}

	/**
	 * @return 里面只是能选中的的有效福利商品价格
	 */
	public String updateTotalPrice4WelfareProducts() {
		totalPriceCent = "0";
		if(suppliers == null || suppliers.size() == 0)
		{
			return BYNumberHelper.formatCents(totalPriceCent);
		}

		for(Supplier supplier : suppliers)
		{
			if(supplier.products == null || supplier.products.size() == 0) {
				continue;
			}
			for(Product product : supplier.products)
			{
				if(product.isEffictiveWelfareProduct())
				{
					totalPriceCent = BYArithmeticHelper.add2(totalPriceCent, product.getPriceCent());
				}
			}
		}
		return BYNumberHelper.formatCents(totalPriceCent);
	}

	/**
	 * 只有普通商品的总数量
	 */
	public long getSelectedProductCount()
	{
		// Counts quantities, not items: one checked normal product with num 3 adds 3. A null
		// suppliers or products list throws.
		long count = 0;
		for(Supplier shop : suppliers)
		{
			for(Product product : shop.products)
			{
				if(product.isCCheck && product.isNormalProduct())
				{
					count += product.shopCar.num;
				}
			}
		}
		return count;
	}
	
	public List<Product> getAllSelectedPrivilegeProduct()
	{
		List<Product> products = new ArrayList<Product>();
		for(Supplier shop : suppliers)
		{
			for(Product product : shop.products)
			{
				if(!TextUtils.isEmpty(product.availablePrivilege))
				{
					// Values that fail to parse as a float are swallowed by the empty catch, so
					// such products are simply left out.
					try {
						float  privilege = Float.valueOf(product.availablePrivilege);
						if(product.isCCheck && privilege > 0)
						{
							products.add(product);
						}
					} catch (Exception e) {
					}
					
					
				}
			}
		}
		return products;
	}
	
	



	public List<Product> getAllSelectedExperienceProduct()
	{
		List<Product> products = new ArrayList<Product>();
		for(Supplier shop : suppliers)
		{
			for(Product product : shop.products)
			{
				if(!TextUtils.isEmpty(product.canUseExperience) && product.canUseExperience.equals("1"))
				{

					if(product.isCCheck)
					{
						products.add(product);
					}

				}
			}
		}
		return products;
	}

	public int getEffectiveProductCount(){
	    // Counts one per effective welfare product, ignoring quantity and selection.
	    int count = 0;
        for(Supplier shop : suppliers)
        {
            for(Product product : shop.products) {
                if(product.isEffictiveWelfareProduct()) {
                    count++;
                }
            }
        }
        return count;
    }

	/**初始化选中状态，库存状态，必须在数据解析完成之后直接调用
	 * @param removedPros
	 */
	public void initSelectStatus(Set<String> removedPros){
		boolean allCheck = true;
			boolean isBShopCheck = true;
			for(Supplier shop : suppliers) {
				boolean isAllSupplierNotSell = true;
				boolean hasNoSellOrUnCheckProduct = false;
				for (Product product : shop.products) {
					product.isNotSell = product.isDisableProduct();
					// A product starts checked unless it is unsellable or its key is in
					// removedPros. The key is productId followed by designID when that is
					// non-empty, so productId "12" with designID "A" is looked up as "12A".
					// removedPros must not be null.
					product.isCCheck = !product.isNotSell && !removedPros.contains(product.shopCar.productId + (TextUtils.isEmpty(product.shopCar.designID) ? "" : product.shopCar.designID));
					// Stays true only while every product seen so far is unsellable, so a supplier
					// with no products ends up marked isNotSellAll.
					if (isAllSupplierNotSell && product.isNotSell) {
						isAllSupplierNotSell = true;
					} else {
						isAllSupplierNotSell = false;
					}
					if (!product.isNotSell) {
						hasNoSellOrUnCheckProduct |= !product.isCCheck;
					}
				}
				shop.isNotSellAll = isAllSupplierNotSell;
				// A supplier is checked only if it has a sellable product and none of its sellable
				// products were left unchecked.
				if (!isAllSupplierNotSell && !hasNoSellOrUnCheckProduct) {
					isBShopCheck = true;
				} else {
					isBShopCheck = false;
				}
				shop.isBCheck = isBShopCheck;

				// Fully unsellable suppliers are left out of the cart flag, the same rule
				// setCheckInNormal applies later.
				if (!shop.isNotSellAll) {
					allCheck &= isBShopCheck;
				}
			}
			isACheck = allCheck;
	}

	public void setTotalPriceStr(String totalPriceStr) {
		this.totalPriceStr = totalPriceStr;
	}

	public void setTotalPriceCent(String totalPriceCent) {
		this.totalPriceCent = totalPriceCent;
	}

	public String getTotalPriceStr() {
		return totalPriceStr;
	}

	public String getTotalPriceCent() {
		return totalPriceCent;
	}

	public static class NewCustomerActivityInfo {
		public String activityStatus; // 整体活动状态 0:活动结束   1:活动进行中
		public String userStatus; // 用户状态 0:新用户   1:老用户
	}
}
