/*
 * Holds one colored arc of a circular picker: its color, start and end angles, and span. Setters
 * and increment methods wrap angles into 0 to 360 once. resetStartDegree and resetEndDegree
 * rebuild one edge from the other edge plus or minus the span, so the span must be set before they
 * are called.
 */
package com.melrovel.fu.view.circlecolorpicker;

public class ColorPickerItem {
	//当前区域颜色
	private int color;
	//起始角度
	private float startDegree;
	//结束角度
	private float endDegree;
	//覆盖的角度值
	private float mDegree;
	
	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public float getStartDegree() {
		return startDegree;
	}

	public void setStartDegree(float startDegree) {
		this.startDegree = regexDegree(startDegree);
	}

	public float getEndDegree() {
		return endDegree;
	}

	public void setEndDegree(float endDegree) {
		this.endDegree = regexDegree(endDegree);
	}

	public float getmDegree() {
		return mDegree;
	}

	public void setmDegree(float mDegree) {
		this.mDegree = mDegree;
	}

	public void increaseStartDegree(float increment){
		startDegree += increment;
		startDegree = regexDegree(startDegree);
	}
	
	public void increaseEndDegree(float increment){
		endDegree += increment;
		endDegree = regexDegree(endDegree);
	}

	public void resetStartDegree(){
		// Example: end 30 and span 60 give -30, which wraps to 330.
		startDegree = endDegree - mDegree;
		startDegree = regexDegree(startDegree);
	}
	
	public void resetEndDegree(){
		endDegree = startDegree  + mDegree;
		endDegree = regexDegree(endDegree);
	}
	
	/**
	 * Only one turn is added or removed, so -400 becomes -40; 0 and 360 are kept as they are.
	 */
	float regexDegree(float degree){
		if(degree < 0){
			degree += 360.0F;
		}
		else if(degree > 360.0F){
			degree -= 360.0F;
		}
		return degree;
	}
	
}
