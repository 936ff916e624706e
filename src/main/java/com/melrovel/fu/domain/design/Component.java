/*
 * Represents one component of a model, built from a JSON object that supplies only its scalar
 * fields. Its material, craft, mask, paint-config and sign-map lists start empty for other code to
 * fill. Material views are derived lazily from materialList and cached on first call:
 * getDisplayMaterialMap groups materials by name, getMaterialGroupList wraps each group in a
 * BYMaterialGroup, and getUsedMaterial falls back to the first material. Nothing in the class
 * resets these caches, so materialList must be complete before any of these getters runs.
 */
package com.melrovel.fu.domain.design;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Component {

	public int component_id;
	public int model_id;
	public int component_order;
	public int component_status;
	public int component_type;
	public String component_name;//组件名字
	public String customname;
	public int isdeleted;
	public List<Material> materialList=new ArrayList<Material>();
	/** 当前使用的材料 */
	public Material usedMaterial;
	public ArrayList<ComponentCraft> craftList = new ArrayList<ComponentCraft>();
	public ArrayList<ComponentMask> maskList = new ArrayList<ComponentMask>();
	public ArrayList<ComponentPaintConfig> paintConfigList = new ArrayList<ComponentPaintConfig>();
	public ArrayList<SignMapInfo> signMapInfoList = new ArrayList<SignMapInfo>();
	
	/**需要显示的子材料*/
	private List<Material> displayMaterialList = null;
	
	/**<Material.name, ArrayList<Material>>*/
	private Map<String, ArrayList<Material>> displayMaterialMap = null;
	
	/**材料分组列表*/
	private List<BYMaterialGroup> materialGroupList = null;
	
	/**
	 * Throws JSONException at the first missing or mistyped key, so no partly built Component
	 * reaches the caller.
	 */
	public Component(JSONObject componentObj) throws JSONException{
		this.component_id = componentObj.getInt("component_id");
		this.component_order = componentObj.getInt("component_order");
		this.component_status= componentObj.getInt("component_status");
		this.component_type = componentObj.getInt("component_type");
		this.customname = componentObj.getString("customname");
	    this. isdeleted= componentObj.getInt("isdeleted");
		this.model_id = componentObj.getInt("model_id");
		this.component_name = componentObj.getString("component_name");
		
	}
	
	/**
	 * 领取displayMaterialList
	 * @return
	 */
	public List<Material> getDisplayMaterialList() {
		return materialList;
	}
	
	/**
	 * 获得按材料名称分组的材料列表
	 * @return
	 */
	public Map<String, ArrayList<Material>> getDisplayMaterialMap() {
		
		// The cached map is returned as is, so materials added to materialList later never appear
		// in it.
		if (displayMaterialMap != null) {
			return displayMaterialMap;
		}
		
		displayMaterialMap = new HashMap<>();
		// Keeps list order inside each name: materials A named x, B named y and C named x give x
		// mapped to [A, C] and y mapped to [B].
		for (Material material: materialList) {
			if (displayMaterialMap.containsKey(material.name)) {
				// 已经加入相同名字的材料进来了
				displayMaterialMap.get(material.name).add(material);
			} else {
				ArrayList<Material> tmpList = new ArrayList<>();
				tmpList.add(material);
				displayMaterialMap.put(material.name, tmpList);
			}
		}
		
		return displayMaterialMap;
	}
	
	public List<BYMaterialGroup> getMaterialGroupList() {
		if (materialGroupList != null) {
			return materialGroupList;
		}
		
		materialGroupList = new ArrayList<BYMaterialGroup>();

        BYMaterialGroup materialGroup = null;
        // Groups come out in HashMap order, which need not match the order of materialList.
        for (Map.Entry<String, ArrayList<Material>> entry : getDisplayMaterialMap().entrySet()) {
            materialGroup = new BYMaterialGroup(entry.getKey(), entry.getValue());
            materialGroupList.add(materialGroup);
        }
		
		return materialGroupList;
	}

	public Material getUsedMaterial() {
		// A chosen material sticks even if materialList changes. With an empty list the method
		// returns null and tries again on the next call.
		if (usedMaterial != null) {
			return usedMaterial;
		}
		
		// 取第一个材料
		for (Material tmpMaterial: materialList) {
			usedMaterial = tmpMaterial;
			
			break;
		}
		
		return usedMaterial;
	}

	@Override
	public String toString() {
		// displayMaterialMap prints as null until getDisplayMaterialMap or getMaterialGroupList
		// has run.
		return "Component [component_id=" + component_id + ", model_id="
				+ model_id + ", component_order=" + component_order
				+ ", component_status=" + component_status+", component_name="+component_name+", customname="+customname+", isdeleted="+isdeleted
				+ ", materialList=" + materialList+", usedMaterial="+usedMaterial+", craftList="+craftList+
				", maskList="+maskList+", paintConfigList="+paintConfigList+", signMapInfoList="+signMapInfoList+
				", displayMaterialMap="+displayMaterialMap+"]";
	}
	
	
}
