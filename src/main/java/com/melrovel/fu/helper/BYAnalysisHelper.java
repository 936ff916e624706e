/*
 * Forwards page-visit events to an analysis service, which the private constructor of an eagerly
 * built singleton creates once. Both logPageVisit overloads end in logPv with a null third
 * argument, and the one-argument form also passes null as the extension string. AnalysisItem pairs
 * each event kind with a number from 0 to 9 and two string values, which are empty for every
 * constant.
 */
package com.melrovel.fu.helper;

import com.melrovel.fu.service.business.BYAnalysisServiceI;
import com.melrovel.fu.service.business.impl.BYAnalysisServiceImpl;

public class BYAnalysisHelper {

	private static BYAnalysisHelper instance = new BYAnalysisHelper();
	
	private BYAnalysisServiceI service;
	
	private BYAnalysisHelper() {
		service = new BYAnalysisServiceImpl();
	}
	
	public static BYAnalysisHelper getInstance() {
		return instance;
	}
	
	public void logPageVisit(String pageName){
		logPageVisit(pageName, null);
	}
	
	public void logPageVisit(String pageName, String extensionStr){
		service.logPv(pageName, extensionStr, null);
	}
	
	public enum AnalysisItem{
		/**
		 * APP启动，登入，注册，购物车，下单等等，具体值以后再定，占位
		 */
		Launch(0, "", ""),
		Register(1, "", ""),
		Login(2, "", ""),
		Cart(3, "", ""),
		CartCheckout(4, "", ""),
		CreateOrder(5, "", ""),
		Payment(6, "", ""),
		Event(7, "", ""),
		Crash(8, "", ""),
		PageVisit(9, "", "");
		
		private int type1Value;
		private String type2Value;
		private String type3Value;
		
		private AnalysisItem(int type1, String type2, String type3){
			this.type1Value = type1;
			this.type2Value = type2;
			this.type3Value = type3;
		}
		
		public int getTyep1Value(){
			return type1Value;
		}
		
		public String getTyep2Value(){
			return type2Value;
		}
		
		public String getTyep3Value(){
			return type3Value;
		}
		
	}
}
