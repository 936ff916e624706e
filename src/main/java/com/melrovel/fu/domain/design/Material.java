/*
 * Holds one material option for a component, either assembled field by field or parsed from a JSON
 * object. The JSON constructor reads a fixed set of keys, three of them into two fields each. It
 * leaves fields such as mask_image, delete and material_status at their defaults. Component groups
 * materials by the name field for display.
 */
package com.melrovel.fu.domain.design;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Material {
	
	public int material_id;
	public String material_name;
	public String def_name;
	public int price;
	public String imageUrl;

	public String toolTipImage;
	public int category_id;
	public String image_url_50_50;
	public String material_unit;
	public double material_unit_percent;
	public int material_source_price;
	public String type_name;
	public String name;
	public int def_type_id;
	public String cut_image_url;
	public boolean delete;
	public String image_url_120_120;
	public String mask_image;			//本材料对应的mask图的地址
	public float material_price;
	public String material_romance_list_url;
	public String material_romance_url;
	public String intro;
	public int source_price;
	public int material_status;
	public int material_texture_id;
	/** 所属的component id */
	public int component_id;
	
	/**关联的component*/
	public Map refComponentMap = new HashMap();

	public Material() {
		
	}

	@Override
	public String toString() {
		return "Material [material_id=" + material_id + ", material_name="
				+ material_name + ", def_name=" + def_name + ", price="
				+ price + ", imageUrl=" + imageUrl + ", toolTipImage="
				+ toolTipImage + ", category_id=" + category_id
				+ ", image_url_50_50=" + image_url_50_50 + ", material_unit="
				+ material_unit + ", material_unit_percent="
				+ material_unit_percent + ", material_source_price="
				+ material_source_price + ", type_name=" + type_name
				+ ", name=" + name + ", def_type_id=" + def_type_id
				+ ", cut_image_url=" + cut_image_url + ", delete=" + delete
				+ ", image_url_120_120=" + image_url_120_120 + ", mask_image="
				+ mask_image + ", material_price=" + material_price
				+ ", material_romance_list_url=" + material_romance_list_url
				+ ", material_romance_url=" + material_romance_url
				+ ", material_status=" + material_status + ", component_id="
				+ component_id + ", refComponentMap=" + refComponentMap + "]";
	}

	

	public Material(JSONObject materialObj) throws JSONException{
		
		// A null argument yields a Material with every field at its default rather than an
		// exception.
		if (materialObj == null) {
			return;
		}
		
		// The first missing or mistyped key throws JSONException, which stops the copy.
		this.material_id=materialObj.getInt("material_id");
		this.material_name = materialObj.getString("material_name");
		// The material_price key is read with getInt, so a fractional JSON number is truncated and
		// 12.5 becomes 12. The float material_price field is not set here.
		this.price=materialObj.getInt("material_price");
		this.source_price=materialObj.getInt("material_source_price");
		this.imageUrl = materialObj.getString("image_url");
		this.intro = materialObj.getString("intro");
		
		// Reads the same image_url key as imageUrl, so both fields start equal.
		this.toolTipImage = materialObj.getString("image_url");
		this.category_id = materialObj.getInt("category_id");
		this.image_url_50_50 = materialObj.getString("image_url_50_50");
		this.material_unit = materialObj.getString("material_unit");
		this.material_unit_percent = materialObj.getDouble("material_unit_percent");
		this.material_source_price = materialObj.getInt("material_source_price");
		// Both type_name and name are read from the name key, so they start equal.
		this.type_name = materialObj.getString("name");
		this.def_name = materialObj.getString("def_name");
		this.def_type_id = materialObj.getInt("def_type_id");
		this.component_id = materialObj.getInt("component_id");
		this.cut_image_url=materialObj.getString("cut_image_url");
		this.material_texture_id=materialObj.getInt("material_texture_id");
		this.name = materialObj.getString("name");
	}
}
