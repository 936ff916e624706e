/*
 * A single callback interface that identifies the selection only by its mpId string.
 */
package com.melrovel.fu.activity.product.listener;

/**
 * 用户点击选择mp（规格中属性）后的回调
 */
public interface SpecImageGroupSelectedListener {
    void onImageGroupSelected(String mpId);
}
