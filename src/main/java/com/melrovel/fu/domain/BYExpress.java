/*
 * Describes one shipping option together with its freight steps, prices and a linked order. It
 * does not extend the base bean and has no relation map, so every value has to come through the
 * setters or the five-argument constructor. The order is created lazily on first read, so
 * getOrderInfo never returns null.
 */
package com.melrovel.fu.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class BYExpress implements Serializable {

    private static final long serialVersionUID = -5227830596245195584L;

    private String cache;

    public String getCache() {
	return cache;
    }

    public void setCache(String cache) {
	this.cache = cache;
    }

    private String expressId;
    /**
     * Both type ids start at -1 rather than 0, so -1 means that no type has been assigned yet.
     */
    private int expressTypeId = -1;// 送货类型
    private int deliveryTimeTypeId = -1;// 配送时间类型
    private String expressName;
    private String expressMessage;
    /**
     * Starts as an empty list, so getFreightList returns non-null until setFreightList replaces
     * it, and that setter accepts null.
     */
    private ArrayList<BYFreightItem> freightList = new ArrayList<BYFreightItem>();
    private double expressPrice;
    private double expressOriginPrice;
    private String expressSpellName;
    private String expressUpdate;
    private String order;

    private BYOrder orderInfo;

    public BYExpress() {
    }

    /**
     * Sets only the id, type id, name and message; deliveryTimeTypeId stays -1, both prices stay 0
     * and freightList stays empty.
     */
    public BYExpress(String expressId, int expressTypeId, String expressName,
	    String expressSpellName, String expressMessage) {
	this.expressId = expressId;
	this.expressTypeId = expressTypeId;
	this.expressName = expressName;
	this.expressMessage = expressMessage;
    }

    public int getDeliveryTimeTypeId() {
	return deliveryTimeTypeId;
    }

    public String getExpressId() {
	return expressId;
    }

    public String getExpressMessage() {
	return expressMessage;
    }

    public String getExpressName() {
	return expressName;
    }

    public double getExpressOriginPrice() {
	return expressOriginPrice;
    }

    public double getExpressPrice() {
	return expressPrice;
    }

    public String getExpressSpellName() {
	return expressSpellName;
    }

    public int getExpressTypeId() {
	return expressTypeId;
    }

    public String getExpressUpdate() {
	return expressUpdate;
    }

    public ArrayList<BYFreightItem> getFreightList() {
	return freightList;
    }

    public String getOrder() {
	return order;
    }

    /**
     * Creates an empty BYOrder on the first read, so callers always get an object; a null passed
     * to setOrderInfo is replaced again on the next call.
     */
    public BYOrder getOrderInfo() {
	if (orderInfo == null) {
	    orderInfo = new BYOrder();
	}
	return orderInfo;
    }

    public void setDeliveryTimeTypeId(int deliveryTimeTypeId) {
	this.deliveryTimeTypeId = deliveryTimeTypeId;
    }

    public void setExpressId(String expressId) {
	this.expressId = expressId;
    }

    public void setExpressMessage(String expressMessage) {
	this.expressMessage = expressMessage;
    }

    public void setExpressName(String expressName) {
	this.expressName = expressName;
    }

    public void setExpressOriginPrice(double expressOriginPrice) {
	this.expressOriginPrice = expressOriginPrice;
    }

    public void setExpressPrice(double expressPrice) {
	this.expressPrice = expressPrice;
    }

    public void setExpressSpellName(String expressSpellName) {
	this.expressSpellName = expressSpellName;
    }

    public void setExpressTypeId(int expressTypeId) {
	this.expressTypeId = expressTypeId;
    }

    public void setExpressUpdate(String expressUpdate) {
	this.expressUpdate = expressUpdate;
    }

    public void setFreightList(ArrayList<BYFreightItem> freightList) {
	this.freightList = freightList;
    }

    public void setOrder(String order) {
	this.order = order;
    }

    public void setOrderInfo(BYOrder orderInfo) {
	this.orderInfo = orderInfo;
    }

    @Override
    public String toString() {
	// Prints only the id, type, name and message; the prices, freight list and order are left out.
	return "BYExpress [expressId=" + expressId + ", expressTypeId="
		+ expressTypeId + ", expressName=" + expressName
		+ ", expressMessage=" + expressMessage + "]";
    }

}
