/*
 * Holds the face-detection settings in one shared instance: an API key and secret, a timeout in
 * seconds, and whitening and smoothing strengths that start at 20 and 100. updateConfig overwrites
 * the two strengths from a home-info bean whose fields are strings. The getters return the current
 * values, so anything read before updateConfig gets the starting values.
 */
package com.melrovel.fu.business.face.utils;

import android.text.TextUtils;

import com.melrovel.fu.business.face.bean.FaceHomeInfoBean;

/**
 * 人脸识别时相关的配置参数
 */
public class FacePlusPlusConfigUtils {

    /**
     * Only the whitening and smoothing values change, through updateConfig; the key, secret and
     * timeout stay as set here.
     */
    private static FacePlusPlusConfigUtils instance;
    /**
     * 官方账户 - 颜值检测接口分配的api_key
     */
    private String apiKey = "YOUR_API_KEY";
    /**
     * 官方账户 - 颜值检测接口分配的api_secret
     */
    private String apiSecret = "YOUR_API_SECRET";
    /**
     * 美白程度
     */
    private int whiteningValue = 20;
    /**
     * 磨皮强度
     * 默认是100
     */
    private int smoothingValue = 100;
    /**
     * 超时时间
     */
    private int timeoutSeconds = 60;
    
    private FacePlusPlusConfigUtils(){
    }
    
    public static FacePlusPlusConfigUtils getInstance() {
        if (instance == null) {
            synchronized (FacePlusPlusConfigUtils.class) {
                if (instance == null) {
                    instance = new FacePlusPlusConfigUtils();
                }
            }
        }
        return instance;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getApiSecret() {
        return apiSecret;
    }

    public int getTimeoutSeconds() {
        return timeoutSeconds;
    }
    /**
     * 获取磨皮参数
     *
     * @return
     */
    public int getSmoothingValue() {
        return smoothingValue;
    }
    /**
     * 获取美白参数
     *
     * @return
     */
    public int getWhiteningValue() {
        return whiteningValue;
    }

    public void updateConfig(FaceHomeInfoBean mInfoBean) {
        if (mInfoBean == null) {
            return;
        }
        // Each field is handled on its own: null, empty or non-integer text keeps the old value,
        // so "35" and "abc" give whitening 35 and leave smoothing as it was. Parsed values have no
        // range limit, so "-5" is stored as -5.
        String toMeiBai = mInfoBean.whitening;
        String toMoPi = mInfoBean.smoothing;
        if (!TextUtils.isEmpty(toMeiBai)) {
            try {
                whiteningValue = Integer.parseInt(toMeiBai);
            } catch (NumberFormatException ign) {}
        }
        if (!TextUtils.isEmpty(toMoPi)) {
            try {
                smoothingValue = Integer.parseInt(toMoPi);
            } catch (NumberFormatException ign) {}
        }
    }
}
