package com.melrovel.base.activity;

/**
 * TitleBarActivity implements this. Its showNetErrorView also hides the loading bar.
 */
public interface IBaseView {
    /**
     * 显示message
     * @param message
     */
    void showMessage(String message);


    /**
     * 显示toast
     * @param resId
     */
    void showToast2(int resId);

    /**
     * 隐藏加载动画
     */
    void hideLoading();

    /**
     * 显示加载动画
     */
    void showLoading3();

    /**
     * 隐藏错误页面
     */
    void hideNetErrorView();

    /**
     * 展示错误页面
     */
    void showNetErrorView();

    /**
     * 数据刷新
     */
    void onDataRefresh();
}
