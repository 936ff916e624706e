/*
 * Holds a customer design's summary fields and its list of Model objects, with no parsing or
 * behavior; callers fill it by direct assignment.
 */
package com.melrovel.fu.domain.design;

import java.util.ArrayList;

/**
 * 客户设计信息
 * */
public class DesignInfo {
	
    public int design_id = 0;
    
    /**
     * Defaults to 0, as design_id does.
     */
    public int reference_design_id = 0;
    
    public String category_name;
    
	public int customer_id;
	
	public int design_category_id;
	
	public String design_code;
	
	public String design_descption;
	// 设计的名字，不是 model 的名字
	public String design_name;
	
	public int image_height;
	
	public int image_width;
	
	public String img_url;
	
	public int img_background_color;
	
	public boolean istopmost;
	// 设计的原价
	public float price;
	
	public int show_img_index;
	
	public int status;

	/** Model 结构的列表 */
	public ArrayList<Model> modelList = new ArrayList<Model>();
	
	public DesignInfo() {
		
	}
}
