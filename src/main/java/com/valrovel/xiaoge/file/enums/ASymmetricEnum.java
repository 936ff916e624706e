/*
 * Maps an integer algorithm code to an asymmetric cipher and routes encrypt and decrypt calls to
 * RSAUtil. Lookup falls back to RSA for any unknown code. RSA is the only constant, so every code
 * ends up in the RSA branch and the null defaults are not reached.
 */
package com.valrovel.xiaoge.file.enums;

import com.valrovel.xiaoge.file.util.RSAUtil;

/**
 * 非对称加密算法.
 */
public enum ASymmetricEnum {
    RSA(1, "RSA");

    private int value;
    private String name;

    ASymmetricEnum(int value, String name) {
        this.value = value;
        this.name = name;
    }

    /**
     * Scans the constants in declaration order. For example, code 5 matches nothing and returns
     * RSA rather than null.
     */
    public static ASymmetricEnum getAlgorithm(int value) {
        for (ASymmetricEnum e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return RSA;
    }

    /**
     * 获取加密之后的数据.
     */
    public static byte[] getCipher(byte[] array, int algorithmValue, byte[] key) throws Exception {
        // RSAUtil.encrypt parses key as a PKCS#8 private key. The argument order (array, code,
        // key) differs from SymmetricEnum, where the key comes before the code.
        ASymmetricEnum asymmetricEnum = ASymmetricEnum.getAlgorithm(algorithmValue);
        switch (asymmetricEnum) {
            case RSA:
                return RSAUtil.encrypt(array, key);
            default:
                return null;
        }
    }

    
    /**
     * Reverses getCipher. The key bytes must be the X.509-encoded public key that matches the
     * private key used to encrypt.
     */
    public static byte[] getPlain(byte[] array, int algorithmValue, byte[] key) throws Exception {
        ASymmetricEnum symmetricEnum = ASymmetricEnum.getAlgorithm(algorithmValue);
        switch (symmetricEnum) {
            case RSA:
                return RSAUtil.decrypt(array, key);
            default:
                return null;
        }
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
