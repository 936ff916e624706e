/*
 * Declares what a screen offers its logic: show or hide the loading and network-error views,
 * refresh its UI, and show a toast from a resource id or a string.
 */
package com.melrovel.fu.activity.iview;

public interface IBaseView {

    /**
     *显示进度条
     */
    void showLoadingView();

    /**
     *隐藏进度条
     */
    void hideLoadingView();

    /**
     *显示网络异常页
     */
    void showNetErrorView();

    /**
     *隐藏网络异常页
     */
    void hideNetErrorView();

    /**
     *更新ui
     */
    void updateUi();

    /*
    显示Toast
     */
    void showToast(int textId);

    void showToast(String text);
}
