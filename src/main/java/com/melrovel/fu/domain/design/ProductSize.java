/*
 * Holds one size option for a model, either built from JSON or left empty by the no-arg
 * constructor.
 */
package com.melrovel.fu.domain.design;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductSize {
	public String good_size;
	public String unit;
	public boolean enable;
	public int id;
	public int model_id;
	
	public ProductSize(JSONObject json) throws JSONException {
		// The field good_size is filled from the JSON key goods_size; the two spellings differ, so
		// keep the key as written when editing.
		this.good_size = json.getString("goods_size");
		this.unit = json.getString("unit");
		this.enable = json.getBoolean("enable");
		this.id = json.getInt("id");
		this.model_id = json.getInt("model_id");
	}

	public ProductSize(){
		
	}
	
	@Override
	public String toString() {
		return "ProductSize [good_size=" + good_size + ", unit=" + unit
				+ ", enable=" + enable + ", id=" + id + ", model_id="
				+ model_id + "]";
	}
	
}
