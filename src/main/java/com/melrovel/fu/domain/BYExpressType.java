/*
 * Holds a list of express types, each with an id, a name, and a total price stored once as a
 * double and again as two strings.
 */
package com.melrovel.fu.domain;

import java.util.List;

public class BYExpressType {
	
	public List<ExpressType> expresstype;
	
	/**
	 * A non-static inner class, so each instance is bound to an enclosing BYExpressType and cannot
	 * be created without one.
	 */
	public class ExpressType{
		
		public int expresstype_id;
	    public String expresstype_name;
	    public double actualExpressTotalPrice;
	    private String actualExpressTotalPriceStr;
	    private String actualExpressTotalPriceCent;
		
	    public String getActualExpressTotalPriceCent() {
			return actualExpressTotalPriceCent;
		}

		public String getActualExpressTotalPriceStr() {
			return actualExpressTotalPriceStr;
		}

		public void setActualExpressTotalPriceCent(String actualExpressTotalPriceCent) {
			this.actualExpressTotalPriceCent = actualExpressTotalPriceCent;
		}

		public void setActualExpressTotalPriceStr(String actualExpressTotalPriceStr) {
			this.actualExpressTotalPriceStr = actualExpressTotalPriceStr;
		}

	}

	@Override
	public String toString() {
		return "BYExpressType [expresstype=" + expresstype + "]";
	}
	
}
