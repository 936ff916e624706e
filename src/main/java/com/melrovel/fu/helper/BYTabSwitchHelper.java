/*
 * Process-wide singleton that relays tab index changes to one registered listener; a new listener
 * replaces the old one, and notifyTabSwitch does nothing while none is set.
 */
package com.melrovel.fu.helper;

public class BYTabSwitchHelper {
	
	public static BYTabSwitchHelper getInstance() {
		return SingletonHolder.instance;
	}
	
	private static class SingletonHolder {
		private static BYTabSwitchHelper instance = new BYTabSwitchHelper();
	}
	
	private BYTabSwitchHelper() {
		
	}
	
	private OnTabSwitchListener tabSwitchListener;
	
	public void setTabSwitchListener(OnTabSwitchListener listener) {
		this.tabSwitchListener = listener;
	}
	
	public void notifyTabSwitch(int tabIndex) {
		if (null != tabSwitchListener) {
			tabSwitchListener.onTabSwitch(tabIndex);
		}
	}
	
	public static interface OnTabSwitchListener {
		public void onTabSwitch(int tabIndex);
	}
}
