/*
 * Holds one supplier promotion as a mutable bean: each field is filled by the twelve-argument
 * constructor or by its setter, and read back unchanged by its getter. Start time, end time and
 * the current time are kept as strings, and the finished flag is stored as given rather than
 * worked out from them, so whoever fills the bean must keep those values consistent.
 */
package com.melrovel.fu.domain;

import com.melrovel.domain.BYBaseBean;

/**
 * 商品促销实体类
 */
public class BYPromotion extends BYBaseBean {
   /***促销活动id***/
	private String promotionModelID;
	
        /**供应商id*/
        private  int supplierID;
        /**促销类型id*/
        private  int promotionTypeID;
        /**促销类型描述*/
        private  String promotionModelDesc;
        /**促销开始时间*/
        private  String promotionModelStartTime;
        /**结束时间*/
        private  String promotionModelEndTime;
        /**促销名称规则显示给用户看*/
        private  String promotionTypeName;

       /**促销内容规则*/
        private  String promotionModelRule;

        /**促销活动名称页面标签显示的*/
        private  String promotionModelSlogan;

        /**是否活动已经结束*/
        private  boolean hasFinished;

        /**关系类型*/
        private  int promotionRelationType;

        /**当前时间*/
        private  String timeNow;

	
	/**
	 * Leaves the ints at 0, the flag false and every string null, so a bean built this way gets
	 * its content only through the setters.
	 */
	public BYPromotion(){
		
	}
	
	/**
	 * Argument order differs from field order: promotionModelID comes seventh, after the type
	 * name, and the slogan comes before the rule. Both swaps are between Strings, so a positional
	 * call in field order would still compile but fill the wrong fields.
	 */
	public BYPromotion(int supplierID, int promotionTypeID,
			String promotionModelDesc, String promotionModelStartTime,
			String promotionModelEndTime, String promotionTypeName,
			String promotionModelID, String promotionModelSlogan,
			String promotionModelRule, boolean hasFinished,
			int promotionRelationType, String timeNow) {
		super();
		this.supplierID = supplierID;
		this.promotionTypeID = promotionTypeID;
		this.promotionModelDesc = promotionModelDesc;
		this.promotionModelStartTime = promotionModelStartTime;
		this.promotionModelEndTime = promotionModelEndTime;
		this.promotionTypeName = promotionTypeName;
		this.promotionModelID = promotionModelID;
		this.promotionModelSlogan = promotionModelSlogan;
		this.promotionModelRule = promotionModelRule;
		this.hasFinished = hasFinished;
		this.promotionRelationType = promotionRelationType;
		this.timeNow = timeNow;
	}



	public int getSupplierID() {
		return supplierID;
	}

	public void setSupplierID(int supplierID) {
		this.supplierID = supplierID;
	}

	public int getPromotionTypeID() {
		return promotionTypeID;
	}

	public void setPromotionTypeID(int promotionTypeID) {
		this.promotionTypeID = promotionTypeID;
	}

	public String getPromotionModelDesc() {
		return promotionModelDesc;
	}

	public void setPromotionModelDesc(String promotionModelDesc) {
		this.promotionModelDesc = promotionModelDesc;
	}

	public String getPromotionModelStartTime() {
		return promotionModelStartTime;
	}

	public void setPromotionModelStartTime(String promotionModelStartTime) {
		this.promotionModelStartTime = promotionModelStartTime;
	}

	public String getPromotionModelEndTime() {
		return promotionModelEndTime;
	}

	public void setPromotionModelEndTime(String promotionModelEndTime) {
		this.promotionModelEndTime = promotionModelEndTime;
	}

	public String getPromotionTypeName() {
		return promotionTypeName;
	}

	public void setPromotionTypeName(String promotionTypeName) {
		this.promotionTypeName = promotionTypeName;
	}

	/**
	 * Unlike the int supplier and type IDs, the model ID is a String, so it is null on a bean made
	 * by the no-argument constructor until it is set.
	 */
	public String getPromotionModelID() {
		return promotionModelID;
	}

	public void setPromotionModelID(String promotionModelID) {
		this.promotionModelID = promotionModelID;
	}

	public String getPromotionModelSlogan() {
		return promotionModelSlogan;
	}

	public void setPromotionModelSlogan(String promotionModelSlogan) {
		this.promotionModelSlogan = promotionModelSlogan;
	}

	public String getPromotionModelRule() {
		return promotionModelRule;
	}

	public void setPromotionModelRule(String promotionModelRule) {
		this.promotionModelRule = promotionModelRule;
	}

	/**
	 * Returns only the stored flag; nothing here compares it with the end time or with timeNow.
	 */
	public boolean isHasFinished() {
		return hasFinished;
	}

	public void setHasFinished(boolean hasFinished) {
		this.hasFinished = hasFinished;
	}

	public int getPromotionRelationType() {
		return promotionRelationType;
	}

	public void setPromotionRelationType(int promotionRelationType) {
		this.promotionRelationType = promotionRelationType;
	}

	/**
	 * timeNow is a stored string set by whoever fills the bean; reading it does not consult the
	 * clock.
	 */
	public String getTimeNow() {
		return timeNow;
	}

	public void setTimeNow(String timeNow) {
		this.timeNow = timeNow;
	}

	/**
	 * Overrides the BYBaseBean hook with an empty body, so this class supplies nothing of its own
	 * for that step.
	 */
	@Override
	protected void initRelationMap() {

	}
	
}
