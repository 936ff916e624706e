/*
 * Parses one design's summary from JSON into public fields and keeps the optional
 * customerDesignData sub-object as an unparsed JSONObject. The constructor reads fixed keys and
 * throws JSONException at the first missing one, except customerDesignData, which stays null when
 * absent. design_id, the two lists and mainModel are not read from JSON here; they keep their
 * defaults until other code sets them.
 */
package com.melrovel.fu.domain.design;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DesignDataInfo {
	
    /**
     * Stays 0 after the JSON constructor, since no design_id key is read.
     */
    public int design_id = 0;
    public String category_name;
	public int customer_id;
	public int design_category_id;
	public String design_code;
	public String design_descption;
	public String design_name;
	public int image_height;
	public int image_width;
	public String img_url;
	public int img_background_color;
	public boolean istopmost;
	public float price;
	public int show_img_index;
	public int status;
	public String sub_model_info;
	public JSONObject customerDesignData;
	
	/**
	 * Starts empty in both constructors, and nothing in this class fills it.
	 */
	public ArrayList<PartCategoryRelation> partCategoryRelationList = new ArrayList<PartCategoryRelation>();
	/**尺码列表*/
	public ArrayList<ProductSize> sizeList = new ArrayList<ProductSize>();
	
	public Model mainModel;
	
	/**
	 * Leaves the strings, customerDesignData and mainModel null, and the numbers 0.
	 */
	public DesignDataInfo(){
		
	}
	
	@Override
	public String toString() {
		return "DesignDataInfo [design_id=" + design_id + ", category_name="
				+ category_name + ", customer_id=" + customer_id
				+ ", design_category_id=" + design_category_id
				+ ", design_code=" + design_code + ", design_descption="
				+ design_descption + ", design_name=" + design_name
				+ ", image_height=" + image_height + ", image_width="
				+ image_width + ", img_url=" + img_url
				+ ", img_background_color=" + img_background_color
				+ ", istopmost=" + istopmost + ", price=" + price
				+ ", show_img_index=" + show_img_index
				+ ", partCategoryRelationList=" + partCategoryRelationList
				+ ", sizeList=" + sizeList + ", mainModel=" + mainModel
				+ ", status=" + status + ", sub_model_info=" + sub_model_info+", customerDesignData="+customerDesignData+"]";
	}
	public DesignDataInfo(JSONObject designDataInfoObj) throws JSONException {
		this.category_name = designDataInfoObj.getString("category_name");
		this.customer_id = designDataInfoObj.getInt("customer_id");
		this.design_category_id = designDataInfoObj.getInt("design_category_id");
		this. design_code = designDataInfoObj.getString("design_code");
		this.design_descption = designDataInfoObj.getString("design_descption");
		this.design_name = designDataInfoObj.getString("design_name");
		this.image_height = designDataInfoObj.getInt("image_height");
		this.image_width = designDataInfoObj.getInt("image_width");
		this.img_url = designDataInfoObj.getString("img_url");
		this.img_background_color = designDataInfoObj.getInt("img_background_color");
		this.istopmost = designDataInfoObj.getBoolean("istopmost");
		// Price is narrowed from double to float, so 19.99 is stored as about 19.98999977.
		this.price=(float)designDataInfoObj.getDouble("price");
		this.show_img_index = designDataInfoObj.getInt("show_img_index");
		this.status = designDataInfoObj.getInt("status");
		this.sub_model_info = designDataInfoObj.getString("sub_model_info");
		// Presence is checked first so the key stays optional; a present key whose value is not an
		// object still throws from getJSONObject.
		if(designDataInfoObj.has("customerDesignData")){
			this.customerDesignData=designDataInfoObj.getJSONObject("customerDesignData");
		}
	}
	
	
}
