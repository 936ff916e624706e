/*
 * A callback with a single no-argument notification that something was cancelled.
 */
package com.melrovel.design.fragment;

public interface CancelCallBack {
    void onCancel();
}
