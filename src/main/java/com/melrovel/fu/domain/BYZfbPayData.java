/*
 * Wraps one payString value; it has no no-argument constructor, and its empty initRelationMap
 * registers no field-to-key pairs.
 */
package com.melrovel.fu.domain;

import com.melrovel.domain.BYBaseBean;

public class BYZfbPayData extends BYBaseBean {

	private static final long serialVersionUID = -6645386319881059032L;

	private String payString;

	public BYZfbPayData(String payString) {
		this.payString = payString;
	}

	public String getPayString() {
		return payString;
	}

	public void setPayString(String payString) {
		this.payString = payString;
	}

	@Override
	protected void initRelationMap() {

	}

	@Override
	public String toString() {
		return "BYZfbPayData [payString=" + payString + "]";
	}

}
