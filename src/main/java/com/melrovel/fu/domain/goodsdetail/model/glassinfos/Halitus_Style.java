/*
 * Holds a nullable integer duration and a nullable float price.
 */
package com.melrovel.fu.domain.goodsdetail.model.glassinfos;

public class Halitus_Style {
	public Integer duration;
	public Float price;
}
