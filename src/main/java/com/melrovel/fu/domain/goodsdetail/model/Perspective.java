/*
 * Single-field holder for the image URL of one view.
 */
package com.melrovel.fu.domain.goodsdetail.model;

public class Perspective {
    /**
     * 三视图
     */
    public String imageUrl;
}
