/*
 * Serializable group of one supplier's products, with the selection flag isBCheck, edit and
 * sell-out flags, express text and totals. equals and hashCode use supplierID alone, so two
 * instances with the same id are equal however their products differ. toString prints only the
 * products and isBCheck.
 */
package com.melrovel.fu.domain.shopcar;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Supplier implements Serializable {

	private static final long serialVersionUID = 4073635409170684866L;
	public long supplierID;
	public List<Product> products;
	
	/* b 是否选中 */
	public boolean isBCheck = true; //默认选中
	public boolean isShowEdit = false;

	public boolean isShowEditAll = false;
	//商户商品是否都下架或者库存不足
	public boolean isNotSellAll = false;
	public String pExpress = "";
	public String groupActivityId; // 如果不参与团购活动 传“0”
	private String totalPriceStr;// 当前商品的所有总价格,市场价,带 *
	private String totalPriceCent;// 当前商品的所有总价格,带 *, 注意是字符串
	@SerializedName("totalPrice")
	public double totalPrice;
	public String routerUrl;

	public int currentIndex = 0;

	@Override
	public String toString() {
		return "Supplier [products=" + products + ", isBCheck=" + isBCheck
				+ "]";
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the 64-bit id into 32 bits by XOR-ing its high and low halves, the same scheme
		// Long.hashCode uses, which keeps it consistent with equals.
		result = prime * result + (int) (supplierID ^ (supplierID >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires an exact class match, so an instance of a subclass never equals a Supplier.
		if (Supplier.class != obj.getClass())
			return false;
		Supplier other = (Supplier) obj;
		if (supplierID != other.supplierID)
			return false;
		return true;
	}

	public String getTotalPriceCent() {
		return TextUtils.isEmpty(totalPriceCent)?"0":totalPriceCent;
	}

	public void setTotalPriceCent(String totalPriceCent) {
		this.totalPriceCent = totalPriceCent;
	}

	public void setTotalPriceStr(String totalPriceStr) {
		this.totalPriceStr = totalPriceStr;
	}

	public String getTotalPriceStr() {
		return TextUtils.isEmpty(totalPriceStr)?"0":totalPriceStr;
	}
}
