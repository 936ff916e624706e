/*
 * Holds only the mini-program code image URL for building a long image.
 */
package com.melrovel.share.model;

/**
 * 生成长图所需数据
 */
public class LongImgMiniCodeBean {

    public String weChatMiniImgUrl;
}
