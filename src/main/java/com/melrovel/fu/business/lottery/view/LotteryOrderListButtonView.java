/*
 * Renders a horizontal row of action buttons for one lottery order, built from server flags where
 * only the exact string "1" adds a button. Each button is a TextView tagged with an action name,
 * and one shared click listener dispatches on that tag. The actions open routes or screens, show
 * confirm dialogs before deleting, confirming receipt or refunding, or call the order service and
 * the network API. The results are posted on EventBus as a LotteryOrderEvent that carries the
 * action, the bound order's inner OrderInfo and the row position. bindOrder must run before clicks
 * do anything, and several actions cast the context to Activity.
 */
package com.melrovel.fu.business.lottery.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.RefundDetailActivity;
import com.melrovel.fu.activity.comment.BYAddCommentActivity;
import com.melrovel.fu.activity.order.apply_refund.ActivityApplyRefund;
import com.melrovel.fu.activity.pay.BYPreparePayActivity;
import com.melrovel.fu.business.lottery.model.LotteryOrderListModel;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.orderlist.ConfirmReceive;
import com.melrovel.fu.model.SuccessfulModel;
import com.melrovel.fu.service.business.BYOrderListServiceI;
import com.melrovel.fu.service.business.impl.BYOrderListServiceImpl;
import com.melrovel.helper.BYPageJumpHelper;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.BYBaseService;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.PromptManager;
import com.melrovel.utils.BYBASE64Encoder;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的订单按钮View
 */
@Deprecated
public class LotteryOrderListButtonView extends LinearLayout {
    /**
     * Kept as fields so each confirm button's listener can dismiss the dialog it was created for.
     */
    Dialog deleteDialog;
    Dialog refundDialog;
    Dialog confirmReceiveDialog;

    /**
     * Reset by bindOrder and set by addButton. A bind whose flags are all off leaves it false
     * while the view stays visible.
     */
    private boolean hasButtons = false;
    /**
     * The constructor's context; the routing, pay, refund and service calls cast it to Activity,
     * so this view needs an Activity context for those actions.
     */
    private Context context;
    private LotteryOrderListModel.LotteryOrderInfo orderInfo;
    /**
     * Copied into every LotteryOrderEvent so the receiver can tell which list row acted.
     */
    private int position;

    public LotteryOrderListButtonView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public LotteryOrderListButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }
    public LotteryOrderListButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();

    }

    private void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    }

    /**
     * One listener for every button; the tag it switches on is the first argument that was given
     * to addButton.
     */
    private OnClickListener buttonClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks before the first successful bindOrder are ignored.
            if(orderInfo == null) return;
            // No action runs for this tap when ReClickHelper.canClick() returns false.
            if (!ReClickHelper.canClick()) {
                return;
            }
            // The tag is cast to String; tags that are not handled below fall through and do
            // nothing.
            switch ((String)v.getTag()) {
                case "lotteryDetail":
                    // A non-empty gotoDetailToast replaces navigation: the toast is shown and no
                    // route is opened.
                    if(!TextUtils.isEmpty(orderInfo.gotoDetailToast)){
                        BYMyToast.makeShortToast(BYApplication.getAppContext(),orderInfo.gotoDetailToast).show();
                        return;
                    }
                    if(orderInfo.lotteryInfo != null){
                        Utils.getRouterUtils().openUrl((Activity)context,orderInfo.lotteryInfo.lotteryProductDetailRouterUrl);
                    }
                    break;
                case "deleteOrder":
                    if(orderInfo.orderInfo == null) return;
                    // Nothing is deleted until the dialog's confirm button is pressed, which
                    // dismisses the dialog first and then starts the request.
                    deleteDialog = PromptManager.showNoTitleTwoButtonDialog(context, "确认删除订单吗？", null, null,
                            "确认",
                            v12 -> {
                                deleteDialog.dismiss();
                                deleteOrder(orderInfo.orderInfo.orderId);
                            });
                    deleteDialog.show();
                    break;
                case "checkComment":
                    if(orderInfo.orderInfo == null) return;
                    // Opens the comment screen for result request code 5012 with the extras it
                    // reads, then posts "orderPosition".
                    Intent intent = new Intent(context, BYAddCommentActivity.class);
                    intent.putExtra("orderId", orderInfo.orderInfo.orderId);
                    intent.putExtra("isOld", false);
                    intent.putExtra("commentState", 20);
                    BYPageJumpHelper.startActivityForResultWithSlide(context, intent, 5012);
                    sendOrderEvent("orderPosition");
                    break;
                // These two tags only post an event named after the action; no screen is opened
                // here.
                case "appendComment":
                    sendOrderEvent("appendComment");
                    break;
                case "toComment":
                    sendOrderEvent("toComment");
                    break;
                case "orderTrack":
                    if(orderInfo.orderInfo != null && !TextUtils.isEmpty(orderInfo.orderInfo.orderTraceRouterUrl)){
                        Utils.getRouterUtils().openUrl((Activity)context,orderInfo.orderInfo.orderTraceRouterUrl);
                    }
                    break;
                case "confirmReceive":
                    if(orderInfo.orderInfo == null) return;
                    // A null positive-button label is passed here, unlike the other dialogs, which
                    // pass their own text.
                    confirmReceiveDialog = PromptManager.showNoTitleTwoButtonDialog(context, getResources()
                            .getString(R.string.order_list_confirm_receive_msg), null, null,
                            null,
                            v1 -> {
                                confirmReceiveDialog.dismiss();
                                confirmReceive(orderInfo.orderInfo.orderId);
                            });
                    confirmReceiveDialog.show();
                    break;
                case "goPay":
                    if(orderInfo.orderInfo == null) return;
                    // Created on first use and reused for later payments from this view.
                    if (encoder == null)
                        encoder = new BYBASE64Encoder();
                    // Returns silently when the order id is empty or no user is logged in.
                    if (!BYStringHelper.isNotEmpty(orderInfo.orderInfo.orderId)
                            || !LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn())
                        return;
                    // The order id's bytes (platform default charset) are passed through
                    // encoder.encodeBytes before being handed to the pay screen.
                    BYPreparePayActivity.startPayActivity((Activity) context, encoder.encodeBytes(orderInfo.orderInfo.orderId.getBytes()));
                    sendOrderEvent("orderPosition");
                    break;
                case "refund":
                    if(orderInfo.orderInfo == null) return;
                    // Three cases, checked in order: with an acceptance in progress ("1"), open
                    // the refund route if one exists; when orderStatus is "2", confirm and then
                    // call applyRefund directly; otherwise open the refund form for request code
                    // 5016 and post "orderPosition".
                    if ("1".equals(orderInfo.orderInfo.hasAcceptanceInProgress)) {
                        if (!TextUtils.isEmpty(orderInfo.orderInfo.refundRouterUrl)) {
                            Utils.getRouterUtils().openUrl((Activity) context, orderInfo.orderInfo.refundRouterUrl);
                        }
                    } else if ("2".equals(orderInfo.orderInfo.orderStatus)) {
                        refundDialog = PromptManager.showNoTitleTwoButtonDialog(context, getResources().getString(R.string.apply_refund_msg), null, null,
                                "提交", new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        refundDialog.dismiss();
                                        applyRefund(orderInfo.orderInfo.orderDetailId);
                                    }
                                });
                        refundDialog.show();
                    } else {
                        ActivityApplyRefund.launch((Activity) context, orderInfo.orderInfo.orderDetailId, 5016);
                        sendOrderEvent("orderPosition");
                    }
                    break;
            }
        }
    };

    /**
     * Buttons are 77x32dp with a 9dp right margin, appended left to right inside the right-aligned
     * row.
     */
    public void addButton(String tag, String text) {
        TextView textView = new TextView(context);
        // The appearance is applied first because it can set color and size; styleButton and
        // setTextSize then override both for this button.
        textView.setTextAppearance(context, R.style.MediumStyle);
        textView.setOnClickListener(buttonClickListener);
        textView.setTag(tag);
        textView.setText(text);
        styleButton(textView, tag);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(14f);
        LayoutParams params = new LayoutParams(BYSystemHelper.dp2px(context, 77), BYSystemHelper.dp2px(context, 32));
        params.setMargins(0, 0, BYSystemHelper.dp2px(context, 9), 0);
        textView.setLayoutParams(params);
        addView(textView);
        hasButtons = true;
    }

    /**
     * Three visual groups: neutral grey, the comment actions, and payment. An unlisted tag keeps
     * the appearance colors and gets no background.
     */
    private void styleButton(TextView view, String tag){
        switch (tag){
            case "lotteryDetail":
            case "deleteOrder":
            case "checkComment":
            case "orderTrack":
            case "confirmReceive":
            case "refund":
                view.setTextColor(getResources().getColor(R.color.color_4a4a4a));
                view.setBackground(getResources().getDrawable(R.drawable.common_bg_round_corner_2px_bbbbbb));
                break;
            case "appendComment":
            case "toComment":
                view.setTextColor(getResources().getColor(R.color.color_7f4395));
                view.setBackground(getResources().getDrawable(R.drawable.common_bg_round_corner_2px_7f4395));
                break;
            case "goPay":
                view.setTextColor(getResources().getColor(R.color.color_ff3333));
                view.setBackground(getResources().getDrawable(R.drawable.common_bg_round_corner_2px_ff3333));
                break;
        }
    }

    public boolean hasButtons() {
        return hasButtons;
    }

    public void bindOrder(LotteryOrderListModel.LotteryOrderInfo orderInfo, int position) {
        // A null order or null toolButtons hides the row and returns before the fields change, so
        // the earlier order and buttons stay in place.
        if(orderInfo == null || orderInfo.toolButtons == null){
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        this.orderInfo = orderInfo;
        this.position = position;
        // Clears the old buttons so that a rebound or recycled row does not accumulate them.
        removeAllViews();
        hasButtons = false;
        // The on-screen order of the buttons is fixed by the sequence of these checks, not by the
        // server; any value other than "1", including null, adds nothing.
        if("1".equals(orderInfo.toolButtons.lotteryProductDetail)){
            addButton("lotteryDetail", "抽奖详情");
        }
        if("1".equals(orderInfo.toolButtons.deleteOrder)){
            addButton("deleteOrder", "删除订单");
        }
        if("1".equals(orderInfo.toolButtons.refund)){
            addButton("refund", "退货/退款");
        }
        if("1".equals(orderInfo.toolButtons.checkComment)){
            addButton("checkComment", "查看评价");
        }
        if("1".equals(orderInfo.toolButtons.appendComment)){
            addButton("appendComment", "去追评");
        }
        if("1".equals(orderInfo.toolButtons.toComment)){
            addButton("toComment", "去评价");
        }
        if("1".equals(orderInfo.toolButtons.orderTrack)){
            addButton("orderTrack", "订单跟踪");
        }
        if("1".equals(orderInfo.toolButtons.confirmReceive)){
            addButton("confirmReceive", "确认收货");
        }
        // The toPay flag maps to the "goPay" tag that the click listener handles.
        if("1".equals(orderInfo.toolButtons.toPay)){
            addButton("goPay", "去付款");
        }
    }

    private BYBASE64Encoder encoder;
    BYOrderListServiceI orderService = new BYOrderListServiceImpl();

    /**
     * Deletes as the logged-in user. Success shows a toast and posts "delete"; failure only shows
     * the error message.
     */
    private void deleteOrder(String orderId){
        orderService.deleteOrder((Activity) context, new BYBaseService.OnServiceRespListener<Void>() {
            @Override
            public void onSuccess(Void data) {
                BYMyToast.makeShortToast(context, "订单删除成功").show();
                sendOrderEvent("delete");
            }

            @Override
            public void onFail(BYError error) {
                BYMyToast.makeShortToast(context, error.getMessage()).show();
            }
        }, LoginUser.getInstance(BYApplication.getAppContext()).getUserInfo().userID, orderId);
    }

    /**
     * A state of 1 posts "refresh". Any other state shows the server message if there is one and
     * posts no event.
     */
    private void confirmReceive(String orderId){
        orderService.confirmReceive((Activity) context, new BYBaseService.OnServiceRespListener<ConfirmReceive>() {
            @Override
            public void onSuccess(ConfirmReceive data) {
                if(data.state == 1){
                    sendOrderEvent("refresh");
                }
                else if(!TextUtils.isEmpty(data.msg)){
                    BYMyToast.makeShortToast(context, data.msg).show();
                }
            }

            @Override
            public void onFail(BYError error) {
                BYMyToast.makeShortToast(context, error.getMessage()).show();
            }
        }, API.CONFIRM_RECEIVE, orderId);
    }

    /**
     * Success shows a toast, opens the refund detail for the returned refundID and posts
     * "orderPosition". Error code 300025 shows a confirm-only dialog that posts "refresh" once
     * dismissed; any other error only shows a toast.
     */
    private void applyRefund(String orderDetailId) {
        NetApi.getRefundReasonInfo(new GsonCallback<SuccessfulModel>(SuccessfulModel.class) {
            @Override
            public void onSuccess(SuccessfulModel response) {
                BYMyToast.makeToastFromResource(context, R.string.refund_success).show();
                RefundDetailActivity.launchForResult(context, response.refundID, true);
                sendOrderEvent("orderPosition");
            }

            @Override
            public void onFail(BYError error) {
                if (error.getCode() == 300025) {
                    PromptManager.showOnlyConfirmListenerDialog(context, error.getMessage(), null, new PromptManager.OnDialogButtonClickListener() {
                        @Override
                        public void onButtonClick(Dialog dialog) {
                            dialog.dismiss();
                            sendOrderEvent("refresh");
                        }
                    }).show();
                } else {
                    BYMyToast.makeShortToast(context, error.getMessage()).show();
                }
            }
        }, orderDetailId, null, "");
    }

    /**
     * Carries the inner OrderInfo rather than the LotteryOrderInfo wrapper, together with the
     * action name and the row position.
     */
    public static class LotteryOrderEvent{
        public String action;
        public LotteryOrderListModel.OrderInfo orderInfo;
        public int position;

        public LotteryOrderEvent(String action, LotteryOrderListModel.OrderInfo orderInfo, int position) {
            this.action = action;
            this.orderInfo = orderInfo;
            this.position = position;
        }
    }

    /**
     * Uses the orderInfo and position bound at the moment of posting, so orderInfo must be
     * non-null here.
     */
    private void sendOrderEvent(String action){
        LotteryOrderEvent event = new LotteryOrderEvent(action, orderInfo.orderInfo, position);
        EventBus.getDefault().post(event);
    }
}
