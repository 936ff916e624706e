/*
 * Represents one node of a category tree read from JSON: its own id, parent and root ids, layer,
 * the models under it and its child nodes. The JSON constructor fills only the scalar fields, and
 * other code links up parent, modelList and childPointList. getOrderChildList returns the children
 * keyed and sorted by id, built once and cached in orderChildMap.
 */
package com.melrovel.fu.domain.design;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ModelTreePoint {

	/**
	 * 本点的id，父id，根ID
	 */
	public int id;
	public int layer;
	public int model_id;
	public int model_part_id;
	public int parent_id;
	public ModelTreePoint parent;
	public int root_id;
	public String tree_name;
	
	/**
	 * 分类下面的Model列表
	 */
	public ArrayList<Model> modelList = new ArrayList<Model>();
	
	/**
	 * 所有的子类别
	 */
	public ArrayList<ModelTreePoint> childPointList = new ArrayList<ModelTreePoint>();
	
	/**
	 * 按id有序的child 
	 */
	public Map<Integer, ModelTreePoint> orderChildMap;
	

	
	/**
	 * Because a TreeMap is used, children with ids 7, 3 and 5 iterate as 3, 5, 7, and a repeated
	 * id keeps the last child. Children added after the first call are left out while the cache is
	 * set.
	 */
	public Map<Integer, ModelTreePoint> getOrderChildList(){
		if(orderChildMap != null)
			return orderChildMap;
		orderChildMap = new TreeMap<Integer, ModelTreePoint>();
		for(ModelTreePoint mtp: childPointList){
			orderChildMap.put(mtp.id, mtp);
		}
		return orderChildMap;
	}


	@Override
	public String toString() {
		// Prints only the parent's id, so a parent whose child list contains this point is not
		// printed again from here.
		return "ModelTreePoint [id=" + id + ", layer=" + layer + ", model_id="
				+ model_id + ", model_part_id=" + model_part_id + ", parent_id="
				+ parent_id + ", parent=" + (parent == null ? null : parent.id) + ", root_id=" + root_id
				+ ", tree_name=" + tree_name + ", modelList=" + modelList
				+ ", childList=" + childPointList + ", orderChildMap="
				+ orderChildMap + "]";
	}
	
	public ModelTreePoint(JSONObject json) throws JSONException {
		this.id = json.getInt("id");
		this.layer = json.getInt("layer");
		this.model_id = json.getInt("model_id");
		this.model_part_id = json.getInt("model_part_id");
		this.parent_id = json.getInt("parent_id");
		this.root_id = json.getInt("root_id");
		this.tree_name = json.getString("tree_name");

	}
	
	public ModelTreePoint(){
		
	}



}
