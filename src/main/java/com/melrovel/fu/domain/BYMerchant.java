/*
 * Holds one merchant's profile as a plain bean: identity, contact numbers, logo link, company and
 * OEM names, grades, intro images and policies. It is built either empty or through the
 * ten-argument constructor, then filled through setters. initRelationMap pairs each mapped field
 * name with an external key name in the inherited relationMap, so renaming a field means updating
 * its entry there. After the empty constructor, most strings read "" and both lists are empty
 * rather than null, but merchantName and serviceTime start out null.
 */
package com.melrovel.fu.domain;

import com.melrovel.domain.BYBaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商家信息
 */
public class BYMerchant extends BYBaseBean implements Serializable {
	private String companyName = "";// 公司名称
	private String merchantDescription = "";// 商家简介
	/**
	 * Separate from merchantID: initRelationMap pairs id with _id and merchantID with
	 * _supplier_id, and id has no getter or setter in this class.
	 */
	private int id;
	private int merchantID;
	private String merchantLogoUrl = "";// 商家Logo url
	private String merchantMobile = "";// 商家Mobile
	private String merchantName;// 商家名称
	private String merchantTel = "";// 商家客服电话
	private List<String> introduceImgs = new ArrayList<String>();// 商家简介图片

	private String oemInfo = "";// OEM公司名称
	/**
	 * Not listed in initRelationMap and not set by the ten-argument constructor, so in this class
	 * it changes only through setProduceTime.
	 */
	private int produceTime;// 最短产品生产周期
	/**
	 * productGrade, qualityGrade and serviceGrade are each paired with an external key of the same
	 * spelling in initRelationMap.
	 */
	private int productGrade;// 商家产品评分
	/**
	 * Like introduceImgs, this list has no relationMap entry and starts empty, so getPolicyList
	 * returns an empty list, not null, until setPolicyList replaces it.
	 */
	private List<BYMerchantPolicy> policyList = new ArrayList<BYMerchantPolicy>();// 商家政策信息
	private int qualityGrade;
	private int serviceGrade;
	private String serviceTime;

	/**
	 * 空构造方法
	 */
	public BYMerchant() {
		// Field initializers run right after this super() call returns, which is what gives the ""
		// and empty-list defaults.
		super();
	}


	/**
	 * 公司名称
	 * 
	 * @return
	 */
	public String getCompanyName() {
		return companyName;
	}

	/**
	 * 返回商家介绍的图片链接
	 * 
	 * @return
	 */
	public List<String> getIntroduceImgs() {
		// Returns the stored list object itself, and setIntroduceImgs keeps the caller's list as
		// given, so edits through either reference show up in this bean.
		return introduceImgs;
	}

	/**
	 * 商家简介
	 * 
	 * @return
	 */
	public String getMerchantDescription() {
		return merchantDescription;
	}

	public int getMerchantID() {
		return merchantID;
	}

	/**
	 * 商家Logo的链接
	 * 
	 * @return
	 */
	public String getMerchantLogoUrl() {
		return merchantLogoUrl;
	}

	public String getMerchantMobile() {
		return merchantMobile;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public String getMerchantTel() {
		return merchantTel;
	}
	

	/**
	 * oem公司名称
	 * 
	 * @return
	 */
	public String getOemInfo() {
		return oemInfo;
	}
	
	public List<BYMerchantPolicy> getPolicyList() {
		return policyList;
	}

	/**
	 * 产品生产周期最短耗时
	 * 
	 * @return
	 */
	public int getProduceTime() {
		return produceTime;
	}

	public int getProductGrade() {
		return productGrade;
	}

	public int getQualityGrade() {
		return qualityGrade;
	}

	public int getServiceGrade() {
		return serviceGrade;
	}

	public String getServiceTime() {
		return serviceTime;
	}

	@Override
	protected void initRelationMap() {
		// Left side is this class's field name, right side the external key, e.g. merchantID to
		// _supplier_id and merchantMobile to supplier_usermobile; introduceImgs, policyList and
		// produceTime have no entry.
		relationMap.put("merchantID", "_supplier_id");
		relationMap.put("id", "_id");
		relationMap.put("merchantName", "_store_name");
		relationMap.put("merchantDescription", "_StoreDesc");
		relationMap.put("merchantLogoUrl", "_logo_url");
		relationMap.put("merchantTel", "_ServicesTel");
		relationMap.put("merchantMobile", "supplier_usermobile");
		relationMap.put("companyName", "_company_name");
		relationMap.put("oemInfo", "_OEM_info");
		relationMap.put("productGrade", "productGrade");
		relationMap.put("qualityGrade", "qualityGrade");
		relationMap.put("serviceGrade", "serviceGrade");
		relationMap.put("serviceTime", "_service_time");
	}
	

	/**
	 * 公司名称
	 */
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	/**
	 * 设置商家介绍的图片数组
	 * 
	 * @param introduceImgs
	 */
	public void setIntroduceImgs(List<String> introduceImgs) {
		this.introduceImgs = introduceImgs;
	}

	/**
	 * 商家简介
	 * 
	 * @param merchantDescription
	 */
	public void setMerchantDescription(String merchantDescription) {
		this.merchantDescription = merchantDescription;
	}

	public void setMerchantID(int merchantID) {
		this.merchantID = merchantID;
	}

	/**
	 * 设置商家Logo链接
	 * 
	 * @param merchantLogoUrl
	 */
	public void setMerchantLogoUrl(String merchantLogoUrl) {
		this.merchantLogoUrl = merchantLogoUrl;
	}

	public void setMerchantMobile(String merchantMobile) {
		this.merchantMobile = merchantMobile;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public void setMerchantTel(String merchantTel) {
		this.merchantTel = merchantTel;
	}

	/**
	 * 设置oem公司名称
	 * 
	 * @param oemInfo
	 */
	public void setOemInfo(String oemInfo) {
		this.oemInfo = oemInfo;
	}

	public void setPolicyList(List<BYMerchantPolicy> policyList) {
		this.policyList = policyList;
	}

	/**
	 * 设置最短生产周期
	 * 
	 * @param produceTime
	 */
	public void setProduceTime(int produceTime) {
		this.produceTime = produceTime;
	}

	public void setProductGrade(int productGrade) {
		this.productGrade = productGrade;
	}

	public void setQualityGrade(int qualityGrade) {
		this.qualityGrade = qualityGrade;
	}

	public void setServiceGrade(int serviceGrade) {
		this.serviceGrade = serviceGrade;
	}

	public void setServiceTime(String serviceTime) {
		this.serviceTime = serviceTime;
	}

	@Override
	public String toString() {
		// Prints the same ten fields the long constructor sets; id, merchantMobile, serviceTime,
		// produceTime and both lists are left out, and null strings print as "null".
		return "BYMerchant [merchantID=" + merchantID + ", merchantName="
				+ merchantName + ", merchantDescription=" + merchantDescription
				+ ", merchantLogoUrl=" + merchantLogoUrl + ", merchantTel="
				+ merchantTel + ", companyName=" + companyName + ", oemInfo="
				+ oemInfo + ", productGrade=" + productGrade + ", qualityGrade=" + qualityGrade + ", serviceGrade=" + serviceGrade + "]";
	}

	// 编号,名称,介绍,logo
	public BYMerchant(int merchantID, String merchantName,
			String merchantDescription, String merchantLogoUrl,
			String merchantTel, String companyName, String oemInfo, int productGrade, int qualityGrade, int serviceGrade) {
		// Passing null for any string argument replaces its "" default with null; id,
		// merchantMobile, serviceTime, produceTime and the two lists keep their defaults.
		super();
		this.merchantID = merchantID;
		this.merchantName = merchantName;
		this.merchantDescription = merchantDescription;
		this.merchantLogoUrl = merchantLogoUrl;
		this.merchantTel = merchantTel;
		this.companyName = companyName;
		this.oemInfo = oemInfo;
		this.productGrade = productGrade;
		this.qualityGrade = qualityGrade;
		this.serviceGrade = serviceGrade;
	}

}
