/*
 * Maps a sign code to a digest kind and computes the check bytes for data. Only MD5 has an
 * implementation, so the other constants produce null.
 */
package com.valrovel.xiaoge.file.enums;

import com.valrovel.xiaoge.file.util.Md5Util;

/**
 * 加签的方式.<br>
 * crc32、md5、sha1、sha3、sha256<br>
 */
public enum SignEnum {

    CRC32(0,"crc32"),MD5(1,"md5"),SHA1(2,"sha1"),SHA256(3,"sha256"),SHA3(4,"sha3");

    private int value;

    private String signName;

    SignEnum(int value, String signName) {
        this.value = value;
        this.signName = signName;
    }

    public String getSignName() {
        return signName;
    }

    public int getValue() {
        return value;
    }

    /**
     * Code 1 and any unknown code (for example 9) resolve to MD5 and return the 16-byte digest.
     * Codes 0, 2, 3 and 4 return null.
     */
    public static byte[] getCheckValue(byte[] data, int signValue) {
        SignEnum sign = getSign(signValue);
        switch (sign){
            case MD5:
                return Md5Util.getMD5(data);

            default:
                return null;
        }
    }


    public static SignEnum getSign(int value){
        for(SignEnum e: SignEnum.values()){
            if(e.value == value){
                return e;
            }

        }

        return MD5;
    }


    /**
     * Prints 1, the code of MD5.
     */
    public static void main(String[] args) {
        System.out.println(MD5.getValue());
    }
}
