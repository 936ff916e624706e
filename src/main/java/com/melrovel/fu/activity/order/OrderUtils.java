/*
 * Binds order list rows so that an order carrying a toast message blocks clicks on the row's
 * children and shows the message when the row itself is tapped. Rows that are not a
 * ChildClickableLinearLayout are left untouched. Every toast is shown through the application
 * context.
 */
package com.melrovel.fu.activity.order;

import android.text.TextUtils;
import android.view.View;

import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.domain.orderlist.GroupOrderListInfo;
import com.melrovel.fu.domain.orderlist.Order;
import com.melrovel.fu.domain.orderlist.OrderListModel;
import com.melrovel.fu.view.ChildClickableLinearLayout;
import com.melrovel.ui.BYMyToast;

public class OrderUtils {

    public static OrderUtils getInstance() {
        return SingletonHolder.instance;
    }

    private OrderUtils() {
    }

    /**
     * Holder idiom: the single instance is built on the first getInstance call.
     */
    private static class SingletonHolder {
        private static OrderUtils instance = new OrderUtils();
    }

    public static class OrderConfirmCloseEvent {
    }

    public void bindErrorToast(View itemView, final OrderListModel.OrderListBean item){
        // True only when the item, its orderBase and a non-empty errorToast all exist; a null item
        // gives false.
        boolean hasErrorToast = item != null && item.orderBase != null && !TextUtils.isEmpty(item.orderBase.errorToast);

        if(itemView instanceof ChildClickableLinearLayout){
            ((ChildClickableLinearLayout)itemView).setChildClickable(!hasErrorToast);

            // The listener is set even when there is no toast, replacing any earlier one, and in
            // that case a tap does nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(hasErrorToast){
                        showErrorToast(item.orderBase.errorToast);
                    }
                }
            });
        }
    }

    /**
     * The same for a row of the older order lists: an order carrying an upgradeToast shows it on a
     * tap of the row instead of letting its children take clicks.
     */
    public void bindOrderView(View itemView, Order order) {
        bindToast(itemView, order.orderBase.upgradeToast);
    }

    /**
     * Group rows read their toast from groupOrderInfo.upgradeToast.
     */
    public void bindOrderView(View itemView, GroupOrderListInfo.GroupOrder group) {
        bindToast(itemView, group.groupOrderInfo.upgradeToast);
    }

    private void bindToast(View itemView, final String toast) {
        // Follows the same rule as bindErrorToast, keyed only on whether the given string is
        // empty; a null string counts as empty.
        boolean hasToast = !TextUtils.isEmpty(toast);
        if (itemView instanceof ChildClickableLinearLayout) {
            ((ChildClickableLinearLayout) itemView).setChildClickable(!hasToast);
            itemView.setOnClickListener(v -> {
                if (hasToast) {
                    showErrorToast(toast);
                }
            });
        }
    }

    /**
     * Uses the application context rather than the row's context.
     */
    private void showErrorToast(String msg){
        BYMyToast.makeShortToast(BYApplication.getAppContext(), msg).show();
    }
}
