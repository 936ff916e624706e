/*
 * Single-method contract that pay-way controls implement; the int tag identifies the chosen way.
 */
package com.melrovel.fu.activity.order.confirm.view;

/**
 * 支付方式控件接口，选中支付方式时回调
 */

public interface IPayWayView {
    void onPayWaySelected(int payTag);
}
