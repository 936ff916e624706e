/*
 * Classifies the current launch by comparing the app version name saved in ApmClient shared
 * preferences with the installed one: "1" when nothing is saved, "2" when the saved one differs,
 * "0" when they match. getValidParam reads the classification before saving the current version.
 * As a result only the first call after an install or update reports 1 or 2, and later calls
 * report 0.
 */
package com.melrovel.statistics.biz;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.melrovel.app.lib.apm.ApmClient;

/**
 * 描    述：应用打开是新安装，更新，还是其他
 */

public class IsFirstParam implements IBiParam {

    // versionName 是当前应用版本, savedAppVersion 是缓存的上次安装的版本号
    // 如果为空则是新安装
    private static final String INSTALL_FIRST = "1";
    // 如果不为空，但是跟当前版本不相等则是更新
    private static final String UPDATE_FIRST = "2";
    // 如果跟缓存的一致则是其他，二次打开
    private static final String OTHER = "0";

    /**
     * Compares two CharSequence
     *
     * @param a the first CharSequence
     * @param b the second CharSequence
     * @return <code>true</code> if sequence of chars are equal, <code>false</code> otherwise
     */
    public static boolean equals(CharSequence a, CharSequence b) {
        // The same reference, including both null, is equal; one null or different lengths is
        // unequal; two Strings use String.equals, and other sequences are compared char by char.
        if (a == b) return true;
        int length;
        boolean result;
        if (a != null && b != null && (length = a.length()) == b.length()) {
            if (a instanceof String && b instanceof String)
                return a.equals(b);
            else {
                result = true;
                for (int i = 0; i < length; i++) {
                    if (a.charAt(i) != b.charAt(i)) {
                        result = false;
                        break;
                    }
                }
            }
        } else result = false;
        return result;
    }

    /**
     * 获取当前用户手机上的版本名称
     */
    public static String getAppVersion(Context context) {
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    private static String read() {
        String savedVersion = ApmClient.getSharedPreferences().getSavedAppVersion(ApmClient.getApplication());

        if (TextUtils.isEmpty(savedVersion)) {
            return INSTALL_FIRST;
        }

        // If the installed version cannot be read, getAppVersion returns an empty string, which
        // differs from any non-empty saved value, so the launch counts as an update.
        if (!equals(savedVersion, getAppVersion(ApmClient.getApplication()))) {
            return UPDATE_FIRST;
        }

        return OTHER;
    }

    private static void refresh() {
        String version = getAppVersion(ApmClient.getApplication());
        ApmClient.getSharedPreferences().setSavedAppVersion(ApmClient.getApplication(), version);
    }


    @Override
    public String getValidParam() {
        String param = read();
        // This must follow read, or the comparison would always see the version just saved.
        refresh();

        return param;
    }
}
