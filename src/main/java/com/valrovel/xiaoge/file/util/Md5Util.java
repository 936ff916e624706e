/*
 * Computes the 16-byte MD5 digest of a byte array.
 */
package com.valrovel.xiaoge.file.util;

import java.security.MessageDigest;

/**
 * MD5 加密方式.
 */
public class Md5Util {
    public static byte[] getMD5(byte[] file) {
        byte[] buff = null;
        // Any exception is swallowed, which leaves buff null as the result.
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            buff = md.digest(file);
        } catch (Exception e) {
        }
        return buff;
    }
}
