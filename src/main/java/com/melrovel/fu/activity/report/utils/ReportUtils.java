/*
 * Scans a string one char at a time and returns true at the first match. A match is a surrogate
 * pair whose decoded value falls in one fixed range, a single char in a set of fixed ranges and
 * values, or a non-surrogate char followed by U+20E3.
 */
package com.melrovel.fu.activity.report.utils;

public class ReportUtils {

    /**
     * 校验Emoji
     */
    public static boolean containsEmoji(String source) {
        // source must not be null.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (codePoint >= 0xD800 && codePoint <= 0xDBFF) {
                if (source.length() > 1 && i < source.length() - 1) {
                    // Standard UTF-16 decoding of a high and a low surrogate. For 0xD83D followed
                    // by 0xDE00 it gives 0x10000 + 0x3D*1024 + 0x200 = 0x1F600, which lies inside
                    // the checked range. A high surrogate at the last index is skipped, and the
                    // low half is checked again as a plain char on the next pass.
                    int codePoint2 = 0x10000 + (codePoint - 0xD800) * 1024 + (source.charAt(i + 1) - 0xDC00);
                    if (codePoint2 >= 0x1D000 && codePoint2 <= 0x1F77F) {
                        return true;
                    }
                }
            } else {
                if (codePoint >= 0x2100 && codePoint <= 0x27ff && codePoint != 0x263b) {
                    return true;
                } else if (codePoint >= 0x2B05 && codePoint <= 0x2b07) {
                    return true;
                } else if (codePoint >= 0x2934 && codePoint <= 0x2935) {
                    return true;
                } else if (codePoint >= 0x3297 && codePoint <= 0x3299) {
                    return true;
                } else if (codePoint == 0xa9 || codePoint == 0xae || codePoint == 0x303d || codePoint == 0x3030
                        || codePoint == 0x2b55 || codePoint == 0x2b1c || codePoint == 0x2b1b
                        || codePoint == 0x2b50 || codePoint == 0x231a) {
                    return true;
                }
                // 后跟组合按键符号的字符视为emoji
                if (source.length() > 1 && i < source.length() - 1 && source.charAt(i + 1) == 0x20e3) {
                    return true;
                }
            }
        }
        return false;
    }
}
