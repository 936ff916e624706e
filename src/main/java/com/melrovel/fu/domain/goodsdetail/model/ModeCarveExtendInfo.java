/*
 * Single-field holder carrying one string of extended content.
 */
package com.melrovel.fu.domain.goodsdetail.model;

public class ModeCarveExtendInfo {

    /**
     * 扩展信息
     */
    public String content;
}
