/*
 * Runs the pay-enabled order confirmation screen. It reads the launch extras and loads order info,
 * from the cart service when type is empty and from the card-list API otherwise. Each response
 * section goes into a field and is bound to its view. Toggling the welfare card, deduction card,
 * red packet, rights or balance ends in refreshPrice, which applies the price steps in a fixed
 * order and stores realPrice. Paying runs checkAndSubmit, an optional pay-password check and
 * submitOrder, then createOrder, whose callback opens the pay or result page or reacts to error
 * codes. Back presses pass through the password dialog, a one-time color-amount reload and a
 * confirm dialog.
 */
package com.melrovel.fu.activity.order.confirm;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.BYAddressManageActivity;
import com.melrovel.fu.activity.InvoiceActivity;
import com.melrovel.fu.activity.order.OrderUtils;
import com.melrovel.fu.activity.order.confirm.view.AddressView;
import com.melrovel.fu.activity.order.confirm.view.GroupCountDownView;
import com.melrovel.fu.activity.order.confirm.view.InvoiceItemWithPayView;
import com.melrovel.fu.activity.order.confirm.view.OrderConfirmDeductionItemView;
import com.melrovel.fu.activity.order.confirm.view.PayLayoutWithPayQqpView;
import com.melrovel.fu.activity.order.confirm.view.PayWayTouchBottomView;
import com.melrovel.fu.activity.order.confirm.view.PayWayView;
import com.melrovel.fu.activity.order.confirm.view.RemainderViewWithPay;
import com.melrovel.fu.activity.order.confirm.view.ReturnWithoutWorryView;
import com.melrovel.fu.activity.order.confirm.view.RightsAndInterestsViewWithPay;
import com.melrovel.fu.activity.order.confirm.view.SuperWelfareCardView;
import com.melrovel.fu.activity.order.confirm.view.YqpCardView;
import com.melrovel.fu.activity.order.dialog.OrderConfirmBackInterceptDialog;
import com.melrovel.fu.activity.pay.BYPayResultActivity;
import com.melrovel.fu.activity.pay.ByCommonPayActivity;
import com.melrovel.fu.activity.pay.GroupPayResultActivity;
import com.melrovel.fu.activity.privilege.PrivilegeRuleDialog;
import com.melrovel.fu.activity.remainder.BindPayPhoneActivity;
import com.melrovel.fu.activity.remainder.CheckPayPhoneActivity;
import com.melrovel.fu.activity.remainder.OnFinishListener;
import com.melrovel.fu.activity.yqp.YqpCodeHandle;
import com.melrovel.fu.business.coloramount.dialog.ColorAmountDialog;
import com.melrovel.fu.business.coloramount.model.ColorAmountInfoModel;
import com.melrovel.fu.business.coloramount.utils.ColorAmountHelper;
import com.melrovel.fu.business.coloramount.utils.ColorAmountOrderUiHelper;
import com.melrovel.fu.business.coloramount.view.ColorAmountTopView;
import com.melrovel.fu.business.repurchase.activity.RedemptionOrderConfirmViewWithPay;
import com.melrovel.fu.business.repurchase.activity.RedemptionOrderConfirmViewWithPayHeader;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.shopcar.BYCreateOrderInfo;
import com.melrovel.fu.domain.shopcar.BYOrderIdInfo;
import com.melrovel.fu.domain.shopcar.BYOrderInfo;
import com.melrovel.fu.domain.shopcar.Product;
import com.melrovel.fu.domain.shopcar.RedemptionInfo;
import com.melrovel.fu.domain.shopcar.Shopcar;
import com.melrovel.fu.domain.shopcar.Supplier;
import com.melrovel.fu.model.ActivityBackStack;
import com.melrovel.fu.model.SuccessfulModel;
import com.melrovel.fu.model.deduction.DeductionOrderBean;
import com.melrovel.fu.model.deduction.IDeductionOrderBean;
import com.melrovel.fu.model.deduction.WelfareOrderBean;
import com.melrovel.fu.model.order.AddressBean;
import com.melrovel.fu.model.order.BackInterceptDialogBean;
import com.melrovel.fu.model.order.InvoiceModel;
import com.melrovel.fu.model.order.RemainderBean;
import com.melrovel.fu.model.order.ReturnWithoutWorryBean;
import com.melrovel.fu.model.privilege.PrivilegeOrderBean;
import com.melrovel.fu.model.rightsAndInterests.RightsAndInterestsInfoBean;
import com.melrovel.fu.model.yqp.ItemCardInfo;
import com.melrovel.fu.service.business.BYShopCarServiceI;
import com.melrovel.fu.service.business.impl.BYShopCarServiceImpl;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.fu.utils.activityLifecycle.EmptyActivityLifecycleCallbacks;
import com.melrovel.fu.view.CustomLinearLayout;
import com.melrovel.fu.view.InputPasswordDialog;
import com.melrovel.fu.view.ScrollListenerScrollView;
import com.melrovel.helper.BYArithmeticHelper;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.helper.BYNumberHelper;
import com.melrovel.helper.BYPageJumpHelper;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.BYBaseService;
import com.melrovel.statistics.pv.LatestBiParamSourceHolder;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.melrovel.ui.PromptManager;
import com.melrovel.ui.dialog.UniversalDialogInDesign;
import com.melrovel.utils.SecurityUtils;
import com.melrovel.utils.Utils;
import com.melrovel.utils.WeakHandler;
import com.melrovel.view.BYNoScrollListView;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order confirmation page (with payment) - intermediate page before payment.
 */
@Route(path = "/order/pay/confirmpay")
@NBSInstrumented
public class BYOrderConfirmWithPayActivity extends BYBaseActivity
        implements View.OnClickListener, CustomLinearLayout.OnSizeChangedListener, OnFinishListener, ColorAmountHelper.IColorAmountHelp {

    /**
     * Request code whose result is read in onActivityResult: the invoice user, display text and
     * type extras on RESULT_OK, or a reset to the default invoice when the result code is 1.
     */
    private static final int REQUEST_CHANGE_INVOICE = 12;
    /**
     * Request code used when opening the address manager; any result for it reloads with delivery
     * choices kept.
     */
    private static final int REQUEST_ADDRESS_MANAGE = 21;

    /**
     * Base request parameters.
     */
    String type;
    /**
     * Copied unchanged into the create-order request on every submit.
     */
    String isBuyIfGroupFailed;
    /**
     * Empty or blank selects the open-group confirm type in getOrderConfirmType; createOrder
     * overwrites it from the server's error data before joining a group.
     */
    String groupId;

    /**
     * Order confirm type, group time type
     */
    String joinGroupType;

    /**
     * First card type
     */
    String cardType;

    /**
     * Page source (for BI) tag
     */
    String pageFrom;

    /**
     * recommend select product ids
     */
    String productSelected;

    /**
     * Replaced on every load and by onAmountLoaded; status 2 with a price makes applyColorAmount
     * subtract it, and goBackStatus "1" arms the one-time back intercept.
     */
    private ColorAmountInfoModel colorAmountInfo;
    /**
     * While buyWelfare() is true, applyWelfare adds its pay price and subtracts its deduction, and
     * submitOrder sends its ids in place of the deduction card.
     */
    private WelfareOrderBean welfareOrder;
    private ReturnWithoutWorryBean returnWithoutWorryBean;
    /**
     * Set to null whenever the welfare card is toggled; a non-empty deductionId makes
     * applyDeduction subtract its amount.
     */
    private DeductionOrderBean deductionOrder;
    /**
     * Created once, then cleared and refilled on each load, so the adapter keeps the same list
     * reference and notifyDataSetChanged is enough to show new data.
     */
    private List<Supplier> suppliers;

    /**
     * A null address stops checkAndSubmit before any request; its addressId goes into the
     * create-order request.
     */
    private AddressBean address;
    private RemainderBean remainder;
    /**
     * Its isCanUse is rewritten locally: "0" while the box is checked, "2" for unchecked but
     * usable, "3" for blocked by a welfare or deduction choice; refreshPrivilegeView renders the
     * checkbox from that value.
     */
    private PrivilegeOrderBean privilege;
    private RightsAndInterestsInfoBean rightsAndInterests;
    private ItemCardInfo itemCard;
    private BYOrderInfo.SecondCustomInfo secondCustomInfo;
    private RedemptionInfo redemptionInfo;
    /**
     * Handed to the back-intercept dialog only when that dialog is first created, so later loads
     * do not change an existing dialog.
     */
    public BackInterceptDialogBean backInterceptBean;

    /**
     * Invoice JSON shown and passed to the invoice screen; reset to defaultInvoiceInfo whenever
     * the balance is found to cover the payable amount.
     */
    private String invoiceInfoDisplay;
    /**
     * Gson JSON of the loaded invoice model, rebuilt by initInvoice on every load.
     */
    private String defaultInvoiceInfo;
    /**
     * Empty string when no custom invoice is chosen; sent as "" when null.
     */
    private String invoiceUser;
    /**
     * Return amount as display text; refreshReturnText shows it as is while the red packet is
     * unchecked.
     */
    private String togetherGroupReturnPriceStr;
    private String togetherGroupReturnPriceCent;         // together-group-return price (cent)
    /**
     * Value "2" makes isPrivilegeUsable false and makes submitOrder send the privilege id whenever
     * one exists, whatever the checkbox state.
     */
    private String togetherGroupReturnPriceType;         // together-group-return type
    /**
     * Goods total in yuan, written only by calcTotalPrice; toggle handlers pass this last computed
     * value to refreshPrice instead of recomputing it.
     */
    private double totalPrice;

    /**
     * Set from isOpenGroup "1"; only used to send a red-packet amount of "0" when welfare is
     * buyable and the privilege type is "3".
     */
    private boolean isOpenGroup;
    /**
     * True only until the first card-list request succeeds, so only that request reports a first
     * load.
     */
    private boolean isFirstLoad = true;

    // Handler for delayed tasks
    private WeakHandler handler;

    /**
     * Reused across submits; submitOrder rewrites its fields before each createOrder call.
     */
    private BYCreateOrderInfo createOrderInfo;

    /**
     * Value "1" switches the back confirmation to the two-button PromptManager dialog.
     */
    private String isSupportQmp;
    /**
     * Balance checkbox state saved when the welfare card hides the balance row, and restored when
     * the card is unchecked.
     */
    private boolean remainderWasChecked;
    /**
     * True when the latest size change made the root layout shorter; the supplier adapter then
     * hides the soft input on supplier clicks.
     */
    private boolean isScrollable;

    /**
     * One-shot extra for the next card-list request, cleared right after that request is sent; set
     * to "2" by the back intercept and to "4" by the color-amount timer.
     */
    private String pendingOrderType;

    private BYOrderWithPaySupplierAdapter supplierAdapter;
    private OrderConfirmBackInterceptDialog backInterceptDialog;
    private ProgressDialog progressDialog;

    // Title bar
    private TextView titleView;
    private ImageButton backButton;
    /**
     * Child index 1, when present, holds the color-amount top view added by showColorAmountTop.
     */
    private LinearLayout titleLayout;

    /**
     * Hidden on load errors and shown again by refreshSupplierList; its size changes feed
     * isScrollable.
     */
    private CustomLinearLayout rootLayout;

    /**
     * Its scroll drives both the sticky redemption header and the bottom pay-way bar.
     */
    private ScrollListenerScrollView scrollView;
    private AddressView addressView;
    private RedemptionOrderConfirmViewWithPay redemptionView;
    private RedemptionOrderConfirmViewWithPayHeader redemptionHeaderView;
    private BYNoScrollListView shopListView;
    private ReturnWithoutWorryView returnWithoutWorryView;

    private SuperWelfareCardView superWelfareCard;

    private View discountsLayout;

    private OrderConfirmDeductionItemView deductionItemView;
    private YqpCardView yqpCardView;

    /**
     * Final price after every step, including any checked balance; getPayableAmount adds the
     * balance back.
     */
    private double realPrice;
    private RightsAndInterestsViewWithPay rightsAndInterestsView;
    /**
     * Balance applied, the lower of the price at that step and the remainder; sent with the order
     * when the balance is used.
     */
    private double remainderAmount;
    private RemainderViewWithPay remainderView;

    private InvoiceItemWithPayView invoiceItemView;

    private PayWayView payWayView;
    /**
     * Each pay-way view is handed the other through setIPayWayView in findViews.
     */
    private PayWayTouchBottomView payWayBottomView;

    private View privilegeLayout;
    private TextView privilegeTitle;
    private TextView privilegePrice;
    private TextView privilegeTip;
    private CheckBox privilegeCheckBox;
    private TextView privilegeCannotUse;

    private GroupCountDownView groupCountDownView;
    private PayLayoutWithPayQqpView payLayout;

    private BYLoadingProgressBar loadingProgressBar;
    private NetErrorView netErrorView;

    // Activity lifecycle callbacks
    private EmptyActivityLifecycleCallbacks activityLifecycleCallbacks = new EmptyActivityLifecycleCallbacks() {
        @Override
        public void onActivityResumed(Activity activity) {
            // Only active after registerLifecycle, which runs once the pay screen is opened: any
            // other activity resuming finishes this page, while resuming this page or the pay
            // screen does not.
            if (!(activity instanceof BYOrderConfirmWithPayActivity) && !(activity instanceof ByCommonPayActivity)) {
                finish();
            }
        }
    };
    // Blocks back presses while the order info is reloading
    public boolean isSubmitting = false;

    /**
     * Used only when type is empty; otherwise the card-list API supplies the order info.
     */
    private BYShopCarServiceI shopCarService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing must start before super.onCreate so the whole creation is measured;
        // activityCreateEndIns closes it.
        NBSTraceEngine.startTracing(BYOrderConfirmWithPayActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirm_with_pay_yqp);

        setStatusBarTransparent();

        Utils.getBiUtils().getExpUtils().trackScrollable(getWindow().getDecorView());

        shopCarService = new BYShopCarServiceImpl();

        // Views are found before listeners are bound, and both before initIntentData, since that
        // call binds text, pay ways and starts loading.
        findViews();
        bindListeners();

        initIntentData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Lets content draw under a transparent status bar; the light-status flag asks for dark status
     * icons.
     */
    private void setStatusBarTransparent() {
        // Make the status bar transparent
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // Android only applies setStatusBarColor while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Rereads the same extras the ARouter injector writes, so the fields hold the raw intent
     * values either way.
     */
    private void initIntentData() {
        // Parse parameters
        type = getIntent().getStringExtra("type");
        joinGroupType = getIntent().getStringExtra("joinGroupType");
        isBuyIfGroupFailed = getIntent().getStringExtra("isBuyIfGroupFailed");
        groupId = getIntent().getStringExtra("groupId");
        cardType = getIntent().getStringExtra("cardType");
        pageFrom = getIntent().getStringExtra("pageFrom");
        productSelected = getIntent().getStringExtra("productSelected");

        // Set displayed text
        setTextValue();

        // updateWechatAvailability is called once per view, and its result is selected as the pay
        // way on both.
        payWayView.onPayWaySelected(payWayView.updateWechatAvailability());
        payWayBottomView.onPayWaySelected(payWayView.updateWechatAvailability());

        LatestBiParamSourceHolder.savePrevious();

        // The first load passes false, so delivery choices from the server are used without
        // merging local ones.
        loadData(false);
    }

    @Override
    protected void setEvent() {
    }

    @Override
    protected void setGlobalData() {
    }

    @Override
    protected void setLayout() {
    }

    private void setTextValue() {
        titleView.setText("支付");
    }

    /**
     * Every user action on the page is routed here into the price, invoice or submit flows.
     */
    private void bindListeners() {
        backButton.setOnClickListener(this);
        netErrorView.setRetryClickListener(this);
        rootLayout.setOnSizeChangedListener(this);
        privilegeTitle.setOnClickListener(this);
        privilegeCheckBox.setOnClickListener(this);

        // The address manager returns to REQUEST_ADDRESS_MANAGE, which reloads the order with
        // delivery choices kept.
        addressView.setAddressListener(() -> {
            BYPageJumpHelper.startActivityForResultWithSlide(ct,
                    new Intent(ct, BYAddressManageActivity.class).putExtra("isFormOrderConfirm", true), REQUEST_ADDRESS_MANAGE);

            Utils.getBiUtils().getUbUtils().trackUb("new_ypqorder_address_button_click", null, this);
        });

        superWelfareCard.setSuperWelfareCardInterface(new SuperWelfareCardView.SuperWelfareCardInterface() {
            @Override
            public void onDeductionInfo(WelfareOrderBean.WelfareDeductionInfo deduction) {
                setDeductionItem(deduction);
            }

            @Override
            public void onCheckChanged(boolean isChecked) {
                onWelfareChecked(isChecked);
            }
        });

        deductionItemView.setIDeductionItem(new OrderConfirmDeductionItemView.IDeductionItem() {
            @Override
            public void onTypeSelected(String type) {
                // The deduction view's selected type overwrites privilege.isCanUse unless the
                // privilege type is "1".
                if (privilege != null && !"1".equals(privilege.privilegeType)) {
                    privilege.isCanUse = type;
                }
            }

            @Override
            public boolean checkAmount(double deductionPrice) {
                // Rejects a deduction that would leave the price at zero or below.
                return canAffordAmount(deductionPrice);
            }

            @Override
            public void onDeductionChosen(DeductionOrderBean deduction) {
                onDeductionChanged(deduction);
            }
        });

        rightsAndInterestsView.setRightsAndInterestsInterface(new RightsAndInterestsViewWithPay.RightsAndInterestsInterface() {
            @Override
            public void onRightsClick() {
                onRightsChanged();
            }
        });

        remainderView.setRemainderInterface(new RemainderViewWithPay.RemainderInterface() {
            @Override
            public void onRemainderClick() {
                onRemainderToggled();
            }
        });

        invoiceItemView.setInvoiceItemWithPayInterface(new InvoiceItemWithPayView.InvoiceItemWithPayInterface() {
            @Override
            public void onInvoiceClick() {
                // The invoice screen gets the frozen balance, the payable amount before balance
                // and whether the balance is checked.
                InvoiceActivity.start(BYOrderConfirmWithPayActivity.this, invoiceInfoDisplay, invoiceUser,
                        getFrozenRemainder(), getPayableAmount(), remainderView.isChecked());
            }
        });

        payLayout.setPayLayoutWithPayInterface(new PayLayoutWithPayQqpView.PayLayoutWithPayInterface() {
            @Override
            public void onSubmit() {
                checkAndSubmit();
            }
        });

        scrollView.setOnScrollListener(new ScrollListenerScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // The header only follows the scroll while the inline redemption view is visible
                // and has a right button; otherwise it keeps its state.
                if (redemptionView.getVisibility() == View.VISIBLE && redemptionView.hasRightButton()) {
                    // With the inline view's top at 600 px, a scrollY of 600 shows the header and
                    // 599 hides it.
                    if (scrollView.getScrollY() >= redemptionView.getTop()) {
                        if (redemptionHeaderView.getVisibility() != View.VISIBLE) {
                            redemptionHeaderView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (redemptionHeaderView.getVisibility() != View.GONE) {
                            redemptionHeaderView.setVisibility(View.GONE);
                        }
                    }
                }

                // Rechecked on every scroll, because the pay-way view moves in and out of sight.
                updateBottomBarVisibility();
            }
        });
    }

    /**
     * When the balance limit is reached, the row is set through setCheckedAndEnabled(false, true)
     * and the limit dialog is shown with no repricing. Otherwise the row is enabled and the price
     * refreshed. Checking the balance also resets the invoice when the balance covers the payment;
     * for example a payable 80 against a frozen balance of 100 passes.
     */
    private void onRemainderToggled() {
        // Remainder usage limit reached
        if (remainder != null && remainder.isReachLimit()) {
            remainderView.setCheckedAndEnabled(false, true);
            showRemainderLimitDialog(remainder.reachLimitTip);
        } else {
            remainderView.setCbRemainderEnabled(true);
            if (remainderView.isChecked()) {
                // Check whether remainder covers enough: if covered, reset invoice
                refreshPrice(totalPrice);
                if (isRemainderEnough()) {
                    invoiceUser = "";
                    invoiceInfoDisplay = defaultInvoiceInfo;
                    updateInvoice(-1);
                }
            } else {
                refreshPrice(totalPrice);
            }
        }
    }

    /**
     * Needs a loaded remainder, since it sets isReachLimit to "1" on it. The password dialog is
     * hidden first. Cancel unchecks the balance and reprices; the right button starts
     * checkPayPhone.
     */
    private void showRemainderLimitDialog(String small) {
        remainder.isReachLimit = "1";
        InputPasswordDialog.hideIfShowing(BYOrderConfirmWithPayActivity.this);
        UniversalDialogInDesign.Builder builder = new UniversalDialogInDesign.Builder(BYOrderConfirmWithPayActivity.this);
        builder.setTipText(small);
        builder.setLeftText("取消");
        builder.setRightText("修改支付密码");
        builder.setLeftAction(new Runnable() {
            @Override
            public void run() {
                if (remainderView.isChecked()) {
                    remainderView.setCbRemainderCheck(false);
                    refreshPrice(totalPrice);
                }
            }
        });
        builder.setRightAction(new Runnable() {
            @Override
            public void run() {
                checkPayPhone();
            }
        });
        builder.setSingleButton(false);
        builder.setCancelOnTouchOutside(true);
        builder.setCancelable(true);
        builder.setDismissOnLeft(true);
        builder.setDismissOnRight(true);
        builder.build().show();
    }

    private void findViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageButton) findViewById(R.id.bt_back);
        titleLayout = (LinearLayout) findViewById(R.id.layoutTitle);

        rootLayout = (CustomLinearLayout) findViewById(R.id.ll_order_confirm);
        scrollView = (ScrollListenerScrollView) findViewById(R.id.sv_order_confirm);
        addressView = (AddressView) findViewById(R.id.addressView);
        redemptionView = (RedemptionOrderConfirmViewWithPay) findViewById(R.id.vRedemption);
        // Exchange tips are switched off on the inline redemption view right after it is found.
        redemptionView.setExchangeTipsShow(false);
        redemptionHeaderView = (RedemptionOrderConfirmViewWithPayHeader) findViewById(R.id.vRedemptionHeader);
        shopListView = (BYNoScrollListView) findViewById(R.id.lv_order_shop_message);

        returnWithoutWorryView = (ReturnWithoutWorryView) findViewById(R.id.returnWithoutWorryView);

        superWelfareCard = (SuperWelfareCardView) findViewById(R.id.superWelfareCard);

        discountsLayout = findViewById(R.id.layoutDiscounts);

        deductionItemView = (OrderConfirmDeductionItemView) findViewById(R.id.rlDeduction);

        yqpCardView = (YqpCardView) findViewById(R.id.yqpCardView);

        rightsAndInterestsView = (RightsAndInterestsViewWithPay) findViewById(R.id.rightAndInterestsView);
        privilegeLayout = findViewById(R.id.ll_order_confirm_privilege);
        privilegeTitle = (TextView) findViewById(R.id.tv_privilege_title);
        privilegePrice = (TextView) findViewById(R.id.tv_privilege_price);
        privilegeTip = (TextView) findViewById(R.id.tv_privilege_confirmorder_tip);
        privilegeCheckBox = (CheckBox) findViewById(R.id.cb_privilege);
        privilegeCannotUse = (TextView) findViewById(R.id.tv_privilege_cannot_use);

        remainderView = (RemainderViewWithPay) findViewById(R.id.remainderView);

        invoiceItemView = (InvoiceItemWithPayView) findViewById(R.id.invoiceItemWithPayView);

        payWayView = (PayWayView) findViewById(R.id.payWayView);
        payWayBottomView = (PayWayTouchBottomView) findViewById(R.id.payWayTouchBottomView);
        // The two pay-way views are linked both ways here.
        payWayView.setIPayWayView(payWayBottomView);
        payWayBottomView.setIPayWayView(payWayView);

        groupCountDownView = (GroupCountDownView) findViewById(R.id.groupCountDownView);
        payLayout = (PayLayoutWithPayQqpView) findViewById(R.id.payLayoutWithPayQqpView);

        loadingProgressBar = (BYLoadingProgressBar) findViewById(R.id.pb_order_confirm);
        netErrorView = (NetErrorView) findViewById(R.id.ll_net_err);
    }

    @Override
    public void onClick(View v) {
        // Each exit path, including the early returns, calls onClickEventExit to pair with this
        // enter call.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.bt_back) {
            onBackPressed();
        } else if (id == NetErrorView.rootViewId) {
            // Support retry when network is restored
            if (!BYNetworkHelper.isNetworkAvailable(this)) {
                BYMyToast.makeToastFromResource(this, R.string.net_error_check_msg).show();
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            shopListView.setFocusable(false);
            // A retry passes true, so delivery choices made on this page are kept.
            loadData(true);
        } else if (id == R.id.tv_privilege_title) {
            // A privilege with no rule content makes the title click do nothing.
            if (TextUtils.isEmpty(privilege.ruleRouterContent)) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            PrivilegeRuleDialog.create(this, privilege.ruleRouterContent).show();
        } else if (id == R.id.cb_rights_and_interests) {
            onRightsChanged();
        } else if (id == R.id.cb_privilege) {
            // In the welfare open-group case the red packet and the welfare card exclude each
            // other: a click on the red packet also unchecks the welfare card and refreshes the
            // return text.
            refreshPrivilegePrice();
            if (isWelfareGroupOpen()) {
                onWelfareChecked(false);
                refreshReturnText();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Compares the amount before balance (realPrice plus any checked balance) with the frozen
     * balance; for example 80 against "100" gives true.
     */
    private boolean isRemainderEnough() {
        return getPayableAmount() <= getFrozenRemainder();
    }

    /**
     * 0.0 when there is no remainder or its frozen value is empty.
     */
    private double getFrozenRemainder() {
        return remainder != null && !TextUtils.isEmpty(remainder.frozenRemainder)
                ? StringUtil.toDouble(remainder.frozenRemainder) : 0.0;
    }

    /**
     * Refreshes the tip, reprices with the stored total, then sends a BI event when the box was
     * unchecked.
     */
    private void refreshPrivilegePrice() {
        refreshPrivilegeTip();

        refreshPrice(totalPrice);

        if (!privilegeCheckBox.isChecked()) {
            Utils.getBiUtils().getUbUtils().trackUb("privilege_nouse", "", this);
        }
    }

    // Shows the together-group return amount, including the red packet when it is checked
    private void refreshReturnText() {
        // While checked, adds the red packet in cents to the return amount in cents and divides by
        // 100 at scale 2; for example 500 and 300 cents give 8 yuan.
        String returnPrice = privilegeCheckBox.isChecked()
                ? BYArithmeticHelper.divide2(BYArithmeticHelper.add2(togetherGroupReturnPriceCent,
                String.valueOf(privilege.getRedBagCashPriceCent())), "100", 2)
                : togetherGroupReturnPriceStr;
        payLayout.showReturnText(returnPrice, type, privilegeCheckBox.isChecked());
    }

    /**
     * Called back by the password dialog opened in checkPayPasswordSet; the entered password goes
     * straight into submitOrder.
     */
    @Override
    public void onPasswordInput(String password) {
        submitOrder(password);
    }

    /**
     * isSet "1" opens the password dialog; any other value offers setting one first. Loading is
     * hidden in both callbacks.
     */
    private void checkPayPasswordSet() {
        showLoading();
        NetApi.queryPayPasswordStatus(new JsonCallback() {

            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (response.optString("isSet").equals("1")) {
                    // Password already set
                    InputPasswordDialog.create(BYOrderConfirmWithPayActivity.this, BYOrderConfirmWithPayActivity.this);
                } else {
                    showPasswordSetDialog();
                }
                hideLoading();
            }

            @Override
            public void onFail(BYError error) throws Exception {
                BYMyToast.makeShortToast(BYOrderConfirmWithPayActivity.this, error.getMessage()).show();
                hideLoading();
            }

        }, tag);
    }

    /**
     * While loading is visible the submit button ignores taps; loadData always calls this, and
     * refreshSupplierList or an error path hides it again.
     */
    private void showLoading() {
        payLayout.getSubmitButton().setClickable(false);
        loadingProgressBar.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        payLayout.getSubmitButton().setClickable(true);
        loadingProgressBar.setVisibility(View.GONE);
    }

    /**
     * The blocking progress dialog shown here is dismissed only in createOrder's callbacks.
     */
    private void submitOrder(String payPwd) {
        showProgress();

        // Data sent to the server to create the order
        if (createOrderInfo == null) {
            createOrderInfo = new BYCreateOrderInfo();
        }

        // Encoded as id|count pairs, for example "11|2,12|1,21|3".
        createOrderInfo.setShopCarIds(buildShopCarIds());
        createOrderInfo.setAddressId(address.addressId);
        createOrderInfo.setInvoiceInfo(invoiceUser == null ? "" : invoiceUser);
        createOrderInfo.setpExpress(buildExpressParams());
        createOrderInfo.setSendType(buildSendTypeParams());
        createOrderInfo.setSouceType(0);
        createOrderInfo.setDiscountCode("");

        // Balance related
        if (remainderView.isChecked() && !TextUtils.isEmpty(payPwd)) {
            createOrderInfo.setIsUse("1");
            // The password bytes are digested and then encoded; the plain password is never put in
            // the request.
            createOrderInfo.setPassword(SecurityUtils.encode(SecurityUtils.digest(payPwd.getBytes())));
            createOrderInfo.setRemainder(String.valueOf(remainderAmount));
        } else {
            createOrderInfo.setIsUse("0");
            createOrderInfo.setPassword("");
            createOrderInfo.setRemainder("");
        }

        // For return type "2" the privilege id is sent whenever present, because isPrivilegeUsable
        // is false for that type and the checkbox is not consulted.
        if ("2".equals(togetherGroupReturnPriceType)) {
            if (privilege != null && !TextUtils.isEmpty(privilege.privilegeId)) {
                createOrderInfo.setPrivilegeId(privilege.privilegeId);
                createOrderInfo.setRedBagCashPriceStr(privilege.getRedBagCashPriceStr());
            } else {
                createOrderInfo.setPrivilegeId("");
                createOrderInfo.setRedBagCashPriceStr("");
            }
        } else {
            if (isPrivilegeUsable() && privilegeCheckBox.isChecked()) {
                createOrderInfo.setPrivilegeId(privilege.privilegeId);
                String redBagCashPriceStr = privilege.getRedBagCashPriceStr();
                // With open group, buyable welfare and privilege type "3", the privilege id is
                // still sent but its red-packet amount is sent as "0".
                if (isOpenGroup && welfareOrder != null && "1".equals(welfareOrder.isCanBuyWelfare) && privilege != null && "3".equals(privilege.privilegeType)) {
                    redBagCashPriceStr = "0";
                }
                createOrderInfo.setRedBagCashPriceStr(redBagCashPriceStr);
            } else {
                createOrderInfo.setPrivilegeId("");
                createOrderInfo.setRedBagCashPriceStr("");
            }
        }

        // Interests related
        if (isRightsAndInterestsUsable() && isRightsChecked() && !isZeroAmount(rightsAndInterests.rightsAndInterestsPriceStr)) {
            createOrderInfo.setRightsAndInterestsId(rightsAndInterests.rightsAndInterestsId);
            createOrderInfo.setRightsAndInterestsPriceStr(rightsAndInterests.rightsAndInterestsPriceStr);
        } else {
            createOrderInfo.setRightsAndInterestsId("");
            createOrderInfo.setRightsAndInterestsPriceStr("");
        }

        createOrderInfo.setType(type);
        createOrderInfo.setIsBuyIfGroupFailed(isBuyIfGroupFailed);
        createOrderInfo.setGroupActivityId(getGroupActivityId());
        // The group id is only written when non-empty, so an earlier value on the reused request
        // remains otherwise.
        if (!TextUtils.isEmpty(groupId)) {
            createOrderInfo.setGroupId(groupId);
        }

        // Pass `joinGroupType` along
        createOrderInfo.setJoinGroupId(joinGroupType);

        if (colorAmountInfo != null) {
            createOrderInfo.colorAmountId = colorAmountInfo.colorAmountId;
            createOrderInfo.colorAmountPriceStr = colorAmountInfo.colorAmountPrice;
        } else {
            createOrderInfo.colorAmountId = null;
            createOrderInfo.colorAmountPriceStr = null;
        }

        // Add voucher card id
        if (itemCard != null && !TextUtils.isEmpty(itemCard.cardId)) {
            createOrderInfo.cardId = itemCard.cardId;
        } else {
            createOrderInfo.cardId = "";
        }

        // A welfare purchase takes precedence over a deduction card; only one of the two field
        // sets is sent and the other is nulled.
        if (welfareOrder != null && welfareOrder.buyWelfare()) {
            createOrderInfo.setVirtualCardBatchId(welfareOrder.virtualCardBatchId);
            createOrderInfo.setWelfarePayPriceStr(welfareOrder.welfarePayPriceStr);
            createOrderInfo.setDeductionPriceStr(welfareOrder.welfareDeductionInfo.welfareDeductionPriceStr);
            createOrderInfo.setDeductionId(null);
        } else if (deductionOrder != null && !deductionOrder.isDeductionIdEmpty()) {
            // Add deduction id
            createOrderInfo.setDeductionId(deductionOrder.deductionId);
            createOrderInfo.setDeductionPriceStr(deductionOrder.deductionPriceStr);
            createOrderInfo.setVirtualCardBatchId(null);
            createOrderInfo.setWelfarePayPriceStr(null);
        } else {
            createOrderInfo.setDeductionId(null);
            createOrderInfo.setVirtualCardBatchId(null);
            createOrderInfo.setWelfarePayPriceStr(null);
            createOrderInfo.setDeductionPriceStr(null);
        }

        if (secondCustomInfo != null) {
            createOrderInfo.customStr = secondCustomInfo.customStr;
            createOrderInfo.imgList = secondCustomInfo.imgList;
            createOrderInfo.imgTypeList = secondCustomInfo.imgTypeList;
        }

        // Markup products go in only when the list is non-empty; otherwise the field is cleared.
        if (redemptionInfo != null && redemptionInfo.productList.size() > 0) {
            createOrderInfo.markupProductList = redemptionInfo.productList;
        } else {
            createOrderInfo.markupProductList = null;
        }

        createOrder(createOrderInfo);
    }

    public void setWelfare(WelfareOrderBean welfareOrder) {
        superWelfareCard.bindData(welfareOrder);
    }

    public void setReturnWithoutWorry(ReturnWithoutWorryBean returnWithoutWorryBean) {
        this.returnWithoutWorryView.setData(returnWithoutWorryBean);
    }

    /**
     * The view first gets the stored deduction order, then binds the item to show, which may be
     * the welfare card's deduction or null.
     */
    public void setDeductionItem(IDeductionOrderBean deductionOrder) {
        deductionItemView.setDeductionOrderBean(this.deductionOrder);
        deductionItemView.bindDeduction(deductionOrder);
    }

    /**
     * Taken from the first supplier; "" when the list is null or empty.
     */
    private String getGroupActivityId() {
        if (suppliers == null || suppliers.size() == 0) {
            return "";
        }
        return suppliers.get(0).groupActivityId;
    }

    private void showGroupCountDown(String groupRemainingMill) {
        groupCountDownView.startCountDown(groupRemainingMill);
    }

    /**
     * Any missing link in the chain makes this return "" through the caught exception.
     */
    private String getFirstShopCarId() {
        try {
            return suppliers.get(0).products.get(0).shopCar.shopCarId;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Needs computeSupplierTotals to have run. It sums the suppliers' cent strings, then formats
     * and parses them as yuan and stores the result in totalPrice; for example 1999 and 501 cents
     * give "2500", which becomes 25.0.
     */
    private double calcTotalPrice() {
        String totalCent = "0";
        for (int i = 0; i < suppliers.size(); i++) {
            Supplier supplier = suppliers.get(i);
            totalCent = BYArithmeticHelper.add2(totalCent, supplier.getTotalPriceCent());
        }
        // Current amount of goods price
        totalPrice = Double.valueOf(BYNumberHelper.formatCents(totalCent));

        return totalPrice;
    }

    /**
     * Needs a red packet amount other than "", "0", "0.0" or "0.00", a privilege id, and a return
     * type other than "2".
     */
    private boolean isPrivilegeUsable() {
        return privilege != null
                && !TextUtils.isEmpty(privilege.getRedBagCashPriceStr())
                && !isZeroAmount(privilege.getRedBagCashPriceStr())
                && !TextUtils.isEmpty(privilege.privilegeId)
                && !"2".equals(togetherGroupReturnPriceType);
    }

    /**
     * Usable only with both an id and a price string; a zero price is filtered later at submit.
     */
    private boolean isRightsAndInterestsUsable() {
        return rightsAndInterests != null
                && !TextUtils.isEmpty(rightsAndInterests.rightsAndInterestsId)
                && !TextUtils.isEmpty(rightsAndInterests.rightsAndInterestsPriceStr);
    }

    /**
     * The loading state is shown whatever the flag; the flag only decides whether delivery choices
     * from this page survive the reload.
     */
    private void loadData(boolean showLoading) {
        showLoading();
        if (TextUtils.isEmpty(type)) {
            loadOrderInfoService(showLoading);
        } else {
            loadOrderInfo(showLoading);
        }
    }

    /**
     * Cart-service path, used when type is empty.
     */
    private void loadOrderInfoService(final boolean isFromSelf) {
        shopCarService.loadCart(this, new BYBaseService.OnServiceRespListener<BYOrderInfo>() {
            @Override
            public void onSuccess(BYOrderInfo data) {
                onOrderInfoRefreshed(data, isFromSelf);
            }

            @Override
            public void onFail(BYError error) {
                handleOrderError(error);
            }
        });
    }

    /**
     * cardType is sent until the first successful load, then nulled.
     */
    private void loadOrderInfo(final boolean isFromSelf) {
        NetApi.getCardList(new GsonCallback2<BYOrderInfo>(BYOrderInfo.class) {

            @Override
            public void onSuccess(BYOrderInfo orderInfo) throws Exception {
                cardType = null;
                isFirstLoad = false;
                onOrderInfoRefreshed(orderInfo, isFromSelf);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                handleOrderError(error);
            }
        }, type, pendingOrderType, cardType, "1", pageFrom, productSelected, isFirstLoad, getTag());

        // Cleared right after dispatch, so a pending type applies to exactly one request.
        pendingOrderType = null;
    }

    private void onOrderInfoRefreshed(BYOrderInfo data, boolean isFromSelf) {
        // Clearing isSubmitting here releases the back intercept as soon as the reload arrives.
        isSubmitting = false;

        // Modifications to the delivery method are preserved
        if (isFromSelf && data != null && data.suppliers != null) {
            // For each new supplier whose supplierID equals a current one, the pExpress value
            // chosen on this page replaces the server's.
            for (Supplier supplier : data.suppliers) {
                if (suppliers == null || suppliers.size() == 0) {
                    continue;
                }

                for (Supplier supplierSelf : suppliers) {
                    if (supplier.supplierID == supplierSelf.supplierID) { //IDs match
                        supplier.pExpress = supplierSelf.pExpress;        //Sync the delivery method
                    }
                }
            }
        }

        onOrderInfoLoaded(data);

        // Posted so the bottom-bar check runs after the new content has been laid out.
        scrollView.post(() -> updateBottomBarVisibility());
    }

    private void handleOrderError(BYError error) {
        // This code shows its message and closes the page instead of showing the error view.
        if (error != null && error.getCode() == 627212) {
            BYMyToast.makeShortToast(this, error.getMessage()).show();
            finish();
            return;
        }

        rootLayout.setVisibility(View.GONE);
        hideLoading();
        rootLayout.setVisibility(View.GONE);
        isSubmitting = false;

        BYMyToast.makeShortToast(this, error.getMessage()).show();

        netErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * Empty or missing suppliers show a toast and stop, keeping every earlier field. The steps run
     * in order: redemption info is bound before refreshSupplierList prices it in markupPrice, and
     * the red packet view is refreshed before then, since refreshPrice reads its checkbox.
     */
    protected void onOrderInfoLoaded(BYOrderInfo data) {
        if (data == null || data.suppliers == null || data.suppliers.size() == 0) {
            BYMyToast.makeShortToast(this, "获取数据失败，请稍候再试").show();
            hideLoading();
            return;
        }

        isOpenGroup = "1".equals(data.isOpenGroup);
        isSupportQmp = data.isSupportQmp;

        if (netErrorView.getVisibility() != View.GONE) {
            netErrorView.setVisibility(View.GONE);
        }

        // Stored before the rest, so the price steps that follow see this load's color-amount
        // status.
        colorAmountInfo = data.colorAmountInfo;

        // Parse response data
        if (suppliers == null) {
            suppliers = new ArrayList<>();
        }

        togetherGroupReturnPriceStr = data.togetherGroupReturnPriceStr;
        togetherGroupReturnPriceCent = data.togetherGroupReturnPriceCent;
        togetherGroupReturnPriceType = data.togetherGroupReturnPriceType;

        suppliers.clear();
        suppliers.addAll(data.suppliers);
        if (suppliers.size() == 0) {
            hideLoading();
            return;
        }

        address = data.address;
        remainder = data.remainder;
        privilege = data.privilege;
        rightsAndInterests = data.rightsAndInterests;
        itemCard = data.itemCard;
        welfareOrder = data.welfareInfo;
        returnWithoutWorryBean = data.returnWithoutWorry;
        deductionOrder = data.deductionInfo;
        secondCustomInfo = data.secondCustomInfo;
        redemptionInfo = data.markupInfo;
        backInterceptBean = data.backInterceptDialog;

        // Compute the total of each supplier
        computeSupplierTotals();

        if (welfareOrder != null && "1".equals(welfareOrder.isCanBuyWelfare)) {
            // computeSupplierTotals has already run, so calcTotalPrice here reports the current
            // goods total.
            Utils.getBiUtils().getUbUtils().trackUb("dyfl_bill.event_recommend_show", "num=" + data.getProductNum() + "&money=" + calcTotalPrice(), this);
        }

        // Show markup info
        refreshRedemption();

        //Welfare card
        setWelfare(welfareOrder);
        setReturnWithoutWorry(returnWithoutWorryBean);
        // When welfare is buyable the deduction view starts empty instead of showing the server's
        // deduction.
        setDeductionItem(welfareOrder == null || !"1".equals(welfareOrder.isCanBuyWelfare) ? deductionOrder : null);
        refreshPrivilegeView();
        setRightsChecked(isRightsAndInterestsUsable());
        // Load invoice default info
        initInvoice(address, data.invoice);
        // Show delivery address
        refreshAddress(data);
        // setAddressTip resets the submit button's enabled state before refreshSupplierList can
        // disable it for unsupported products.
        setAddressTip(data.addressTip, data.unSupportExpressTip);
        // `Supplier` info
        refreshSupplierList();
        // `花呗` info
        setHuabeiTip(data.payInfo);
        // Show card info
        bindItemCard();
        // Color-amount promo
        if (data.colorAmountInfo != null) {
            handleColorAmount(data.colorAmountInfo);
        }

        // Color-amount status 1 or 2 stops and hides the group countdown; any other case starts it
        // with groupRemainingMill.
        if (data.colorAmountInfo != null
                && (data.colorAmountInfo.colorAmountStatus == 1
                || data.colorAmountInfo.colorAmountStatus == 2)) {
            groupCountDownView.cancelCountDown();
            groupCountDownView.setVisibility(View.GONE);
        } else {
            showGroupCountDown(data.groupRemainingMill);
        }

        if (!TextUtils.isEmpty(data.dialogsContent)) {
            new YqpCodeHandle(BYOrderConfirmWithPayActivity.this, null).showTipDialog(data.dialogsContent);
        }

        // A welfare card selected by default is checked after the page is priced, which reprices
        // again and tells the server through selectAllShopCart.
        if (welfareOrder != null && "1".equals(welfareOrder.isCanBuyWelfare) && "1".equals(welfareOrder.defaultSelected)) {
            onWelfareChecked(true);
        }

        discountsLayout.requestLayout();
    }

    /**
     * Show the delivery address
     */
    private void refreshAddress(BYOrderInfo data) {
        AddressBean addr = data.address;
        addressView.setData(addr);
        // The same-address tip is shown only for type "2" with an address; otherwise it is
        // cleared.
        if (addr != null && "2".equals(type)) {
            addressView.setTvSameAddressTip(data.sameAddressTip);
        } else {
            addressView.setTvSameAddressTip(null);
        }
    }

    /**
     * Address selection tip
     */
    private void setAddressTip(String addressTip, String unSupportExpressTip) {
        addressView.setAddressTip(unSupportExpressTip);

        // Submission stays disabled while an unsupported-express tip is shown; a later load
        // without the tip enables it again.
        if (!TextUtils.isEmpty(unSupportExpressTip)) {
            payLayout.getSubmitButton().setEnabled(false);
        } else {
            payLayout.getSubmitButton().setEnabled(true);
        }
    }

    public void setRightsChecked(boolean isRightsAndInterestsUsable) {
        // The usability flag is passed to bindData as its third argument.
        rightsAndInterestsView.bindData(rightsAndInterests, "", isRightsAndInterestsUsable);
    }

    private void refreshRedemption() {
        // Both redemption views are hidden unless isShowMarkup is "1"; the header's later
        // visibility follows the scroll listener.
        if (redemptionInfo != null && "1".equals(redemptionInfo.isShowMarkup)) {
            redemptionView.setVisibility(View.VISIBLE);
            redemptionView.setData(redemptionInfo, pageFrom, getOrderConfirmType());
            redemptionHeaderView.setData(redemptionInfo, pageFrom, getOrderConfirmType());
        } else {
            redemptionView.setVisibility(View.GONE);
            redemptionHeaderView.setVisibility(View.GONE);
        }
    }

    private void showPasswordSetDialog() {

        UniversalDialogInDesign.Builder builder = new UniversalDialogInDesign.Builder(BYOrderConfirmWithPayActivity.this);
        builder.setTipText("使用余额支付需要设置支付密码");
        builder.setLeftText("取消");
        builder.setRightText("去设置");
        // Only the right button has an action; it starts the pay-phone check that leads to setting
        // a password.
        builder.setRightAction(new Runnable() {
            @Override
            public void run() {
                checkPayPhone();
            }
        });
        builder.setSingleButton(false);
        builder.setCancelable(true);
        builder.build().show();
    }

    public boolean isRightsChecked() {
        return rightsAndInterestsView.isChecked();
    }

    /**
     * Both branches reprice; checking the rights also resets the invoice when the balance covers
     * the payable amount.
     */
    public void onRightsChanged() {
        if (isRightsChecked()) {
            refreshPrice(totalPrice);
            if (isRemainderEnough()) {
                invoiceUser = "";
                invoiceInfoDisplay = defaultInvoiceInfo;
                updateInvoice(-1);
            }
        } else {
            refreshPrice(totalPrice);
        }
    }

    /**
     * True only for the open-group confirm type with a usable type "3" privilege and buyable
     * welfare; in that case applyPrivilege skips the red packet, and choosing either the packet or
     * the welfare card unchecks the other.
     */
    private boolean isWelfareGroupOpen() {
        boolean isTypeOpenGroup = getOrderConfirmType().getCode().equals(OrderConfirmType.TOGETHER_GROUP_OPEN.getCode());
        boolean isPrivilegeUsableBool = isPrivilegeUsable() && privilege != null && "3".equals(privilege.privilegeType);
        boolean isWelfareIsCanBuyWelfare = welfareOrder != null && "1".equals(welfareOrder.isCanBuyWelfare);
        return isTypeOpenGroup && isPrivilegeUsableBool && isWelfareIsCanBuyWelfare;
    }

    private void checkPayPhone() {
        showLoading();
        // An empty mobile opens the bind-phone screen, and any other value opens the check-phone
        // screen with that number.
        NetApi.queryPayPhone(new JsonCallback() {

            @Override
            public void onSuccess(JSONObject response) throws Exception {
                String mobile = response.optString("mobile");
                if (TextUtils.isEmpty(mobile)) {
                    BindPayPhoneActivity.startForResult(BYOrderConfirmWithPayActivity.this);
                } else {
                    CheckPayPhoneActivity.startForResult(BYOrderConfirmWithPayActivity.this, mobile);
                }
                hideLoading();
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                if (!TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(BYOrderConfirmWithPayActivity.this, error.getMessage()).show();
                }
            }

        }, getTag());
    }

    /**
     * Whether the color-amount back interception has already been shown
     */
    public boolean isBackIntercepted = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_ADDRESS_MANAGE:
                // Any result, including cancel, reloads and keeps this page's delivery choices.
                loadData(true);
                break;
            case REQUEST_CHANGE_INVOICE:
                if (resultCode == RESULT_OK) {
                    if (data == null) {
                        return;
                    }
                    invoiceUser = data.getStringExtra("consumer_invoice_user");
                    invoiceInfoDisplay = data.getStringExtra("consumer_invoice_info");
                    // An empty returned display text falls back to the default invoice JSON.
                    if (TextUtils.isEmpty(invoiceInfoDisplay)) {
                        invoiceInfoDisplay = defaultInvoiceInfo;
                    }
                    updateInvoice(data.getIntExtra("consumer_invoice_type", -1));
                } else if (resultCode == 1) {
                    invoiceUser = "";
                    invoiceInfoDisplay = defaultInvoiceInfo;
                    updateInvoice(-1);
                }
                break;
            // On RESULT_OK this reloads, then falls through into the code 101 handling, which
            // scrolls to the top and reloads again.
            case 13:
                if (resultCode == RESULT_OK) {
                    loadData(false);
                }
                // fall through
            case 101:
                scrollView.scrollTo(0, 0);
                loadData(false);
                break;
        }
    }

    private void updateInvoice(int invoiceTypeNormal) {
        invoiceItemView.setInvoiceType(invoiceTypeNormal);
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open password dialog.
        if (InputPasswordDialog.isDialogShowing(BYOrderConfirmWithPayActivity.this)) {
            InputPasswordDialog.hideIfShowing(BYOrderConfirmWithPayActivity.this);
            return;
        }

        if (interceptBack()) {
            return;
        }

        // Only the confirm dialog's leave action calls super.onBackPressed.
        showBackIntercept(new Runnable() {
            @Override
            public void run() {
                BYOrderConfirmWithPayActivity.super.onBackPressed();
            }
        });
    }

    /**
     * The first back with goBackStatus "1" reloads with pendingOrderType "2" and is swallowed.
     * isSubmitting then blocks backs until the reload arrives or 2000 ms pass, whichever comes
     * first. isBackIntercepted makes this happen once per activity instance.
     */
    private boolean interceptBack() {
        if (isSubmitting) {
            return true;
        }

        if (!isBackIntercepted
                && colorAmountInfo != null && "1".equals(colorAmountInfo.goBackStatus)) {
            isSubmitting = true;
            isBackIntercepted = true;
            pendingOrderType = "2";
            loadData(false);

            if (handler == null) {
                handler = new WeakHandler();
            }
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    isSubmitting = false;
                }
            };
            handler.postDelayed(runnable, 2000);
            return true;
        }

        return false;
    }

    private void showBackIntercept(final Runnable doWhenBack) {
        // A value of "1" shows a two-button dialog whose give-up button cancels and goes back.
        if ("1".equals(isSupportQmp)) {
            PromptManager.showCenterContentTwoButtonDialog(this, "真的要放弃拼团吗", "该商品支持全民拼团，任意两种商品均可成团哦",
                    "放弃拼团", new PromptManager.OnDialogButtonClickListener() {

                        @Override
                        public void onButtonClick(Dialog dialog) {
                            dialog.cancel();
                            doWhenBack.run();
                        }
                    }, "继续拼团", null).show();
        } else {
            // The dialog is created once with the first doWhenBack and backInterceptBean; later
            // calls reuse it unchanged.
            if (backInterceptDialog == null) {
                backInterceptDialog = new OrderConfirmBackInterceptDialog(ct, backInterceptBean);
                backInterceptDialog.setClickListener(new OrderConfirmBackInterceptDialog.IClickListener() {
                    @Override
                    public void onNegativeClick() {
                        doWhenBack.run();
                    }
                });
            }
            backInterceptDialog.show();
        }
    }

    /**
     * Only these four spellings count as zero; "0.000" or "0.01" do not.
     */
    private boolean isZeroAmount(String amount) {
        return TextUtils.isEmpty(amount) || "0".equals(amount) || "0.0".equals(amount) || "0.00".equals(amount);
    }

    /**
     * A comma follows every pair except the last product of the last supplier; for example
     * suppliers [11x2, 12x1] and [21x3] give "11|2,12|1,21|3".
     */
    private String buildShopCarIds() {
        StringBuffer shopCarIds = new StringBuffer();
        for (int i = 0; i < suppliers.size(); i++) {
            List<Product> products = suppliers.get(i).products;
            boolean isLastSupplier = i == suppliers.size() - 1;
            for (int j = 0; j < products.size(); j++) {
                Shopcar shopCar = products.get(j).shopCar;
                shopCarIds.append(shopCar.shopCarId);
                shopCarIds.append("|");
                shopCarIds.append(shopCar.num);

                boolean isLastProduct = j == products.size() - 1;
                if (!isLastSupplier || !isLastProduct) {
                    shopCarIds.append(",");
                }
            }
        }
        return shopCarIds.toString();
    }

    /**
     * One supplierId|pExpress pair per supplier, with the id read from the first product's cart
     * entry; for example "7|1,9|2".
     */
    private String buildExpressParams() {
        StringBuffer expressParams = new StringBuffer();
        for (int i = 0; i < suppliers.size(); i++) {
            Supplier supplier = suppliers.get(i);
            expressParams.append(supplier.products.get(0).shopCar.supplierId);
            expressParams.append("|");
            expressParams.append(supplier.pExpress);
            if (i != suppliers.size() - 1) {
                expressParams.append(",");
            }
        }
        return expressParams.toString();
    }

    // Every supplier is sent with send type `0`
    private String buildSendTypeParams() {
        StringBuffer sendTypeParams = new StringBuffer();
        for (int i = 0; i < suppliers.size(); i++) {
            sendTypeParams.append(suppliers.get(i).products.get(0).shopCar.supplierId);
            sendTypeParams.append("|");
            sendTypeParams.append("0");
            if (i != suppliers.size() - 1) {
                sendTypeParams.append(",");
            }
        }
        return sendTypeParams.toString();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // For example a height change from 1800 to 1100 sets true, and a change back to 1800 sets
        // false.
        isScrollable = oldh > h;
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(BYOrderConfirmWithPayActivity.class.getName());
        super.onStop();

        if (handler != null) {
            // Stops a pending color-amount reload or the 2000 ms back unblock from running after
            // the page stops.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void createOrder(BYCreateOrderInfo orderInfo) {
        // Sent with submitTag so onDestroy can cancel an in-flight submit.
        NetApi.createOrder(new GsonCallback2<BYOrderIdInfo>(BYOrderIdInfo.class) {

            @Override
            public void onSuccess(BYOrderIdInfo orderIdInfo) throws Exception {
                dismissProgress();

                // 1. Error data: show alert, then rejoin the group or refresh this page
                if (orderIdInfo.isError()) {
                    InputPasswordDialog.hideIfShowing(BYOrderConfirmWithPayActivity.this);
                    groupId = orderIdInfo.errorData.groupId;
                    BYMyToast.makeShortToast(BYOrderConfirmWithPayActivity.this, orderIdInfo.errorData.toast).show();

                    if (suppliers == null || suppliers.size() <= 0) {
                        loadData(false);
                        return;
                    }

                    Supplier supplier = suppliers.get(0);
                    if (supplier == null) {
                        loadData(false);
                        return;
                    }

                    List<Product> products = supplier.products;
                    if (products == null || products.size() <= 0) {
                        loadData(false);
                        return;
                    }

                    Product product = products.get(0);
                    if (product == null) {
                        loadData(false);
                        return;
                    }

                    Shopcar shopCar = product.shopCar;
                    if (shopCar == null || TextUtils.isEmpty(shopCar.productId)) {
                        loadData(false);
                        return;
                    }

                    submitGroupOrder(product.shopCar.productId, String.valueOf(product.shopCar.num), groupId);
                    return;
                }

                // 2. Returned data is normal - clear old activities
                ActivityBackStack.clearActivities();

                // 3. Go to the pay result or pay screen
                gotoPayResult(orderIdInfo);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                dismissProgress();
                // This group hides the password dialog, shows the message and reloads, leaving the
                // submit button as it was.
                if (error.getCode() == 212016 || error.getCode() == 205055
                        || error.getCode() == 205066 || error.getCode() == 205067
                        || error.getCode() == 205064 || error.getCode() == 205063) {
                    InputPasswordDialog.hideIfShowing(BYOrderConfirmWithPayActivity.this);
                    BYMyToast.makeShortToast(BYOrderConfirmWithPayActivity.this, error.getMessage()).show();
                    loadData(false);
                } else if (handlePasswordError(error)) {
                    return;
                } else if (error.getCode() == 606111 || error.getCode() == 606102 || error.getCode() == 606103
                        || error.getCode() == 606104 || error.getCode() == 606109
                        || error.getCode() == 606110) {
                    // Refresh this page with the pay button disabled
                    InputPasswordDialog.hideIfShowing(BYOrderConfirmWithPayActivity.this);
                    // Disabled before the reload; setAddressTip on the next load can enable it
                    // again.
                    payLayout.getSubmitButton().setEnabled(false);
                    BYMyToast.makeShortToast(BYOrderConfirmWithPayActivity.this, error.getMessage()).show();
                    loadData(false);
                } else if (error.getCode() == 606101 || error.getCode() == 606105 || error.getCode() == 606106 || error.getCode() == 606107) {
                    // Show the alert and drop the item card
                    InputPasswordDialog.hideIfShowing(BYOrderConfirmWithPayActivity.this);
                    BYMyToast.makeShortToast(BYOrderConfirmWithPayActivity.this, error.getMessage()).show();
                    if (yqpCardView != null) {
                        yqpCardView.setVisibility(View.GONE);
                    }
                    itemCard = null;
                } else if (error.getCode() == 212013 || error.getCode() == 205116) {
                    BYMyToast.makeShortToast(BYOrderConfirmWithPayActivity.this, error.getMessage()).show();
                    payLayout.getSubmitButton().setEnabled(false);
                    loadData(false);
                } else if (error.getCode() == 205135) {
                    // 1. Prompt; 2. Disable the Pay button
                    if (!TextUtils.isEmpty(error.getMessage())) {
                        BYMyToast.makeShortToast(BYOrderConfirmWithPayActivity.this, error.getMessage()).show();
                    }
                    payLayout.getSubmitButton().setEnabled(false);
                    // 3. Refresh this page
                    loadData(false);
                } else {
                    InputPasswordDialog.clearIfShowing(BYOrderConfirmWithPayActivity.this);

                    // Card-invalid errors go to YqpCodeHandle with the first cart entry's id and
                    // count, defaulting to "1". This branch returns, so the toasts below are
                    // skipped.
                    if (YqpCodeHandle.isCardInvalid(error)) {
                        YqpCodeHandle yqpCodeHandle = new YqpCodeHandle(ct, error);
                        String num = "1";
                        try {
                            num = "" + suppliers.get(0).products.get(0).shopCar.num;
                        } catch (Exception e) {
                            // No-op
                        }
                        yqpCodeHandle.setPageInfo(payLayout.getSubmitButton(), BYOrderConfirmWithPayActivity.this.getPageViewId(),
                                getFirstShopCarId(), "", num);
                        yqpCodeHandle.handleError(error);

                        if (error.getCode() == 606112
                                || error.getCode() == 606113
                                || error.getCode() == 606114) {
                            InputPasswordDialog.hideIfShowing(BYOrderConfirmWithPayActivity.this);
                            if (yqpCardView != null) {
                                yqpCardView.setVisibility(View.GONE);
                            }
                            itemCard = null;
                        } else if (error.getCode() == 606108 || error.getCode() == 606007 || error.getCode() == 606008) {
                            InputPasswordDialog.hideIfShowing(BYOrderConfirmWithPayActivity.this);
                        }
                        return;
                    }

                    // These codes only show their message; the button state is left as it is.
                    if (error.getCode() == 627201
                            || error.getCode() == 627202
                            || error.getCode() == 627206
                            || error.getCode() == 627207) {
                        BYMyToast.makeShortToast(BYOrderConfirmWithPayActivity.this.getContext(), error.getMessage()).show();
                        return;
                    }

                    BYMyToast.makeShortToast(BYOrderConfirmWithPayActivity.this, error.getMessage()).show();
                    // These codes keep the submit button disabled after the toast, and the next
                    // two close the page with result code 24.
                    if (error.getCode() == 212015 || error.getCode() == 205047 || error.getCode() == 205050 || error.getCode() == 606004) {
                        payLayout.getSubmitButton().setEnabled(false);
                    }

                    if (error.getCode() == 205017 || error.getCode() == 205010) {
                        BYPageJumpHelper.finishWithResult(ct, null, 24);
                    }
                }
            }
        }, orderInfo, getBiStp(), getBiCtp(), submitTag);
    }

    /**
     * Tag that ties the submit request to this page for cancelling in onDestroy.
     */
    private String submitTag = "submit_order_tag";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The in-flight create-order request is cancelled and the lifecycle and EventBus
        // registrations removed when the page is destroyed.
        Net.cancelRequests(submitTag);
        unregisterLifecycle();
    }

    private void registerLifecycle() {
        // Unregistering first means repeated calls never leave the callback registered twice.
        BYApplication.getInstance().unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
        BYApplication.getInstance().registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        EventBusUtil.register(this);
    }

    private void unregisterLifecycle() {
        BYApplication.getInstance().unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
        EventBusUtil.unregister(this);
    }

    /**
     * Delivered on the main thread, so finish() is called there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final OrderUtils.OrderConfirmCloseEvent event) {
        finish();
    }

    /**
     * Runs on every load, so a custom invoice choice is cleared. A missing invoice becomes an
     * empty model, and its phone falls back to the address phone. The Gson JSON becomes both the
     * display text and the default.
     */
    private void initInvoice(AddressBean addressBean, InvoiceModel invoice) {
        if (invoice == null) {
            invoice = new InvoiceModel();
        }
        if (TextUtils.isEmpty(invoice.invoicePhone)) {
            invoice.invoicePhone = addressBean == null ? null : addressBean.phone;
        }

        invoiceInfoDisplay = defaultInvoiceInfo = NBSGsonInstrumentation.toJson(new Gson(), invoice);
        invoiceUser = "";
        updateInvoice(-1);

        // Invoice option `5` hides the invoice item
        if ("5".equals(invoice.invoiceOptionSupport)) {
            invoiceItemView.setVisibility(View.GONE);
        } else {
            invoiceItemView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shown only while payWayView's WeChat button is visible. The bottom bar appears while the
     * view's top, offset by SizeUtils.dp2px(8.5f), is below the visible scroll area.
     */
    private void updateBottomBarVisibility() {
        if (!payWayView.isWechatButtonShown()) {
            return;
        }

        // For example, with the view's top at 1200 px, an offset near 26 px at density 3, a
        // scrollY of 300 and a height of 900, 926 > 900 shows the bar.
        if ((payWayView.getTop() + SizeUtils.dp2px(8.5f)) - scrollView.getScrollY() > scrollView.getMeasuredHeight()) {
            if (payWayBottomView.getVisibility() != View.VISIBLE) {
                payWayBottomView.setVisibility(View.VISIBLE);
            }
        } else {
            if (payWayBottomView.getVisibility() != View.GONE) {
                payWayBottomView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Compute each supplier's total
     */
    private void computeSupplierTotals() {
        for (int i = 0; i < suppliers.size(); i++) {
            Supplier supplier = suppliers.get(i);

            List<Product> products = supplier.products;
            supplier.setTotalPriceCent("0");

            for (int j = 0; j < products.size(); j++) {
                supplier.setTotalPriceCent(BYArithmeticHelper.add2(supplier.getTotalPriceCent(), products.get(j).getAllPriceCent()));
                supplier.setTotalPriceStr(BYNumberHelper.formatCents(supplier.getTotalPriceCent()));
            }
        }
    }

    /**
     * Checks run in order: address, then stock (closing with result 24), then sale status (closing
     * with 23), in supplier order, naming the first product that fails. Only then does it track
     * the event and go to the password check or a direct submit.
     */
    private void checkAndSubmit() {
        // 1st check: address empty
        if (address == null) {
            BYMyToast.makeToastFromResource(this, R.string.order_confirm_toast_address_check).show();
            return;
        }

        String outStockName = findOverstockProductName();
        if (outStockName != null) {
            BYMyToast.makeShortToast(this, outStockName + ct.getResources().getString(R.string.order_confirm_store_out)).show();
            BYPageJumpHelper.finishWithResult(ct, null, 24);
            return;
        }

        String soldOutName = findSoldOutProductName();
        if (soldOutName != null) {
            BYMyToast.makeShortToast(this, soldOutName + ct.getResources().getString(R.string.order_confirm_sold_out)).show();
            BYPageJumpHelper.finishWithResult(ct, null, 23);
            return;
        }

        Utils.getBiUtils().getUbUtils().trackUb(null, null, this);

        // Check whether to use balance:
        if (remainderView.isChecked()) {
            checkPayPasswordSet();
        } else {
            // Call directly
            submitOrder(null);
        }
    }

    private String findSoldOutProductName() {
        for (int i = 0; i < suppliers.size(); i++) {
            Supplier supplier = suppliers.get(i);
            List<Product> products = supplier.products;
            for (int j = 0; j < products.size(); j++) {
                Product product = products.get(j);
                // A saleStatus of 0 counts as sold out.
                if (product.shopCar.saleStatus == 0) {
                    return product.productName;
                }
            }
        }
        return null;
    }

    private String findOverstockProductName() {
        for (int i = 0; i < suppliers.size(); i++) {
            Supplier supplier = suppliers.get(i);
            List<Product> products = supplier.products;
            for (int j = 0; j < products.size(); j++) {
                Product product = products.get(j);
                // For example a count of 3 against a store of 2 is over stock.
                if (product.shopCar.num > product.shopCar.store) {
                    return product.productName;
                }
            }
        }
        return null;
    }

    private void showColorAmountTop(ColorAmountInfoModel colorAmountInfo) {
        if (colorAmountInfo == null) {
            return;
        }

        // An existing color-amount view at child index 1 is reused; a new one is added only while
        // the layout has fewer than two children.
        ColorAmountTopView colorAmountTopView = titleLayout.getChildCount() > 1
                && titleLayout.getChildAt(1) instanceof ColorAmountTopView
                ? (ColorAmountTopView) titleLayout.getChildAt(1) : new ColorAmountTopView(ct);
        if (titleLayout.getChildCount() < 2) {
            titleLayout.addView(colorAmountTopView);
        }

        colorAmountTopView.bind(colorAmountInfo.colorAmountPrice, colorAmountInfo.colorAmountRemainingSeconds, new ColorAmountTopView.IHelp() {
            @Override
            public void onCloseClick() {
                // Closing the top view removes it, hides the pre-pay price and reloads.
                removeColorAmountView();
            }
        });
    }

    private void showColorAmount(ColorAmountInfoModel colorAmountInfo) {
        if (colorAmountInfo == null) {
            return;
        }

        showColorAmountTop(colorAmountInfo);
    }

    private void removeColorAmountView() {
        if (titleLayout.getChildCount() > 1) {
            // Child index 1 is where showColorAmountTop places the view.
            titleLayout.removeViewAt(1);
        }
        payLayout.getTvPrePayPrice().setVisibility(View.GONE);
        loadData(false);
    }

    private void handleColorAmount(ColorAmountInfoModel colorAmountInfo) {
        if (colorAmountInfo == null) {
            return;
        }

        this.colorAmountInfo = colorAmountInfo;

        // Status 2 shows the top bar, and a non-empty scene also opens the dialog at once through
        // onAmountLoaded.
        if (2 == colorAmountInfo.colorAmountStatus) {
            showColorAmount(colorAmountInfo);

            // A scene pops the dialog immediately
            if (!TextUtils.isEmpty(this.colorAmountInfo.colorAmountScene)) {
                onAmountLoaded(this.colorAmountInfo);
            }
            return;
        }

        // Otherwise, when the helper reports it available, a reload with pendingOrderType "4" is
        // scheduled after colorAmountDelay milliseconds on the shared handler.
        if (ColorAmountHelper.isAvailable(colorAmountInfo)) {
            // Reload after the delay
            if (handler == null) {
                handler = new WeakHandler();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pendingOrderType = "4";
                    loadData(false);
                }
            }, colorAmountInfo.colorAmountDelay);
        }
    }

    /**
     * Set price display
     *
     * @param price
     */
    private void showPrice(double price) {
        // For example 19.9 becomes "19.90"; when the helper reports no update, the pre-pay price
        // is hidden and "¥ 19.90" is shown.
        String priceStr = String.format("%.2f", price);
        if (!ColorAmountOrderUiHelper.updatePriceViews(priceStr, colorAmountInfo, payLayout.getRealPriceTV(), payLayout.getTvPrePayPrice())) {
            payLayout.getTvPrePayPrice().setVisibility(View.GONE);
            payLayout.setRealPrice("¥ " + priceStr);
        }
    }


    /**
     * Calculate red packet price
     *
     * @param price
     * @return
     */
    private double applyPrivilege(double price) {
        // Welfare group blocks privilege
        if (isWelfareGroupOpen()) return price;

        if (isPrivilegeUsable() && privilegeCheckBox.isChecked()) {
            double redBagPrice = privilege.doubleRedBagCashPriceStr();
            price = price < redBagPrice ? 0 : price - redBagPrice;
            showPrice(price);
        }
        return price;
    }

    /**
     * Calculate deduction price
     *
     * @param price
     * @return
     */
    private double applyDeduction(double price) {
        // The deduction in cents is divided by 100 and not clamped here; canAffordAmount guards
        // choices so the price stays above zero, for example 1500 cents subtracts 15.0.
        if (deductionOrder != null && !TextUtils.isEmpty(deductionOrder.deductionId)) {
            double deductionPrice = deductionOrder.getDeductionPriceCent() / 100.0;
            price -= deductionPrice;
            showPrice(price);
        }
        return price;
    }

    /**
     * Calculate rights-and-interests deduction
     *
     * @param totalPrice
     * @return
     */
    private double applyRightsDeduction(double totalPrice) {
        if (isRightsAndInterestsUsable() && isRightsChecked()) {
            double rightsAndInterestsPrice = rightsAndInterests.doubleRightsAndInterestsPriceStr();
            // Subtracts at most the current price; for example 10 with rights of 12 gives 0.
            totalPrice -= rightsAndInterestsPrice < totalPrice ? rightsAndInterestsPrice : totalPrice;
            showPrice(totalPrice);
        }
        return totalPrice;
    }

    private double applyColorAmount(double totalPrice){
        // Applies only at status 2 with a price, subtracting at most the current price.
        if (colorAmountInfo != null && colorAmountInfo.colorAmountStatus == 2
                && !TextUtils.isEmpty(colorAmountInfo.colorAmountPrice)) {
            double colorAmountPrice = colorAmountInfo.doubleColorAmountPrice();
            totalPrice -= colorAmountPrice < totalPrice ? colorAmountPrice : totalPrice;
            showPrice(totalPrice);
        }
        return totalPrice;
    }

    /**
     * Welfare card amount: the welfare pay price is added, its deduction is subtracted.
     */
    private double applyWelfare(double price) {
        // For example a total of 100, a pay price of 2990 cents and a deduction of 3000 cents give
        // 100 + 29.9 - 30 = 99.9.
        if (welfareOrder != null && welfareOrder.buyWelfare() && welfareOrder.welfareDeductionInfo != null) {
            price += welfareOrder.getWelfarePayPriceCent() / 100.0;
            price -= welfareOrder.welfareDeductionInfo.getWelfareDeductionPriceCent() / 100.0;
            showPrice(price);
        }
        return price;
    }

    /**
     * Calculate balance price
     *
     * @param price
     * @return
     */
    private double applyRemainder(double price) {
        // The balance counts only while its row is shown and the welfare card is hidden or
        // unchecked. remainderAmount is the lower of the price and remainderStr, computed even
        // when unchecked. For example a price of 30 against "50" gives 30, shown as 3000 cents,
        // and a price of 0 once checked.
        if (remainder != null
                && (remainder.isShowRemainder())
                && (superWelfareCard.getVisibility() == View.GONE || !superWelfareCard.isChecked())) {
            remainderAmount = BYArithmeticHelper.compare(String.valueOf(price), remainder.remainderStr) <= 0 ? price :
                    StringUtil.toDouble(remainder.remainderStr);
            remainderView.setRemainderPrice((int) Math.round(remainderAmount * 100));
            // Subtract the balance when it is checked
            if (remainderView.isChecked()) {
                price -= remainderAmount;
            }
        } else {
            remainderAmount = 0;
        }

        showPrice(price);

        return price;
    }

    private double markupPrice(double price) {
        // The markup total in cents is added as yuan only when it is positive.
        if (redemptionInfo != null && "1".equals(redemptionInfo.isShowMarkup) && redemptionInfo.productList.size() > 0) {
            int markupTotal = redemptionInfo.getTotalPriceCent();
            if (markupTotal > 0) {
                price += markupTotal / 100.0;
                showPrice(price);
            }
        }
        return price;
    }

    /**
     * Steps run in this fixed order: welfare, deduction, red packet, rights, color amount, markup,
     * then balance. Each step shows its result, but the last showPrice wins. For example a total
     * of 100, a deduction of 10 and a red packet of 5 give 85, and a checked balance of 50 leaves
     * a realPrice of 35.
     */
    private void refreshPrice(double total) {
        // Handle price calculation
        double price = total;

        price = applyWelfare(price);

        // Deduction
        price = applyDeduction(price);

        // Red envelope
        price = applyPrivilege(price);

        // Interests
        price = applyRightsDeduction(price);

        price = applyColorAmount(price);

        // Markup
        price = markupPrice(price);

        price = applyRemainder(price);

        showPrice(price);
        realPrice = price;
    }

    /**
     * Select or deselect the welfare card
     *
     * @param isWelfare
     */
    public void onWelfareChecked(boolean isWelfare) {
        if (welfareOrder == null || welfareOrder.welfareDeductionInfo == null) {
            return;
        }

        // In the welfare open-group case, checking unchecks the red packet first, the zero-order
        // check is skipped and refreshPrivilegeView is not called.
        if (isWelfareGroupOpen()) {
            if (isWelfare) {
                privilegeCheckBox.setChecked(false);
                refreshPrivilegePrice();
                refreshReturnText();
            }

            welfareOrder.setBuyWelfare(isWelfare);
            setWelfare(welfareOrder);

            //Selecting and deselecting the welfare card both clears the deduction card
            deductionOrder = null;
            setDeductionItem(isWelfare ? welfareOrder.welfareDeductionInfo : null);

            onPrivilegeCheckChanged();

            //Handle the balance
            updateRemainderVisibility(isWelfare);

            refreshPrice(calcTotalPrice());

            // The server is told of the new welfare choice after local repricing, using the
            // current confirm type code.
            NetApi.selectAllShopCart(isWelfare, pageFrom, getOrderConfirmType().getCode(), null, getNetTag());
            return;
        }

        // Checking is refused when the welfare deduction would leave the price at zero or below;
        // the card is rebound as not bought.
        if (isWelfare && !canAffordAmount(welfareOrder.welfareDeductionInfo.getWelfareDeductionPriceCent())) {
            BYMyToast.makeShortToast(this, "不支持0元订单").show();
            welfareOrder.setBuyWelfare(false);
            setWelfare(welfareOrder);
            return;
        }

        welfareOrder.setBuyWelfare(isWelfare);
        setWelfare(welfareOrder);

        // Selecting or deselecting the welfare card clears the deduction card
        deductionOrder = null;
        setDeductionItem(isWelfare ? welfareOrder.welfareDeductionInfo : null);

        refreshPrivilegeView();
        onPrivilegeCheckChanged();

        // Handle balance
        updateRemainderVisibility(isWelfare);

        // The total is recomputed here instead of reusing totalPrice.
        refreshPrice(calcTotalPrice());

        NetApi.selectAllShopCart(isWelfare, pageFrom, getOrderConfirmType().getCode(), null, getNetTag());
    }

    private void updateRemainderVisibility(boolean isWelfare) {
        // Does nothing when the balance row is not shown; hiding saves the checkbox state and
        // showing restores it, starting from false if nothing was saved.
        if (remainder != null && remainder.isShowRemainder()) {
            if (isWelfare) {
                remainderWasChecked = remainderView.isChecked();
                remainderView.setCbRemainderCheck(false);
                remainderView.setVisibility(View.GONE);
            } else {
                remainderView.setCbRemainderCheck(remainderWasChecked);
                remainderView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setHuabeiTip(BYOrderInfo.PayInfo payInfo) {
        // A missing pay info or empty tip clears the tip on the pay-way view.
        if (payInfo != null && !TextUtils.isEmpty(payInfo.huabeiTip)) {
            payWayView.setHuabeiTip(payInfo.huabeiTip);
        } else {
            payWayView.setHuabeiTip(null);
        }
    }

    /**
     * realPrice already has a checked balance subtracted, so adding it back gives the amount
     * before balance; for example 35 + 50 = 85.
     */
    public double getPayableAmount() {
        if (remainderView.isChecked()) {
            return realPrice + remainderAmount;
        }
        return realPrice;
    }

    /**
     * Ends every successful load. It hides loading, shows the content, binds the balance,
     * recomputes totals and price and sets the return text, then creates the adapter once or
     * notifies it.
     */
    private void refreshSupplierList() {
        hideLoading();
        rootLayout.setVisibility(View.VISIBLE);

        remainderView.bindData(remainder);

        // Compute price
        computeSupplierTotals();
        refreshPrice(calcTotalPrice());
        // Together-group return text
        if (isWelfareGroupOpen()) {
            refreshReturnText();
        } else {
            payLayout.showReturnText(
                    togetherGroupReturnPriceStr,
                    type,
                    "2".equals(togetherGroupReturnPriceType));
        }

        // Supplier adapter
        if (supplierAdapter == null) {
            supplierAdapter = new BYOrderWithPaySupplierAdapter(
                    this,
                    suppliers,
                    new BYOrderWithPaySupplierAdapter.OnExpressChangeListener() {
                        @Override
                        public void onSupplierClick() {
                            if (isScrollable) {
                                BYSystemHelper.hideSoftInput(BYOrderConfirmWithPayActivity.this);
                            }
                        }

                        @Override
                        public void onExpressUpdate() {
                            // Any delivery change reported by the adapter disables submitting
                            // until a later load enables it again.
                            payLayout.getSubmitButton().setEnabled(false);
                        }
                    });
            shopListView.setAdapter(supplierAdapter);
        } else {
            supplierAdapter.notifyDataSetChanged();
        }

        // Disable submitting when any product has an unsupported tip
        if (payLayout.getSubmitButton().isEnabled()) {
            if (suppliers == null || suppliers.size() <= 0) {
                return;
            }

            for (Supplier supplier : suppliers) {
                boolean shouldDisableSubmit = false;

                if (supplier != null && supplier.products != null) {
                    for (Product product : supplier.products) {
                        if (!TextUtils.isEmpty(product.unSupportTip)) {
                            shouldDisableSubmit = true;
                            break;
                        }
                    }
                }

                if (shouldDisableSubmit) {
                    payLayout.getSubmitButton().setEnabled(false);
                    return;
                }
            }
        }
    }

    private void bindItemCard() {
        yqpCardView.bindCardInfo(itemCard);
    }

    /**
     * Show the blocking progress dialog
     */
    private void showProgress() {
        // Created once and not cancelable by back or outside touches, so only the request
        // callbacks dismiss it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(getString(R.string.shopcar_handle));
        }
        progressDialog.show();
    }

    /**
     * Hide the blocking progress dialog
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Does nothing beyond hiding the row when the packet is not usable. isCanUse "2" leaves the
     * box unchecked but enabled, "3" unchecked and disabled, and any other value checks it, so
     * each load re-checks a box whose state is not "2" or "3".
     */
    private void refreshPrivilegeView() {
        if (!isPrivilegeUsable()) {
            privilegeLayout.setVisibility(View.GONE);
        } else {
            privilegeLayout.setVisibility(View.VISIBLE);
            privilegePrice.setText("¥" + privilege.getRedBagCashPriceStr());
            privilegeCheckBox.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(privilege.isCanUse) && "2".equals(privilege.isCanUse)) {
                privilegeCheckBox.setChecked(false);
                privilegeCheckBox.setEnabled(true);
                privilegePrice.setEnabled(true);
            } else if (!TextUtils.isEmpty(privilege.isCanUse) && "3".equals(privilege.isCanUse)) {
                privilegeCheckBox.setChecked(false);
                privilegeCheckBox.setEnabled(false);
                privilegePrice.setEnabled(false);
            } else {
                privilegeCheckBox.setChecked(true);
                privilegeCheckBox.setEnabled(true);
                privilegePrice.setEnabled(true);
            }

            privilegeTitle.setTextColor(ContextCompat.getColor(this, R.color.color_4a4a4a));
            privilegeCannotUse.setVisibility(View.GONE);

            refreshPrivilegeTip();
        }
    }

    /**
     * Show the tip below the red-envelope
     */
    private void refreshPrivilegeTip() {
        // The checked state picks privilegeContent, and the unchecked state picks
        // unselectedContent; an empty text hides the tip.
        if (privilegeCheckBox.isChecked()) {
            if (TextUtils.isEmpty(privilege.privilegeContent)) {
                privilegeTip.setVisibility(View.GONE);
            } else {
                privilegeTip.setVisibility(View.VISIBLE);
                privilegeTip.setText(privilege.privilegeContent);
            }
        } else {
            if (TextUtils.isEmpty(privilege.unselectedContent)) {
                privilegeTip.setVisibility(View.GONE);
            } else {
                privilegeTip.setVisibility(View.VISIBLE);
                privilegeTip.setText(privilege.unselectedContent);
            }
        }
    }

    private void gotoPayResult(BYOrderIdInfo orderIdInfo) {
        // Nothing happens when orderid is empty.
        if (BYStringHelper.isNotEmpty(orderIdInfo.orderid)) {
            // A completed payment opens the result page for the order kind, then closes with
            // result code 6006 and no animation.
            if (orderIdInfo.completePay()) {
                if (orderIdInfo.isGroupOrder()) {
                    GroupPayResultActivity.navigateTo(this, orderIdInfo.orderid);
                } else if (orderIdInfo.isYqpOrder()) {
                    Utils.getRouterUtils().openTogetherGroupPayResult(this, orderIdInfo.orderid, "1");
                } else if (orderIdInfo.isLadderOrder()) {
                    Utils.getRouterUtils().openLadderPayResult(this, orderIdInfo.orderid, "1", null);
                } else {
                    BYPayResultActivity.openRouterUrlWithFlags(this, orderIdInfo.orderid);
                }
                BYPageJumpHelper.finishWithResultNoAnim(ct, null, 6006);
            } else {
                ByCommonPayActivity.startPayActivity(this, orderIdInfo.orderid, true, orderIdInfo.orderType, joinGroupType, payWayView.getCurrentPayType());
                // Registered after the pay screen opens, so resuming any page other than this one
                // or the pay screen finishes this page.
                registerLifecycle();

                Utils.getBiUtils().getUbUtils().trackUb("yqp_page.event_pay_button", null, this);
            }
        }
    }

    @Override
    public void onAmountLoaded(final ColorAmountInfoModel colorAmountInfo) {
        this.colorAmountInfo = colorAmountInfo;

        // The dialog's confirm goes through checkAndSubmit, so the same address and stock checks
        // apply.
        ColorAmountDialog dialog = new ColorAmountDialog(ct, "去支付", colorAmountInfo, new ColorAmountDialog.IColorAmount() {
            @Override
            public void onClose(ColorAmountDialog dialog) {
                dialog.dismiss();
                Utils.getBiUtils().getUbUtils().trackUb("limited_time_collection_click_close", null, BYOrderConfirmWithPayActivity.this);
            }

            @Override
            public void onConfirm(ColorAmountDialog dialog) {
                dialog.dismiss();

                checkAndSubmit();
                Utils.getBiUtils().getUbUtils().trackUb("limited_time_collection_click_to_pay", null, BYOrderConfirmWithPayActivity.this);
            }
        });
        dialog.show();
    }

    /**
     * Returns true for 212033, 212034, 212038 and 600010, each of which is fully handled here.
     */
    private boolean handlePasswordError(BYError error) {
        // A wrong password keeps the password dialog open with the error; the last two codes close
        // it, show the message and reload.
        if (error.getCode() == 212033) {
            InputPasswordDialog.showError(this, getPasswordErrorMessage(error));
            return true;
        }
        if (error.getCode() == 212034) {
            showRemainderLimitDialog(error.getMessage());
            return true;
        }
        if (error.getCode() == 212038) {
            InputPasswordDialog.hideIfShowing(this);
            BYMyToast.makeShortToast(this, error.getMessage()).show();
            loadData(false);
            return true;
        }
        if (error.getCode() == 600010) {
            InputPasswordDialog.hideIfShowing(this);
            BYMyToast.makeShortToast(this, error.getMessage()).show();
            loadData(false);
            return true;
        }
        return false;
    }

    /**
     * Replaces each "X" in the server message with the "X" value from the error data; for example
     * data {"X":"2"} turns "X left" into "2 left". Empty or invalid data gives the fixed fallback
     * text.
     */
    private String getPasswordErrorMessage(BYError error) {
        // Get error data
        String errorData = error.getData();
        if (!TextUtils.isEmpty(errorData)) {
            try {
                JSONObject jsonObject = new JSONObject(errorData);
                String message = jsonObject.optString("X");
                return error.getMessage().replace("X", message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // default message
        return "支付密码输入错误，请重新输入";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only reports the key to instrumentation before the normal handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, BYOrderConfirmWithPayActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        // Each lifecycle hook wraps its super call with instrumentation begin and end calls.
        NBSApplicationStateMonitor.getInstance().activityStarted(BYOrderConfirmWithPayActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(BYOrderConfirmWithPayActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();

    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(BYOrderConfirmWithPayActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }


    /**
     * Submit the group-buying order
     */
    public void submitGroupOrder(final String suid, final String num, final String orderId) {
        TextSignParams params = new TextSignParams();

        params.put("suId", suid);
        params.put("num", num);
        params.put("type", "3");                       //Group
        params.put("isBuyIfGroupFailed", "1");        //Also buy when the time expires
        params.put("groupId", orderId);                //Group id

        params.put("joinGroupType", "1");
        showProgress();

        Net.postWithTag(API.groupJoinCheck, params, new GsonCallback2<SuccessfulModel>(SuccessfulModel.class) {

            @Override
            public void onSuccess(SuccessfulModel t) {
                dismissProgress();
                loadData(false);
            }

            @Override
            public void onFail(BYError error) {
                if (YqpCodeHandle.isCardInvalid(error)) {
                    YqpCodeHandle yqpCodeHandle = new YqpCodeHandle(BYOrderConfirmWithPayActivity.this, error);
                    yqpCodeHandle.setPageInfo(null, BYOrderConfirmWithPayActivity.this.getPageViewId(), suid, "", num);
                    yqpCodeHandle.handleError(error);
                } else {
                    BYMyToast.makeShortToast(BYOrderConfirmWithPayActivity.this, error.getMessage()).show();
                }

                dismissProgress();
            }
        }, getTag());
    }

    /**
     * TOGETHER_GROUP_OPEN only when joinGroupType is not "1" and StringUtils.isTrimEmpty(groupId) holds;
     * otherwise TOGETHER_GROUP_JOIN.
     */
    private OrderConfirmType getOrderConfirmType() {
        // For example joinGroupType null with groupId "  " gives open-group, while groupId "88" or
        // joinGroupType "1" gives join.
        return !"1".equals(joinGroupType) &&
                StringUtils.isTrimEmpty(groupId) ?
                OrderConfirmType.TOGETHER_GROUP_OPEN :
                OrderConfirmType.TOGETHER_GROUP_JOIN;
    }

    /**
     * Takes cents and only accounts for a checked usable red packet. For example a total of 20
     * minus a packet of 5 gives 15, and a deduction of 1500 cents leaves 0, which fails because
     * the result must be above zero.
     */
    public boolean canAffordAmount(double deductionPriceCent) {
        double deductionPrice = deductionPriceCent / 100.0;
        double finalPrice = calcTotalPrice();
        if (isPrivilegeUsable() && privilegeCheckBox.isChecked()) {
            double redBagPrice = privilege.doubleRedBagCashPriceStr();
            finalPrice = finalPrice < redBagPrice ? 0 : finalPrice - redBagPrice;
        }

        return finalPrice - deductionPrice > 0;
    }

    private void onDeductionChanged(DeductionOrderBean deductionOrder) {
        // A null deduction is always accepted as clearing; an unaffordable one shows a toast and
        // leaves every state unchanged.
        if (deductionOrder == null || canAffordAmount(deductionOrder.getDeductionPriceCent())) {
            this.deductionOrder = deductionOrder;
        } else {
            BYMyToast.makeShortToast(this, "不支持0元订单").show();
            return;
        }

        onPrivilegeCheckChanged();
        setDeductionItem(this.deductionOrder);

        refreshPrivilegeView();

        refreshPrice(calcTotalPrice());
    }

    public void onPrivilegeCheckChanged() {

        if (privilege == null) {
            return;
        }

        // A checked box sets isCanUse "0" and resets the invoice when the balance covers the
        // payment. Unchecked, type "1" gives "2"; other types give "3" when welfare is bought or a
        // deduction is chosen, else "2". refreshPrivilegeView then disables the box for "3".
        if (privilegeCheckBox.isChecked()) {
            privilege.isCanUse = "0";

            // Check whether the balance covers it: if it does, reset the invoice
            if (isRemainderEnough()) {
                invoiceUser = "";
                invoiceInfoDisplay = defaultInvoiceInfo;
                updateInvoice(-1);
            }
        } else {
            if (!"1".equals(privilege.privilegeType)) {
                if (welfareOrder == null || !welfareOrder.buyWelfare()) {
                    if (deductionOrder == null || TextUtils.isEmpty(deductionOrder.deductionId)) {
                        privilege.isCanUse = "2";
                    } else {
                        privilege.isCanUse = "3";
                    }
                } else {
                    privilege.isCanUse = "3";
                }
            } else {
                privilege.isCanUse = "2";
            }
        }
        refreshPrivilegeView();

        // Totals are recomputed before repricing so the price reflects the current supplier data.
        computeSupplierTotals();
        refreshPrice(calcTotalPrice());
    }
}
