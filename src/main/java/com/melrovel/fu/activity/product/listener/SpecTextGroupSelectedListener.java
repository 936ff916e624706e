/*
 * A single callback with no arguments; it only signals that a selection happened.
 */
package com.melrovel.fu.activity.product.listener;

/**
 * 用户点击选择mpItem后的回调
 */
public interface SpecTextGroupSelectedListener {
    void onTextGroupSelected();
}
