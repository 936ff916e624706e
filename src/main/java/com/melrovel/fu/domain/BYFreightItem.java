/*
 * Records one step of a freight trail: its content and time as strings, plus an operation code, a
 * process name and a progress number.
 */
package com.melrovel.fu.domain;

import java.io.Serializable;

public class BYFreightItem implements Serializable {

	private int opCode;
	private String processName;
	private int processProgress;
	private String freightContent;
	private String freightTime;

	public BYFreightItem() {
	}

	/**
	 * Sets only the content and time; opCode and processProgress stay 0 and processName stays
	 * null.
	 */
	public BYFreightItem(String freightContent, String freightTime) {
		this.freightContent = freightContent;
		this.freightTime = freightTime;
	}

	public String getFreightContent() {
		return freightContent;
	}

	public String getFreightTime() {
		return freightTime;
	}

	public int getOpCode() {
		return opCode;
	}

	public String getProcessName() {
		return processName;
	}

	public int getProcessProgress() {
		return processProgress;
	}

	public void setFreightContent(String freightContent) {
		this.freightContent = freightContent;
	}

	public void setFreightTime(String freightTime) {
		this.freightTime = freightTime;
	}

	public void setOpCode(int opCode) {
		this.opCode = opCode;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public void setProcessProgress(int processProgress) {
		this.processProgress = processProgress;
	}

	@Override
	public String toString() {
		// Prints only the content and time, so the code, name and progress do not appear in the
		// text.
		return "BYFreightItem [freightContent=" + freightContent
				+ ", freightTime=" + freightTime + "]";
	}

}
