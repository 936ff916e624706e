/*
 * Typed getters and setters over the private "config" SharedPreferences file. Most settings use
 * one fixed key; flags use caller-chosen keys, and permission alerts use keys built from the
 * permission name. Reads go straight to SharedPreferences. Every write builds an editor and passes
 * it to commitEditor, which queues the commit on a background executor instead of writing on the
 * caller's thread. The privacy-agreement flag is read once into a static field at construction and
 * updated by agreePrivacyProtocol, so isPrivacyAgreed never touches storage.
 */
package com.melrovel.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.StringUtils;

public class SharedPrefConfig {
    /**
     * Static field, loaded once when the singleton is built. Only agreePrivacyProtocol changes it
     * afterwards.
     */
    private static boolean hasAgreedPrivacy;
    private SharedPreferences prefs;
    /**
     * Created by the first getInstance call that has a non-null context; before that, getInstance
     * returns null.
     */
    private static SharedPrefConfig instance;

    private SharedPrefConfig(Context mContext) {
        // MODE_PRIVATE limits the file to this app.
        prefs = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        hasAgreedPrivacy = prefs.getBoolean("has_agree_privacy_protocol", false);
    }

    /**
     * Returns null if the first call passes a null context. Later calls ignore the context
     * argument and return the existing instance; only the prefs obtained from the first context
     * are kept.
     */
    public static SharedPrefConfig getInstance(Context mContext) {
        if (instance == null && mContext != null) {
            instance = new SharedPrefConfig(mContext);
        }
        return instance;
    }

    public void setIntroduceConfig(boolean isShow) {
        commitEditor(prefs.edit().putBoolean("introduceConfig", isShow));
    }

    public void setMiui(boolean is) {
        commitEditor(prefs.edit().putBoolean("is_MIUI", is));
    }

    /**
     * 最近一次生成的用户行为id(ubid)
     */
    public String getUbid() {
        return prefs.getString("ubid", "");
    }

    public void saveUbid(String ubid) {
        commitEditor(prefs.edit().putString("ubid", ubid));
    }

    public String getWechatMiniTestId() {
        return prefs.getString("wechat_mini_test_id", "");
    }

    public void setWechatMiniUseTest(boolean show) {
        commitEditor(prefs.edit().putBoolean("wechat_mini_use_test", show));
    }

    public boolean isMiui() {
        return prefs.getBoolean("is_MIUI", false);
    }

    /**
     * 判断是否首次进入AR
     */
    public boolean isFirstAr() {
        // Defaults to true, so a missing key means first time.
        return prefs.getBoolean("isFirstAR", true);
    }

    public boolean isFirstArHot() {
        return prefs.getBoolean("isFirstAR_hot", true);
    }

    public void setWechatMiniTestId(String text) {
        commitEditor(prefs.edit().putString("wechat_mini_test_id", text));
    }

    public String getDebugRnComponentName() {
        return prefs.getString("debug_rn_component_name", "");
    }

    public String getRnLocalHotVersion() {
        return prefs.getString("rn_local_hot_version", "");
    }

    public String getRnLocalInstallHotVersion() {
        return prefs.getString("rn_local_install_hot_version", "");
    }

    public String getRnLocalPreHotVersion() {
        return prefs.getString("rn_local_pre_hot_version", "");
    }

    /**
     * isFirst must be non-null, because putBoolean takes a primitive and unboxes it.
     */
    public void setFirstArHot(Boolean isFirst) {
        commitEditor(prefs.edit().putBoolean("isFirstAR_hot", isFirst));
    }

    public boolean isWechatMiniUseTest() {
        return prefs.getBoolean("wechat_mini_use_test", false);
    }

    public void setWechatMiniUsePreview(boolean show) {
        commitEditor(prefs.edit().putBoolean("wechat_mini_use_preview", show));
    }

    /**
     * Answered from the static cache, not re-read from the file.
     */
    public boolean isPrivacyAgreed() {
        return hasAgreedPrivacy;
    }

    /**
     * 热修新版本
     */
    public void setRnLocalHotVersion(String version) {
        // null2Length0 turns null into "", so a null is never stored under this key.
        commitEditor(prefs.edit().putString("rn_local_hot_version", StringUtils.null2Length0(version)));
    }

    public void setRnLocalInstallHotVersion(String version) {
        commitEditor(prefs.edit().putString("rn_local_install_hot_version", StringUtils.null2Length0(version)));
    }

    public void setRnLocalPreHotVersion(String version) {
        commitEditor(prefs.edit().putString("rn_local_pre_hot_version", StringUtils.null2Length0(version)));
    }

    /**
     * The cache is set before the write is queued, so isPrivacyAgreed returns true at once even
     * while the commit is still pending.
     */
    public void agreePrivacyProtocol() {
        hasAgreedPrivacy = true;
        commitEditor(prefs.edit().putBoolean("has_agree_privacy_protocol", true));
    }

    /**
     * 获取标记，默认全部为true
     */
    public boolean getFlag(String key) {
        // A key that was never set reads as true. Example: getFlag("x") stays true until
        // setFlag("x", false) has been committed.
        return prefs.getBoolean(key, true);
    }

    /**
     * 设置已经显示过系统权限弹窗
     */
    public void setPermissionSysAlertShown(String permissionName) {
        // The key is built from the permission name. Example: "CAMERA" gives
        // "has_show_permission_CAMERA_sys_alert"; isPermissionSysAlertShown builds the same string
        // to read it back.
        commitEditor(prefs.edit().putBoolean("has_show_permission_" + permissionName + "_sys_alert", true));
    }

    /**
     * 调式状态下的RN组件名
     */
    public void setDebugRnComponentName(String componentName) {
        commitEditor(prefs.edit().putString("debug_rn_component_name", StringUtils.null2Length0(componentName)));
    }

    public void setRnLocalBaseVersion(String baseVersion) {
        commitEditor(prefs.edit().putString("rn_local_base_version", StringUtils.null2Length0(baseVersion)));
    }


    /**
     * A null editor is ignored. Otherwise the commit runs on the shared single-thread executor, so
     * writes land in the order they were called.
     */
    private void commitEditor(SharedPreferences.Editor editor) {
        if (editor == null) {
            return;
        }
        Utils.getSharedPreferenceCommitUtils().commitAsync(editor);
    }

    public boolean isWechatMiniUsePreview() {
        return prefs.getBoolean("wechat_mini_use_preview", false);
    }

    public void setFirstAr(Boolean isFirst) {
        commitEditor(prefs.edit().putBoolean("isFirstAR", isFirst));
    }
    /**
     * 设置标记
     */
    public void setFlag(String key, boolean flag) {
        commitEditor(prefs.edit().putBoolean(key, flag));
    }

    public void setHttpDnsOff(boolean isOff) {
        commitEditor(prefs.edit().putBoolean("http_dns_off", isOff));
    }

    public boolean isHttpDnsOff() {
        return prefs.getBoolean("http_dns_off", false);
    }

    /**
     * 试戴素材是否已拷贝到本地
     */
    public boolean isAssetsCopied() {
        return prefs.getBoolean("assets_copied", false);
    }

    public void setAssetsCopied(boolean copied) {
        commitEditor(prefs.edit().putBoolean("assets_copied", copied));
    }

    /**
     * 是否显示眼镜试戴教程，默认显示
     */
    public boolean isShowGlassesTutorial() {
        return prefs.getBoolean("show_glasses_tutorial", true);
    }

    public void setShowGlassesTutorial(boolean show) {
        commitEditor(prefs.edit().putBoolean("show_glasses_tutorial", show));
    }

    /**
     * 眼镜试戴照片列表，逗号分隔
     */
    public String getGlassesPhotoData() {
        return prefs.getString("glasses_photo_data", "");
    }

    public void setGlassesPhotoData(String data) {
        commitEditor(prefs.edit().putString("glasses_photo_data", StringUtils.null2Length0(data)));
    }

    /*
     * 存储软键盘高度
     */
    public void setKeyBoardHeight(int height) {
        commitEditor(prefs.edit().putInt("key_board_height", height));
    }

    /**
     * 是否已经显示过系统权限弹窗
     */
    public boolean isPermissionSysAlertShown(String permissionName) {
        return prefs.getBoolean("has_show_permission_" + permissionName + "_sys_alert", false);
    }

}
