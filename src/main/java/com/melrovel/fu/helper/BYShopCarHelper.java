/*
 * Keeps one in-memory shopping cart object and stores the cart as JSON in the "shop_info"
 * preferences under key "info". saveInfo() writes the raw string, setSavedInfo() parses it with
 * Gson into the in-memory info, and removeSavedInfo() blanks it. The in-memory copy and the stored
 * copy change independently: saving does not update info, and loading does not write back.
 */
package com.melrovel.fu.helper;

import com.melrovel.helper.BYStringHelper;
import android.content.SharedPreferences;

import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.domain.shopcar.BYShopCarInfo;
import com.google.gson.Gson;

/**
 * 购物车辅助类，用于记录购物车数据信息
 */
public class BYShopCarHelper {

    private static final String SP_NAME = "shop_info";

    private static final String SP_KEY_INFO = "info";

    private BYShopCarInfo info;

    private BYShopCarHelper() {
    }

    /**
     * The holder class is initialised, and the instance created, on the first getInstance() call;
     * the JVM's class initialisation makes this happen once.
     */
    private static class SingletonHolder {
        private static BYShopCarHelper instance = new BYShopCarHelper();
    }

    /**
     * 取得购物车实例对象
     */
    public static BYShopCarHelper getInstance() {
        return SingletonHolder.instance;
    }

    public BYShopCarInfo getInfo() {
        return info;
    }

    public void setInfo(BYShopCarInfo info) {
        this.info = info;
    }

    /**
     * 将保存在本地的购物车数据加载到实例中
     */
    public void setSavedInfo() {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sp = BYApplication.mContext.getSharedPreferences(
                SP_NAME, 0);
        String savedInfo = sp.getString(SP_KEY_INFO, "");
        // An empty or missing entry leaves the current info untouched instead of setting it to
        // null.
        if (!BYStringHelper.isEmpty(savedInfo)) {
            Gson gson = new Gson();
            info = (BYShopCarInfo) gson.fromJson(
                    sp.getString(SP_KEY_INFO, ""),
                    BYShopCarInfo.class);
        }
    }

    /**
     * 保存购物车信息到本地
     * 
     * @param jsonString 购物车的json数据
     */
    public void saveInfo(String jsonString) {
        SharedPreferences sp = BYApplication.mContext.getSharedPreferences(
                SP_NAME, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(SP_KEY_INFO, jsonString);
        // commit() writes synchronously, so the data is on disk when saveInfo() returns.
        editor.commit();
    }

    /**
     * 将购物车本地的信息移除
     */
    public void removeSavedInfo() {
        SharedPreferences sp = BYApplication.mContext.getSharedPreferences(
                SP_NAME, 0);
        SharedPreferences.Editor editor = sp.edit();
        // Stores an empty string instead of removing the key; setSavedInfo() treats that as no
        // data.
        editor.putString(SP_KEY_INFO, "");
        editor.commit();
    }
}
