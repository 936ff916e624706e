/*
 * Encrypts and decrypts raw bytes with AES in ECB mode without cipher padding. encrypt zero-fills
 * the plaintext to a 16-byte multiple itself before encrypting.
 */
package com.valrovel.xiaoge.file.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密方式.
 */
public class AESUtil {
    private final static String ALGORITHM = "AES";
    private final static String ALGORITHM_IMPL = "AES/ECB/NoPadding";

    /**
     * The input length must be a multiple of 16. The output keeps the zero bytes added by encrypt,
     * so 20 plaintext bytes come back as 32.
     */
    public static byte[] decrypt(byte[] input, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance(ALGORITHM_IMPL);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, ALGORITHM));
        return cipher.doFinal(input);
    }

    public static byte[] encrypt(byte[] input, byte[] key) throws Exception {
        // 用 0 填充到 16 字节的整数倍
        input = ByteUtil.padding(input, 16, (byte) 0x00);
        Cipher cipher = Cipher.getInstance(ALGORITHM_IMPL);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, ALGORITHM));
        return cipher.doFinal(input);
    }
}
