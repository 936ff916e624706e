/*
 * Builds a horizontal, right-aligned row of outlined text buttons from an order's toolBtns list.
 * Each tap is routed to an OnOrderBtnClickListener callback chosen by the button's type string.
 * bindButtons rebuilds the row from scratch on every call, hides the view when there are no
 * buttons, and stores the caller's user id in a field. The click handlers later read that field
 * through pickErrorToast, so bindButtons must run before any button is tapped. Group orders, those
 * carrying groupInfo, get empty strings or false in several listener arguments, while other orders
 * get values from orderBase.
 */
package com.melrovel.fu.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.adapter.OrderListAdapter.OnOrderBtnClickListener;
import com.melrovel.fu.domain.orderlist.OrderListModel.OrderListBean;
import com.melrovel.fu.domain.orderlist.OrderRelationEnum;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.UBReportUtils;
import com.melrovel.utils.Utils;

import java.util.List;

public class OrderListButtonView extends LinearLayout {
    public OrderListButtonView(Context context) {
        super(context);
        init();
    }

    public OrderListButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OrderListButtonView(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All three constructors share this setup: children are laid out left to right, packed against
     * the right edge and centred vertically.
     */
    private void init() {
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
    }

    /**
     * Each bindButtons call overwrites this field, and click handlers compare it with an order's
     * customerId when tapped. A button therefore sees the user id from the latest bind, not from
     * the bind that created it.
     */
    private String currentUserId;

    /**
     * Rebuilds the button row for one order. A null order returns at once and leaves the previous
     * buttons and visibility untouched. A null or empty toolBtns list clears the row and hides it.
     * groupPosition is captured by the click handlers and passed unchanged to onCountdownAction.
     */
    public void bindButtons(final OrderListBean orderListBean, String currentUserId, final int groupPosition, final
    OnOrderBtnClickListener onOrderBtnClickListener) {
        if(orderListBean == null) {
            return;
        }
        this.currentUserId = currentUserId;

        List<OrderListBean.ToolBtnsBean> btnsBeans = orderListBean.toolBtns;
        // An order is treated as a group order exactly when groupInfo is present. This flag
        // selects the branch inside each click case.
        final boolean isGroup = orderListBean.groupInfo != null;

        // Old children are removed before the empty check, so a rebind with no buttons leaves
        // nothing behind even though the view is then GONE.
        this.removeAllViews();

        if(btnsBeans == null || btnsBeans.size() == 0) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        final Context mContext = getContext();
        for(int i = 0;i < btnsBeans.size(); ++i) {
            final OrderListBean.ToolBtnsBean btnsBean = btnsBeans.get(i);
            final String routerUrl = btnsBean.routerUrl;

            // Default colours are a grey border and a darker grey text. They apply whenever the
            // bean gives no colour string.
            int border = mContext.getResources().getColor(R.color.color_999999);
            GradientDrawable buttonBg = new GradientDrawable();
            buttonBg.setCornerRadius(BYSystemHelper.dp2px(mContext, 5f));
            int text = mContext.getResources().getColor(R.color.color_666666);
            // Color.parseColor throws on a malformed string, and the catch keeps whatever default
            // is left. Both parses sit in one try, so a bad textColor also skips the borderColor
            // parse. For example, textColor "#12" with borderColor "#FF0000" keeps the default
            // border as well as the default text colour.
            try {
                if (btnsBean != null && !TextUtils.isEmpty(btnsBean.textColor)) {
                    text = Color.parseColor(btnsBean.textColor);
                }
                if (btnsBean != null && !TextUtils.isEmpty(btnsBean.borderColor)) {
                    border = Color.parseColor(btnsBean.borderColor);
                }
            } catch (Exception e) {
            }
            // The stroke width is whichever is larger, 2 px or the converted 1 dp, so a conversion
            // yielding 1 or 0 px still draws a 2 px outline.
            buttonBg.setStroke(Math.max(2, BYSystemHelper.dp2px(mContext, 1f)), border);

            TextView tv = new TextView(mContext);
            tv.setText(btnsBean.name);
            tv.setBackgroundDrawable(buttonBg);
            tv.setTextColor(text);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(12);
            // setTextAppearance runs after setTextColor and setTextSize, so any text colour or
            // size defined in RegularStyle replaces the values set just above.
            tv.setTextAppearance(mContext, R.style.RegularStyle);

            // The fixed 75 by 25 dp size means the WRAP_CONTENT params below resolve to this size
            // rather than to the label's length.
            tv.setWidth(BYSystemHelper.dp2px(mContext, 75f));
            tv.setHeight(BYSystemHelper.dp2px(mContext, 25f));

            LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams
                    .WRAP_CONTENT);
            // Only buttons after the first get a 12 dp left gap, so there is no space before the
            // first button.
            if(i > 0) {
                layoutParams.leftMargin = BYSystemHelper.dp2px(mContext, 12f);
            }

            // The handler reads the captured order bean at tap time. With no listener, every type,
            // including "11", does nothing.
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onOrderBtnClickListener == null) {
                        return;
                    }
                    // String switch compares with equals, so a type outside "1" to "11" falls
                    // through every case and the tap is ignored.
                    switch (btnsBean.type) {
                        case "1":
                            // These are two independent checks on orderRelation. Each reports its
                            // own analytics event when its relation code matches, and both run
                            // before the countdown callback.
                            if (OrderRelationEnum.PARENT.equalsCode(orderListBean.orderBase.orderRelation)) {
                                UBReportUtils.reportEventWithSource("Order_list_mother_pay_button", "", mContext);
                            }
                            if (OrderRelationEnum.NEW_USER_DISCOUNT_PARENT.equalsCode(orderListBean.orderBase.orderRelation)) {
                                UBReportUtils.reportEvent("Order_list_xsnz_mother_pay_button", "", mContext);
                            }
                            // Group orders pass an empty error toast together with the group id,
                            // group state and list position. Other orders pass the first product's
                            // suId and a toast filtered through pickErrorToast.
                            if (isGroup) {
                                onOrderBtnClickListener.onCountdownAction(mContext, isGroup, "", orderListBean.orderBase
                                        .orderId, "", orderListBean.groupInfo.groupId, orderListBean.groupInfo.groupState,
                                        groupPosition);
                            } else {
                                onOrderBtnClickListener.onCountdownAction(mContext, isGroup, pickErrorToast
                                        (orderListBean.orderBase.customerId, orderListBean.orderBase.errorToast),
                                        orderListBean.orderBase.orderId, orderListBean.productList.get(0).suId, "", ""
                                        , groupPosition);
                            }
                            break;
                        case "2":
                            if (isGroup) {
                                onOrderBtnClickListener.onDeleteClicked(mContext, isGroup,"", false, "", orderListBean.productList.get(0).suId);
                            } else {
                                // For non-group orders, the listener learns whether the current
                                // user owns the order by comparing customerId with the id stored
                                // in bindButtons.
                                onOrderBtnClickListener.onDeleteClicked(mContext, isGroup,orderListBean.orderBase.orderId, orderListBean.orderBase.customerId.equals(currentUserId), orderListBean.orderBase.customerId, "");
                            }
                            break;
                        // Types "3" and "5" behave the same way: they hand the button's routerUrl
                        // to the listener. Type "10" does the same after a tracking event.
                        case "3":
                            onOrderBtnClickListener.onRouteClicked(mContext, routerUrl);
                            break;
                        // isOld becomes true only for the exact string "1". Group orders always
                        // pass false and an empty toast.
                        case "4":
                            if (isGroup) {
                                onOrderBtnClickListener.onPayClicked(mContext, isGroup, orderListBean, "", orderListBean.orderBase.orderId, false);
                            } else {
                                onOrderBtnClickListener.onPayClicked(mContext, isGroup, orderListBean, pickErrorToast(orderListBean.orderBase.customerId, orderListBean.orderBase.errorToast), orderListBean.orderBase.orderId, "1".equals(orderListBean.orderBase.isOld));
                            }
                            break;
                        case "5":
                            onOrderBtnClickListener.onRouteClicked(mContext, routerUrl);
                            break;
                        case "6":
                            if (isGroup) {
                                onOrderBtnClickListener.onBuyAgainClicked(mContext, isGroup, "", orderListBean.orderBase.orderId, false);
                            } else {
                                onOrderBtnClickListener.onBuyAgainClicked(mContext, isGroup, pickErrorToast(orderListBean.orderBase.customerId, orderListBean.orderBase.errorToast), orderListBean.orderBase.orderId, "1".equals(orderListBean.orderBase.isOld));
                            }
                            break;
                        case "7":
                            if (isGroup) {
                                onOrderBtnClickListener.onCancelClicked(mContext, isGroup, "", orderListBean.orderBase.customerId, orderListBean.orderBase.orderId, false);
                            } else {
                                onOrderBtnClickListener.onCancelClicked(mContext, isGroup, pickErrorToast(orderListBean.orderBase.customerId, orderListBean.orderBase.errorToast), orderListBean.orderBase.customerId, orderListBean.orderBase.orderId, "1".equals(orderListBean.orderBase.isOld));
                            }
                            break;
                        case "8":
                            if (isGroup) {
                                onOrderBtnClickListener.onConfirmClicked(mContext, isGroup, orderListBean.orderBase.customerId, "", orderListBean.orderBase.orderId, false);
                            } else {
                                onOrderBtnClickListener.onConfirmClicked(mContext, isGroup, orderListBean.orderBase.customerId, pickErrorToast(orderListBean.orderBase.customerId, orderListBean.orderBase.errorToast), orderListBean.orderBase.orderId, "1".equals(orderListBean.orderBase.isOld));
                            }
                            break;
                        case "9":
                            // Type "9" reads the first product's suId and two cashInfo fields, so
                            // it expects a non-empty productList and a cashInfo object.
                            Utils.getBiUtils().getUbUtils().trackUb("order_orderlist_invitation_button", "", null);
                            onOrderBtnClickListener.onTrackClicked(orderListBean.productList.get(0).suId, orderListBean.cashInfo.cashBackStatus,
                                    orderListBean.cashInfo.cashBackId);
                            break;
                        case "10":
                            Utils.getBiUtils().getUbUtils().trackUb("order_orderlist_returncash_button", "", null);
                            onOrderBtnClickListener.onRouteClicked(mContext, routerUrl);
                            break;
                        case "11":
                            // Unlike the other URL types, this one bypasses the listener callback
                            // and casts the context. The view must therefore be created with an
                            // Activity context, or the tap throws ClassCastException.
                            Utils.getRouterUtils().openUrl((Activity) mContext, routerUrl);
                            break;
                    }
                }
            });

            // Buttons are added in list order, so the first toolBtns entry ends up leftmost.
            addView(tv, layoutParams);
        }

    }

    /**
     * Returns null when the order belongs to the current user and the order's errorToast
     * otherwise. For example, with currentUserId "42", an orderUserId of "42" gives null and an
     * orderUserId of "7" gives originErrorToast.
     */
    protected String pickErrorToast(String orderUserId, String originErrorToast) {
        if(currentUserId.equals(orderUserId)) {
            return null;
        } else {
            return originErrorToast;
        }
    }
}
