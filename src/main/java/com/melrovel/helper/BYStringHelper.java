package com.melrovel.helper;

import android.util.Base64;

import com.melrovel.utils.MD5Utils;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * 字符串工具
 */
public class BYStringHelper {

    /**
     * null、空串或仅含空白时为true
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * 任意一个为空时为true
     */
    public static boolean isEmpty(String... strs) {
        if (strs == null) {
            return true;
        }
        for (String str : strs) {
            if (isEmpty(str)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * 半角转全角，使中英文混排的文字按字对齐换行
     */
    public static String ToDBC(String input) {
        if (input == null) {
            return null;
        }
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == ' ') {
                c[i] = '\u3000';
            } else if (c[i] > 32 && c[i] < 127) {
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }

    /**
     * BASE64编码（UTF-8，不换行）
     */
    public static String encode(String str) {
        if (str == null) {
            return null;
        }
        return Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * {@link #encode(String)} 的逆过程
     */
    public static String decode(String str) {
        if (str == null) {
            return null;
        }
        return new String(Base64.decode(str, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    /**
     * MD5摘要，32位小写十六进制
     */
    public static String digest(String str) {
        return MD5Utils.getStringMd5(str);
    }

    /**
     * 商品附加信息 "名称:值|名称:值" 拆成每项一行，冒号换为全角
     */
    public static String[] formatExtendInfo(String extendInfo) {
        if (isEmpty(extendInfo)) {
            return new String[]{""};
        }
        String[] items = extendInfo.split("\\|");
        for (int i = 0; i < items.length; i++) {
            items[i] = items[i].replace(":", "：");
        }
        return items;
    }

    /**
     * 价格保留两位小数，如 12.5 → "12.50"
     */
    public static String getFormatPriceString(double price) {
        return String.format(Locale.US, "%.2f", price);
    }
}
