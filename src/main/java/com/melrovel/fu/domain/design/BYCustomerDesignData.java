/*
 * Builds a customer's saved design from a JSON object. The constructor copies its string and
 * integer fields, then passes the perspectives text to initPerspectivies. That method parses the
 * text as a JSON array and stores one BYMaskPerspectives per element in maskPersMap, keyed by its
 * index. Parse errors are logged and swallowed, so callers get a partly filled object instead of
 * an exception.
 */
package com.melrovel.fu.domain.design;

import com.melrovel.helper.BYLogHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BYCustomerDesignData {

	private static final String TAG = "BYCustomerDesignData";
	
	public int design_id;
	public int id;
	public String create_time = "";
    public String directory_path = "";
    public String extension_data = "";
    public String image_file_path = "";
    public String last_render_directory_path = "";
    public String subset_file_path = "";
    public JSONArray perspectiveObjs = new JSONArray();
    public String perspectives = "";
    /**
     * A TreeMap, so iteration runs in ascending perspective index, and a repeated index replaces
     * the earlier perspective.
     */
    public Map<Integer, BYMaskPerspectives> maskPersMap = new TreeMap<Integer, BYMaskPerspectives>();

	public BYCustomerDesignData(JSONObject customerDesignObj) {
		
        // A null argument leaves every field at its declared default and maskPersMap empty, with
        // no exception.
        if (customerDesignObj == null) {
            return;
        }
        
        // Each getter throws on a missing key, so the first absent field ends the copy and later
        // fields keep their defaults. For example, without directory_path, create_time, design_id
        // and id are set and the rest are not.
        try {
        	
        	this.create_time = customerDesignObj.getString("create_time");
        	this.design_id = customerDesignObj.getInt("design_id");
        	this.id = customerDesignObj.getInt("id");
        	this.directory_path = customerDesignObj.getString("directory_path");
        	this.extension_data = customerDesignObj.getString("extension_data");
        	this.image_file_path = customerDesignObj.getString("image_file_path");
        	this.last_render_directory_path = customerDesignObj.getString("last_render_directory_path");
        	this.subset_file_path = customerDesignObj.getString("subset_file_path");
        	this.perspectives = customerDesignObj.getString("perspectives");
        	// Renames ImageUrl to imageUrl throughout the raw text because initPerspectivies reads
        	// the lowercase key; the replace is textual, so matching text inside values changes
        	// too.
        	this.perspectives = this.perspectives.replace("ImageUrl", "imageUrl");
        	
        	this.initPerspectivies(perspectives);
        	
        } catch (JSONException e) {
            e.printStackTrace();
            BYLogHelper.logInfoTag(TAG, "解析customerDesignData错误.");
        }
	}
	
	
	/**
	 * 初始化perspectives对象
	 * 
	 * **/
	public void initPerspectivies(String perspectives){
		
		boolean isStartWithQuoto = perspectives.startsWith("\"");
		if(isStartWithQuoto){
			// Text wrapped as a quoted JSON string has its first and last characters cut before
			// parsing, so "[...]" becomes [...].
			perspectives = perspectives.substring(1, perspectives.length()-1);
		}
		
        try {
        	JSONArray perspsObjs = new JSONArray(perspectives);
        	if(perspsObjs.length() > 0){
        		
        		for(int i = 0; i < perspsObjs.length(); i++){
        			
        			JSONObject mpObj = perspsObjs.getJSONObject(i);
        			BYMaskPerspectives maskPers = new BYMaskPerspectives();
        			maskPers.index = mpObj.getInt("index");
        			maskPers.imageUrl = mpObj.getString("imageUrl");

        			JSONObject componentMStrObj = mpObj.getJSONObject("componentMasks");

        			Map<Integer, ComponentMask> mcMap = new HashMap<Integer, ComponentMask>();
        			Map<Integer, ComponentMask> cmMap = new HashMap<Integer, ComponentMask>();
        			
        			Iterator<String> colors = componentMStrObj.keys();
        			while (colors.hasNext()) {
        				JSONObject valueCompMStrObj = componentMStrObj.getJSONObject(colors.next());
        				ComponentMask compMask = new ComponentMask();
        				compMask.componentId = valueCompMStrObj.getInt("ComponentId");
        				compMask.componentName = valueCompMStrObj.getString("ComponentName");
        				compMask.customeName = valueCompMStrObj.getString("CustomeName");
        				compMask.maskCode = valueCompMStrObj.getInt("MaskCode");
        				compMask.modelId = valueCompMStrObj.getInt("ModelId");

        				// Both maps hold the same ComponentMask instance; a repeated mask code or
        				// component id overwrites the earlier entry in that map alone.
        				mcMap.put(compMask.maskCode, compMask);
        				cmMap.put(compMask.componentId, compMask);
        			}
        			maskPers.maskCompMap = mcMap;
        			maskPers.compMaskMap = cmMap;
        			
        			maskPersMap.put(maskPers.index, maskPers);
        		}
        	}
        	
        	
        } catch (JSONException e) {
            // Perspectives completed before the failure stay in maskPersMap; the one being built
            // is dropped.
            e.printStackTrace();
            BYLogHelper.logInfoTag(TAG, "解析CustomerDesignData错误.");
        }
        
	}
}
