/*
 * Collects what is needed to add one product to the shopping cart: product, quantity, supplier,
 * model, size, pay status, limited-sale time, code, design data, appointment and a map of chosen
 * values per size option. One instance can be reused: reset returns every field to the defaults
 * that a fresh single-argument instance has, with productId 0. The static isAllSizeSelected checks
 * a list of required size keys against such a map, and generateSelectedSizeStr flattens the map
 * into key:value text joined by |.
 */
package com.melrovel.fu.domain;

import com.melrovel.domain.BYBaseBean;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 购物车添加商品对象
 */
public class BYShoppingCartAddInfo extends BYBaseBean {

	private long productId;
	
	/**
	 * Defaults to 1, both here and in reset, so a bean built from only a product ID adds a single
	 * unit.
	 */
	private int productNum = 1;
	
	private int supplierID;
	
	private int modelID;
	
	private int sizeId;
	
	private String size;
	
	/**
	 * Starts at 0, and neither constructor sets it; only setPayStatus and reset change it.
	 */
	private int payStatus = 0;
	
	private String limitSaleTime;
	
	private String fCode;
	
	private String customerDesignData;
	
	private BYAppointment appointment;
	
	/**
	 * Stays null until getSelectedSize or setSelectedSize runs; generateSelectedSizeStr returns an
	 * empty string in that case.
	 */
	private Map<String,String> selectedSize;

	public BYShoppingCartAddInfo(long productId) {
		this.productId = productId;
	}

	/**
	 * Sets every field except payStatus, customerDesignData and selectedSize, which keep 0, null
	 * and null.
	 */
	public BYShoppingCartAddInfo(long productId, int productNum,
			int supplierID, int modelID, int sizeId, String size,String limitSaleTime,String fCode,BYAppointment appiontment) {
		this.productId = productId;
		this.productNum = productNum;
		this.supplierID = supplierID;
		this.modelID = modelID;
		this.sizeId = sizeId;
		this.size = size;
		this.limitSaleTime = limitSaleTime;
		this.fCode = fCode;
		this.appointment = appiontment;
	}

	public long getProductId() {
		return productId;
	}

	public void setProductId(long productId) {
		this.productId = productId;
	}

	public int getProductNum() {
		return productNum;
	}

	public void setProductNum(int productNum) {
		this.productNum = productNum;
	}

	public int getSupplierID() {
		return supplierID;
	}

	public void setSupplierID(int supplierID) {
		this.supplierID = supplierID;
	}

	public int getModelID() {
		return modelID;
	}

	public void setModelID(int modelID) {
		this.modelID = modelID;
	}

	public int getSizeId() {
		return sizeId;
	}

	public void setSizeId(int sizeId) {
		this.sizeId = sizeId;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}


	public int getPayStatus() {
		return payStatus;
	}


	public void setPayStatus(int payStatus) {
		this.payStatus = payStatus;
	}


	
	public String getLimitSaleTime() {
		return limitSaleTime;
	}


	public void setLimitSaleTime(String limitSaleTime) {
		this.limitSaleTime = limitSaleTime;
	}


	public String getfCode() {
		return fCode;
	}


	public void setfCode(String fCode) {
		this.fCode = fCode;
	}




	public String getCustomerDesignData() {
		return customerDesignData;
	}


	public void setCustomerDesignData(String customerDesignData) {
		this.customerDesignData = customerDesignData;
	}


	
    public BYAppointment getAppointment() {
		return appointment;
	}


	public void setAppointment(BYAppointment appointment) {
		this.appointment = appointment;
	}

	/**
	 * Creates an empty HashMap on the first call and keeps it, so callers can put entries straight
	 * into the returned map; after reset the next call creates a new map.
	 */
	public Map<String, String> getSelectedSize() {
		if (selectedSize == null){
			selectedSize = new HashMap<String, String>();
		}
		return selectedSize;
	}

	public void setSelectedSize(Map<String, String> selectedSize) {
		this.selectedSize = selectedSize;
	}

	/**
	 * 重置购物车对象
	 */
	public void reset(){
		// Restores the initializer defaults: quantity back to 1, pay status 0, every ID 0 and
		// every reference null, including the size map.
		this.productId = 0;
		this.productNum = 1;
		this.supplierID = 0;
		this.modelID = 0;
		this.sizeId = 0;
		this.size = null;
		this.payStatus = 0;
		this.limitSaleTime = null;
		this.fCode = null;
		this.customerDesignData = null;
		this.appointment = null;
		this.selectedSize = null;
	}
	
	/**
	 * Appends each entry as key:value followed by |, then trims the last |; a map of color=red and
	 * len=M gives color:red|len:M, in the map's iteration order.
	 */
	public String generateSelectedSizeStr(){
		if (selectedSize != null){
			StringBuilder sb = new StringBuilder();
			for(Map.Entry<String,String> sizeEntry : selectedSize.entrySet()){
				sb.append(sizeEntry.getKey()).append(":").append(sizeEntry.getValue()).append("|");
			}
			int length = sb.length();
			// An empty map leaves the builder empty, so the trim is skipped and "" is returned
			// instead of calling substring(0, -1).
			return length > 0 ? sb.substring(0,sb.length()-1) : "" ;
		}else {
			return "";
		}
	}
	
	

	/**
	 * 判断用户是否选择了所有尺寸
	 */
	public static String isAllSizeSelected(List<String> sizeArray,
										   Map<String, String> selectedSize) {
		// One String carries three kinds of result: ERROR when either argument is null, the first
		// listed size with no key in the map, or OK when every listed size has a key.
		if ((sizeArray == null) || (selectedSize == null)){
			return "ERROR";
		}
		Iterator<String> iterator = sizeArray.iterator();
		while (iterator.hasNext()){
			String size = iterator.next();
			// Only key presence counts, so a key mapped to null or an empty value still passes; a
			// list of S and M with a map holding only S returns M.
			if (!selectedSize.containsKey(size)){
				return size;
			}
		}
		return "OK";
	}
	
	
	
	/**
	 * Empty override of the BYBaseBean hook.
	 */
	@Override
	protected void initRelationMap() {

	}
	
	

}
