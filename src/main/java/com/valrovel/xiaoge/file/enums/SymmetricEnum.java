/*
 * Maps an integer code to a symmetric cipher and routes encrypt and decrypt calls to AESUtil. Only
 * AES has an implementation, so when a code resolves to TEA the cipher methods return null.
 */
package com.valrovel.xiaoge.file.enums;

import com.valrovel.xiaoge.file.util.AESUtil;

/**
 * 对称加密算法.<br>
 */
public enum  SymmetricEnum {

    /**
     * TEA and DES share code 2. getAlgorithm returns the first match, so code 2 always yields TEA
     * and the lookup never produces DES.
     */
    AES(1,"AES"),TEA(2,"TEA"),DES(2,"DES");

    private int value;
    private String name;

    SymmetricEnum(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public static SymmetricEnum getAlgorithm(int value){
        for(SymmetricEnum e: values()){
            if(e.value == value){
                return e;
            }
        }
        return AES;
    }

    /**
     * 获取加密之后的数据.
     * @see AESUtil
     */
    public static byte[] getCipher(byte[] array,byte[] key,int algorithmValue) throws Exception{
        // Unknown codes such as 0 fall back to AES. The key must have a valid AES length (16, 24
        // or 32 bytes), otherwise cipher init throws.
        SymmetricEnum symmetricEnum = SymmetricEnum.getAlgorithm(algorithmValue);
        switch (symmetricEnum){
            case AES:
                return AESUtil.encrypt(array,key);
                default:
                    return null;
        }
    }

    public static byte[] getPlain(byte[] array,byte[] key,int algorithmValue) throws Exception{
        SymmetricEnum symmetricEnum = SymmetricEnum.getAlgorithm(algorithmValue);
        switch (symmetricEnum){
            case AES:
                return AESUtil.decrypt(array,key);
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
