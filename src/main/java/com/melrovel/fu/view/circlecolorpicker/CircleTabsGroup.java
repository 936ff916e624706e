/*
 * Keeps the tabs of one circular picker, passes draw and touch events to each of them in insertion
 * order, and holds the single checked tab. All selection goes through select, which unchecks the
 * previous tab and reports the new tab's type to the listener.
 */
package com.melrovel.fu.view.circlecolorpicker;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class CircleTabsGroup {
	
	private List<CircleTab> tabs = new ArrayList<CircleTab>();
	
	CircleTab selectedTab;
	
	OnCheckListener listener;
	
	public CircleTabsGroup(OnCheckListener listener){
		this.listener = listener;
	}
	
	public void setColors(int checked, int unchecked){
		for(int i= 0; i< tabs.size(); i++){
			tabs.get(i).setColors(checked, unchecked);
		}
	}
	
	/**
	 * Selecting the current tab again returns early, so the listener fires only on a real change.
	 */
	public void select(CircleTab tab){
		if(selectedTab == tab){
			return;
		}
		if(selectedTab != null){
			selectedTab.checked = false;
		}
		tab.checked = true;
		selectedTab = tab;
		if(listener != null){
			listener.onChecked(tab.type);
		}
	}
	
	public void onRelease(float x, float y){
		for(int i = 0; i< tabs.size(); i++){
			tabs.get(i).onRelease(x, y);
		}
	}
	
	public void setListener(OnCheckListener listener) {
		this.listener = listener;
	}

	/**
	 * Links the tab back to this group; a tab that is already checked when added becomes the
	 * selection.
	 */
	public void addTab(CircleTab tab){
		tabs.add(tab);
		tab.setGroup(this);
		if(tab.checked){
			select(tab);
		}
	}
	
	public void selectAt(int index){
		select(tabs.get(index));
	}
	
	/**
	 * Selects the first tab with a matching type; if none matches, the selection stays unchanged.
	 */
	public void selectByType(int type){
		for(int i = 0; i< tabs.size(); i++){
			if(tabs.get(i).type == type){
				selectAt(i);
				break;
			}
		}
	}
	
	/**
	 * 按钮移动
	 */
	public void onMove(float x, float y){
		for(int i = 0; i< tabs.size(); i++){
			tabs.get(i).onMove(x, y);
		}
	}
	
	
	/**
	 * 渲染按钮
	 */
	public void draw(final Canvas canvas, final Paint paint) {
		for(int i =0; i< tabs.size(); i++){
			tabs.get(i).draw(canvas, paint);
		}
	}
	
	
	/**
	 * 按下按钮
	 */
	public void onPress(float x, float y) {
		for(int i =0; i< tabs.size(); i++){
			tabs.get(i).onPress(x, y);
		}
	}
	
	public interface OnCheckListener{
		void onChecked(int type);
	}

}
