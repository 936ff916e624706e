/*
 * Describes one sale round: its id, the sale start and end times, the server's current time and
 * the number of bookings. initRelationMap pairs each field with a source key, and several of those
 * keys differ from the field names.
 */
package com.melrovel.fu.domain;

import com.melrovel.domain.BYBaseBean;

public class BYAppointment extends BYBaseBean {

	private static final long serialVersionUID = -5247506444534547827L;

	private int turnId;
	private long startSaleTime;
	private long endSaleTime;
	private long currentSaleTime;
	private int bookedNum;

	/**
	 * Leaves every field at 0 until it is set.
	 */
	public BYAppointment() {
	}

	public BYAppointment(int turnId, long startSaleTime, long endSaleTime,
			long currentSaleTime, int bookedNum) {
		this.turnId = turnId;
		this.startSaleTime = startSaleTime;
		this.endSaleTime = endSaleTime;
		this.currentSaleTime = currentSaleTime;
		this.bookedNum = bookedNum;
	}

	public int getBookedNum() {
		return bookedNum;
	}

	public long getCurrentSaleTime() {
		return currentSaleTime;
	}

	public long getEndSaleTime() {
		return endSaleTime;
	}

	public long getStartSaleTime() {
		return startSaleTime;
	}

	public int getTurnId() {
		return turnId;
	}

	@Override
	protected void initRelationMap() {
		// turnId and bookedNum use their own names as keys.
		relationMap.put("turnId", "turnId");

		// The time fields take differently named keys: startSaleTime from saleStartTime,
		// endSaleTime from saleEndtime with a lowercase t, and currentSaleTime from
		// currentServerTime, so keep these spellings exactly as written.
		relationMap.put("startSaleTime", "saleStartTime");
		relationMap.put("endSaleTime", "saleEndtime");
		relationMap.put("currentSaleTime", "currentServerTime");

		relationMap.put("bookedNum", "bookedNum");
	}

	public void setBookedNum(int bookedNum) {
		this.bookedNum = bookedNum;
	}

	public void setCurrentSaleTime(long currentSaleTime) {
		this.currentSaleTime = currentSaleTime;
	}

	public void setEndSaleTime(long endSaleTime) {
		this.endSaleTime = endSaleTime;
	}

	public void setStartSaleTime(long startSaleTime) {
		this.startSaleTime = startSaleTime;
	}

	public void setTurnId(int turnId) {
		this.turnId = turnId;
	}

	@Override
	public String toString() {
		return "BYAppointment [turnId=" + turnId + ", startSaleTime="
				+ startSaleTime + ", endSaleTime=" + endSaleTime
				+ ", currentSaleTime=" + currentSaleTime + ", bookedNum="
				+ bookedNum + "]";
	}

}
