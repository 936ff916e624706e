package com.melrovel.share;

/**
 * Receives the outcome of a share as an integer code.
 */
public interface ShareResultListener {

    /**
     * 分享结果
     * @param code 结果码
     */
    void onShareResult(int code);
}
