/*
 * Holds one mask entry tying a mask code to a model component; BYCustomerDesignData creates it
 * empty and sets the fields directly.
 */
package com.melrovel.fu.domain.design;

import org.json.JSONException;
import org.json.JSONObject;

public class ComponentMask{
	
	public int modelId;
	public int componentId;
	public int maskCode;
	/**
	 * Both name fields default to empty text, not null, until set.
	 */
	public String componentName = "";
	public String customeName = "";
	
	
	public ComponentMask() {
		
	}
	
	public ComponentMask(JSONObject mStrObj) throws JSONException {
		
	}

	@Override
	public String toString() {
		return "ComponentMask [modelId=" + modelId + ", componentId="
				+ componentId + ", maskCode=" + maskCode + ", componentName="
				+ componentName + ", customeName=" + customeName + "]";
	}
	
	
}
