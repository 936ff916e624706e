/*
 * Displays one replacement or price-difference request. setData stores a ReplaceDetailInfo and
 * runs a fixed series of bind methods, each filling one section of the inflated layout and setting
 * its visibility from null checks and the bean's isShow flags. Buttons, toasts, the return block
 * and its countdown are bound only from bindContent, and only when replaceInfo is present. Clicks
 * are routed through onClick to an OnOperateReplaceDetailListener, which receives ids and URLs
 * read from the stored bean; the listener is also asked for a toast when the countdown has already
 * ended.
 */
package com.melrovel.fu.view.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.domain.Live800Info;
import com.melrovel.fu.domain.ReplaceDetailInfo;
import com.melrovel.fu.view.ProcessListView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * One click handler serves every clickable child and tells them apart by view id. The NBS
 * annotation and the enter/exit calls in onClick wrap that handler for the agent's click tracking.
 */
@NBSInstrumented
public class ReplaceDetailView extends FrameLayout implements View.OnClickListener {

    /* 过程提示及订单状态 */
    private ProcessListView processListView;
    private View processDividerView;
    private DetailView replaceStatusView;
    private DetailView appealStatusView;
    private LinearLayout gotoOrderLayout;
    private TextView successToastView;
    private TextView failToastView;
    /* 拒绝详情 */
    private LinearLayout refuseInfoLayout;
    private DetailView refuseReasonView;
    private ImageView refuseImageView;
    private DetailView refuseHandleView;
    private TextView refuseToastView;
    /* 申诉详情 */
    private LinearLayout appealInfoLayout;
    private DetailView appealCodeView;
    private DetailView appealTypeView;
    private DetailView appealStateView;
    private DetailView appealTimeView;
    private DetailView appealHandleView;
    /* 退货 */
    private LinearLayout replaceReturnLayout;
    /**
     * Countdown text for the return deadline, driven by bindTimeCount.
     */
    private ReplaceDetailTimerView replaceTimerView;
    private LinearLayout replaceButtonLayout;
    private Button sfExpressButton;
    private Button selfReturnButton;
    private TextView returnToastView;
    /* 退货地址 */
    private DetailView addressPersonView;
    private DetailView addressPhoneView;
    private DetailView addressDetailView;
    /* 快递信息 */
    private LinearLayout returnExpressLayout;
    private DetailView expressCompanyView;
    private DetailView expressCodeView;
    private DetailView takeTimeView;
    /* 供应商收货地址 */
    private LinearLayout supplierAddressLayout;
    private DetailView supplierReceiverView;
    private DetailView supplierPhoneView;
    private DetailView supplierAddressView;
    /* 商品信息 */
    private ProductView currentProductView;
    private ProductView replaceProductView;
    /* 补差价&换货信息 */
    private DetailView replaceCodeView;
    private DetailView invoiceTitleView;
    private DetailView commitTimeView;
    private DetailView replaceStateView;
    private LinearLayout replaceImageLayout;
    private ImageView replaceImageView;
    /* 供应商 */
    private ImageButton callSupplierButton;
    private DetailView supplierNameView;
    /* 底部按钮 */
    private LinearLayout buttonLayout;
    private Button cancelButton;
    private Button appealButton;
    /* 防骗提示 */
    private TextView swindleWarningView;

    /**
     * May be null. Then clicks are ignored and the countdown-finished toast is skipped, so set it
     * before setData to get that toast.
     */
    private OnOperateReplaceDetailListener listener;
    /**
     * The last non-null bean passed to setData; every bind method and onClick read from it.
     */
    private ReplaceDetailInfo detailInfo;

    public ReplaceDetailView(Context context) {
        this(context, null);
    }

    public ReplaceDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors delegate here, so inflation and lookup happen once per instance.
     * inflate with a non-null root attaches the layout to this view. initViews must run before
     * bindListeners because the listeners go on the fields it fills.
     */
    public ReplaceDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.activity_replace_detail, this);
        initViews();
        bindListeners();
    }

    /**
     * 快速绑定View, 找到View
     */
    private void initViews() {
        //过程提示及订单状态
        processListView = findViewById(R.id.pl_process_hint);
        processDividerView = findViewById(R.id.divider_process_hint);
        replaceStatusView = findViewById(R.id.tv_replace_status);
        appealStatusView = findViewById(R.id.tv_appeal_status);
        gotoOrderLayout = findViewById(R.id.ll_goto_order);
        successToastView = findViewById(R.id.tv_success_warm_toast);
        failToastView = findViewById(R.id.tv_fail_warm_toast);
        //拒绝详情
        refuseInfoLayout = findViewById(R.id.ll_refuse_info);
        refuseReasonView = findViewById(R.id.tv_refuse_reason);
        refuseImageView = findViewById(R.id.iv_refuse_image);
        refuseHandleView = findViewById(R.id.tv_refuse_handle);
        refuseToastView = findViewById(R.id.tv_refuse_toast);
        //申诉详情
        appealInfoLayout = findViewById(R.id.ll_appeal_info);
        appealHandleView = findViewById(R.id.tv_appeal_handle);
        appealCodeView = findViewById(R.id.tv_appeal_code);
        appealTypeView = findViewById(R.id.tv_appeal_type);
        appealStateView = findViewById(R.id.tv_appeal_state);
        appealTimeView = findViewById(R.id.tv_appeal_time);
        // 退货
        replaceReturnLayout = findViewById(R.id.ll_replace_return);
        replaceTimerView = findViewById(R.id.tv_replace_toast);
        replaceButtonLayout = findViewById(R.id.ll_replace_button);
        sfExpressButton = findViewById(R.id.bt_replace_sf_Express);
        selfReturnButton = findViewById(R.id.bt_replace_self);
        returnToastView = findViewById(R.id.tv_return_toast);
        //退货地址
        addressPersonView = findViewById(R.id.tv_address_person);
        addressPhoneView = findViewById(R.id.tv_address_phone);
        addressDetailView = findViewById(R.id.tv_address_detail);
        //快递信息
        returnExpressLayout = findViewById(R.id.ll_return_express);
        expressCompanyView = findViewById(R.id.tv_express_company);
        expressCodeView = findViewById(R.id.tv_express_code);
        takeTimeView = findViewById(R.id.tv_take_time);
        //供应商地址
        supplierAddressLayout = findViewById(R.id.ll_supplier_address);
        supplierReceiverView = findViewById(R.id.tv_supplier_receiver);
        supplierPhoneView = findViewById(R.id.tv_supplier_receiver_phone);
        supplierAddressView = findViewById(R.id.tv_supplier_detail_address);
        //商品信息
        currentProductView = findViewById(R.id.current_product);
        replaceProductView = findViewById(R.id.replace_product);
        //补差价&换货信息
        replaceCodeView = findViewById(R.id.tv_replace_code);
        invoiceTitleView = findViewById(R.id.tv_invoice_title);
        commitTimeView = findViewById(R.id.tv_commit_time);
        replaceStateView = findViewById(R.id.tv_replace_state);
        replaceImageLayout = findViewById(R.id.ll_replace_image);
        replaceImageView = findViewById(R.id.iv_replace_image);
        //供应商信息
        callSupplierButton = findViewById(R.id.ib_call_supplier);
        supplierNameView = findViewById(R.id.tv_supplier_name);
        //底部按钮
        buttonLayout = findViewById(R.id.rl_button_layout);
        cancelButton = findViewById(R.id.bt_replace_operate_cancel);
        appealButton = findViewById(R.id.bt_replace_operate_appeal);
        //防骗提示
        swindleWarningView = findViewById(R.id.tvSwindleWarning);
    }

    /**
     * Hides the appeal section when there is no appeal info. Otherwise isShowAppealHandle picks
     * the handle-method row or the appeal-reason row, never both.
     */
    private void bindAppealInfo() {
        ReplaceDetailInfo.AppealInfoBean appealInfo = detailInfo.appealInfo;
        if (appealInfo == null) {
            appealInfoLayout.setVisibility(GONE);
        } else {
            appealInfoLayout.setVisibility(VISIBLE);
            appealCodeView.setDetailText(appealInfo.appealCode);
            // Makes the appeal code selectable so the user can copy it.
            appealCodeView.getDetailTV().setTextIsSelectable(true);
            appealStateView.setDetailText(appealInfo.appealState);
            appealTimeView.setDetailText(appealInfo.appealTime);
            if (appealInfo.isShowAppealHandle()) {
                appealTypeView.setVisibility(GONE);
                appealHandleView.setVisibility(VISIBLE);
                appealHandleView.setDetailText(appealInfo.handleMethod);
            } else {
                appealTypeView.setVisibility(VISIBLE);
                appealHandleView.setVisibility(GONE);
                appealTypeView.setDetailText(appealInfo.appealReason);
            }
        }
    }

    /**
     * Fills the sections that have no own show flag. A null sub-bean leaves its rows untouched, so
     * text from an earlier setData can remain. A null replaceInfo also skips buttons, toasts and
     * the return block.
     */
    private void bindContent() {
        // 过程提示
        boolean isShowProcessHint = detailInfo.isShowProcessHint();
        // When shown, the list gets the hint items and the current index, and the divider follows
        // the list's visibility.
        if (isShowProcessHint) {
            ReplaceDetailInfo.ProcessHintBean processHint = detailInfo.processHint;
            processListView.setVisibility(VISIBLE);
            processDividerView.setVisibility(VISIBLE);
            processListView.setItems(processHint.hint, processHint.index);
        } else {
            processListView.setVisibility(GONE);
            processDividerView.setVisibility(GONE);
        }

        //退货地址
        ReplaceDetailInfo.ReceiverAddressBean receiverAddress = detailInfo.receiverAddress;
        if (receiverAddress != null) {
            addressPersonView.setDetailText(receiverAddress.receiver);
            addressPhoneView.setDetailText(receiverAddress.phone);
            addressDetailView.setDetailText(receiverAddress.address);
        }

        //商品详情
        currentProductView.setTitleBar(R.string.replace_detail_current_product);
        currentProductView.setData(detailInfo.currentProductInfo);
        replaceProductView.setTitleBar(R.string.replace_detail_replace_product);
        replaceProductView.setData(detailInfo.replaceProductInfo);

        //换货、补差价
        ReplaceDetailInfo.ReplaceInfoBean replaceInfo = detailInfo.replaceInfo;
        if (replaceInfo != null) {
            appealStatusView.setDetailText(replaceInfo.appealStatusName);
            replaceStatusView.setDetailText(replaceInfo.replaceStatusName);

            replaceCodeView.setDetailText(replaceInfo.replaceID);
            replaceCodeView.getDetailTV().setTextIsSelectable(true);
            invoiceTitleView.setDetailTextWithVisibility(replaceInfo.invoiceTitle);
            commitTimeView.setDetailText(replaceInfo.replaceCommitTime);
            replaceStateView.setDetailTextWithVisibility(replaceInfo.replaceState);
            
            String replaceImageUrl = replaceInfo.replaceImageUrl;
            if (TextUtils.isEmpty(replaceImageUrl)) {
                replaceImageLayout.setVisibility(GONE);
            } else {
                // The click listener is attached only when a URL exists, in line with the
                // interface note that previewImage is not called for an empty URL.
                replaceImageView.setOnClickListener(this);
                replaceImageLayout.setVisibility(VISIBLE);
                ImageLoaderUtil.displayImage(replaceImageUrl, replaceImageView, ImageLoaderUtil.defaultImageOptions);
            }

            // The goto-order row, clickable through bindListeners, is shown only when
            // isShowGotoOrderButton is true.
            gotoOrderLayout.setVisibility(replaceInfo.isShowGotoOrderButton() ? VISIBLE : GONE);

            // These three read detailInfo.replaceInfo without a null check, so they are only
            // called inside this branch.
            bindButtons();
            bindToasts();
            bindReturnLayout();
        }

        //供应商信息
        ReplaceDetailInfo.SupplierInfoBean supplierInfo = detailInfo.supplierInfo;
        // The supplier name is set only when supplierInfo exists; onClick reads the telephone from
        // the same bean later.
        if (supplierInfo != null) {
            supplierNameView.setDetailText(supplierInfo.supplierName);
        }

        // A non-empty chat URL switches the contact button to a chat icon; otherwise it shows the
        // phone icon.
        if (detailInfo.live800Info != null
        		&& !TextUtils.isEmpty(detailInfo.live800Info.chatUrl)) {
        	callSupplierButton.setImageResource(R.drawable.icon_message_chat_text);
        } else {
        	callSupplierButton.setImageResource(R.drawable.icon_customer_service_iphone);
        }
    }

    /**
     * Registers the controls that are always wired. The two preview images get their listener in
     * the bind methods, and only when they have a URL.
     */
    private void bindListeners() {
        callSupplierButton.setOnClickListener(this);
        sfExpressButton.setOnClickListener(this);
        selfReturnButton.setOnClickListener(this);
        appealButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        gotoOrderLayout.setOnClickListener(this);
    }

    /**
     * Hides the refusal section when refuseInfo is null. Inside it, the image shows only with a
     * URL. The handle-method and refuse-toast rows show only when isShowHandleMethod is true, and
     * the toast also needs non-empty text.
     */
    private void bindRefuseInfo() {
        ReplaceDetailInfo.RefuseInfoBean refuseInfo = detailInfo.refuseInfo;
        if (refuseInfo == null) {
            refuseInfoLayout.setVisibility(GONE);
        } else {
            refuseInfoLayout.setVisibility(VISIBLE);
            refuseReasonView.setDetailText(refuseInfo.refuseReason);
            if (TextUtils.isEmpty(refuseInfo.refuseImageUrl)) {
                refuseImageView.setVisibility(GONE);
            } else {
                refuseImageView.setOnClickListener(this);
                refuseImageView.setVisibility(VISIBLE);
                ImageLoaderUtil.displayImage(refuseInfo.refuseImageUrl, refuseImageView,
                        ImageLoaderUtil.defaultImageOptions);
            }

            if (refuseInfo.isShowHandleMethod()) {
                refuseHandleView.setDetailTextWithVisibility(refuseInfo.handleMethod);
                if (TextUtils.isEmpty(refuseInfo.refuseToast)) {
                    refuseToastView.setVisibility(GONE);
                } else {
                    refuseToastView.setText(refuseInfo.refuseToast);
                    refuseToastView.setVisibility(VISIBLE);
                }
            } else {
                refuseHandleView.setVisibility(GONE);
                refuseToastView.setVisibility(GONE);
            }
        }
    }

    /**
     * Binds two independent sections, express info and the supplier's receiving address, each
     * hidden when its bean is null.
     */
    private void bindExpressInfo() {
        // 快递信息
        if (detailInfo.expressInfo == null) {
            returnExpressLayout.setVisibility(GONE);
        } else {
            returnExpressLayout.setVisibility(VISIBLE);
            expressCompanyView.setDetailText(detailInfo.expressInfo.expressName);
            expressCodeView.setDetailText(detailInfo.expressInfo.expressCode);
            takeTimeView.setDetailTextWithVisibility(detailInfo.expressInfo.takeTime);
        }

        // 供应商收货地址
        if (detailInfo.replaceAddress == null) {
            supplierAddressLayout.setVisibility(GONE);
        } else {
            supplierAddressLayout.setVisibility(VISIBLE);
            supplierReceiverView.setDetailText(detailInfo.replaceAddress.producerName);
            supplierPhoneView.setDetailText(detailInfo.replaceAddress.producerPhone);
            supplierAddressView.setDetailText(detailInfo.replaceAddress.producerAddress);
        }
    }

    private void bindSwindleWarning() {
    	// setData already rejects a null bean, so in practice only an empty tip hides the warning.
    	if (detailInfo == null
    			|| TextUtils.isEmpty(detailInfo.swindleWarningTip)) {
    		swindleWarningView.setVisibility(View.GONE);
    	} else {
    		swindleWarningView.setVisibility(View.VISIBLE);
    		swindleWarningView.setText(detailInfo.swindleWarningTip);
    	}
    }

    /**
     * The bar is visible if either button is. For example, appeal true and backout false shows the
     * bar with only the appeal button.
     */
    private void bindButtons() {
        ReplaceDetailInfo.ReplaceInfoBean replaceInfo = detailInfo.replaceInfo;
        boolean showAppealButton = replaceInfo.isShowAppealButton();
        boolean showBackoutButton = replaceInfo.isShowBackoutButton();
        buttonLayout.setVisibility(showAppealButton || showBackoutButton
                ? VISIBLE : GONE);
        cancelButton.setVisibility(showBackoutButton ? VISIBLE : GONE);
        appealButton.setVisibility(showAppealButton ? VISIBLE : GONE);
    }

    /**
     * Uses the server's remaining-time string and toast texts. When isTimeCountFinish is true, no
     * countdown starts: the timer shows the finish wording, and the listener, if set, is asked for
     * the status-unchanged toast.
     */
    private void bindTimeCount() {
        ReplaceDetailInfo.ReplaceInfoBean replaceInfo = detailInfo.replaceInfo;
        String leaveTime = replaceInfo.leaveTime;
        String redToast = replaceInfo.countDownRedToast;
        String toast = replaceInfo.countDownToast;

        if (replaceInfo.isTimeCountFinish()) {// 倒计时已结束
            if (listener != null) {
                listener.showToast(R.string.replace_status_not_change_toast);
            }
            replaceTimerView.showFinishText(redToast, toast);
        } else {
            replaceTimerView.startCountDown(leaveTime, redToast, toast);
        }
    }

    /**
     * 退货操作及倒计时
     */
    private void bindReturnLayout() {
        boolean isShowReturnLayout = detailInfo.replaceInfo.isShowReturnLayout();
        if (isShowReturnLayout) {
            replaceButtonLayout.setVisibility(VISIBLE);
            returnToastView.setVisibility(VISIBLE);
            // The SF express button's visibility is updated only while the button row is shown.
            sfExpressButton.setVisibility(detailInfo.replaceInfo.isShowSFExpressButton()
                    ? VISIBLE : GONE);
            returnToastView.setText(detailInfo.replaceInfo.returnToast);
        } else {
            replaceButtonLayout.setVisibility(GONE);
            returnToastView.setVisibility(GONE);
        }

        boolean isShowTimeCountLayout = detailInfo.replaceInfo.isShowTimeCountLayout();
        // The timer is bound only when its flag is set; otherwise it is neither restarted nor
        // cleared here.
        if (isShowTimeCountLayout) {
            bindTimeCount();
        }

        // 显示退货按钮或倒计时时显示该区域
        replaceReturnLayout.setVisibility(isShowReturnLayout || isShowTimeCountLayout
                ? VISIBLE : GONE);
    }

    /**
     * Each toast row shows only when its text is non-empty. Success and fail are checked
     * independently, so both can appear.
     */
    private void bindToasts() {
        String successToast = detailInfo.replaceInfo.replaceSuccessToast;
        if (TextUtils.isEmpty(successToast)) {
            successToastView.setVisibility(GONE);
        } else {
            successToastView.setVisibility(VISIBLE);
            successToastView.setText(successToast);
        }

        String failToast = detailInfo.replaceInfo.replaceFailToast;
        if (TextUtils.isEmpty(failToast)) {
            failToastView.setVisibility(GONE);
        } else {
            failToastView.setVisibility(VISIBLE);
            failToastView.setText(failToast);
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The early return still calls onClickEventExit, so every enter is paired with an exit.
        if (listener == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        switch (v.getId()) {
            case R.id.bt_replace_operate_appeal: {// 申诉
                listener.appealReplace(detailInfo.replaceInfo.replaceID);
                break;
            }
            case R.id.bt_replace_operate_cancel: {// 撤销
                listener.cancelReplace(detailInfo.replaceInfo.replaceID);
                break;
            }
            case R.id.bt_replace_self: {// 客户自己寄回
                listener.selfReturn(detailInfo.replaceInfo.replaceID, detailInfo.replaceInfo.returnType);
                break;
            }
            case R.id.bt_replace_sf_Express: {// 顺丰上门取件
                listener.sfExpress(detailInfo.replaceInfo.replaceID);
                break;
            }
            case R.id.ib_call_supplier: {// 联系商家.  需要使用商家电话
                // supplierInfo may be null, and the phone number is then null. Both the chat info
                // and the phone number are handed to the listener.
                listener.callSupplier(detailInfo.live800Info,
                        detailInfo.supplierInfo == null ? null : detailInfo.supplierInfo.telephone);
                break;
            }
            // Reached only after bindRefuseInfo attached the listener, which happens only for a
            // non-empty refuse image URL.
            case R.id.iv_refuse_image: {// 图片预览: 拒绝
                listener.previewImage(refuseImageView, detailInfo.refuseInfo.refuseImageUrl);
                break;
            }
            case R.id.iv_replace_image: {// 图片预览: 补差价&换货的截图
                listener.previewImage(replaceImageView, detailInfo.replaceInfo.replaceImageUrl);
                break;
            }
            // The order id comes from replaceInfo, like the other replace actions.
            case R.id.ll_goto_order: {// 去订单
                listener.gotoOrder(detailInfo.replaceInfo.orderID);
                break;
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 设置换货详情数据
     */
    public void setData(ReplaceDetailInfo detailInfo) {
        if (detailInfo == null) return;
        this.detailInfo = detailInfo;
        setVisibility(View.VISIBLE);

        bindContent();
        bindRefuseInfo();
        bindAppealInfo();
        bindExpressInfo();
        bindSwindleWarning();
    }

    /**
     * Can be replaced, or cleared with null, at any time; onClick reads it on each click.
     */
    public void setOnOperateReplaceDetailListener(OnOperateReplaceDetailListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for user actions and messages. The view only collects ids, URLs and contact data
     * from the bean and leaves the action itself to the implementer.
     */
    public interface OnOperateReplaceDetailListener {
        /**
         * 申诉换货/补差价
         */
        void appealReplace(String replaceId);

        /**
         * 撤销
         */
        void cancelReplace(String replaceId);

        /**
         * 去订单
         */
        void gotoOrder(String orderId);

        /**
         * 根据ImageView和图片的URL(为空不会调用), 大图预览此图片
         */
        void previewImage(ImageView imageView, String imageUrl);

        /**
         * 联系商家
         */
        void callSupplier(Live800Info live800Info, String callSupplierPhone);

        /**
         * 客户自己寄出退货
         */
        void selfReturn(String replaceId, String returnType);

        /**
         * 顺丰上门取件
         */
        void sfExpress(String replaceId);

        /**
         * 显示Toast
         */
        void showToast(int stringResId);
    }
}
