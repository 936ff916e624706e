/*
 * Holds one parsed perspective: its index, its image URL, and mask lookups by mask code and by
 * component id.
 */
package com.melrovel.fu.domain.design;

import java.util.Map;

public class BYMaskPerspectives {
	
	public int index;
	public String imageUrl = "";
	public Map<Integer, ComponentMask> maskCompMap = null;
	public Map<Integer, ComponentMask> compMaskMap = null;

	
	public BYMaskPerspectives() {
		
	}
	
	
}
