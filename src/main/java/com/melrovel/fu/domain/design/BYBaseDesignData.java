/*
 * Holds one design's listing data as a plain mutable record: public fields with defaults, getters
 * and setters for part of them, and a constructor that copies nineteen values in one call. Nothing
 * here parses or validates input. Other code sets the fields either directly or through the
 * setters, and both routes write the same state. Every String field starts as an empty string and
 * the sub-model list starts empty, so a default-constructed instance returns no null from those
 * getters until null is passed in.
 */
package com.melrovel.fu.domain.design;

import java.util.ArrayList;
import java.util.List;

public class BYBaseDesignData{
	
	/**
	 * Starts at 8 and has no getter or setter, so it is read and changed through the public field.
	 */
	public int detail_image_num = 8;
	/**
	 * Starts at 0 with the no-argument constructor; the full constructor sets it from its first
	 * argument.
	 */
	public int design_id = 0;//编号
	public int produceTime;//生产周期
	public String category_name = "";//类目名称
	public int customer_id;//：客户编号
	public int customer_type;//:客户身份
	public int design_category_id;//类目编号
	public String design_code = "";//:设计编号
	public String design_descption = "";//:设计介绍
	public String design_name = "";//:设计名称
	public int image_height;//：图片高
	public int image_width;//：图片宽
	public boolean image_cut = false;//是否代切边
	public String image_url_218 = "";
	public String image_url_50 = "";
	public String last_modified_time = "";
	public String img_url = "";//:图片地址
	public int img_background_color;//:颜色设置
	public int model_id;
	public int sort_number = 0;
	/**
	 * Read with isComplexDesign() and written with setComplexDesign(), which drop the is prefix in
	 * the JavaBeans style for boolean properties.
	 */
	public boolean isComplexDesign;//是否是复杂设计
	public boolean istopmost;
	/**
	 * Takes any double through setPrice, including zero or a negative value, since nothing checks
	 * the range.
	 */
	public double price;//设计的总价格（原价）
	public int show_img_index;//：标示了设计中哪个小图
	public int reference_design_id;//:参照设计编号
	public int status;//:状态
	public int style_id;
	public int offline_type;
	public String sub_model_info = "";
	/**
	 * Starts as an empty list. The getter returns this same object, and the setter and full
	 * constructor swap in the caller's list, so changes made through any of them are shared with
	 * whoever holds that list.
	 */
	public List<Integer> subModelIDs = new ArrayList<Integer>();
	public String creation_time = "";
	public String visit_code = "";
	public int small_image_height;
	public int small_image_width;
	public int design_id_tem = 0;
	public int shelf_status;
	public int topsort = 0;
	
	/**
	 * Leaves each field at its declared default, so ints without an initializer are 0, booleans
	 * are false and the strings are empty.
	 */
	public BYBaseDesignData() {
		
	}
	
	public String getCategory_name(){
		return category_name;
	}

	public int getCustomer_id() {
		return customer_id;
	}

	public int getCustomer_type() {
		return customer_type;
	}

	public int getDesign_category_id() {
		return design_category_id;
	}

	public String getDesign_code() {
		return design_code;
	}

	public String getDesign_descption() {
		return design_descption;
	}

	public int getDesign_id() {
		return design_id;
	}

	public String getDesign_name() {
		return design_name;
	}

	public int getImage_height() {
		return image_height;
	}

	public int getImage_width() {
		return image_width;
	}

	public int getImg_background_color(){
		return img_background_color;
	}

	public String getImg_url() {
		return img_url;
	}

	public double getPrice() {
		return price;
	}

	public int getProduceTime() {
		return produceTime;
	}

	public int getReference_design_id() {
		return reference_design_id;
	}

	public int getShow_img_index() {
		return show_img_index;
	}

	public int getStatus() {
		return status;
	}

	public List<Integer> getSubModelIDs() {
		return subModelIDs;
	}

	public String getSub_model_info() {
		return sub_model_info;
	}

	public boolean isComplexDesign() {
		return isComplexDesign;
	}

	public boolean isIstopmost() {
		return istopmost;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	public void setComplexDesign(boolean isComplexDesign) {
		this.isComplexDesign = isComplexDesign;
	}

	public void setCustomer_id(int customer_id) {
		this.customer_id = customer_id;
	}

	public void setCustomer_type(int customer_type) {
		this.customer_type = customer_type;
	}

	public void setDesign_category_id(int design_category_id) {
		this.design_category_id = design_category_id;
	}

	public void setDesign_code(String design_code) {
		this.design_code = design_code;
	}

	public void setDesign_descption(String design_descption) {
		this.design_descption = design_descption;
	}

	public void setDesign_id(int design_id) {
		this.design_id = design_id;
	}

	public void setDesign_name(String design_name) {
		this.design_name = design_name;
	}

	public void setImage_height(int image_height) {
		this.image_height = image_height;
	}

	public void setImage_width(int image_width) {
		this.image_width = image_width;
	}

	public void setImg_background_color(int img_background_color) {
		this.img_background_color = img_background_color;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public void setIstopmost(boolean istopmost) {
		this.istopmost = istopmost;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setProduceTime(int produceTime) {
		this.produceTime = produceTime;
	}

	public void setReference_design_id(int reference_design_id) {
		this.reference_design_id = reference_design_id;
	}

	public void setShow_img_index(int show_img_index) {
		this.show_img_index = show_img_index;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Stores the given reference as is; passing null makes getSubModelIDs return null.
	 */
	public void setSubModelIDs(List<Integer> subModelIDs) {
		this.subModelIDs = subModelIDs;
	}

	public void setSub_model_info(String sub_model_info) {
		this.sub_model_info = sub_model_info;
	}
	
	@Override
	public String toString() {
		// Prints every field that has a getter except produceTime, in one bracketed line; fields
		// such as image_url_218, visit_code and shelf_status never appear.
		return "BYCommenData [isComplexDesign=" + isComplexDesign
				+ ", design_id=" + design_id + ", category_name="
				+ category_name + ", customer_id=" + customer_id
				+ ", customer_type=" + customer_type + ", design_category_id="
				+ design_category_id + ", design_code=" + design_code
				+ ", design_descption=" + design_descption + ", design_name="
				+ design_name + ", image_height=" + image_height
				+ ", image_width=" + image_width
				+ ", img_url=" + img_url + ", img_background_color="
				+ img_background_color + ", istopmost=" + istopmost
				+ ", price=" + price + ", show_img_index=" + show_img_index
				+ ", reference_design_id=" + reference_design_id + ", status="
				+ status + ", sub_model_info=" + sub_model_info + ", subModelIDs="
				+ subModelIDs + "]";
	}
	
	/**
	 * Copies each argument into the field of the same name with no checks, so null strings or a
	 * null list are stored as given. Fields outside the argument list, such as produceTime and
	 * isComplexDesign, keep their declared defaults.
	 */
	public BYBaseDesignData(int design_id, String category_name,
			int customer_id, int customer_type, int design_category_id,
			String design_code, String design_descption, String design_name,
			int image_height, int image_width, 
			String img_url, int img_background_color, boolean istopmost, float price,
			int show_img_index, int reference_design_id,
			 int status, String sub_model_info, List<Integer> subModelIDs) {
		super();
		this.design_id = design_id;
		this.category_name = category_name;
		this.customer_id = customer_id;
		this.customer_type = customer_type;
		this.design_category_id = design_category_id;
		this.design_code = design_code;
		this.design_descption = design_descption;
		this.design_name = design_name;
		this.image_height = image_height;
		this.image_width = image_width;
		this.img_url = img_url;
		this.img_background_color = img_background_color;
		this.istopmost = istopmost;
		// The float argument widens to double, so the stored value carries float precision; for
		// example, 0.1f is kept as about 0.1000000015.
		this.price = price;
		this.show_img_index = show_img_index;
		this.reference_design_id = reference_design_id;
		this.status = status;
		this.sub_model_info = sub_model_info;
		this.subModelIDs = subModelIDs;
	}
	
	
}
