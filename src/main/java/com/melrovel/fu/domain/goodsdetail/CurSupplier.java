package com.melrovel.fu.domain.goodsdetail;

import java.util.List;

/**
 * Groups a supplier's id, name, image and on-sale count, all strings, with recommended products.
 */
public class CurSupplier {
	public String supplierID;  // 供应商ID
	public String supplierName;  // 供应商昵称
	public String supplierImg;  // 供应商照片
	public String onsellCount;  // 总商品数计数
	public List<RecommendProduct> recommendProducts;
}
