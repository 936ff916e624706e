/*
 * Carries one craft option for a component. It is filled either field by field after the
 * no-argument constructor, or from a JSON object whose keys match the field names.
 */
package com.melrovel.fu.domain.design;

import org.json.JSONException;
import org.json.JSONObject;

public class ComponentCraft{
	
	public String color_value_list;
	public int component_id;
	public int craft_id;
	public boolean enable;
	public String font_color;
	public String font_name;
	public String font_size;
	public float price;
	public int pic_coordinate_x;
	public int pic_coordinate_y;
	public int pic_height;
	public int pic_width;
	public int prod_colour_id;//色号id

	/**
	 * Leaves the strings null, the numbers 0 and enable false until the caller sets them.
	 */
	public ComponentCraft() {
		
	}

	@Override
	public String toString() {
		return "ComponentCraft [color_value_list=" + color_value_list
				+ ", component_id=" + component_id + ", craft_id=" + craft_id
				+ ", enable=" + enable + ", font_color=" + font_color
				+ ", font_name=" + font_name + ", font_size=" + font_size
				+ ", price=" + price + ", pic_coordinate_x=" + pic_coordinate_x
				+ ", pic_coordinate_y=" + pic_coordinate_y + ", pic_height="
				+ pic_height + ", pic_width=" + pic_width + ", prod_colour_id="
				+ prod_colour_id + "]";
	}

	/**
	 * Reads keys in declaration order; the first missing or mistyped key throws JSONException and
	 * no object is returned.
	 */
	public ComponentCraft(JSONObject craftObj) throws JSONException{
		this.color_value_list=craftObj.getString("color_value_list");
		this.component_id=craftObj.getInt("component_id");
		this.craft_id=craftObj.getInt("craft_id");
		this.enable=craftObj.getBoolean("enable");
		this.font_color=craftObj.getString("font_color");
		this.font_name=craftObj.getString("font_name");
		this.font_size=craftObj.getString("font_size");
		// The double price is narrowed to float, so 19.99 is stored as about 19.98999977.
		this.price=(float)craftObj.getDouble("price");
		this.pic_coordinate_x=craftObj.getInt("pic_coordinate_x");
		this.pic_coordinate_y=craftObj.getInt("pic_coordinate_y");
		this.pic_height=craftObj.getInt("pic_height");
		this.pic_width=craftObj.getInt("pic_width");
		this.prod_colour_id=craftObj.getInt("prod_colour_id");		
	}
}
