/*
 * Produces random ASCII hex bytes from a UUID with its dashes removed.
 */
package com.valrovel.xiaoge.file.util;

import java.util.UUID;

/**
 * UUIDUtil
 */
public class UUIDUtil {
    private static final String default_key = "1234567890123456";
    private static final int length = 32;

    public static byte[] randomUUID(int length) {
        try {
            // A UUID yields 32 hex characters, so length 16 returns 16 bytes. A length above 32 or
            // below 0 throws inside substring, and the method then falls back to the fixed
            // default_key bytes.
            return UUID.randomUUID().toString().replaceAll("-", "")
                    .substring(0, length).getBytes("UTF-8");
        } catch (Exception e) {
            return default_key.getBytes();
        }
    }

    public static byte[] randomUUID() {
        return randomUUID(length);
    }
}
