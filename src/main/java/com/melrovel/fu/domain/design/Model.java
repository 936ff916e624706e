/*
 * Holds one model parsed from a JSON object, together with its components, child models and parent
 * link. The JSON constructor reads a fixed set of keys, and other code fills in the component
 * list, the child lists and the flags afterwards. The display getters filter componentList by a
 * non-blank component_name. getCompJs turns each component's chosen material into a JSON array.
 * The three list getters each rebuild and overwrite the shared displayComponentList field, while
 * the map getter builds displayComponentMap once and then reuses it.
 */
package com.melrovel.fu.domain.design;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Model {
	public int category_tree_id;
	public boolean isUsed = false;
	public int model_id;
	public int model_part_id;
	public int model_style;
	public String model_name;
	public int model_price;
	public String model_image_url = "";
	public int model_category_id;
	
	public String createby = "";
	public String create_time = "";
	public String descriptionUrl;
	
	/**
	 * 构成部件列表
	 */
	public List<Component> componentList = new ArrayList<Component>();
	public List<Component> displayComponentList;
	public Map<String, Component> displayComponentMap;
	
	public ArrayList<ArrayList<Model>> childModels = new ArrayList<ArrayList<Model>>();
	public ArrayList<Model> childModelList = new ArrayList<Model>();
	public Model parentModel = null;

	public ArrayList<Model> usedChildModelList = new ArrayList<Model>();


	/**
	 * The material type chosen for each component of this model, one object per component that has
	 * a material: component_id, material_id and def_type_id. Used as mainCmpMtlTypes when a style
	 * is updated.
	 */
	public JSONArray getCompJs() throws JSONException {
		JSONArray compJsArr = new JSONArray();
		for (Component comp : componentList) {
			Material usedMaterial = comp.getUsedMaterial();
			// A component without a used material adds no entry, so the array can be shorter than
			// componentList, and it is empty when no component has one.
			if (usedMaterial == null) {
				continue;
			}
			JSONObject compJs = new JSONObject();
			compJs.put("component_id", comp.component_id);
			compJs.put("material_id", usedMaterial.material_id);
			compJs.put("def_type_id", usedMaterial.def_type_id);
			compJsArr.put(compJs);
		}
		return compJsArr;
	}

	/**
	 * Rebuilds the list on every call, so later changes to componentList show up. It stores the
	 * result in displayComponentList, replacing whatever another list getter left there.
	 */
	public List<Component> getDisplayComponentList() {
		displayComponentList = new ArrayList<Component>();
		for (Component c : componentList) {
			if (StringUtils.isNotBlank(c.component_name))
				displayComponentList.add(c);
		}
		return displayComponentList;
	}
	
	/**
	 * Built on the first call only, so components added or renamed later are missed until
	 * displayComponentMap is set back to null. When two components share a name, only the later
	 * one stays in the map.
	 */
	public Map<String, Component> getDisplayComponentMap() {
		if(displayComponentMap != null)
			return displayComponentMap;
		displayComponentMap = new HashMap<String, Component>();
		for (Component c : componentList) {
			if (StringUtils.isNotBlank(c.component_name))
				displayComponentMap.put(c.component_name, c);
		}
		return displayComponentMap;
	}
	
	/**
	 * Keeps components that have a name and more than one display material. For example, a named
	 * component with exactly one display material is left out.
	 */
	public List<Component> getDisplayNoShowComponentList() {
		displayComponentList = new ArrayList<Component>();
		for (Component c : componentList) {
			if (StringUtils.isNotBlank(c.component_name)  && c.getDisplayMaterialList().size() > 1)
				displayComponentList.add(c);
		}
		return displayComponentList;
	}

	/**
	 * Applies the same filter as getDisplayNoShowComponentList and also replaces
	 * displayComponentList.
	 */
	public List<Component> getDisplaySingleComponentList() {
		displayComponentList = new ArrayList<Component>();
		for (Component c : componentList) {
			if (StringUtils.isNotBlank(c.component_name)  && c.getDisplayMaterialList().size() > 1)
				displayComponentList.add(c);
		}
		return displayComponentList;
	}

	@Override
	public String toString() {
		return "Model [category_tree_id=" + category_tree_id + ", isUsed="
				+ isUsed + ", model_id=" + model_id + ", model_part_id="
				+ model_part_id + ", model_style=" + model_style
				+ ", model_name=" + model_name + ", model_price=" + model_price
				+ ", model_image_url=" + model_image_url + ", componentList="
				+ componentList + ", displayComponentList="
				+ displayComponentList + ", childModels=" + childModels
				+ ", childModelList=" + childModelList + ", parentModel="
				+ parentModel + ", usedChildModelList=" + usedChildModelList
				+ "]";
	}

	/**
	 * Each getInt or getString call throws JSONException when its key is missing, so any missing
	 * key aborts construction. isUsed, createby and the lists keep their declared defaults.
	 */
	public Model(JSONObject json) throws JSONException {
		this.model_id = json.getInt("model_id");
		this.model_part_id = json.getInt("model_part_id");
		this.model_name = json.getString("model_name");
		this.category_tree_id = json.getInt("category_tree_id");
		this.model_style = json.getInt("model_style");
		this.model_price = json.getInt("model_price");
		// Example: a model_part_id of 84 equals SHOE_HEEL, so the image URL comes from the
		// model_image_url key. Any other part id reads the descriptionUrl key into model_image_url
		// instead.
		if(this.model_part_id == ModelType.SHOE_HEEL.getValue()){
			this.model_image_url = json.getString("model_image_url");
		}else
			this.model_image_url = json.getString("descriptionUrl");
		this.model_category_id = json.getInt("model_category_id");
		this.create_time = json.getString("create_time");

	}
	
	/**
	 * Leaves every field at its declared default.
	 */
	public Model(){
		
	}
	
	
	/**
	 * Part type ids that decide which key the JSON constructor uses for the image URL; SHOE_HEEL
	 * is compared against model_part_id.
	 */
	public enum ModelType{
		SHOE_HEEL(84);
		
		private int value;
		private ModelType(int value){
			this.value = value;
		}
		public int getValue(){
			return this.value;
		}
	}
}
