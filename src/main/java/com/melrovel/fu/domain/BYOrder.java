/*
 * Carries one order's data: ids, a status code, prices, times, delivery-time type, freight
 * details, product list and merchant. The STATUS_ and TIME_ constants name the values orderStatus
 * and deliveryTimeId take, but no setter or constructor here checks a value against them.
 * initRelationMap pairs six fields with external key names. getMerchantInfo creates an empty
 * BYMerchant when none is stored, so it never returns null, even after setMerchantInfo(null).
 */
package com.melrovel.fu.domain;

import com.melrovel.domain.BYBaseBean;

import java.util.List;

public class BYOrder extends BYBaseBean {

	private String freightID;
	/**
	 * Status codes run 1 to 7: UNPAY 1, PAIED 2, PRODUCING 3, DILIVER 4, UNCOMMENT 5, CANCEL 6,
	 * COMPLETE 7; they are declared out of numeric order.
	 */
	public static final int STATUS_CANCEL = 6;// 已经取消
	public static final int STATUS_COMPLETE = 7;// 已经完成
	public static final int STATUS_DILIVER = 4;// 提醒发货

	public static final int STATUS_PAIED = 2;// 待生产
	public static final int STATUS_PRODUCING = 3;// 生产中

	public static final int STATUS_UNCOMMENT = 5;// 待评价

	public static final int STATUS_UNPAY = 1; // 未付款

	/**
	 * An unset deliveryTimeId holds the int default 0, which equals TIME_ALL, not TIME_UNKNOW
	 * (-1).
	 */
	public static final int TIME_ALL = 0; // 配送时间类型，全天

	public static final int TIME_UNKNOW = -1; // 配送时间类型，时间未知
	public static final int TIME_WEEKEND_ONLY = 2; // 配送时间类型，仅周末
	public static final int TIME_WORK_ONLY = 1; // 配送时间类型，仅工作日
	/**
	 * deadTime and startTime are longs while createTime, endTime and updateTime are strings, so
	 * the two groups can't be compared without conversion.
	 */
	protected long deadTime; // 生产提醒时会用到，某一状态不能一直停留的时间(超过需提醒发货)
	protected int deliveryTimeId; // 配送时间类型，是全天，还是仅周末，还是仅工作日
	protected String endTime; // 订单结束时间
	private String expressCompany; // 快递公司名称

	private List<BYProduct> productList;// 商品列表
	// 商家信息
	private BYMerchant merchantInfo;

	// 订单配图相关
	private String orderImgUrl;
		
	protected String createTime; // 订单创建时间
	protected double originalPrice; // 商品原价总和，没有算上优惠券和运费
	protected double paidPrice; // 已经支付或者需要支付的订单价格
	protected long orderId; // 订单号
	protected int orderStatus; // 订单状态
	/**
	 * setProduceProgress stores any int as given; nothing in this class holds it to 0-100.
	 */
	private int produceProgress;// 生产进度0-100
	protected long startTime; // 订单开始时间
	protected long userId; // 用户ID
	protected String updateTime;

	/**
	 * price is an int widened into the double paidPrice, so a fractional amount has to go through
	 * setPaidPrice; originalPrice, the other times and productList keep their defaults.
	 */
	public BYOrder(long orderId, long userId, int orderStatus,
			String createTime, int price) {
		super();
		this.orderId = orderId;
		this.userId = userId;
		this.orderStatus = orderStatus;
		this.createTime = createTime;
		this.paidPrice = price;
	}

	public String getCreateTime() {
		return createTime;
	}

	public long getDeadTime() {
		return deadTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getExpressCompany() {
		return expressCompany;
	}

	public String getFreightID() {
		return freightID;
	}

	public BYMerchant getMerchantInfo() {
		// Lazy default: the first read with no merchant stored creates and keeps an empty
		// BYMerchant, so later reads return that same object.
		if (merchantInfo == null) {
			merchantInfo = new BYMerchant();
		}
		return merchantInfo;
	}

	public long getOrderId() {
		return orderId;
	}

	public String getOrderImgUrl() {
		return orderImgUrl;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public double getOriginalPrice() {
		return originalPrice;
	}

	public double getPaidPrice() {
		return paidPrice;
	}

	public int getProduceProgress() {
		return produceProgress;
	}

	public List<BYProduct> getProductList() {
		return productList;
	}

	public long getStartTime() {
		return startTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public long getUserId() {
		return userId;
	}

	@Override
	protected void initRelationMap() {
		// deliveryTimeId has no getter or setter in this class; besides this entry it is read only
		// by toString.
		relationMap.put("orderId", "order_id");
		relationMap.put("userId", "customer_id");
		relationMap.put("orderStatus", "order_status");
		relationMap.put("createTime", "create_time");
		relationMap.put("paidPrice", "paid_price");
		relationMap.put("deliveryTimeId", "delivery_time");
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setDeadTime(long deadTime) {
		this.deadTime = deadTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setExpressCompany(String expressCompany) {
		this.expressCompany = expressCompany;
	}

	public void setFreightID(String freightID) {
		this.freightID = freightID;
	}

	public void setMerchantInfo(BYMerchant merchantInfo) {
		this.merchantInfo = merchantInfo;
	}

	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}

	public void setOrderImgUrl(String orderImgUrl) {
		this.orderImgUrl = orderImgUrl;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public void setOriginalPrice(double originalPrice) {
		this.originalPrice = originalPrice;
	}

	public void setPaidPrice(double paidPrice) {
		this.paidPrice = paidPrice;
	}

	public void setProduceProgress(int produceProgress) {
		this.produceProgress = produceProgress;
	}

	public void setProductList(List<BYProduct> productList) {
		this.productList = productList;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	@Override
	public String toString() {
		// Prints nine fields; productList, merchantInfo, times other than createTime,
		// expressCompany and produceProgress are left out.
		return "BYOrder [orderId=" + orderId + ", userId=" + userId
				+ ", orderStatus=" + orderStatus + ", paidPrice=" + paidPrice
				+ ", originalPrice=" + originalPrice + ", createTime="
				+ createTime + ", deliveryTimeId=" + deliveryTimeId
				+ ", orderImgUrl=" + orderImgUrl + ", freightID=" + freightID
				+ "]";
	}

	/**
	 * All fields stay at Java defaults, so productList is null and merchantInfo is null until
	 * getMerchantInfo or setMerchantInfo fills it.
	 */
	public BYOrder() {
		super();
	}

}
