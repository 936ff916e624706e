/*
 * Holds one placed picture or text entry as a flat record of position, size, angles, font
 * settings, URLs, price and status values. The JSON constructor copies every field from a key of
 * the same or nearly the same name. The no-arg constructor leaves all fields at their defaults. No
 * field is derived from another or checked.
 */
package com.melrovel.fu.domain.design;

import org.json.JSONException;
import org.json.JSONObject;

public class SignMapInfo{
	//--------------原始信息
	public boolean approved;
	public int craft_id;
	public double pic_angle;
	public int pic_area_height;
	public int pic_area_width;
	public int pic_component_id;
	public int pic_coordinate_x;
	public int pic_coordinate_y;
	public String pic_cut_url;
	public String pic_font_color;
	public String pic_font_effect;
	public String pic_font_name;
	public int pic_font_size;
	public int pic_height;
	public int pic_width;
	public int pic_id;
	public int pic_image_index;
	public int pic_original_height;
	public int pic_original_width;
	public String pic_original_url;
	public double pic_rotaiton_angle_h;
	public double pic_rotaiton_angle_v;
	public int pic_type;
	public String pic_url;
	public String pic_word;
	public double price;
	public int reference_id;
	public int sendmessagecount;
	public String sign_view_url;
	public String signglass_view_url;
	
	
	
	/**
	 * Every key is required, so a missing one, or a value that cannot be read as the requested
	 * type, throws JSONException and no object is made. Numbers go through getInt or getDouble,
	 * and strings through getString.
	 */
	public SignMapInfo(JSONObject json) throws JSONException{
		this.approved = json.getBoolean("approved");
		this.craft_id = json.getInt("craft_id");
		this.pic_angle = json.getDouble("pic_angle");
		this.pic_area_height = json.getInt("pic_area_height");
		this.pic_area_width = json.getInt("pic_area_width");
		this.pic_component_id = json.getInt("pic_component_id");
		this.pic_coordinate_x = json.getInt("pic_coordinate_x");
		this.pic_coordinate_y = json.getInt("pic_coordinate_y");
		this.pic_cut_url = json.getString("pic_cut_url");
		this.pic_font_color = json.getString("pic_font_color");
		this.pic_font_effect = json.getString("pic_font_effect");
		this.pic_font_name = json.getString("pic_font_name");
		this.pic_font_size = json.getInt("pic_font_size");
		this.pic_height = json.getInt("pic_height");
		this.pic_width = json.getInt("pic_width");
		this.pic_id = json.getInt("pic_id");
		this.pic_image_index = json.getInt("pic_image_index");
		this.pic_original_height = json.getInt("pic_original_height");
		this.pic_original_width = json.getInt("pic_original_width");

		this.pic_original_url = json.getString("pic_original_url");
		// The two rotation fields are spelled pic_rotaiton_* but read the keys
		// pic_rotation_angle_h and pic_rotation_angle_v; keep the key spelling when editing.
		this.pic_rotaiton_angle_h = json.getDouble("pic_rotation_angle_h");
		this.pic_rotaiton_angle_v = json.getDouble("pic_rotation_angle_v");
		this.pic_type = json.getInt("pic_type");
		this.pic_url = json.getString("pic_url");
		this.pic_word = json.getString("pic_word");
		this.price = json.getDouble("price");
		this.reference_id = json.getInt("reference_id");
		this.sendmessagecount = json.getInt("sendmessagecount");
		this.sign_view_url = json.getString("sign_view_url");
		this.signglass_view_url = json.getString("signglass_view_url");
	
	}
	

	/**
	 * Leaves every field at its Java default, so strings are null, numbers are zero and approved
	 * is false.
	 */
	public SignMapInfo(){
		
	}
}
