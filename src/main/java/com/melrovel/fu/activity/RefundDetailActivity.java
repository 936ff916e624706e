/*
 * Shows one refund's details and lets the user act on it: cancel, appeal, arrange a return,
 * contact the supplier or view proof images. setGlobalData builds a RefundDetailPresenter and
 * calls submitRefund. onDataRefresh reads the presenter's RefundDetailInfo and runs a fixed series
 * of show* helpers, each toggling one section on the refund status code and on which sub-objects
 * are present. Clicks go through onClick to launchers that pass request code 5017, or to a login
 * round trip on 1701, and onActivityResult reloads through the presenter on RESULT_OK. Changes are
 * reported to the caller by setting RESULT_OK or RESULT_CODE_MODIFY_REFUND.
 */
package com.melrovel.fu.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.animation_image.ImageShowerOfFragmentActivity;
import com.melrovel.fu.activity.iview.IRefundDetailView;
import com.melrovel.fu.activity.order.ActivityRightsComplaint;
import com.melrovel.fu.activity.order.mail.ActivityMailByDeBang;
import com.melrovel.fu.activity.order.mail.ActivityMailBySelf;
import com.melrovel.fu.activity.order.mail.ActivityMailByShunFeng;
import com.melrovel.fu.activity.privilege.action.ActionChain;
import com.melrovel.fu.activity.privilege.dialog.PrivilegeVisitorDialog;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.domain.Live800Info;
import com.melrovel.fu.domain.RefundDetailInfo;
import com.melrovel.fu.service.presenters.IRefundDetailPresenter;
import com.melrovel.fu.service.presenters.RefundDetailPresenter;
import com.melrovel.fu.ui.BYPromptManager;
import com.melrovel.fu.utils.Live800IMHelper;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.fu.view.ManualRefundStatusView;
import com.melrovel.fu.view.ProcessListView;
import com.melrovel.fu.view.detail.DetailView;
import com.melrovel.fu.view.detail.RefundDetailTimerView;
import com.melrovel.helper.BYArithmeticHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@Route(path = "/order/refund/detail")
@NBSInstrumented
public class RefundDetailActivity extends TitleBarActivity implements IRefundDetailView, View.OnClickListener {

    /**
     * Filled from the "refundID" extra by inject, but the rest of this class reads the id through
     * getRefundId instead.
     */
    @Autowired(name = "refundID")
    String refundID;

    /**
     * Defaults to false, which inject keeps when the extra is absent; setGlobalData reads the same
     * extra directly from the Intent.
     */
    @Autowired(name = "notify_change")
    boolean notify_change = false;

    /**
     * 操作内容布局
     */
    private View detailScrollView;

    /**
     * 退款类型
     */
    private DetailView refundTypeView;

    /**
     * 退货类型
     */
    private DetailView returnTypeView;

    /**
     * 退款编号
     */
    private DetailView refundCodeView;

    /**
     * 提交时间
     */
    private DetailView commitTimeView;

    /**
     * 处理时间
     */
    private DetailView handleTimeView;

    /**
     * 退款原因
     */
    private DetailView refundReasonView;

    /**
     * 退款状态
     */
    private DetailView refundStateView;

    /**
     * 退款金额
     */
    private DetailView refundPriceView;

    /**
     * 在线支付金额
     */
    private DetailView onlinePayPriceView;

    /**
     * 余额支付金额
     */
    private DetailView remainderPriceView;

    /**
     * 优惠金额
     */
    private DetailView discountPriceView;

    /**
     * 特权金额
     */
    private DetailView privilegePriceView;

    /**
     * 权益补偿金额
     */
    private DetailView rightsPriceView;

    /**
     * 彩金金额
     */
    private DetailView colorAmountView;

    /**
     * 退款凭证布局
     */
    private LinearLayout refundImageLayout;

    /**
     * 退款凭证
     */
    private ImageView refundImageView;

    /**
     * 供应商信息布局
     */
    private RelativeLayout supplierInfoLayout;

    /**
     * 供应商信息
     */
    private DetailView supplierNameView;

    /**
     * 供应商布局分割线
     */
    private View supplierDivider;

    /**
     * 供应商联系方式
     */
    private ImageButton callSupplierButton;

    /**
     * 进度列表
     */
    private ProcessListView processListView;

    /**
     * 进度列表分割线
     */
    private View processDivider;

    /**
     * 按钮布局
     */
    private RelativeLayout buttonLayout;

    /**
     * 按钮
     */
    private Button operateButton;

    /**
     * Toast文本布局
     */
    private LinearLayout refundToastLayout;

    /**
     * 退款倒计时
     */
    private RefundDetailTimerView refundTimerView;

    /**
     * 退换货按钮布局
     */
    private LinearLayout refundButtonLayout;

    /**
     * 快递自退按钮
     */
    private Button autoRefundButton;

    /**
     * 上门自退按钮
     */
    private Button selfRefundButton;

    /**
     * 退货提示语
     */
    private TextView returnToastView;

    /**
     * 待商家退款提示语
     */
    private TextView waitRefundToastView;

    /**
     * 申诉布局
     */
    private LinearLayout appealInfoLayout;

    /**
     * 申诉编号
     */
    private DetailView appealCodeView;

    /**
     * 申诉类型
     */
    private DetailView appealTypeView;

    /**
     * 申诉状态
     */
    private DetailView appealStateView;

    /**
     * 申诉时间
     */
    private DetailView appealTimeView;

    /**
     * 快递信息布局
     */
    private LinearLayout expressLayout;

    /**
     * 快递公司名
     */
    private DetailView expressNameView;

    /**
     * 快递号
     */
    private DetailView expressCodeView;

    /**
     * 取件时间
     */
    private DetailView takeTimeView;

    /**
     * 退货地址
     */
    private LinearLayout addressLayout;

    /**
     * 退货联系人
     */
    private DetailView addressPersonView;

    /**
     * 退货电话
     */
    private DetailView addressPhoneView;

    /**
     * 退货地址详情
     */
    private DetailView addressDetailView;

    /**
     * 拒绝原因布局
     */
    private LinearLayout refuseInfoLayout;

    /**
     * 拒绝原因
     */
    private DetailView refuseReasonView;

    /**
     * 拒绝原因凭证
     */
    private ImageView refuseImageView;

    /**
     * 拒绝原因分割线
     */
    private View refuseDivider;

    /**
     * 退款状态
     */
    private DetailView refundStatusView;

    /**
     * 人工退款
     */
    private ManualRefundStatusView manualRefundStatusView;

    /**
     * 申诉状态
     */
    private DetailView appealStatusView;

    /**
     * 诈骗提示
     */
    private TextView swindleWarningView;

    /**
     * Replaced with a new PrivilegeVisitorDialog.Action on each showPrivilegeDialog call, which
     * means on every data refresh.
     */
    private ActionChain actionChain;

    /**
     * Opens the detail with isComeFromDoor false; like launchForResult, it needs an Activity as
     * context.
     */
    public static void start(final Context context, String id) {
        RefundDetailActivity.launchForResult(context, id, false);
    }

    /**
     * Must run before setEvent and any show* helper, because bindViews assigns every view field
     * they dereference.
     */
    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_refund_detail);
        bindViews();
    }

    /**
     * 绑定所有控件
     */
    private void bindViews() {

        // Each lookup must match an id in R.layout.activity_refund_detail; findViewById returns
        // null for a missing id, and the first helper touching that field then throws.
        refundStatusView = findViewById(R.id.tv_refund_status);
        appealStatusView = findViewById(R.id.tv_appeal_status);
        // 拒绝
        refuseInfoLayout = findViewById(R.id.ll_refuse_info);
        refuseReasonView = findViewById(R.id.tv_refuse_reason);
        refuseImageView = findViewById(R.id.iv_refuse_image);
        refuseDivider = findViewById(R.id.refuse_divide_view);
        // 申诉
        appealInfoLayout = findViewById(R.id.ll_appeal_info);
        appealCodeView = findViewById(R.id.tv_appeal_code);
        appealTypeView = findViewById(R.id.tv_appeal_type);
        appealStateView = findViewById(R.id.tv_appeal_state);
        appealTimeView = findViewById(R.id.tv_appeal_time);
        waitRefundToastView = findViewById(R.id.tv_wait_refund_toast);
        // 快递
        expressLayout = findViewById(R.id.ll_refund_express);
        expressNameView = findViewById(R.id.tv_express_name);
        expressCodeView = findViewById(R.id.tv_express_code);
        takeTimeView = findViewById(R.id.tv_take_time);
        // 地址
        addressLayout = findViewById(R.id.ll_refund_address);
        addressPersonView = findViewById(R.id.tv_address_person);
        addressPhoneView = findViewById(R.id.tv_address_phone);
        addressDetailView = findViewById(R.id.tv_address_detail);
        // 退款详情
        refundTypeView = findViewById(R.id.tv_refund_type);
        returnTypeView = findViewById(R.id.tv_return_type);
        refundCodeView = findViewById(R.id.tv_refund_code);
        commitTimeView = findViewById(R.id.tv_commit_time);
        handleTimeView = findViewById(R.id.tv_handle_time);
        refundReasonView = findViewById(R.id.tv_refund_reason);
        refundStateView = findViewById(R.id.tv_refund_state);
        refundPriceView = findViewById(R.id.tv_refund_price);
        onlinePayPriceView = findViewById(R.id.tv_online_pay_price);
        remainderPriceView = findViewById(R.id.tv_remainder_price);
        discountPriceView = findViewById(R.id.tv_discount_price);
        colorAmountView = findViewById(R.id.dvColorAmount);
        // 凭证
        refundImageLayout = findViewById(R.id.ll_refund_image);
        refundImageView = findViewById(R.id.iv_refund_image);
        // 供应商
        supplierInfoLayout = findViewById(R.id.rl_supplier_info);
        supplierNameView = findViewById(R.id.tv_supplier_name);
        supplierDivider = findViewById(R.id.supplier_divide_view);
        callSupplierButton = findViewById(R.id.ib_call_supplier);
        // 按钮
        buttonLayout = findViewById(R.id.rl_button_layout);
        operateButton = findViewById(R.id.bt_refund_operate);
        // toast
        refundToastLayout = findViewById(R.id.ll_refund_toast);
        refundTimerView = findViewById(R.id.tv_refund_toast);
        refundButtonLayout = findViewById(R.id.ll_refund_button);
        autoRefundButton = findViewById(R.id.bt_refund_auto);
        selfRefundButton = findViewById(R.id.bt_refund_self);
        returnToastView = findViewById(R.id.tv_return_toast);
        // other
        detailScrollView = findViewById(R.id.sv_refund_detail);
        processListView = findViewById(R.id.pl_process_hint);
        processDivider = findViewById(R.id.divider_process_hint);
        privilegePriceView = findViewById(R.id.refundPrivilegePrice);
        rightsPriceView = findViewById(R.id.rightsPrice);
        swindleWarningView = findViewById(R.id.tvSwindleWarning);
        manualRefundStatusView = findViewById(R.id.manualRefundStatus);
    }

    @Override
    protected void setEvent() {
        // Registers this activity for five of the ids onClick handles; operateButton gets its
        // listener later, in showOperateButton, and only when it is shown.
        callSupplierButton.setOnClickListener(this);
        refuseImageView.setOnClickListener(this);
        refundImageView.setOnClickListener(this);
        autoRefundButton.setOnClickListener(this);
        selfRefundButton.setOnClickListener(this);
    }

    @Override
    protected void setGlobalData() {
        setTitle2(R.string.refund_detail_title);
        // The presenter receives this activity as its IRefundDetailView; submitRefund is the same
        // call used again for retry, reload after a child screen and showRefundProgress.
        refundPresenter = new RefundDetailPresenter(this);
        refundPresenter.submitRefund();

        // When the launcher passed notify_change=true, RESULT_OK is set up front, so the caller
        // sees it even if the user leaves without acting.
        if (getIntent().getBooleanExtra("notify_change", false)) {
            setResult(RESULT_OK);
        }
    }

    @Override
    public String getRefundId() {
        // Reads the extra straight from the Intent rather than the refundID field, so it returns
        // null when the screen was opened without the extra.
        return getIntent().getStringExtra("refundID");
    }

    @Override
    public void onDataRefresh() {
        RefundDetailInfo info = refundPresenter.getDetailInfo();
        // With no detail yet, no view is touched. Apart from showRefundInfo and
        // showSwindleWarning, the helpers below call getRefundInfo() without a null check, so the
        // detail is expected to carry refund info.
        if (info == null) {
            return;
        }
        // Order matters at the end: the group/rights override below runs after showOperateButtons,
        // so showReturnPendingState cannot re-show autoRefundButton after it is hidden.
        showProcessHint();
        showAppealInfo();
        showRefundInfo();
        showSupplierInfo();
        showReturnType();
        showExpressInfo();
        showRefuseInfo();
        showWaitToast();
        showOperateButtons();
        showRefundAddress();
        showSwindleWarning();
        manualRefundStatusView.bindData(info.manualRefund, "1", getRefundId());
        // If either flag is "1", the courier button that showReturnPendingState may have made
        // visible is hidden, and the self-return button is restyled with color_7f4395 text and the
        // matching rounded background.
        if ("1".equals(info.getRefundInfo().getIsEveryOneGroupType()) || "1".equals(info.getRefundInfo().isUseRightsOrder)) {
            autoRefundButton.setVisibility(View.GONE);
            selfRefundButton.setTextColor(ct.getResources().getColor(R.color.color_7f4395));
            selfRefundButton.setBackgroundResource(R.drawable.shape_round_7f4395);
        }

        // Runs on every refresh, so the privilege dialog action executes again each time data
        // reloads.
        showPrivilegeDialog();
    }

    @Override
    public void showRefundProgress() {
        // Sets RESULT_OK before reloading so the caller learns the refund changed, then fetches
        // the detail again.
        setResult(RESULT_OK);
        refundPresenter.submitRefund();
    }

    @Override
    public void showRefundSuccess() {
        // Hides the whole detail scroll area; showRefundFailure makes it visible again.
        detailScrollView.setVisibility(View.GONE);
    }

    @Override
    public void showRefundFailure() {
        detailScrollView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onNetRetry() {
        // Clears the error overlay before the retry so the new request's outcome is what the user
        // sees.
        hideNetErrorView();
        refundPresenter.submitRefund();
    }

    /**
     * 进度展示
     */
    private void showProcessHint() {
        RefundDetailInfo.ProcessHint hint = refundPresenter.getDetailInfo().getProcessHint();
        // The list is shown only when both the hint object and its hint list exist; hint.index is
        // passed through unchanged, and the divider always follows the list's visibility.
        if (hint != null && hint.hint != null) {
            processListView.setVisibility(View.VISIBLE);
            processDivider.setVisibility(View.VISIBLE);
            processListView.setItems(hint.hint, hint.index);
        } else {
            processListView.setVisibility(View.GONE);
            processDivider.setVisibility(View.GONE);
        }
    }

    /**
     * 退货方式
     */
    private void showReturnType() {
        int status = refundPresenter.getDetailInfo().getRefundInfo().getRefundStatus();
        // Status 1 and 2 hide the return type before the express info is even examined.
        if (status == 1 || status == 2) {
            returnTypeView.setVisibility(View.GONE);
            return;
        }
        RefundDetailInfo.ExpressInfoBean expressInfo = refundPresenter.getDetailInfo().getExpressInfo();
        boolean isMailReturn = refundPresenter.getDetailInfo().getRefundInfo().getRefundType() == 1;
        // Example: status 4, refundType 1 and a non-empty realReturnName make the row visible with
        // that name; refundType 2, or an empty name, hides it.
        if (!isMailReturn || expressInfo == null || TextUtils.isEmpty(expressInfo.getRealReturnName())) {
            returnTypeView.setVisibility(View.GONE);
        } else {
            returnTypeView.setVisibility(View.VISIBLE);
            returnTypeView.setDetailText(expressInfo.getRealReturnName());
        }
    }

    /**
     * 退货地址
     */
    private void showRefundAddress() {
        int status = refundPresenter.getDetailInfo().getRefundInfo().getRefundStatus();
        RefundDetailInfo.RefundAddress info = refundPresenter.getDetailInfo().getRefundAddress();
        // Only status 4 with an address object shows the block; every other status hides it.
        if (status != 4 || info == null) {
            addressLayout.setVisibility(View.GONE);
            return;
        }
        addressLayout.setVisibility(View.VISIBLE);
        addressPersonView.setDetailText(info.getReceiverName());
        addressPhoneView.setDetailText(info.getReceiverPhone());
        addressDetailView.setDetailText(info.getReceiverDetailAddress());
    }

    /**
     * 申诉内容
     */
    private void showAppealInfo() {
        int status = refundPresenter.getDetailInfo().getRefundInfo().getRefundStatus();
        RefundDetailInfo.AppealInfoBean info = refundPresenter.getDetailInfo().getAppealInfo();
        int appealStatus = refundPresenter.getDetailInfo().getRefundInfo().getAppealStatus();
        // All three conditions must hold to show the block: status 6, a non-zero appealStatus and
        // an AppealInfoBean. Status 6 with appealStatus 0 hides it, and showOperateButtons then
        // offers the appeal button instead.
        if (status != 6 || appealStatus == 0 || info == null) {
            appealInfoLayout.setVisibility(View.GONE);
            return;
        }
        appealInfoLayout.setVisibility(View.VISIBLE);
        appealCodeView.setDetailText(info.getAppealCode());
        // Making the text selectable lets the user copy the appeal code.
        appealCodeView.getDetailTV().setTextIsSelectable(true);
        appealTypeView.setDetailText(info.getAppealReason());
        appealStateView.setDetailText(info.getAppealState());
        appealTimeView.setDetailText(info.getAppealTime());
    }

    /**
     * 退款详情
     */
    private void showRefundInfo() {
        RefundDetailInfo.RefundInfoBean info = refundPresenter.getDetailInfo().getRefundInfo();
        // Unlike the other helpers, this one tolerates null refund info and leaves every field as
        // it was.
        if (info == null) {
            return;
        }
        refundTypeView.setDetailText(info.getRefundTypeName());
        refundCodeView.setDetailText(info.getRefundID());
        refundCodeView.getDetailTV().setTextIsSelectable(true);
        commitTimeView.setDetailText(info.getRefundCommitTime());
        handleTimeView.setDetailText(info.getRefundHandleTime());
        refundReasonView.setDetailText(info.getRefundReason());
        // refundStateView follows the isShowState flag, while the text fields above are set
        // unconditionally, even when their values are empty.
        if(info.isShowState()){
            refundStateView.setVisibility(View.VISIBLE);
            refundStateView.setDetailText(info.getRefundState());
        }else{
            refundStateView.setVisibility(View.GONE);
        }
        // Amounts are shown as the strings arrive, with only a ¥ prefix and no number formatting.
        refundPriceView.setDetailText("¥" + info.getRefundPriceStr());
        onlinePayPriceView.setDetailText("¥" + info.getonlinePayPriceStr());

        // The row is hidden when the string is empty or when BYArithmeticHelper.compare ranks "0"
        // at or above the amount. The colorAmount, privilege and rights rows use the same test.
        if (TextUtils.isEmpty(info.getRemainderPriceStr()) || BYArithmeticHelper.compare("0", info.getRemainderPriceStr()) >= 0) {
            remainderPriceView.setVisibility(View.GONE);
        } else {
            remainderPriceView.setVisibility(View.VISIBLE);
            remainderPriceView.setDetailText("¥" + info.getRemainderPriceStr());
        }

        // This test uses parsePrice instead: "0.00" and any unparsable string both become 0 and
        // hide the row, while "12.5" shows "¥12.5".
        if (TextUtils.isEmpty(info.getDiscountPriceStr()) || (parsePrice(info.getDiscountPriceStr()) == 0)) {
            discountPriceView.setVisibility(View.GONE);
        } else {
            discountPriceView.setVisibility(View.VISIBLE);
            discountPriceView.setDetailText("¥" + info.getDiscountPriceStr());
        }

        if (TextUtils.isEmpty(info.colorAmount) || BYArithmeticHelper.compare("0", info.colorAmount) >= 0) {
            colorAmountView.setVisibility(View.GONE);
        } else {
            colorAmountView.setVisibility(View.VISIBLE);
            colorAmountView.setDetailText("¥" + info.colorAmount);
        }

        refundStatusView.setDetailText(info.getRefundStatusName());
        appealStatusView.setDetailText(info.getAppealStatusName());

        String imgUrl = info.getRefundImageUrl();
        // An empty URL hides the whole proof block, so the refund-image branch in onClick is
        // reachable only after an image was loaded here.
        if (TextUtils.isEmpty(imgUrl)) {
            refundImageLayout.setVisibility(View.GONE);
        } else {
            refundImageLayout.setVisibility(View.VISIBLE);
            ImageLoaderUtil.displayImage(imgUrl, refundImageView, ImageLoaderUtil.defaultImageOptions);
        }

        if(TextUtils.isEmpty(info.getPrivilegePriceStr()) || BYArithmeticHelper.compare("0",info.getPrivilegePriceStr()) >= 0){
            privilegePriceView.setVisibility(View.GONE);
        }else{
            // Privilege and rights amounts carry a leading minus, so "5" is displayed as "-¥5".
            privilegePriceView.setDetailText("-¥" + info.getPrivilegePriceStr());
        }

        if(TextUtils.isEmpty(info.getRightsPriceStr()) || BYArithmeticHelper.compare("0", info.getRightsPriceStr()) >= 0){
            rightsPriceView.setVisibility(View.GONE);
        }else{
            rightsPriceView.setDetailText("-¥"+info.getRightsPriceStr());
        }
    }

    /**
     * 快递信息
     */
    private void showExpressInfo() {
        int status = refundPresenter.getDetailInfo().getRefundInfo().getRefundStatus();
        int type = refundPresenter.getDetailInfo().getRefundInfo().getRefundType();
        RefundDetailInfo.ExpressInfoBean info = refundPresenter.getDetailInfo().getExpressInfo();
        // The block needs status 4 or 6, refundType 1 and express info; for example, status 4 with
        // refundType 2 hides it.
        if ((status != 4 && status != 6) || type != 1 || info == null) {
            expressLayout.setVisibility(View.GONE);
        } else {
            expressLayout.setVisibility(View.VISIBLE);
            expressCodeView.setDetailText(info.getExpressCode());
            expressNameView.setDetailText(info.getExpressName());
            // Take time is visible only for status 4 with a non-empty time. Under status 6 the row
            // is hidden, although its text is still set.
            boolean showTakeTime = true;
            if (status != 6 && !TextUtils.isEmpty(info.getTakeTime())) {
                showTakeTime = true;
            } else {
                showTakeTime = false;
            }
            takeTimeView.setVisibility(showTakeTime ? View.VISIBLE : View.GONE);
            takeTimeView.setDetailText(info.getTakeTime());
        }
    }

    /**
     * 供应商信息
     */
    private void showSupplierInfo() {
        RefundDetailInfo.SupplierInfoBean info = refundPresenter.getDetailInfo().getSupplierInfo();
        // The supplier block and its divider toggle together on SupplierInfoBean; callSupplier
        // depends on this, since the call button is reachable only when supplier info exists.
        if (info == null) {
            supplierInfoLayout.setVisibility(View.GONE);
            supplierDivider.setVisibility(View.GONE);
        } else {
            supplierInfoLayout.setVisibility(View.VISIBLE);
            supplierDivider.setVisibility(View.VISIBLE);
            supplierNameView.setDetailText(info.getSupplierName());
            Live800Info live800Info = refundPresenter.getDetailInfo().getLive800Info();
            // Uses the same chatUrl test as contactSupplier, so the icon matches the action: the
            // chat icon opens live chat and the phone icon opens the dial dialog.
            if (live800Info != null && !TextUtils.isEmpty(live800Info.chatUrl)) {
                callSupplierButton.setImageResource(R.drawable.icon_message_chat_text);
            } else {
                callSupplierButton.setImageResource(R.drawable.icon_customer_service_iphone);
            }
        }
    }


    /**
     * 诈骗提示
     */
    private void showSwindleWarning(){
        // Hidden first so that a refresh without a tip also removes an earlier warning; each early
        // return leaves the view hidden.
        swindleWarningView.setVisibility(View.GONE);
        RefundDetailInfo info = refundPresenter.getDetailInfo();
        if (info == null) {
            return;
        }
        RefundDetailInfo.RefundInfoBean refundInfo = info.getRefundInfo();
        if (refundInfo == null) {
            return;
        }
        String tip = refundInfo.getSwindleWarningTip();
        if (TextUtils.isEmpty(tip)) {
            return;
        }
        swindleWarningView.setVisibility(View.VISIBLE);
        swindleWarningView.setText(tip);
    }

    /**
     * 拒绝原因
     */
    private void showRefuseInfo() {
        int status = refundPresenter.getDetailInfo().getRefundInfo().getRefundStatus();
        RefundDetailInfo.RefuseInfoBean info = refundPresenter.getDetailInfo().getRefuseInfo();
        // Refusal details appear only for status 6 with a RefuseInfoBean, and the proof image
        // inside is also hidden when its URL is empty.
        if (status != 6 || info == null) {
            refuseInfoLayout.setVisibility(View.GONE);
            refuseDivider.setVisibility(View.GONE);
        } else {
            refuseInfoLayout.setVisibility(View.VISIBLE);
            refuseDivider.setVisibility(View.VISIBLE);
            refuseReasonView.setDetailText(info.getRefuseReason());
            if (TextUtils.isEmpty(info.getRefuseImageUrl())) {
                refuseImageView.setVisibility(View.GONE);
            } else {
                refuseImageView.setVisibility(View.VISIBLE);
                ImageLoaderUtil.displayImage(info.getRefuseImageUrl(), refuseImageView, ImageLoaderUtil.defaultImageOptions);
            }
        }
    }

    /**
     * 显示退换货toast文本
     */
    private void showWaitToast() {
        RefundDetailInfo.RefundInfoBean info = refundPresenter.getDetailInfo().getRefundInfo();
        // Only status 3 shows the waiting text, taken from getRefundToast.
        if (info.getRefundStatus() == 3) {
            waitRefundToastView.setVisibility(View.VISIBLE);
            waitRefundToastView.setText(refundPresenter.getDetailInfo().getRefundInfo().getRefundToast());
        } else {
            waitRefundToastView.setVisibility(View.GONE);
        }
    }

    /**
     * 按钮状态变更
     */
    private void showOperateButtons() {
        int status = refundPresenter.getDetailInfo().getRefundInfo().getRefundStatus();
        // Sets the bottom button and the toast area by status. The bt_refund_operate branch in
        // onClick mirrors this: status 6 opens a complaint, and any other status opens the cancel
        // confirmation.
        switch (status) {
            // Status 1 shows the cancel button plus the countdown.
            case 1:
                showOperateButton(getResources().getString(R.string.refund_detail_cancel_refund));
                showProcessingState(status);
                break;
            // Status 2 shows no bottom button; the return-method buttons and the countdown appear
            // instead.
            case 2:
                buttonLayout.setVisibility(View.GONE);
                showReturnPendingState(status);
                break;
            case 4:
                buttonLayout.setVisibility(View.GONE);
                showProcessingState(status);
                break;
            // Status 6 offers the appeal button only while appealStatus is 0, and it never shows
            // the countdown area.
            case 6:
                if (refundPresenter.getDetailInfo().getRefundInfo().getAppealStatus() == 0) {
                    showOperateButton(getResources().getString(R.string.refund_detail_appeal_button));
                } else {
                    buttonLayout.setVisibility(View.GONE);
                }
                refundToastLayout.setVisibility(View.GONE);
                break;
            // Any other status, including 3, hides both the button and the toast area.
            default:
                refundToastLayout.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 显示按钮
     *
     * @param str
     */
    private void showOperateButton(String str) {
        // Shows the layout and the button together and attaches the click listener here, because
        // setEvent never registers operateButton.
        buttonLayout.setVisibility(View.VISIBLE);
        operateButton.setVisibility(View.VISIBLE);
        operateButton.setText(str);
        operateButton.setOnClickListener(this);
    }

    /**
     * 退款状态提示
     */
    private void showProcessingState(int refundStatus) {
        // Hides the return buttons and the tip that showReturnPendingState may have shown on an
        // earlier refresh, then starts the countdown.
        refundToastLayout.setVisibility(View.VISIBLE);
        refundButtonLayout.setVisibility(View.GONE);
        returnToastView.setVisibility(View.GONE);
        startRefundCountdown(refundStatus);
    }

    /**
     * 退货状态提示
     */
    private void showReturnPendingState(int refundStatus) {
        refundToastLayout.setVisibility(View.VISIBLE);
        refundButtonLayout.setVisibility(View.VISIBLE);
        int type = refundPresenter.getDetailInfo().getRefundInfo().getReturnType();
        // returnType 1 and 2 give the courier button different labels and show the tip. Any other
        // value hides the courier button and shows the tip only when the group, rights or cashback
        // flag is "1".
        if (type == 1) {
            autoRefundButton.setVisibility(View.VISIBLE);
            returnToastView.setVisibility(View.VISIBLE);
            autoRefundButton.setText(getResources().getString(R.string.refund_detail_return_type_1));
        } else if (type == 2) {
            autoRefundButton.setVisibility(View.VISIBLE);
            returnToastView.setVisibility(View.VISIBLE);
            autoRefundButton.setText(getResources().getString(R.string.refund_detail_return_type_2));
        } else {
            autoRefundButton.setVisibility(View.GONE);
            if ("1".equals(refundPresenter.getDetailInfo().getRefundInfo().getIsEveryOneGroupType()) ||
                    "1".equals(refundPresenter.getDetailInfo().getRefundInfo().isUseRightsOrder) ||
                    "1".equals(refundPresenter.getDetailInfo().getRefundInfo().isCashBackOrder)) {
                returnToastView.setVisibility(View.VISIBLE);
            } else {
                returnToastView.setVisibility(View.GONE);
            }
        }
        String returnStr = refundPresenter.getDetailInfo().getRefundInfo().getReturnTipInfo();
        // An empty tip hides the text, whichever branch ran above.
        if (TextUtils.isEmpty(returnStr)) {
            returnToastView.setVisibility(View.GONE);
        }
        returnToastView.setText(returnStr);
        startRefundCountdown(refundStatus);
    }

    /**
     * 打开在线客服
     */
    private void contactLive800() {
        // Assumes live800Info is non-null. It is reached only after contactSupplier found a
        // chatUrl, either directly or through the 1701 login round trip.
        Live800Info live800Info = refundPresenter.getDetailInfo().getLive800Info();
        Live800IMHelper.startLiveChat(this, live800Info.routerUrl, live800Info.chatUrl, 3, live800Info.shopID);
    }


    /**
     * 启动退款倒计时（直到退款状态变化）
     */
    private void startRefundCountdown(int refundStatus) {
        String leaveTime = refundPresenter.getDetailInfo().getRefundInfo().getLeaveTime();
        // An empty leave time, or one StringUtil.toLong turns into 0, shows a toast and the
        // timer's finished text for this status. For example, "0" gives the toast, while "3600" is
        // passed to startWithStatus as the string.
        if (TextUtils.isEmpty(leaveTime) || StringUtil.toLong(leaveTime) == 0) {
            showToast2(R.string.refund_status_not_change_toast);
            refundTimerView.setFinishText(refundStatus);
        } else {
            refundTimerView.startWithStatus(leaveTime, refundStatus);
        }
    }

    /**
     * 确认取消退款
     */
    private void confirmCancelRefund() {
        // Only the positive-button listener is supplied, and it asks the presenter to cancel the
        // refund.
        Dialog dialog = BYPromptManager.createTitleConfirmCancelDialog(this, null, getResources().getString(R.string.refund_cancel_refund), null, new BYPromptManager.OnPostiveButtonClickListener() {
            @Override
            public void onPositiveClick(Dialog dialog) {
                refundPresenter.cancelRefund();
            }
        }, null, null);
        dialog.show();
    }

    /**
     * 快递自退
     */
    private void mailReturnByCourier() {
        int type = refundPresenter.getDetailInfo().getRefundInfo().getReturnType();
        String id = refundPresenter.getDetailInfo().getRefundInfo().getRefundID();
        // returnType 1 and 2 open different courier screens under request code 5017, and any other
        // type does nothing. A 5017 result reaches onActivityResult, which reloads on RESULT_OK.
        if (type == 1) {
            ActivityMailByShunFeng.launch(this, id, 5017);
        } else if (type == 2) {
            ActivityMailByDeBang.start(this, id, 5017);
        }
    }

    /**
     * 上门自退
     */
    private void mailReturnBySelf() {
        // The return type is passed as its decimal string, so 2 becomes "2", together with request
        // code 5017.
        ActivityMailBySelf.start(this, refundPresenter.getDetailInfo().getRefundInfo().getRefundID(), String.valueOf(refundPresenter.getDetailInfo().getRefundInfo().getReturnType()), 5017);
    }

    /**
     * 联系供应商之前需判断是否登录，未登录就先去登录
     */
    private void contactSupplier() {
        Live800Info live800Info = refundPresenter.getDetailInfo().getLive800Info();
        // Without a chat URL, the user is offered a call to the supplier. With a URL, chat opens
        // directly if the user is logged in; otherwise login starts under request code 1701, and
        // onActivityResult resumes the chat.
        if(live800Info==null||TextUtils.isEmpty(live800Info.chatUrl)){
            callSupplier();
        }else{
            LoginUser login = LoginUser.getInstance(BYApplication.getContext());
            boolean isLogin;
            isLogin = login.isLoggedIn();
            if (isLogin) {
                contactLive800();
            } else {
                gotoLogin(1701);
            }
        }
    }

    /***
     * 打电话给供应商
     */
    private void callSupplier() {
        // Dereferences supplier info, which holds because showSupplierInfo shows the call button
        // only when that info exists.
        BYPromptManager.showDialDialog(this, refundPresenter.getDetailInfo().getSupplierInfo().getTelephone());
    }

    /**
     * 跳到登录界面
     *
     * @param requestCode
     */
    private void gotoLogin(int requestCode) {
        LoginActivity.startLoginForResult(this, requestCode);
    }

    /**
     * Returns 0 for null or malformed input because every exception from Double.parseDouble is
     * swallowed, so callers cannot tell a real zero from bad data.
     */
    private double parsePrice(String priceStr) {
        double price = 0;
        try {
            price = Double.parseDouble(priceStr);
        } catch (Exception ignored) {

        }
        return price;
    }

    @Override
    public void onClick(View view) {
        // The enter and exit calls bracket the whole switch, so the instrumentation records each
        // click whichever branch runs.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.bt_refund_auto:// 快递自退
                mailReturnByCourier();
                break;
            case R.id.bt_refund_operate:// 撤销
                RefundDetailInfo.RefundInfoBean refundInfoBean = refundPresenter.getDetailInfo().getRefundInfo();
                // Uses the same status test as showOperateButtons: under status 6 the button is
                // the appeal button, so it opens the rights complaint screen with request code
                // 5017.
                if(refundInfoBean.getRefundStatus() == 6){
                    ActivityRightsComplaint.start(this, refundPresenter.getDetailInfo().getRefundInfo().getRefundID(), 5017);
                }else{
                    confirmCancelRefund();
                }
                break;
            case R.id.bt_refund_self:// 上门自退
                mailReturnBySelf();
                break;
            case R.id.ib_call_supplier:// 拨打供应商电话
                contactSupplier();
                break;
            case R.id.iv_refund_image:// 退款凭证
                // Opens the image viewer from the tapped view, using the same URL that
                // showRefundInfo loaded.
                ImageShowerOfFragmentActivity.startWithView(this, refundImageView, refundPresenter.getDetailInfo().getRefundInfo().getRefundImageUrl(), false);
                break;
            case R.id.iv_refuse_image:// 拒绝原因凭证
                ImageShowerOfFragmentActivity.startWithView(this, refuseImageView, refundPresenter.getDetailInfo().getRefuseInfo().getRefuseImageUrl(), false);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public static void launchForResult(Context context, String id, boolean isComeFromDoor){
        // Casts the context to Activity, so any other context throws ClassCastException; 5015 is
        // the request code under which the caller receives this screen's result.
        Utils.getRouterUtils().openRefundDetail((Activity)context,id,isComeFromDoor,5015);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A login counts only when the request was 1701, the result is RESULT_CODE_LOGIN_SUC and
        // LoginUser still reports a login; the pending chat then opens.
        if ((requestCode == 1701) && (resultCode == RESULT_CODE_LOGIN_SUC)
                && LoginUser.getInstance(BYApplication.getContext()).isLoggedIn())// 登录成功
        {
            contactLive800();
        } else if (resultCode == RESULT_OK) {// 需要重新加载数据的操作
            setResult(RESULT_CODE_MODIFY_REFUND);
            refundPresenter.submitRefund();
        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers an activity destroyed before setGlobalData created the presenter.
        if (refundPresenter != null) {
            refundPresenter.loadDetail();
        }
        super.onDestroy();
    }


    private void showPrivilegeDialog() {
        // "3" and getTag() are passed unchanged to the action.
        actionChain = new PrivilegeVisitorDialog.Action(this, "3",getTag());
        actionChain.execute();
    }
    /**
     * 退款详情数据的接口调用对象
     */
    private IRefundDetailPresenter refundPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that the base class's creation work falls inside
        // the trace.
        NBSTraceEngine.startTracing(RefundDetailActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key event is reported and then handled by the base class unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, RefundDetailActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(RefundDetailActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(RefundDetailActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        // Start and stop are reported to NBSApplicationStateMonitor by class name before the super
        // call runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(RefundDetailActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(RefundDetailActivity.class.getName());
        super.onStop();
    }
}
