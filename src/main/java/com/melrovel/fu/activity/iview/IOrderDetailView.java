/*
 * Order-detail screen contract covering the action buttons, several loading variants,
 * network-error and empty states, progress by status code, a countdown and text messages for
 * errors, tips and warnings; unlike the other view interfaces here it does not extend IBaseView.
 */
package com.melrovel.fu.activity.iview;

public interface IOrderDetailView {

    void showActionButtons();

    void hideActionButtons();

    void onDataRefresh();

    void showToast2(int toast);

    void showLoading3();

    void hideLoading();
    void hideLoading2();

    void showNetErrorView();

    void hideNetErrorView();

    void showEmptyOrder();

    void setOrderProgress(int status);

    void showCountdown();

    void showOrderError(String errorMessage);

    void showOrderTip(String orderTip);

    void showOrderWarning(String refundInfoDescription);

    void showMessage(String error);
}
