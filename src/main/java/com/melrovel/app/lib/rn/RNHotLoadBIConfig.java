/*
 * Records the status of a React Native hot update in static string fields and reports it as one
 * tracking event. saveVersions stores the pre-install and installed versions in SharedPrefConfig.
 * On a later start, restoreInstallState reads them back, fills in the install fields and clears
 * both keys. getBiParams joins all fields into a query-style string that reportHotLoad logs and
 * sends. resetState returns the fields to their initial values.
 */
package com.melrovel.app.lib.rn;

import android.content.Context;
import android.text.TextUtils;

import com.melrovel.app.lib.rn.hot.VersionCompareUtils;
import com.melrovel.constants.MelrovelApplication;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.SharedPrefConfig;
import com.melrovel.utils.Utils;

public class RNHotLoadBIConfig {
    // 事件ID
    public static String eventId = "hybird_update";

    // 本地RN包版本号
    public static String rnLocalVersion = "";
    // 是否需要热加载
    public static String hasUpdate = "0";
    // 是否下载完成
    public static String isDownload = "0";
    // 是否下载成功
    public static String downloadSuccess = "";
    // 下载版本
    public static String downloadVersion = "";
    // 安装状态
    public static String isInstall = "0";
    // 安装成功
    public static String installSuccess = "";
    // 安装版本
    public static String installVersion = "";


    /**
     * Values are joined as-is in a fixed order. With the initial values the string starts
     * rnLocalVersion=&hasUpdate=0&isDownload=0&downloadSuccess=&downloadVersion=&isInstall=0.
     */
    public static String getBiParams(){
        return "rnLocalVersion="+rnLocalVersion+
                "&hasUpdate="+hasUpdate+
                "&isDownload="+isDownload+
                "&downloadSuccess="+downloadSuccess+
                "&downloadVersion="+downloadVersion+
                "&isInstall="+isInstall+
                "&installSuccess="+installSuccess+
                "&installVersion="+installVersion;
    }

    /**
     * 重置状态
     */
    public static void resetState(){
        // Matches the field initializers exactly: flags go back to "0", and versions and success
        // markers go back to empty strings.
        rnLocalVersion = "";
        hasUpdate = "0";
        isDownload = "0";
        downloadSuccess = "";
        downloadVersion = "";
        isInstall = "0";
        installSuccess = "";
        installVersion = "";
    }

    /**
     * 获取安装状态
     */
    public static void restoreInstallState(Context context){
        // Both versions come from the app-wide SharedPrefConfig entries written by saveVersions.
        String preVersion = SharedPrefConfig.getInstance(MelrovelApplication.getAppContext()).getRnLocalPreHotVersion();
        String installVersionFromSP = SharedPrefConfig.getInstance(MelrovelApplication.getAppContext()).getRnLocalInstallHotVersion();
        Utils.getLogUtils().logInfoWithTag("RNHotLoad", "preVersion："+preVersion+"installVersionFromSP："+installVersionFromSP);
        // An empty install version means no install has been recorded since the keys were last
        // cleared, so every field is left unchanged.
        if(!TextUtils.isEmpty(installVersionFromSP)){
            // 如果本地有旧版本的热更版本，修改安装前本地热更版本
            if(!TextUtils.isEmpty(rnLocalVersion)){
                // A local version is replaced by the version recorded before the install only when
                // one was already set.
                rnLocalVersion = preVersion;
                Utils.getLogUtils().logInfoWithTag("RNHotLoad", "rnLocalVersion-preVersion："+rnLocalVersion);
            }
            // 安装版本号
            isInstall = "1";
            installVersion = installVersionFromSP;
            // Success requires RNConfig.appInfo to be loaded, plus either no recorded pre-install
            // version or compareVersions returning 0 for RNConfig.appVersion and the installed
            // version. For example, with appInfo null the result is "0" whatever the versions are;
            // with appInfo set and an empty preVersion the result is "1".
            if((TextUtils.isEmpty(preVersion) || VersionCompareUtils.compareVersions(RNConfig.appVersion, installVersionFromSP)==0)
                    && RNConfig.appInfo!=null){
                installSuccess = "1";
            }else{
                installSuccess = "0";
            }
            // Clearing both keys makes the next call stop at the empty check, so one install is
            // reported only once.
            SharedPrefConfig.getInstance(MelrovelApplication.getAppContext()).setRnLocalPreHotVersion("");
            SharedPrefConfig.getInstance(MelrovelApplication.getAppContext()).setRnLocalInstallHotVersion("");
        }
    }

    /**
     * Call this before an install is applied so that restoreInstallState can report it on the next
     * run. An empty installVersion is treated there as nothing to report.
     */
    public static void saveVersions(String preVersion, String installVersion){
        SharedPrefConfig.getInstance(MelrovelApplication.getAppContext()).setRnLocalPreHotVersion(preVersion);
        SharedPrefConfig.getInstance(MelrovelApplication.getAppContext()).setRnLocalInstallHotVersion(installVersion);
    }

    public static void reportHotLoad(Context context){
        Utils.getLogUtils().logInfoWithTag("RNHotLoad", "pclkp："+getBiParams());
        // The Context is passed as the parameter source only when it implements IBiParamSource;
        // otherwise trackUb receives null.
        Utils.getBiUtils().getUbUtils().trackUb(RNHotLoadBIConfig.eventId, getBiParams(),context instanceof IBiParamSource ? (IBiParamSource) context:null);
    }
}
