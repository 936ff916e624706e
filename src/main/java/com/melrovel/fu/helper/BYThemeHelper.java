/*
 * Holds a theme record and a gobackuri string in memory for the whole process, through a singleton
 * created on first use. getSavedInfo parses the JSON stored under the info key afresh on each call
 * and does not update the cached info.
 */
package com.melrovel.fu.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.domain.BYThemeInfo;
import com.google.gson.Gson;

public class BYThemeHelper {

	private static final String SP_NAME = "theme_info";

	private static final String SP_KEY_INFO = "info";
	
	private BYThemeInfo info;
	
	/**
	 * Starts as an empty string rather than null, so getGobackuri returns a non-null value until a
	 * caller sets null.
	 */
	private String gobackuri = "";
	
	private BYThemeHelper(){
	}
	
	/**
     * @ClassName: SingletonHolder
     * @Description: 单例生成器
     */
    private static class SingletonHolder{
        private static BYThemeHelper instance = new BYThemeHelper();
    }
	
	public static BYThemeHelper getInstance(){
		return SingletonHolder.instance;
	}

	public BYThemeInfo getInfo() {
		return info;
	}

	public void setInfo(BYThemeInfo info) {
		this.info = info;
	}
	
	public BYThemeInfo getSavedInfo() {
        SharedPreferences sp = BYApplication.mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String infoJson = sp.getString(SP_KEY_INFO, "");
        BYThemeInfo themeinfo = gson.fromJson(infoJson, BYThemeInfo.class);
        
        return themeinfo;
    }
	
	private void saveInfo(){
		SharedPreferences sp = BYApplication.mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Stores the text from info's toString(), which getSavedInfo can read back only if that
		// text is JSON for BYThemeInfo; info must not be null here.
		editor.putString(SP_KEY_INFO, info.toString());
		editor.commit();
	}
	
	public void removeSavedInfo(){
	    final SharedPreferences sp = BYApplication.mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(SP_KEY_INFO, "");
        editor.commit();
	}

	public String getGobackuri() {
		return gobackuri;
	}

	public void setGobackuri(String gobackuri) {
		this.gobackuri = gobackuri;
	}
	
}
