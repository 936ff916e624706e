/*
 * Single-method callback a host implements to be told the panel should close.
 */
package com.melrovel.fu.design.fragment;

/**
 * 功能描述: 外部实现
 */

public interface CancelCallBack {
    void onCancel();
}
