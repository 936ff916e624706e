/*
 * Compares dotted version strings part by part as integers rather than as text. The first
 * differing part decides the result, which is normalized to 1 or -1. When one version is a prefix
 * of the other, the longer one is higher only if its extra parts include a nonzero value.
 */
package com.melrovel.app.lib.rn.hot;

import androidx.annotation.NonNull;

/**
 * Des: 版本比较工具类
 */
public class VersionCompareUtils {

    /**
     * @return 0 版本相同；大于0 version1高；小于0 version2高
     */
    public static int compareVersions(@NonNull String version1,@NonNull String version2) {
        // Identical strings return 0 without parsing.
        if (version1.equals(version2)) {
            return 0;
        }
        String separator = "\\.";
        String[] ver1Array = version1.split(separator);
        String[] ver2Array = version2.split(separator);
        int result=0;
        int minLen = Math.min(ver1Array.length, ver2Array.length);
        int i;
        for(i = 0; i < minLen; i++) {
            // Example: 2.3.9 against 2.3.10 gives 9 - 10 = -1 at index 2, returned as -1; a part
            // that is not a number throws NumberFormatException.
            result = Integer.parseInt(ver1Array[i]) - Integer.parseInt(ver2Array[i]);
            if (result != 0) {
                break;
            }
        }
        if(result == 0) {
            for(int j = i; j < ver1Array.length; j++) {
                if(Integer.parseInt(ver1Array[j]) > 0) {
                    return 1;
                }
            }
            for(int j = i; j < ver2Array.length; j++) {
                if(Integer.parseInt(ver2Array[j]) > 0) {
                    return -1;
                }
            }
            return 0;
        }else {
            return result > 0 ? 1 : -1;
        }
    }
}
