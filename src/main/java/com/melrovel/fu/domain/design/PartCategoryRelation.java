/*
 * Pairs a part with a category as read from JSON and keeps the models that can fill that part in
 * modelMap, ordered by key. usedModelID picks which of those models is in use, and getUsedModel
 * looks it up.
 */
package com.melrovel.fu.domain.design;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PartCategoryRelation {
	//--------原始属性
	public int category_id;
	public String icon_url;
	public int id;
	public boolean is_deleted;
	public String part_name;
	public int part_type;
	public int priority;
	
	
	//----------其他属性
	public Map<Integer, Model> modelMap = new TreeMap<Integer, Model>();
	/**
	 * -1 marks that no model is chosen, so getUsedModel then returns null unless a model was
	 * stored under key -1.
	 */
	public int usedModelID=-1;
	public Model getUsedModel(){
		return  modelMap.get(usedModelID);
	}
	
	@Override
	public String toString() {
		return "PartCategoryRelation [category_id=" + category_id
				+ ", icon_url=" + icon_url + ", id=" + id + ", is_deleted="
				+ is_deleted + ", part_name=" + part_name + ", part_type="
				+ part_type + ", priority=" + priority + ", modelMap="
				+ modelMap + ", usedModelID=" + usedModelID + "]";
	}
	/**
	 * Reads seven required keys, and a missing one throws JSONException. modelMap stays empty and
	 * usedModelID stays -1.
	 */
	public PartCategoryRelation(JSONObject json) throws JSONException{
		this.category_id = json.getInt("category_id");
		this.icon_url = json.getString("icon_url");
		this.id = json.getInt("id");
		this.is_deleted = json.getBoolean("is_deleted");
		this.part_name = json.getString("part_name");
		this.part_type = json.getInt("part_type");
		this.priority = json.getInt("priority");

	}

}
