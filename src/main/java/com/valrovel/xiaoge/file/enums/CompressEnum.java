/*
 * Selects a compression routine from an integer code and forwards the bytes to ZipUtil.
 * getAlgorithm resolves every code, including codes other than 1, to ZIP. Because ZIP is the only
 * constant, compress and decompress never return their null default.
 */
package com.valrovel.xiaoge.file.enums;

import com.valrovel.xiaoge.file.util.ZipUtil;

/**
 * 压缩算法.<br>
 */
public enum  CompressEnum {
    ZIP(1,"ZIP");
    private int value;

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    private String name;

    CompressEnum(int value, String name) {
        this.value = value;
        this.name = name;
    }
    public static byte[] compress(byte[] data, int algorithmValue) throws Exception {
        CompressEnum algorithm = CompressEnum.getAlgorithm(algorithmValue);
        switch (algorithm) {
            case ZIP:
                return ZipUtil.compress(data);
            default:
                return null;
        }
    }

    /**
     * The input must be the output of compress, because ZipUtil.decompress throws on truncated or
     * foreign data.
     */
    public static byte[] decompress(byte[] data, int algorithmValue) throws Exception {
        CompressEnum algorithm = CompressEnum.getAlgorithm(algorithmValue);
        switch (algorithm) {
            case ZIP:
                return ZipUtil.decompress(data);
            default:
                return null;
        }
    }


    /**
     * Returns the first constant whose code matches. An unmatched code such as 0 yields ZIP rather
     * than an error.
     */
    public static CompressEnum getAlgorithm(int value) {
        for (CompressEnum e : values()) {
            if (e.value == value) {
                return e;
            }

        }
        return ZIP;

    }
}
