/*
 * Pairs a Halitus list with a Sign list; the no-argument constructor leaves both null.
 */
package com.melrovel.fu.domain.goodsdetail;

import java.util.List;

public class PerformExtends {
	public List<Halitus> halitus; //雾气
	public List<Sign> sign; //夹片和标准型面型
	public PerformExtends () {
	}

	public PerformExtends (List<Halitus> halitus, List<Sign> sign) {
		this.halitus = halitus;
		this.sign = sign;
	}
}
