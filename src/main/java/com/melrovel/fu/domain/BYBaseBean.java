/*
 * Base for beans that map their field names to other key names; the constructor fills relationMap
 * through the subclass hook.
 */
package com.melrovel.fu.domain;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public abstract class BYBaseBean implements Serializable {

	protected Map<String, String> relationMap = new HashMap<String, String>();

	/**
	 * The subclass's initRelationMap runs here, before the subclass's own field initializers, so
	 * it must only touch relationMap.
	 */
	public BYBaseBean() {
		initRelationMap();
	}

	public Map<String, String> getRelationMap() {
		return relationMap;
	}

	protected abstract void initRelationMap();
}
