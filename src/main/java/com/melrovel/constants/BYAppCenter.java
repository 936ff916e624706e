/*
 * Holds device and app details in one process-wide instance, reading most of them lazily on first
 * request and caching the result. It also produces a request signature. getSignature builds the
 * signature on first use. It rebuilds it, and resets the session flag to "0", once more than five
 * minutes have passed since the last event time stored in shared preferences. updateLastEventTime
 * writes that time, so how often callers invoke it decides how long a signature lives.
 */
package com.melrovel.constants;

import android.annotation.SuppressLint;
import android.content.Context;

import com.melrovel.helper.BYStringHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.BYSystemUtils;
import com.melrovel.utils.SharedPrefInfo;
import com.melrovel.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.apache.commons.lang3.StringUtils;

/**
 * 提供APP的一些基础信息
 */
@SuppressLint("SimpleDateFormat")
public class BYAppCenter {

    private static BYAppCenter instance;

    private int versionCode = -1; //版本号
    private String platform = "android";  //平台Android
    private String deviceId; //设备号
    private String macAddress; //mac地址
    private String uniqueId;


    private String signature;             //签名
    private long signatureTime;         //时间戳

    private String sessionFlag = "0";

    private String buildSignKey() {
        // Passes the device id, the uuid from Utils.getBiUtils() and a fixed suffix, joined by
        // underscores, through BYStringHelper.digest on every call; nothing is cached.
        return BYStringHelper.digest(getInstance().getDeviceId() + "_" + Utils.getBiUtils().getUuid() + "_SIGN_SALT_PLACEHOLDER");
    }

    private BYAppCenter() {
    }

    public static synchronized BYAppCenter getInstance() {
        if (instance == null) {
            instance = new BYAppCenter();
        }
        return instance;
    }

    //设备号deviceId
    public String getDeviceId() {
        // While the cached value is empty, getImei is called again on each request.
        if (BYStringHelper.isEmpty(deviceId)) {
            deviceId = BYSystemHelper.getImei();
        }
        return deviceId;
    }

    public int getVersionCode() {
        // -1 marks "not yet read"; the first call needs the application context to be set.
        if (versionCode == -1) {
            versionCode = BYSystemUtils.getVersionCode(MelrovelApplication.getAppContext());
        }
        return versionCode;
    }

    //获取MAC地址
    public String getMacAddress() {
        if (StringUtils.isBlank(macAddress)) {
            macAddress = BYSystemUtils.getMacAddress();
        }
        return macAddress;
    }

    public String getSignKey() {
        return buildSignKey();
    }

  //  平台Android
    public String getPlatform() {
        return platform;
    }

    public String getSessionFlag() {
        return sessionFlag;
    }

    //userID|年月日时分|时间戳|random|signatureType
    public String getSignature() {

        //把当前时间和最后的event记录相比较，如果超过5分钟，全部重置
        long lastEventTime = SharedPrefInfo.getInstance(MelrovelApplication.getAppContext()).getLastEventTime();
        if (signature == null) {
            refreshSignature();
        } else if ((System.currentTimeMillis() - lastEventTime) > 300000) { //5分钟
            refreshSignature();
            sessionFlag = "0";
        }
        return signature;
    }

    //生成签名
    private void refreshSignature() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
        // ran ends up in 0–999: nextInt(1000) gives that range, and % 1001 and + 0 leave it
        // unchanged.
        int ran = (new Random().nextInt(1000) % (1001)) + 0;
        signatureTime = System.currentTimeMillis();
        signature = Utils.getBiUtils().getUuid() + "|" + sdf.format(new Date()) + "|" + signatureTime + "|" + ran + "|" + "0";
        // The pipe-joined text is replaced by its BYStringHelper.encode form, which is what
        // getSignature returns.
        signature = BYStringHelper.encode(signature);
    }

    public String getUniqueId() {
        if (StringUtils.isBlank(uniqueId)) {
            uniqueId = BYSystemUtils.getUniqueId();
        }
        return uniqueId;
    }

    public void updateLastEventTime() {
        Context context = MelrovelApplication.getAppContext();
        if (context != null) {
            SharedPrefInfo.getInstance(MelrovelApplication.getAppContext()).setLastEventTime(System.currentTimeMillis());
        }
    }

    public void setSessionFlag(String sessionFlag) {
        this.sessionFlag = sessionFlag;
    }
}
