/*
 * Holds one group-purchase participant; getContent joins the time with a label chosen by
 * isCommander, which is true only when customerStatus is "1".
 */
package com.melrovel.fu.domain.pay;

public class CustomerListBean {
	public String userId;
	public String time;
	public String nickname;
	public String avaterUrl;
	public String customerStatus;         //1：拼团发起人


	public String getContent() {
		return time + " " + (isCommander() ? "发起拼团" : "拼团");
	}

	public boolean isCommander() {
		return "1".equals(customerStatus);
	}

}
