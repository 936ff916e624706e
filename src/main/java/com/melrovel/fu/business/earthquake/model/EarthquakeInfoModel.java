/*
 * Serializable event record with two helpers: one picks the sign text for a district, the other
 * decides whether the current user sees the event. getSignByCity falls back to the default
 * signature list when no district entry matches. shouldShow gates on the isDemo code and the users
 * list.
 */
package com.melrovel.fu.business.earthquake.model;

import android.content.Context;
import android.text.TextUtils;

import com.melrovel.constants.LoginUser;

import java.io.Serializable;
import java.util.List;

/**
 * @desc 地震信息
 */
public class EarthquakeInfoModel implements Serializable {

    public String eventId;

    public String epicenter;

    public String magnitude;

    public String startAt;

    public String latitude;

    public String longitude;

    public String depth;

    /**
     * 签名城市
     */
    public List<EarthquakeCity> signatures;

    /**
     * 默认签名
     */
    public List<String> signature;

    /**
     * 3级距离
     */
    public String distanceL3;

    /**
     * 5级距离
     */
    public String distanceL5;

    /**
     * 强度提示语
     */
    public Intersity intersityDTO;

    public String isDemo;
    /**
     * 用户id
     */
    public List<Long> users;
    /**
     * 路由地址
     */
    public String routerUrl;

    /**
     * Fills only five fields. Since isDemo is "1" and users stays null, shouldShow returns false
     * for this object until users is set.
     */
    public static EarthquakeInfoModel getDemoData() {
        EarthquakeInfoModel earthquakeInfoModel = new EarthquakeInfoModel();

        earthquakeInfoModel.eventId = "-1";
        earthquakeInfoModel.epicenter = "X省X市";
        earthquakeInfoModel.isDemo = "1";
        earthquakeInfoModel.magnitude = "7.0";
        earthquakeInfoModel.depth = "2000";

        return earthquakeInfoModel;
    }

    public static class EarthquakeCity implements Serializable{
        public String district;
        public List<String> signs;
        public String code;
    }

    public static class Intersity implements Serializable{
        public String intensityTip1;
        public String intensityTip2;
        public String intensityTip3;
        public String intensityTip4;
    }

    /**
     * 获取签名
     */
    public String getSignByCity(String district) {
        // With no district entries or no district given, the default list is used.
        if (signatures == null || signatures.size() == 0 || TextUtils.isEmpty(district)) {
            return getSignsString(signature);
        }

        for (int i = 0; i < signatures.size(); i++) {
            String s = signatures.get(i).district;

            // Compares the first two characters of district against each entry's district with
            // contains, and the first match wins. A district shorter than two characters never
            // matches and falls through to the default.
            if (!TextUtils.isEmpty(s) && district.length() >= 2) {
                String compareStr = district.substring(0,2);
                if (s.contains(compareStr)) {
                    return getSignsString(signatures.get(i).signs);
                }
            }
        }

        return getSignsString(signature);
    }

    /**
     * Adds a space after each sign, so ["a", "b"] gives "a b "; a null or empty list gives an
     * empty string.
     */
    public String getSignsString(List<String> signs) {
        if (signs == null) {
            return "";
        }

        StringBuilder ret = new StringBuilder();
        for (int i = 0; i < signs.size(); i++) {
            ret.append(signs.get(i)).append(" ");
        }

        return ret.toString();
    }

    public boolean shouldShow(Context context) {
        // "0" shows the event to everyone. "1" and "1000" show it only to a logged-in user whose
        // userID equals an entry of users written as decimal text. Any other value, null included,
        // hides it.
        if ("0".equals(isDemo)) {
            return true;
        }

        if ("1000".equals(isDemo) || "1".equals(isDemo)) {
            // 未登录
            if (!LoginUser.getInstance(context).isLoggedIn()) {
                return false;
            }

            if (users == null) {
                return false;
            }

            for (int i = 0; i < users.size(); i++) {
                if (LoginUser.getInstance(context).getUserInfo().userID.equals(users.get(i) + "")) {
                    return true;
                }
            }
        }

        return false;
    }
}
