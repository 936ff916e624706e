/*
 * Sorts payment errors by code and acts on the new-user-exclusive one. The two static checks test
 * a BYError's code; an instance is given suId, oldCustomer and openResultPage through setters
 * before handleError is called. For code 602001 it either opens the failure page and posts order
 * events, or shows the old-customer dialog; any other code is ignored.
 */
package com.melrovel.fu.activity.pay;

import android.content.Context;

import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.fu.activity.pay.dialog.NewUserExclusiveOldCustomerDialog;
import com.melrovel.fu.model.order.ClosePayPageEvent;
import com.melrovel.fu.model.order.RefreshOrderListEvent;

public class NewUserExclusiveErrorHandle {

    private Context context;
    private String suId;
    // 是否是老用户
    private boolean oldCustomer;
    // 是否根据错误跳转支付结果页
    private boolean openResultPage;

    public NewUserExclusiveErrorHandle(Context context) {
        this.context = context;
    }

    /**
     * True for exactly six codes; error must not be null, since getCode is called on it.
     */
    public static boolean isCommonPayError(BYError error) {
        return error.getCode() == 602003
                || error.getCode() == 500001
                || error.getCode() == 205023
                || error.getCode() == 602004
                || error.getCode() == 602002
                || error.getCode() == 602005;
    }

    public void setSuId(String suId) {
        this.suId = suId;
    }

    public void setOpenResultPage(boolean openResultPage) {
        this.openResultPage = openResultPage;
    }

    public static boolean isExclusiveError(BYError error) {
        return error.getCode() == 602001;
    }

    public void setOldCustomer(boolean oldCustomer) {
        this.oldCustomer = oldCustomer;
    }

    public void handleError(BYError error) {
        // Only the code that isExclusiveError matches is acted on here.
        if (error.getCode() == 602001) {
            if (openResultPage) {
                // 处理支付失败跳转逻辑
                EventBusUtil.post(new RefreshOrderListEvent());
                // Passes the suId from setSuId, which is null if it was never set.
                NewUserDiscountPayFailActivity.startWithSuId(context, suId);
                EventBusUtil.post(new ClosePayPageEvent());
            } else {
                // 弹出老用户提示
                showOldCustomerDialog();
            }
        }
    }

    public void showOldCustomerDialog() {
        // Gets the current suId and oldCustomer; if the setters were not called, these are null
        // and false.
        new NewUserExclusiveOldCustomerDialog(context, suId, oldCustomer).show();
    }
}
