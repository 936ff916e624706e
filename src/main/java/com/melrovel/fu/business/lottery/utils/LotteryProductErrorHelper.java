/*
 * Keeps two fixed arrays of error codes and tests whether a given code belongs to one of them.
 */
package com.melrovel.fu.business.lottery.utils;

/**
 * 服务异常错误码匹配
 */
public class LotteryProductErrorHelper {

    /**
     * 服务异常错误码
     */
    public static final int[] serverErrorCodes = {
            500233,
            500234,
            500235,
            500236
    };

    /**
     * 业务异常错误码
     */
    public static final int[] bizErrorCodes = {
            206001,
            206002,
            206005,
            206004
    };


    /**
     * Scans in order and stops at the first match; an empty array yields false, and a null array
     * throws NullPointerException from the for-each loop.
     */
    public static boolean containsCode(int errorCode, int[] errorcodes) {
        boolean isContained = false;
        for (int itemCode : errorcodes) {
            if (errorCode == itemCode) {
                isContained = true;
                break;
            }
        }
        return isContained;
    }
}
