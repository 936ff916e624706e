/*
 * Carries a component's paint configuration: picture position and size, price and image index. It
 * is either built empty or read from JSON keys that match the field names.
 */
package com.melrovel.fu.domain.design;

import org.json.JSONException;
import org.json.JSONObject;

public class ComponentPaintConfig{

	public int component_id;
	public int id;
	public int model_id;
	public int pic_coordinate_x;
	public int pic_coordinate_y;
	public int pic_height;
	public int pic_width;
	public double price;
	public int show_img_index;
	
	/**
	 * Leaves every field at 0 for the caller to set.
	 */
	public ComponentPaintConfig() {
		
	}
	
	@Override
	public String toString() {
		return "ComponentPaintConfig [component_id=" + component_id + ", id="
				+ id + ", model_id=" + model_id + ", pic_coordinate_x="
				+ pic_coordinate_x + ", pic_coordinate_y=" + pic_coordinate_y
				+ ", pic_height=" + pic_height + ", pic_width=" + pic_width
				+ ", price=" + price + ", show_img_index=" + show_img_index
				+ "]";
	}
	
	/**
	 * Reads keys in declaration order; the first missing or mistyped key throws JSONException, so
	 * no partial object is returned.
	 */
	public ComponentPaintConfig(JSONObject paintConfigObj) throws JSONException {
		
		this.component_id = paintConfigObj.getInt("component_id");
		this.id = paintConfigObj.getInt("id");
		this.model_id = paintConfigObj.getInt("model_id");
		this.pic_coordinate_x = paintConfigObj.getInt("pic_coordinate_x");
		this.pic_coordinate_y = paintConfigObj.getInt("pic_coordinate_y");
		this.pic_height = paintConfigObj.getInt("pic_height");
		this.pic_width = paintConfigObj.getInt("pic_width");
		// Price stays a double here, with no narrowing to float.
		this.price = paintConfigObj.getDouble("price");
		this.show_img_index = paintConfigObj.getInt("show_img_index");
	}
	
}
