/*
 * Caches the home-screen data in memory as one shared instance and keeps a JSON copy in
 * SharedPreferences. setInfo and setSavedInfo both build the banner and ad lists from the info
 * object, so those lists match it unless replaced through their setters. saveInfo stores the raw
 * response JSON, and a later setSavedInfo call restores it. removeSavedInfo writes an empty string
 * so that the restore is skipped.
 */
package com.melrovel.fu.helper;

import com.melrovel.helper.BYStringHelper;
import android.content.Context;
import android.content.SharedPreferences;

import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.domain.home.BYHomeAdList;
import com.melrovel.fu.domain.home.BYHomeBannerList;
import com.melrovel.fu.domain.home.BYHomeInfo;
import com.google.gson.Gson;

/**
 * 首页数据管理类
 */
public class BYHomeHelper {

    private static final String SP_NAME = "home_info";

	private static final String SP_KEY_INFO = "info_v2";
	
	private BYHomeInfo info;
	
	private BYHomeBannerList bannerList;
	
	private BYHomeAdList adList;
	
	private BYHomeHelper(){
	}
	
	/**
     * @ClassName: SingletonHolder
     * @Description: 单例生成器
     */
    private static class SingletonHolder{
        private static BYHomeHelper instance = new BYHomeHelper();
    }
	
	public static BYHomeHelper getInstance(){
		return SingletonHolder.instance;
	}

	public BYHomeInfo getInfo() {
		return info;
	}

	public BYHomeBannerList getBannerList() {
		return bannerList;
	}

	public void setBannerList(BYHomeBannerList bannerList) {
		this.bannerList = bannerList;
	}

	public BYHomeAdList getAdList() {
		return adList;
	}

	public void setAdList(BYHomeAdList adList) {
		this.adList = adList;
	}

	/**
	 * 
	 * @Title: setInfo
	 * @Description: 设置首页数据并生成banner和广告列表
	 * @param @param info    
	 * @return void    
	 */
	public void setInfo(BYHomeInfo info) {
		this.info = info;
		
		
		// info must not be null, since its banners and adFloorList fields are read here to build
		// both lists.
		bannerList = new BYHomeBannerList(info.banners);
		adList = new BYHomeAdList(info.adFloorList);
	}
	
	/**
     * @Title: setSavedInfo
     * @Description: 用本地保存的数据初始化首页数据
     * @param 
     * @return void
     */
    public void setSavedInfo() {
        SharedPreferences sp = BYApplication.mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // An empty stored value, whether it was never saved or was cleared by removeSavedInfo,
        // leaves info and both lists as they were.
        String savedInfo = sp.getString(SP_KEY_INFO, "");
        if(!BYStringHelper.isEmpty(savedInfo)){
        	info = new Gson().fromJson(sp.getString(SP_KEY_INFO, ""), BYHomeInfo.class);
        	
        	bannerList = new BYHomeBannerList(info.banners);
    		adList = new BYHomeAdList(info.adFloorList);
        }
    }
	
	/**
     * @Title: saveInfo
     * @Description: 保存接口返回json字符串
     * @param @param jsonString
     * @return void
     */
    public void saveInfo(String jsonString){
        SharedPreferences sp = BYApplication.mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(SP_KEY_INFO, jsonString);
        // commit writes synchronously, and its success flag is ignored here.
        editor.commit();
    }
	
	public void removeSavedInfo(){
	    SharedPreferences sp = BYApplication.mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(SP_KEY_INFO, "");
        editor.commit();
	}

}
