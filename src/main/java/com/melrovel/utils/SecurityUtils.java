package com.melrovel.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 密码等敏感数据的摘要：MD5摘要及其十六进制表示，及RSA加密
 */
public class SecurityUtils {

    /**
     * MD5摘要
     */
    public static byte[] digest(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 字节转为小写十六进制字符串
     */
    public static String encode(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    /**
     * 十六进制字符串转为字节，encode的逆过程；非法字符按0处理
     */
    public static byte[] decode(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            int high = Math.max(0, Character.digit(hex.charAt(i * 2), 16));
            int low = Math.max(0, Character.digit(hex.charAt(i * 2 + 1), 16));
            data[i] = (byte) ((high << 4) | low);
        }
        return data;
    }

    /**
     * 接口公钥（同NetApi.requestWithRsaSign）
     */
    private static final String API_PUBLIC_KEY =
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQClQBad6WQrrudQ7ypFBOwhdwrNpE4Gzf9yIjByC2ULo5DAtzMLaGszPs4P9bCHLaGWwrWhb4vPqNWw+1RMiqTOOpANRmd9sod0Snf36ziCJ1o5/WnlDZDF11f6ZK0T6itl/Z5nX3ILwTYZESpzk+z0rLhmxBu+y7Dbr2FOdGZZ5QIDAQAB";

    /**
     * 用接口公钥RSA加密（PKCS#1），结果为不换行的Base64；空输入或失败时返回""
     */
    public static String encrypt(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64.decode(API_PUBLIC_KEY, Base64.NO_WRAP));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(keySpec));
            return Base64.encodeToString(cipher.doFinal(value.getBytes()), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
