/*
 * Holds three payment strings, a token id, a callback URL and a pay code, which are set together
 * in the only constructor and can be changed through setters.
 */
package com.melrovel.fu.domain;

import com.melrovel.domain.BYBaseBean;

public class BYCftPayInfo extends BYBaseBean {
	private static final long serialVersionUID = -6511815870774090846L;
	
	private String tokenID;
	private String callbackUrl;
	private String payCode;
	public BYCftPayInfo( String tokenID, String callbackUrl,String payCode) {
		this.tokenID = tokenID;
		this.callbackUrl = callbackUrl;
		this.payCode = payCode;
	}
	public String getCallbackUrl() {
		return callbackUrl;
	}
	public String getPayCode(){
		return payCode;
	}
	public String getTokenID() {
		return tokenID;
	}
	/**
	 * Empty, so no field is tied to a source key; values arrive only through the constructor and
	 * the setters.
	 */
	@Override
	protected void initRelationMap() {

	}
	public void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}
	public void setPayCode(String payCode) {
		this.payCode = payCode;
	}
	public void setTokenID(String tokenID) {
		this.tokenID = tokenID;
	}
	@Override
	public String toString() {
		return "BYCftPayInfo [tokenID=" + tokenID + ", callbackUrl="
				+ callbackUrl + ", payCode=" + payCode + "]";
	}

}
