/*
 * Serializable cart record for one product: ids, stock, quantity and sale status. Its custom
 * information is held either as one string or as a list of CustomItem, and customInfoShowType
 * decides which one hasCustomData reads.
 */
package com.melrovel.fu.domain.shopcar;

import android.text.TextUtils;

import com.melrovel.fu.publiclib.customDialog.CustomItem;

import java.io.Serializable;
import java.util.List;

public class Shopcar implements Serializable{
	
	private static final long serialVersionUID = -5408092644106657107L;
	public static final int PRODUCT_REMOVE = 0; //下架
	public static final int PRODUCT_NORMAL = 1;//正常，也不能增加个数
	public static final int PRODUCT_DELETE = 2; //删除
	public static final int PRODUCT_DISABLE= 3; //失效

	public String shopCarId;
	public long supplierId;
	public String productId;
	public String designID;
	public long store;
	public long num;
	public int saleStatus;
	public String customCoffeeId;
	public String customProductId;
	/**
	 * 1,data格式 用于购物车解析
	 * 0,customStr格式 如果有多条信息 用分号分割
	 */
	public String customInfoShowType;
	public List<CustomItem> customData;
	public String customStr;
	public String sizeDes;// 购物车格式的商品规格描述文案：组合商品名1*2|组合商品名2*2
	/**
	 * 状态描述
	 */
	public String saleStatusDesc;


    /**
     * 是否有定制数据
     * 购物车定制信息可能是一行文字，也可能是多行文字
     */
	public boolean hasCustomData(){
	    // When customInfoShowType is "1", only customStr is checked. Any other value, including
	    // null, checks customData for a non-empty list instead.
	    if("1".equals(customInfoShowType)) {
	        return !TextUtils.isEmpty(customStr);
        }
        return !(customData == null || customData.isEmpty());
	}
}
