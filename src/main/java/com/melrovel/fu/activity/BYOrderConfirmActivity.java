/*
 * Runs the checkout screen for cart orders and for typed group orders. It loads an order preview,
 * shows the address, suppliers, discounts and balance, works out the amount to pay and submits the
 * order. Loading runs loadOrderInfo, then either the cart service or NetApi.getCardList depending
 * on type, then handleOrderInfo and showOrderInfo, which stores the parts of the model in fields
 * before refreshing any view. Every price display starts again from totalPrice and goes through
 * refreshPrice. Submitting runs checkAndSubmit, an optional pay-password check, buildCreateOrder
 * and then createOrder, whose callbacks open a payment or result page or load the preview again.
 */
package com.melrovel.fu.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.order.confirm.OrderConfirmType;
import com.melrovel.fu.activity.order.confirm.view.OrderConfirmDeductionItemView;
import com.melrovel.fu.activity.pay.BYPayResultActivity;
import com.melrovel.fu.activity.pay.BYPreparePayActivity;
import com.melrovel.fu.activity.pay.GroupPayResultActivity;
import com.melrovel.fu.activity.privilege.PrivilegeRuleDialog;
import com.melrovel.fu.activity.remainder.BindPayPhoneActivity;
import com.melrovel.fu.activity.remainder.CheckPayPhoneActivity;
import com.melrovel.fu.activity.remainder.OnFinishListener;
import com.melrovel.fu.activity.yqp.YqpCodeHandle;
import com.melrovel.fu.activity.yqp.dialog.ItemCardRuleDialog;
import com.melrovel.fu.adapter.BYOrderSupplierAdapter;
import com.melrovel.fu.business.coloramount.dialog.ColorAmountDialog;
import com.melrovel.fu.business.coloramount.model.ColorAmountInfoModel;
import com.melrovel.fu.business.coloramount.utils.ColorAmountHelper;
import com.melrovel.fu.business.coloramount.utils.ColorAmountOrderUiHelper;
import com.melrovel.fu.business.coloramount.view.ColorAmountTopView;
import com.melrovel.fu.business.repurchase.activity.RedemptionOrderConfirmView;
import com.melrovel.fu.constants.API;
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
import com.melrovel.fu.model.order.AddressBean;
import com.melrovel.fu.model.order.InvoiceModel;
import com.melrovel.fu.model.order.RemainderBean;
import com.melrovel.fu.model.privilege.PrivilegeOrderBean;
import com.melrovel.fu.model.rightsAndInterests.RightsAndInterestsInfoBean;
import com.melrovel.fu.model.yqp.ItemCardInfo;
import com.melrovel.fu.service.business.BYShopCarServiceI;
import com.melrovel.fu.service.business.impl.BYShopCarServiceImpl;
import com.melrovel.fu.view.CustomLinearLayout;
import com.melrovel.fu.view.InputPasswordDialog;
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
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.SecurityUtils;
import com.melrovel.utils.Utils;
import com.melrovel.utils.WeakHandler;
import com.melrovel.view.BYNoScrollListView;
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
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ARouter opens this screen by this path. Its injector fills type, groupId and the other
 * package-private String fields, and initIntentData also reads the same extras straight from the
 * Intent.
 */
@Route(path = "/order/pay/confirm")
@NBSInstrumented
public class BYOrderConfirmActivity extends BYBaseActivity implements View.OnClickListener,
        CustomLinearLayout.OnSizeChangedListener, OnFinishListener, ColorAmountHelper.IColorAmountHelp {
    /**
     * Request codes for the screens opened for a result, handled in onActivityResult. The address
     * result reloads with isRefresh true, so the express option chosen for each supplier is kept.
     */
    private static final int REQUEST_ADDRESS_MANAGE = 21;
    private static final int REQUEST_INVOICE = 12;
    private static final int REQUEST_ORDER_SUCCESS = 13;

    private TextView checkoutButton;

    private LinearLayout addressManageLayout;

    private TextView emptyAddressText;

    private TextView nameText;

    private TextView phoneText;

    private TextView addressDetailText;

    private TextView sameAddressTipText;

    private TextView addressTipText;

    private RelativeLayout addressTipLayout;

    private TextView privilegeTitleText;

    private TextView privilegePriceText;

    private CheckBox privilegeCheckBox;

    private TextView privilegeConfirmTipText;

    private TextView privilegeCannotUseText;

    private View invoiceLayout;

    private TextView invoiceTypeText;

    private View remainderLayout;

    private TextView remainderText;

    private CheckBox remainderCheckBox;

    private TextView realPayPriceText;

    private TextView prePayPriceText;

    private TextView returnPayPriceText;

    private BYNoScrollListView shopMessageListView;

    private BYLoadingProgressBar loadingProgressBar;

    private NetErrorView netErrorView;

    private CustomLinearLayout orderConfirmLayout;

    /**
     * True when the last size change made the root layout shorter than before.
     * adjustScrollPosition reads it to decide whether to hide the soft keyboard after an express
     * option changes.
     */
    private boolean isScrolledUp;

    private ProgressDialog progressDialog;

    private TextView titleText;

    private ImageButton backButton;

    private List<Supplier> suppliers;

    /**
     * Sum of all supplier totals in yuan, rebuilt by calculateTotalPrice. Every price refresh
     * starts from this value, so it must be recalculated before refreshPrice whenever supplier
     * totals change.
     */
    private double totalPrice;

    private LinearLayout addressLayout;

    private AddressBean address;

    /**
     * Invoice payload sent with the order; an empty or null value is sent as an empty string.
     */
    private String invoiceUser;

    /**
     * Invoice JSON passed to InvoiceActivity. It falls back to defaultInvoiceInfo whenever the
     * invoice is reset or returned empty.
     */
    private String invoiceInfo;

    /**
     * JSON built once from the first preview by initInvoice. While it is non-empty, later previews
     * do not rebuild the invoice defaults.
     */
    private String defaultInvoiceInfo;

    /**
     * Order kind from the Intent. An empty value loads through the cart service and any other
     * value loads through NetApi.getCardList. The value "6" changes the return-price wording and
     * "2" shows the same-address tip.
     */
    String type;

    private String returnPriceStr;

    String isBuyIfGroupFailed;

    String groupId;

    String joinGroupType;

    private BYOrderSupplierAdapter supplierAdapter;

    private BYCreateOrderInfo createOrderInfo;

    private Dialog setPasswordDialog;

    /**
     * Set while a back press is being intercepted. Each order-info response clears it, and so does
     * a delayed reset two seconds later. While it is true, handleGoBackInterception swallows back
     * presses.
     */
    public boolean isSubmitting = false;

    private String supportQmp;

    private Dialog errorDialog;

    /**
     * Makes the go-back reload for the color amount happen at most once for each activity
     * instance.
     */
    public boolean isGoBackShown = false;

    private Dialog reachLimitDialog;

    private String reachLimitMessage;

    /**
     * Balance amount the order would use. applyRemainderAmount writes it as the smaller of the
     * balance and the amount still due. buildCreateOrder sends it only when the balance box is
     * checked and a password was entered.
     */
    private double remainderAmount;

    private RemainderBean remainder;

    private DeductionOrderBean deductionBean;

    private OrderConfirmDeductionItemView deductionItemView;

    private PrivilegeOrderBean privilegeBean;

    /**
     * When this is "2", hasPrivilegeAvailable hides the privilege row, the return text says it
     * includes the privilege, and buildCreateOrder sends the privilege whenever it has an id.
     */
    private String returnPriceType;

    private RightsAndInterestsInfoBean rightsAndInterestsBean;

    private View rightsAndInterestsLayout;

    private TextView noRightsAndInterestsText;

    private TextView rightsAndInterestsPriceText;

    private View rightsAndInterestsContainer;

    private CheckBox rightsAndInterestsCheckBox;

    private ItemCardRuleDialog itemCardRuleDialog;

    private View itemCardLayout;

    private TextView itemCardNameText;

    private ItemCardInfo itemCard;

    /**
     * Passed with typed requests and cleared after any typed load succeeds, so only requests up to
     * the first success carry it.
     */
    String cardType;

    private BYOrderInfo.SecondCustomInfo secondCustomInfo;

    private CountDownTimer countDownTimer;

    String pageFrom;

    String productSelected;

    private TextView groupCountdownText;

    private RedemptionOrderConfirmView redemptionView;

    private RedemptionInfo redemptionInfo;

    /**
     * One-shot marker for the next typed request: "4" after a color amount delay and "2" on the
     * intercepted back press. requestOrderInfoByType sets it back to null right after issuing the
     * call.
     */
    private String orderRequestType;

    private View privilegeLayout;

    private View privilegeContainer;

    private ColorAmountInfoModel colorAmountInfo;

    private BYShopCarServiceI shopCarService;

    private WeakHandler handler;

    private LinearLayout titleLayout;

    /**
     * True until the first typed request succeeds, and passed along with each request made until
     * then.
     */
    private boolean isFirstRequest = true;

    /**
     * Tag on the create-order request, so that onDestroy can cancel that request on its own with
     * Net.cancelRequests.
     */
    private String submitTag = "submit_order_tag";

    /**
     * Views must be found and listeners bound before initIntentData runs, because that method sets
     * the title and starts the first load, whose callbacks touch these views.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(BYOrderConfirmActivity.class.getName());
        super.onCreate(bundle);
        setContentView(R.layout.activity_order_confirm);
        shopCarService = new BYShopCarServiceImpl();
        findViews();
        bindListeners();
        initIntentData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Base-class hook left empty; onCreate sets the layout and wires the views directly.
     */
    @Override
    protected void setGlobalData() {

    }

    @Override
    protected void setLayout() {

    }

    private void findViews() {
        titleText = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageButton) findViewById(R.id.bt_back);

        titleLayout = (LinearLayout) findViewById(R.id.layoutTitle);

        realPayPriceText = (TextView) findViewById(R.id.tv_real_pay_price);
        prePayPriceText = findViewById(R.id.tvPrePayPrice);

        returnPayPriceText = (TextView) findViewById(R.id.tv_return_pay_price);
        checkoutButton = (TextView) findViewById(R.id.btn_checkout);

        addressLayout = (LinearLayout) findViewById(R.id.layout_order_confirm_address);

        sameAddressTipText = (TextView) findViewById(R.id.tv_same_addr_tip);
        addressManageLayout = (LinearLayout) findViewById(R.id.ll_address_manage);
        emptyAddressText = (TextView) findViewById(R.id.tv_empty_address);
        nameText = (TextView) findViewById(R.id.tv_name);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        addressDetailText = (TextView) findViewById(R.id.tv_address_detail);
        addressTipText = (TextView) findViewById(R.id.txt_address_tip);
        addressTipLayout = (RelativeLayout) findViewById(R.id.ll_address_tip);

        deductionItemView = findViewById(R.id.rlDeduction);

        privilegeLayout = findViewById(R.id.layout_order_confirm_experience_and_privilege);
        privilegeContainer = findViewById(R.id.ll_order_confirm_privilege);
        privilegeTitleText = (TextView) findViewById(R.id.tv_privilege_title);
        privilegePriceText = (TextView) findViewById(R.id.tv_privilege_price);
        privilegeCheckBox = (CheckBox) findViewById(R.id.cb_privilege);
        privilegeConfirmTipText = (TextView) findViewById(R.id.tv_privilege_confirmorder_tip);
        privilegeCannotUseText = (TextView) findViewById(R.id.tv_privilege_cannot_use);

        rightsAndInterestsLayout = findViewById(R.id.layout_order_confirm_rights_and_interests);
        noRightsAndInterestsText = (TextView) findViewById(R.id.tv_no_rights_and_interests);
        rightsAndInterestsPriceText = (TextView) findViewById(R.id.tv_rights_and_interests_price);
        rightsAndInterestsContainer = findViewById(R.id.ll_rights_and_interests);
        rightsAndInterestsCheckBox = (CheckBox) findViewById(R.id.cb_rights_and_interests);

        itemCardLayout = findViewById(R.id.layout_order_confirm_item_card);
        itemCardNameText = (TextView) findViewById(R.id.tvItemCardName);

        invoiceLayout = findViewById(R.id.layout_order_confirm_invoice);
        invoiceTypeText = (TextView) findViewById(R.id.tv_invoice_type);
        remainderLayout = findViewById(R.id.layout_remainder);
        remainderText = (TextView) findViewById(R.id.tv_remainder);
        remainderCheckBox = (CheckBox) findViewById(R.id.cb_remainder);

        redemptionView = (RedemptionOrderConfirmView) findViewById(R.id.vRedemption);

        shopMessageListView = (BYNoScrollListView) findViewById(R.id.lv_order_shop_message);
        loadingProgressBar = (BYLoadingProgressBar) findViewById(R.id.pb_order_confirm);
        netErrorView = (NetErrorView) findViewById(R.id.ll_net_err);
        orderConfirmLayout = (CustomLinearLayout) findViewById(R.id.ll_order_confirm);
        groupCountdownText = (TextView) findViewById(R.id.tv_groupRemainingMill);
    }

    @Override
    protected void setEvent() {

    }

    /**
     * Routes every clickable view to onClick and size changes of the root layout to onSizeChanged.
     */
    private void bindListeners() {
        backButton.setOnClickListener(this);
        checkoutButton.setOnClickListener(this);
        addressManageLayout.setOnClickListener(this);
        emptyAddressText.setOnClickListener(this);
        netErrorView.setRetryClickListener(this);
        orderConfirmLayout.setOnSizeChangedListener(this);
        invoiceLayout.setOnClickListener(this);
        remainderCheckBox.setOnClickListener(this);
        rightsAndInterestsCheckBox.setOnClickListener(this);
        privilegeTitleText.setOnClickListener(this);
        privilegeCheckBox.setOnClickListener(this);
        itemCardNameText.setOnClickListener(this);
        // Deduction picker callbacks. Choosing a type copies it into isCanUse of a privilege whose
        // privilegeType is not "1". checkAmount asks hasEnoughBalance, and a confirmed choice goes
        // through onDeductionChanged, which may reject it.
        deductionItemView.setIDeductionItem(new OrderConfirmDeductionItemView.IDeductionItem() {

            @Override
            public void onTypeSelected(String type) {
                if (privilegeBean != null && !"1".equals(privilegeBean.privilegeType)) {
                    privilegeBean.isCanUse = type;
                }

            }

            @Override
            public boolean checkAmount(double priceAmount) {
                return hasEnoughBalance(priceAmount);
            }

            @Override
            public void onDeductionChosen(DeductionOrderBean deductionBean) {
                onDeductionChanged(deductionBean);
            }

        });
    }

    /**
     * Reads the same extras as the ARouter injector, so the fields are filled even if injection
     * did not run. It then starts the first load without the express-keeping refresh.
     */
    private void initIntentData() {
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        joinGroupType = intent.getStringExtra("joinGroupType");
        isBuyIfGroupFailed = intent.getStringExtra("isBuyIfGroupFailed");
        groupId = intent.getStringExtra("groupId");
        cardType = intent.getStringExtra("cardType");
        pageFrom = intent.getStringExtra("pageFrom");
        productSelected = intent.getStringExtra("productSelected");
        titleText.setText("确认订单");

        LatestBiParamSourceHolder.savePrevious();

        loadOrderInfo(false);
    }

    private void setAddressTip(String text) {
        addressTipText.setText(text);
    }

    /**
     * Decides the tip text and whether checkout is allowed. A non-empty description disables
     * checkout and shows the first line of the tip above the description. A tip alone keeps
     * checkout enabled and shows the whole tip, and with neither the row hides. Example: tip
     * "A\nB" with description "D" shows "A\nD" and disables the button.
     */
    private void setAddressTipAndVisibility(String addressTipId, String addressTipDesc) {
        if (!TextUtils.isEmpty(addressTipDesc)) {
            checkoutButton.setEnabled(false);
            addressTipLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(addressTipId) && addressTipId.contains("\n")) {
                //取第一行
                addressTipId = addressTipId.substring(0, addressTipId.indexOf("\n"));
            }
            if (!TextUtils.isEmpty(addressTipId)) {
                setAddressTip(addressTipId + "\n" + addressTipDesc);
            } else {
                setAddressTip(addressTipDesc);
            }
        } else {
            checkoutButton.setEnabled(true);
            if (!TextUtils.isEmpty(addressTipId)) {
                addressTipLayout.setVisibility(View.VISIBLE);
                setAddressTip(addressTipId);
            } else {
                addressTipLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Creates a non-cancelable dialog on first use and reuses it afterwards. dismissProgress is
     * harmless when the dialog was never created or is already hidden.
     */
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(getString(R.string.shopcar_handle));
        }
        progressDialog.show();
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Needs suppliers to be non-null. It recomputes supplier and order totals before pricing, then
     * creates the adapter on first use or notifies the existing one, which keeps a reference to
     * the same suppliers list.
     */
    private void refreshContent() {
        hideLoading();
        orderConfirmLayout.setVisibility(View.VISIBLE);

        //更新余额区域
        updateRemainderView();
        recalculateSupplierTotals();

        calculateTotalPrice();
        // refreshPrice applies, in order, the deduction, then the privilege, rights and color
        // amount (each subtracted and capped at the amount due), then adds markup products, and
        // finally applies the balance step, which always writes the price text.
        refreshPrice(totalPrice);

        updateReturnPriceText(returnPriceStr);

        if (supplierAdapter == null) {
            supplierAdapter = new BYOrderSupplierAdapter(this, suppliers, new BYOrderSupplierAdapter.OnExpressChangeListener() {
                @Override
                public void onExpressChanged() {
                    adjustScrollPosition();
                }
            });
            shopMessageListView.setAdapter(supplierAdapter);
        } else {
            supplierAdapter.notifyDataSetChanged();

        }

        // The scan runs only while checkout is still enabled, because showOrderInfo calls
        // setAddressTipAndVisibility first and that may already have disabled it. The first
        // product with an unsupported-delivery tip disables the button and ends both loops.
        if (checkoutButton.isEnabled() && suppliers != null && suppliers.size() > 0) {
            boolean isExistDeliverNotice = false;
            for (Supplier supplier : suppliers) {
                if (supplier != null && supplier.products != null) {
                    for (Product product : supplier.products) {
                        if (!TextUtils.isEmpty(product.unSupportTip)) {
                            isExistDeliverNotice = true;
                            checkoutButton.setEnabled(false);
                            break;
                        }
                    }
                }
                if (isExistDeliverNotice) {
                    break;
                }
            }
        }
    }

    /**
     * 刷新价格区域
     *
     * @param priceAmount 刷新的金额
     */
    private void refreshPrice(double priceAmount) {
        //抵扣
        priceAmount = applyDeductionAmount(priceAmount);
        //特权金
        priceAmount = applyPrivilegeAmount(priceAmount);
        //权益包
        priceAmount = applyRightsDiscount(priceAmount);

        // 满彩金，展示满彩金金额和满彩金前金额
        priceAmount = applyColorAmountDiscount(priceAmount);

        //加价购商品金额
        priceAmount = addRedemptionAmount(priceAmount);
        // 余额
        applyRemainderAmount(priceAmount);
    }

    /**
     * Hides the soft keyboard after an express change only when the layout last shrank.
     */
    private void adjustScrollPosition() {
        if (isScrolledUp) {
            BYSystemHelper.hideSoftInput(BYOrderConfirmActivity.this);
        }
    }

    //满彩金处理
    public void handleColorAmountInfo(ColorAmountInfoModel model) {
        if (model == null) {
            return;
        }
        colorAmountInfo = model;
        // For status 2 it shows the banner and, when colorAmountScene is set, the dialog through
        // onAmountLoaded. For other statuses that ColorAmountHelper reports as available, it posts
        // a reload with orderRequestType "4" after colorAmountDelay. onStop removes that pending
        // reload.
        if (2 == model.colorAmountStatus) {
            //展示满彩金
            addColorAmountView(model);

            if (!TextUtils.isEmpty(colorAmountInfo.colorAmountScene)) {
                onAmountLoaded(colorAmountInfo);
            }
        } else if (ColorAmountHelper.isAvailable(model)) {
            //延时后重新请求
            if (handler == null) {
                handler = new WeakHandler();
            }
            handler.postDelayed(() -> {
                orderRequestType = "4";
                loadOrderInfo(false);
            }, model.colorAmountDelay);
        }
    }

    //添加满彩金视图
    private void addColorAmountView(ColorAmountInfoModel model) {
        if (model == null) {
            return;
        }
        showColorAmountTopView(model);
    }

    //删除满彩金视图
    private void removeColorAmountTopView() {
        // Child 1 of titleLayout is the banner added by showColorAmountTopView. Removing it
        // restores the 15dp top margin of the address block, hides the pre-pay price and reloads
        // the preview. The banner's countdown callback triggers this.
        if (titleLayout.getChildCount() > 1) {
            titleLayout.removeViewAt(1);
            LinearLayout.LayoutParams layoutParams =
                    (LinearLayout.LayoutParams) addressLayout.getLayoutParams();
            layoutParams.topMargin = BYSystemHelper.dp2px(ct, 15.0F);
            addressLayout.setLayoutParams(layoutParams);
        }

        prePayPriceText.setVisibility(View.GONE);
        loadOrderInfo(false);
    }

    //展示满彩金
    private void showColorAmountTopView(ColorAmountInfoModel model) {
        if (model == null) {
            return;
        }
        ColorAmountTopView colorAmountTopView;
        // Adds a banner only when titleLayout has fewer than two children, and otherwise rebinds
        // the existing child 1, so repeated previews never stack banners. The address margin drops
        // to 0 while the banner is shown.
        if (titleLayout.getChildCount() < 2) {
            colorAmountTopView = new ColorAmountTopView(ct);
            titleLayout.addView(colorAmountTopView);
            LinearLayout.LayoutParams layoutParams =
                    (LinearLayout.LayoutParams) addressLayout.getLayoutParams();
            layoutParams.topMargin = 0;
            addressLayout.setLayoutParams(layoutParams);
        } else {
            colorAmountTopView = (ColorAmountTopView) titleLayout.getChildAt(1);
        }

        colorAmountTopView.bind(model.colorAmountPrice, model.colorAmountRemainingSeconds,
                () -> {
                    removeColorAmountTopView();
                });
    }

    //特权金
    private double applyPrivilegeAmount(double priceAmount) {
        // Subtracts the privilege cash only when it is available and checked, capped at the amount
        // due so the result never goes below zero. Example: with 30.00 due and a 50.00 privilege,
        // it subtracts 30.00 and leaves 0.
        if (hasPrivilegeAvailable() && privilegeCheckBox.isChecked()) {
            double cashAmount = privilegeBean.doubleRedBagCashPriceStr();
            priceAmount = priceAmount - (cashAmount >= priceAmount ? priceAmount : cashAmount);
            updatePriceText(priceAmount);
        }
        return priceAmount;
    }

    //抵扣
    private double applyDeductionAmount(double priceAmount) {
        // Converts the deduction from cents and subtracts it with no cap. onDeductionChanged
        // rejects a deduction when hasEnoughBalance reports it would leave nothing positive to
        // pay. Example: 25.00 due with 1000 cents leaves 15.00.
        if (deductionBean != null && !TextUtils.isEmpty(deductionBean.deductionId)) {
            priceAmount = priceAmount - deductionBean.getDeductionPriceCent() / 100d;
            updatePriceText(priceAmount);
        }
        return priceAmount;
    }

    //权益包
    private double applyRightsDiscount(double priceAmount) {
        // Uses the same capped subtraction as the privilege step. It applies only when rights
        // exist and isRightsAndInterestsChecked reports the row as checked.
        if (hasRightsAndInterests() && isRightsAndInterestsChecked()) {
            double rightsAmount = rightsAndInterestsBean.doubleRightsAndInterestsPriceStr();
            priceAmount = priceAmount - (rightsAmount >= priceAmount ? priceAmount : rightsAmount);
            updatePriceText(priceAmount);
        }
        return priceAmount;
    }

    //满彩金
    private double applyColorAmountDiscount(double priceAmount) {
        // Applies only for colorAmountStatus 2 with a non-empty price, and is capped at the amount
        // due like the other discounts.
        if (colorAmountInfo != null && colorAmountInfo.colorAmountStatus == 2
                && !TextUtils.isEmpty(colorAmountInfo.colorAmountPrice)) {
            double cashAmount = colorAmountInfo.doubleColorAmountPrice();
            priceAmount = priceAmount - (cashAmount >= priceAmount ? priceAmount : cashAmount);
            updatePriceText(priceAmount);
        }
        return priceAmount;
    }

    //余额
    private double applyRemainderAmount(double priceAmount) {
        // Runs last and always writes the price text. When the balance row is visible,
        // remainderAmount becomes the smaller of the amount due and remainderStr, compared as
        // decimal strings. It is shown even when unchecked but subtracted only when checked.
        // Example: 80.00 due with "50.00" gives 50 and a payment of 30.00; 20.00 due gives 20 and
        // a payment of 0. A hidden row resets it to 0.
        if (remainderLayout.getVisibility() == View.VISIBLE) {
            double remainder;
            //余额不少于应付金额时只使用应付金额
            if (BYArithmeticHelper.compare(String.valueOf(priceAmount), this.remainder.remainderStr) <= 0) {
                remainder = priceAmount;
            } else {
                remainder = Double.parseDouble(this.remainder.remainderStr);
            }

            remainderAmount = remainder;
            remainderText.setText("¥" + formatPrice(remainderAmount));
            if (remainderCheckBox.isChecked()) {
                priceAmount = priceAmount - remainderAmount;
                updatePriceText(priceAmount);
            } else {
                updatePriceText(priceAmount);
            }
        } else {
            remainderAmount = 0d;
            updatePriceText(priceAmount);
        }
        return priceAmount;
    }

    //加价购商品金额
    private double addRedemptionAmount(double priceAmount) {
        // Adds the markup products' total, converted from cents, only when the markup block is
        // shown, its list is non-empty and the total is positive. Example: 1250 cents adds 12.50.
        // It runs before the balance step, so the balance can also cover markup products.
        if (redemptionInfo != null && "1".equals(redemptionInfo.isShowMarkup)) {
            if (redemptionInfo.productList.size() > 0) {
                int totalPrice = redemptionInfo.getTotalPriceCent();
                if (totalPrice > 0) {
                    priceAmount += totalPrice / 100.0d;
                    updatePriceText(priceAmount);
                }
            }
        }
        return priceAmount;
    }

    /**
     * Each supplier's total restarts at "0" cents and adds each product's cent total as a string
     * through add2. The formatted string is updated after every product. Example: 1999 and 500
     * cents give "2499". A supplier with no products keeps "0" cents and its previous formatted
     * string.
     */
    private void recalculateSupplierTotals() {
        for (int i = 0; i < suppliers.size(); i++) {
            Supplier currentSupplier = suppliers.get(i);
            List<Product> products = currentSupplier.products;
            currentSupplier.setTotalPriceCent("0");
            for (int j = 0; j < products.size(); j++) {
                currentSupplier.setTotalPriceCent(BYArithmeticHelper.add2(currentSupplier.getTotalPriceCent(),
                        products.get(j).getAllPriceCent()));
                currentSupplier.setTotalPriceStr(BYNumberHelper.formatCents(currentSupplier.getTotalPriceCent()));
            }
        }
    }

    /**
     * Sums the cent strings of all suppliers and then parses the formatCents output with
     * Double.valueOf, so that output must be a plain decimal number. The result is stored in
     * totalPrice and also returned.
     */
    private double calculateTotalPrice() {
        String allProductTotalPrice = "0";
        for (int i = 0; i < suppliers.size(); i++) {
            allProductTotalPrice = BYArithmeticHelper.add2(allProductTotalPrice, suppliers.get(i).getTotalPriceCent());
        }
        totalPrice = Double.valueOf(BYNumberHelper.formatCents(allProductTotalPrice));
        return totalPrice;
    }

    /**
     * Formats to two decimals (12.5 becomes "12.50"). ColorAmountOrderUiHelper may draw both price
     * views. When it returns false, the pre-pay view hides and only the plain "¥ " price shows.
     */
    private void updatePriceText(double allPrice) {
        String formatPrice = String.format("%.2f", allPrice);
        if (!ColorAmountOrderUiHelper.updatePriceViews(formatPrice, colorAmountInfo, realPayPriceText, prePayPriceText)) {
            prePayPriceText.setVisibility(View.GONE);
            realPayPriceText.setText("¥ " + formatPrice);
        }
    }

    /**
     * 0 means a personal invoice and 1 a company invoice. Any other value, including the -1 used
     * for resets, shows the no-invoice text.
     */
    private void updateInvoiceText(int invoiceType) {
        if (invoiceType == 0) {
            invoiceTypeText.setText(R.string.invoice_person);
        } else if (invoiceType == 1) {
            invoiceTypeText.setText(R.string.invoice_company);
        } else {
            invoiceTypeText.setText(R.string.invoice_not);
        }
    }

    /**
     * Writes totalPrice directly rather than going through refreshPrice, so the shown amount
     * leaves out the other discounts until the next refresh.
     */
    private void uncheckRemainder() {
        if (remainderCheckBox.isChecked()) {
            remainderCheckBox.setChecked(false);
            updatePriceText(totalPrice);
        }
    }

    private void updateReturnPriceText(String returnPriceStr) {
        // Hidden for null, empty, "0", "0.0" and "0.00". Type "6" uses the "at most" wording, and
        // returnPriceType "2" notes that the privilege amount is included.
        if (returnPriceStr == null || returnPriceStr.equals("") || returnPriceStr.equals("0") || returnPriceStr.equals("0.0") || returnPriceStr.equals("0.00")) {
            returnPayPriceText.setVisibility(View.GONE);
        } else {
            returnPayPriceText.setVisibility(View.VISIBLE);
            if ("6".equals(type)) {
                returnPayPriceText.setText("拼团成功最多可返还 ¥" + returnPriceStr);
            } else if ("2".equals(returnPriceType)) {
                returnPayPriceText.setText("拼团成功后返还 ¥" + returnPriceStr + "(包含特权金金额)");
            } else {
                returnPayPriceText.setText("拼团成功后返还 ¥" + returnPriceStr);
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Each early return below calls onClickEventExit, so that it pairs with this enter call
        // exactly as the final exit does.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.bt_back) {
            onBackPressed();
        } else if (v.getId() == R.id.ll_address_manage
                || v.getId() == R.id.tv_empty_address) {
            // ReClickHelper throttles repeated taps; the address screen is opened for
            // REQUEST_ADDRESS_MANAGE, whose result reloads the preview.
            if (!ReClickHelper.canClick()) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            Utils.getBiUtils().getUbUtils().trackUb("old_ypqorder_address_button_click", null, this);
            BYPageJumpHelper.startActivityForResultWithSlide(
                    ct,
                    new Intent(ct, BYAddressManageActivity.class)
                            .putExtra("isFormOrderConfirm", true),
                    REQUEST_ADDRESS_MANAGE);
        } else if (v.getId() == NetErrorView.rootViewId) {
            // A retry needs a network connection. It reloads with isRefresh true, so express
            // choices from the previous list are carried over.
            if (!BYNetworkHelper.isNetworkAvailable(this)) {
                BYMyToast.makeToastFromResource(
                        this,
                        R.string.net_error_check_msg).show();
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            shopMessageListView.setFocusable(false);
            loadOrderInfo(true);
        } else if (v.getId() == R.id.btn_checkout) {
            if (!ReClickHelper.canClick()) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            checkAndSubmit();
        } else if (v.getId() == R.id.layout_order_confirm_invoice) {
            if (!ReClickHelper.canClick()) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // InvoiceActivity receives the usable balance and the total minus the privilege and
            // rights discounts. getPrivilegeDiscount counts the privilege whenever it is
            // available, whether or not its box is checked.
            InvoiceActivity.start(this,
                    invoiceInfo,
                    invoiceUser,
                    getUsableRemainder(),
                    totalPrice - getPrivilegeDiscount() - getRightsDiscount(),
                    remainderCheckBox.isChecked()
            );
        } else if (v.getId() == R.id.cb_remainder) {
            onRemainderCheckChanged();
        } else if (v.getId() == R.id.tv_privilege_title) {
            // The title opens the rule dialog only when rule content exists, so privilegeBean must
            // be non-null whenever the title can be tapped.
            if (TextUtils.isEmpty(privilegeBean.ruleRouterContent)) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            PrivilegeRuleDialog.create(this, privilegeBean.ruleRouterContent).show();
        } else if (v.getId() == R.id.cb_rights_and_interests) {
            onRightsCheckChanged();
        } else if (v.getId() == R.id.tvItemCardName) {
            if (!ReClickHelper.canClick(500L)) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            showItemCardRule();
        } else if (v.getId() == R.id.cb_privilege) {
            // The tip follows the new checkbox state first, then the price is recomputed from
            // totalPrice.
            updatePrivilegeTip();
            refreshPrice(totalPrice);
            if (!privilegeCheckBox.isChecked()) {
                Utils.getBiUtils().getUbUtils().trackUb("privilege_nouse", "", this);
            }

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * A GONE container, which updateRightsView uses for a zero price, counts as unchecked whatever
     * the checkbox says. When no rights exist the checkbox is forced on, so callers also test
     * hasRightsAndInterests.
     */
    public boolean isRightsAndInterestsChecked() {
        if (rightsAndInterestsContainer.getVisibility() == View.GONE) {
            return false;
        }
        return rightsAndInterestsCheckBox.isChecked();
    }

    /**
     * Appends "shopCarId|num" for each product across all suppliers, with commas between entries
     * and none after the very last one. Example: supplier A with a×2 and b×1, then supplier B with
     * c×3, gives "a|2,b|1,c|3".
     */
    private void findShopCarIds(StringBuffer shopCarIds) {
        for (int i = 0; i < suppliers.size(); i++) {
            List<Product> products = suppliers.get(i).products;
            boolean isLastSupplier = false;
            if (i == suppliers.size() - 1) {
                isLastSupplier = true;
            }
            for (int j = 0; j < products.size(); j++) {
                Shopcar shopCar = products.get(j).shopCar;
                shopCarIds.append(shopCar.shopCarId + "|" + shopCar.num);
                boolean isLastProduct = false;
                if (j == products.size() - 1) {
                    isLastProduct = true;
                }
                if (!isLastSupplier || !isLastProduct) {
                    shopCarIds.append(",");
                }
            }
        }
    }

    /**
     * Returns the name of the first product whose cart entry has saleStatus 0, or null when there
     * is none.
     */
    private String getSoldOutSkuName() {
        for (int i = 0; i < suppliers.size(); i++) {
            List<Product> products = suppliers.get(i).products;
            for (int j = 0; j < products.size(); j++) {
                Product product = products.get(j);
                if (product.shopCar.saleStatus == 0) {
                    return product.productName;
                }
            }
        }
        return null;
    }

    /**
     * Returns the name of the first product whose cart quantity is larger than its store count, or
     * null when there is none.
     */
    private String getStoreOutSkuName() {
        for (int i = 0; i < suppliers.size(); i++) {
            List<Product> products = suppliers.get(i).products;
            for (int j = 0; j < products.size(); j++) {
                Product product = products.get(j);
                Shopcar shopCar = product.shopCar;
                if (shopCar.num > shopCar.store) {
                    return product.productName;
                }
            }
        }
        return null;
    }

    /**
     * Builds "supplierId|pExpress" for each supplier, joined by commas, e.g. "s1|2,s2|1". The
     * supplier id comes from the first product's cart entry, so every supplier needs at least one
     * product.
     */
    private String buildPExpressParam() {
        StringBuffer paramsExpress = new StringBuffer();
        for (int i = 0; i < suppliers.size(); i++) {
            Supplier supplier = suppliers.get(i);
            paramsExpress.append(supplier.products.get(0).shopCar.supplierId + "|" + supplier.pExpress);
            if (i != suppliers.size() - 1) {
                paramsExpress.append(",");
            }
        }
        return paramsExpress.toString();
    }

    /**
     * Same shape as the express parameter, but every supplier gets a fixed value of 0, e.g.
     * "s1|0,s2|0".
     */
    private String buildSendTypeParam() {
        StringBuffer params = new StringBuffer();
        for (int i = 0; i < suppliers.size(); i++) {
            params.append(suppliers.get(i).products.get(0).shopCar.supplierId + "|0");
            if (i != suppliers.size() - 1) {
                params.append(",");
            }
        }
        return params.toString();
    }

    /**
     * 获取第一个购物车id
     *
     * @return
     */
    private String getFirstShopCarId() {
        // Any failure, such as no supplier, no product or no cart entry, yields an empty string
        // rather than an exception.
        try {
            return suppliers.get(0).products.get(0).shopCar.shopCarId;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Checks run in a fixed order: address, then stock, then sale status. Stock and sale-status
     * failures close the screen with result codes 24 and 23 respectively. A checked balance then
     * sends the flow through password verification, and otherwise the order is built without a
     * password.
     */
    private void checkAndSubmit() {
        if (address == null) {
            BYMyToast.makeToastFromResource(this,
                    R.string.order_confirm_toast_address_check).show();
            return;
        }
        String skuName = getStoreOutSkuName();
        if (skuName != null) {
            BYMyToast.makeShortToast(this, skuName + ct
                    .getResources().getString(R.string.order_confirm_store_out)).show();
            BYPageJumpHelper.finishWithResult(ct, null, 24);
            return;
        }

        skuName = getSoldOutSkuName();
        if (skuName != null) {
            BYMyToast.makeShortToast(this, skuName + ct
                    .getResources().getString(R.string.order_confirm_sold_out)).show();
            BYPageJumpHelper.finishWithResult(ct, null, 23);
            return;
        }
        Utils.getBiUtils().getUbUtils().trackUb(null, null, this);

        if (remainderCheckBox.isChecked()) {
            verifyPayPassword();
        } else {
            buildCreateOrder(null);
        }
    }

    /**
     * When isSet is "1", this activity is the listener of the password dialog, and onPasswordInput
     * then calls buildCreateOrder. Otherwise the user is prompted to set a password. Loading is
     * hidden in every callback.
     */
    private void verifyPayPassword() {
        showLoading();
        NetApi.getT1Info(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws Exception {
                if (jsonObject.optString("isSet").equals("1")) {
                    InputPasswordDialog.create(BYOrderConfirmActivity.this,
                            BYOrderConfirmActivity.this);
                } else {
                    showSetPasswordDialog();
                }
                hideLoading();
            }

            @Override
            public void onFail(BYError error) throws Exception {
                BYMyToast.makeShortToast(BYOrderConfirmActivity.this,
                        error.getMessage()).show();
                hideLoading();
            }
        }, tag);
    }

    /**
     * The dialog is built once. Its second button dismisses it and starts phone verification.
     */
    private void showSetPasswordDialog() {
        if (setPasswordDialog == null) {
            setPasswordDialog = PromptManager.showNoTitleTwoButtonDialog(ct,
                    "使用余额支付需要设置支付密码",
                    "取消",
                    null,
                    "去设置",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            setPasswordDialog.dismiss();
                            goToPayPhoneVerify();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
        }
        setPasswordDialog.show();
    }

    /**
     * With no mobile number in the config, the user is sent to bind one; otherwise the number is
     * checked. Both screens are started for a result.
     */
    private void goToPayPhoneVerify() {
        showLoading();
        NetApi.getConfigInfo(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws Exception {
                String payPhone = jsonObject.optString("mobile");
                if (TextUtils.isEmpty(payPhone)) {
                    BindPayPhoneActivity.startForResult(BYOrderConfirmActivity.this);
                } else {
                    CheckPayPhoneActivity.startForResult(BYOrderConfirmActivity.this,
                            payPhone);
                }
                hideLoading();
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                if (!TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(BYOrderConfirmActivity.this,
                            error.getMessage()).show();
                }
            }
        }, getTag());
    }

    /**
     * 发送下单请求
     */
    private void createOrder(BYCreateOrderInfo byCreateOrderInfo) {
        // An error payload inside a successful response hides the password dialog, takes the
        // returned groupId and shows its toast. If the first product has a productId, the item is
        // submitted again through submitGroupOrder; otherwise the preview is reloaded.
        GsonCallback<BYOrderIdInfo> listener = new GsonCallback<BYOrderIdInfo>(BYOrderIdInfo.class) {
            @Override
            public void onSuccess(BYOrderIdInfo result) throws Exception {
                dismissProgress();
                if (result.isError()) {
                    InputPasswordDialog.hideIfShowing(BYOrderConfirmActivity.this);
                    groupId = result.errorData.groupId;
                    BYMyToast.makeShortToast(BYOrderConfirmActivity.this, result.errorData.toast).show();
                    if (suppliers != null && suppliers.size() > 0) {
                        Supplier supplier = suppliers.get(0);
                        if (supplier != null && supplier.products != null && supplier.products.size() > 0) {
                            Product product = supplier.products.get(0);
                            if (product != null && product.shopCar != null && !TextUtils.isEmpty(product.shopCar.productId)) {
                                submitGroupOrder(product.shopCar.productId, String.valueOf(product.shopCar.num), groupId);
                                return;
                            }
                        }
                    }
                    loadOrderInfo(false);
                } else {
                    // Clears the stored activity stack before moving on to payment or result
                    // pages.
                    ActivityBackStack.clearActivities();
                    handleOrderCreated(result);
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                dismissProgress();
                // Failure codes are checked in order, so one code never matches a later branch.
                // This first group hides the password dialog, shows the message and reloads. The
                // password and limit codes are handled inside handleSpecialError.
                if (error.getCode() == 212016 || error.getCode() == 205055
                        || error.getCode() == 205066 || error.getCode() == 205067
                        || error.getCode() == 205064 || error.getCode() == 205063) {
                    InputPasswordDialog.hideIfShowing(BYOrderConfirmActivity.this);
                    BYMyToast.makeShortToast(BYOrderConfirmActivity.this, error.getMessage()).show();
                    loadOrderInfo(false);
                } else if (handleSpecialError(error)) {
                } else if (error.getCode() == 606111
                        || error.getCode() == 606102
                        || error.getCode() == 606103
                        || error.getCode() == 606104
                        || error.getCode() == 606109
                        || error.getCode() == 606110) {
                    InputPasswordDialog.hideIfShowing(BYOrderConfirmActivity.this);
                    checkoutButton.setEnabled(false);
                    BYMyToast.makeShortToast(BYOrderConfirmActivity.this, error.getMessage()).show();
                    loadOrderInfo(false);
                } else if (error.getCode() == 606101 || error.getCode() == 606105
                        || error.getCode() == 606106 || error.getCode() == 606107) {
                    InputPasswordDialog.hideIfShowing(BYOrderConfirmActivity.this);
                    BYMyToast.makeShortToast(BYOrderConfirmActivity.this, error.getMessage()).show();
                    if (itemCardLayout != null) {
                        itemCardLayout.setVisibility(View.GONE);
                    }
                    itemCard = null;
                } else if (error.getCode() == 212013 || error.getCode() == 205116) {
                    BYMyToast.makeShortToast(BYOrderConfirmActivity.this, error.getMessage()).show();
                    checkoutButton.setEnabled(false);
                    loadOrderInfo(false);
                } else if (error.getCode() == 205135) {
                    if (!TextUtils.isEmpty(error.getMessage())) {
                        BYMyToast.makeShortToast(BYOrderConfirmActivity.this, error.getMessage()).show();
                    }
                    checkoutButton.setEnabled(false);
                    loadOrderInfo(false);
                } else {
                    InputPasswordDialog.hideIfShowing(BYOrderConfirmActivity.this);
                    // Card-invalid errors go to YqpCodeHandle along with page info. The quantity
                    // defaults to "1" when the first cart entry cannot be read. Some codes also
                    // drop the item card, and the method returns before the generic toast.
                    if (YqpCodeHandle.isCardInvalid(error)) {
                        YqpCodeHandle handle = new YqpCodeHandle(ct, error);
                        String num = "1";
                        try {
                            num = "" + suppliers.get(0).products.get(0).shopCar.num;
                        } catch (Exception e) {
                        }
                        handle.setPageInfo(checkoutButton, getPageViewId(), getFirstShopCarId(), "", num);
                        handle.handleError(error);
                        if (error.getCode() == 606112
                                || error.getCode() == 606113
                                || error.getCode() == 606114) {
                            InputPasswordDialog.hideIfShowing(BYOrderConfirmActivity.this);
                            if (itemCardLayout != null) {
                                itemCardLayout.setVisibility(View.GONE);
                            }
                            itemCard = null;
                        } else if (error.getCode() == 606108
                                || error.getCode() == 606007
                                || error.getCode() == 606008) {
                            InputPasswordDialog.hideIfShowing(BYOrderConfirmActivity.this);
                        }
                        return;
                    }
                    if (error.getCode() == 627201
                            || error.getCode() == 627202
                            || error.getCode() == 627206
                            || error.getCode() == 627207) {
                        BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
                    } else {
                        BYMyToast.makeShortToast(BYOrderConfirmActivity.this, error.getMessage()).show();
                        // Among the remaining codes, these disable checkout, and 205017 or 205010
                        // close the screen with result code 24.
                        if (error.getCode() == 212015
                                || error.getCode() == 205047
                                || error.getCode() == 205050
                                || error.getCode() == 606004) {
                            checkoutButton.setEnabled(false);
                        }
                        if (error.getCode() == 205017 || error.getCode() == 205010) {
                            BYPageJumpHelper.finishWithResult(ct, null, 24);
                        }
                    }
                }
            }
        };
        // Sends the order with the BI stp and ctp values and submitTag, so that onDestroy can
        // cancel it.
        NetApi.createGroupOrder(listener, byCreateOrderInfo, getBiStp(), getBiCtp(), submitTag);
    }

    /**
     * Does nothing when orderid is empty. A fully paid order opens the result page for its kind:
     * group, yqp, ladder or plain. Otherwise the payment page opens with joinGroupType. Either way
     * the screen then finishes with result code 6006.
     */
    private void handleOrderCreated(BYOrderIdInfo info) {
        if (BYStringHelper.isNotEmpty(info.orderid)) {
            if (info.completePay()) {
                if (info.isGroupOrder()) {
                    GroupPayResultActivity.navigateTo(this, info.orderid);
                } else if (info.isYqpOrder()) {
                    Utils.getRouterUtils().openTogetherGroupPayResult(this, info.orderid, "1");
                } else if (info.isLadderOrder()) {
                    Utils.getRouterUtils().openLadderPayResult(this, info.orderid, "1", null);
                } else {
                    BYPayResultActivity.openRouterUrlWithFlags(this, info.orderid);
                }
            } else {
                BYPreparePayActivity.startPayActivityWithMenu(this, info.orderid, true, info.orderType, joinGroupType);
                Utils.getBiUtils().getUbUtils().trackUb("yqp_page.event_pay_button", null, this);
            }
            BYPageJumpHelper.finishWithResult(ct, null, 6006);
        }
    }

    /**
     * Uses exact double equality. getUsableRemainder is capped at totalPrice minus the rights
     * discount, so this is true only when that discount is 0 and the frozen balance is at least
     * totalPrice. Callers then reset the invoice to its default.
     */
    private boolean isFullRemainderUsed() {
        return totalPrice == getUsableRemainder();
    }

    /**
     * Returns true when it handled one of its three password or limit codes, so createOrder skips
     * its later branches.
     */
    private boolean handleSpecialError(BYError error) {
        if (error.getCode() == 212033) {
            InputPasswordDialog.showError(BYOrderConfirmActivity.this,
                    getPasswordErrorMessage(error));
            return true;
        } else if (error.getCode() == 212034) {
            showReachLimitDialog(error.getMessage());
            return true;
        } else if (error.getCode() == 212038) {
            showPasswordErrorDialog(error.getMessage());
            return true;
        }
        return false;
    }

    /**
     * The dialog is built on first use and reused afterwards. Its confirm button dismisses it and
     * reloads the preview.
     */
    private void showPasswordErrorDialog(String message) {
        InputPasswordDialog.hideIfShowing(BYOrderConfirmActivity.this);
        if (errorDialog == null) {
            errorDialog = PromptManager.showOnlyConfirmDialog(ct, message, null, new View
                    .OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    errorDialog.dismiss();
                    loadOrderInfo(false);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        errorDialog.show();
    }

    /**
     * Marks the limit as reached on remainder, so updateRemainderView and onRemainderCheckChanged
     * keep the balance unchecked; remainder must therefore be non-null. The dialog is rebuilt only
     * when the message changes. Both buttons uncheck the balance, and the second also starts phone
     * verification.
     */
    private void showReachLimitDialog(String message) {
        remainder.isReachLimit = "1";
        InputPasswordDialog.hideIfShowing(BYOrderConfirmActivity.this);
        if (reachLimitDialog == null || !TextUtils.equals(message, reachLimitMessage)) {
            reachLimitMessage = message;
            reachLimitDialog = PromptManager.showNoTitleTwoButtonDialog(ct, message, "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    uncheckRemainder();
                    reachLimitDialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            }, "修改支付密码", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    uncheckRemainder();
                    reachLimitDialog.dismiss();
                    goToPayPhoneVerify();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        reachLimitDialog.show();
    }

    private String formatPrice(double price) {
        return String.format(Locale.getDefault(), "%.2f", price);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Compares heights only; a shrinking layout sets the flag that adjustScrollPosition reads.
        isScrolledUp = oldh > h;
    }

    /**
     * Posts BUY_NOW with a fixed type "3", isBuyIfGroupFailed "1" and joinGroupType "1" for the
     * given sku, amount and group. On success it dismisses progress and reloads the preview.
     */
    public void submitGroupOrder(String skuId, String num, String groupId) {
        TextSignParams params = new TextSignParams();
        params.put("suId", skuId);
        params.put("num", num);
        params.put("type", "3");
        params.put("isBuyIfGroupFailed", "1");
        params.put("groupId", groupId);
        params.put("joinGroupType", "1");
        showProgress();
        Net.postWithTag(API.BUY_NOW, params, new GsonCallback2<SuccessfulModel>(SuccessfulModel.class) {
            @Override
            public void onSuccess(SuccessfulModel data) {
                dismissProgress();
                loadOrderInfo(false);
            }

            @Override
            public void onFail(BYError error) {
                if (YqpCodeHandle.isCardInvalid(error)) {
                    YqpCodeHandle handle = new YqpCodeHandle(BYOrderConfirmActivity.this, error);
                    handle.setPageInfo(null, getPageViewId(), skuId, "", num);
                    handle.handleError(error);
                } else {
                    BYMyToast.makeShortToast(BYOrderConfirmActivity.this, error.getMessage()).show();
                }
                dismissProgress();
            }
        }, getTag());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For the invoice screen, RESULT_OK stores the returned values and falls back to the
        // default info when none came back, while result code 1 resets to the default. The address
        // screen reloads with isRefresh true, and request code 101 reloads plainly.
        switch (requestCode) {
            case REQUEST_INVOICE:
                if (resultCode == RESULT_OK) {
                    if (data == null) {
                        return;
                    }
                    invoiceUser = data.getStringExtra("consumer_invoice_user");
                    invoiceInfo = data.getStringExtra("consumer_invoice_info");
                    if (TextUtils.isEmpty(invoiceInfo)) {
                        invoiceInfo = defaultInvoiceInfo;
                    }
                    updateInvoiceText(data.getIntExtra("consumer_invoice_type", -1));
                } else if (resultCode == 1) {
                    invoiceUser = "";
                    invoiceInfo = defaultInvoiceInfo;
                    updateInvoiceText(-1);
                }
                break;
            case REQUEST_ORDER_SUCCESS:
                if (resultCode == RESULT_OK) {
                    loadOrderInfo(false);
                }
                loadOrderInfo(false);
                break;
            case REQUEST_ADDRESS_MANAGE:
                loadOrderInfo(true);
                break;
            case 101:
                loadOrderInfo(false);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // A visible password dialog is closed first, then a possible go-back interception runs,
        // and only after that is leaving confirmed through a dialog.
        if (InputPasswordDialog.isDialogShowing(BYOrderConfirmActivity.this)) {
            InputPasswordDialog.hideIfShowing(BYOrderConfirmActivity.this);
            return;
        }
        if (handleGoBackInterception()) {
            return;
        }
        confirmAbandonGroup(() -> super.onBackPressed());
    }

    /**
     * On the first back press with goBackStatus "1", it reloads with orderRequestType "2" and
     * ignores further back presses until a response arrives or two seconds pass.
     */
    private boolean handleGoBackInterception() {
        if (isSubmitting) {
            return true;
        }

        if (!isGoBackShown && colorAmountInfo != null
                && "1".equals(colorAmountInfo.goBackStatus)) {
            isSubmitting = true;
            isGoBackShown = true;
            orderRequestType = "2";
            loadOrderInfo(false);
            if (handler == null) {
                handler = new WeakHandler();
            }
            handler.postDelayed(() -> {
                isSubmitting = false;
            }, 2000L);
            return true;
        }
        return false;
    }

    /**
     * supportQmp "1" selects the wording about abandoning the group. The left button cancels the
     * dialog and runs the given action, which is the real back press here. The other button has no
     * listener.
     */
    private void confirmAbandonGroup(Runnable onCancel) {
        String title;
        String content;
        String tip;
        String leftBtnText;

        if ("1".equals(supportQmp)) {
            title = "真的要放弃拼团吗";
            content = "该商品支持全民拼团，任意两种商品均可成团哦";
            tip = "继续拼团";
            leftBtnText = "放弃拼团";
        } else {
            title = "确认要放弃付款吗？";
            content = "未支付订单将在不久后自动关闭，请尽快支付~";
            tip = "再想想";
            leftBtnText = "暂时放弃";
        }

        PromptManager.showCenterContentTwoButtonDialog(this,
                title,
                content,
                leftBtnText,
                (PromptManager.OnDialogButtonClickListener) dialog -> {
                    dialog.cancel();
                    onCancel.run();
                },
                tip,
                null
        ).show();
    }

    /**
     * Disables checkout and both address entry points while loading. Every load path must end in
     * hideLoading: refreshContent, the empty-result branch of showOrderInfo, or handleOrderError.
     */
    private void showLoading() {
        checkoutButton.setClickable(false);
        addressManageLayout.setClickable(false);
        addressManageLayout.setEnabled(false);
        emptyAddressText.setClickable(false);
        emptyAddressText.setEnabled(false);
        loadingProgressBar.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        checkoutButton.setClickable(true);
        addressManageLayout.setClickable(true);
        addressManageLayout.setEnabled(true);
        emptyAddressText.setClickable(true);
        emptyAddressText.setEnabled(true);
        loadingProgressBar.setVisibility(View.GONE);
    }

    /**
     * Rejects a null or empty supplier list with a toast. Fields are stored before views are
     * updated, because updateRemainderView reads deductionBean and pricing reads the other beans.
     * A color amount status of 1 or 2 hides the group countdown; any other status restarts it from
     * groupRemainingMill.
     */
    protected void showOrderInfo(BYOrderInfo result) {
        if (result == null || result.suppliers == null
                || result.suppliers.size() == 0) {
            BYMyToast.makeShortToast(this, "获取数据失败，请稍候再试").show();
            hideLoading();
            return;
        }
        supportQmp = result.isSupportQmp;
        if (netErrorView.getVisibility() != View.GONE) {
            netErrorView.setVisibility(View.GONE);
        }

        this.colorAmountInfo = result.colorAmountInfo;

        // The list is created once and then cleared and refilled, so the adapter keeps pointing at
        // the current suppliers.
        if (suppliers == null) {
            suppliers = new ArrayList<Supplier>();
        }
        returnPriceStr = result.togetherGroupReturnPriceStr;
        returnPriceType = result.togetherGroupReturnPriceType;
        suppliers.clear();
        suppliers.addAll(result.suppliers);
        if (suppliers.size() == 0) {
            hideLoading();
        } else {
            address = result.address;

            //余额
            remainder = result.remainder;

            deductionBean = result.deductionInfo;
            privilegeBean = result.privilege;
            rightsAndInterestsBean = result.rightsAndInterests;
            itemCard = result.itemCard;
            secondCustomInfo = result.secondCustomInfo;
            redemptionInfo = result.markupInfo;
            updateRedemptionView();
            updateDeductionView(deductionBean);
            updatePrivilegeView();
            updateRightsView(hasRightsAndInterests());

            initInvoice(address, result.invoice);

            updateAddressView(result);
            // Runs before refreshContent, so an address problem disables checkout before the
            // delivery-tip scan checks the button.
            setAddressTipAndVisibility(result.addressTip, result.unSupportExpressTip);

            refreshContent();
            updateItemCardView();
            if (result.colorAmountInfo != null) {
                handleColorAmountInfo(result.colorAmountInfo);
            }
            if (result.colorAmountInfo != null && (result.colorAmountInfo.colorAmountStatus == 1 || result.colorAmountInfo.colorAmountStatus == 2)) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                if (groupCountdownText.getVisibility() != View.GONE) {
                    groupCountdownText.setVisibility(View.GONE);
                }
            } else {
                startCountDown(result.groupRemainingMill);
            }

            if (!TextUtils.isEmpty(result.dialogsContent)) {
                new YqpCodeHandle(this, null).showTipDialog(result.dialogsContent);
            }
        }
    }

    /**
     * With no address, the texts are cleared and the empty-address entry is shown. Type "2" shows
     * the same-address tip. The city part is left out when it reads "市辖区" or "县", so those
     * placeholder names do not appear between province and area.
     */
    private void updateAddressView(BYOrderInfo result) {
        AddressBean address = result.address;
        if (address == null) {
            nameText.setText("");
            phoneText.setText("");
            addressDetailText.setText("");
            emptyAddressText.setVisibility(View.VISIBLE);
            addressManageLayout.setVisibility(View.GONE);
        } else {
            emptyAddressText.setVisibility(View.GONE);
            addressManageLayout.setVisibility(View.VISIBLE);
            if ("2".equals(type)) {
                sameAddressTipText.setVisibility(View.VISIBLE);
                sameAddressTipText.setText(result.sameAddressTip);
            } else {
                sameAddressTipText.setVisibility(View.GONE);
            }
            nameText.setText(address.receiver);
            phoneText.setText(address.phone);
            StringBuilder fullAddress = new StringBuilder();
            fullAddress.append(address.provinceName + " ");
            String cityName = address.cityName;
            if (!cityName.equals("市辖区") && !cityName.equals("县")) {
                fullAddress.append(cityName + " ");
            }
            fullAddress.append(address.areaName + " ");
            fullAddress.append(address.address);

            addressDetailText.setText(fullAddress.toString());
        }
    }

    /**
     * Shows loading first; an empty type uses the cart service, and any other type uses the typed
     * card-list request.
     */
    private void loadOrderInfo(boolean isRefresh) {
        showLoading();
        if (TextUtils.isEmpty(type)) {
            requestOrderInfo(isRefresh);
        } else {
            requestOrderInfoByType(isRefresh);
        }
    }

    /**
     * Success clears cardType and isFirstRequest before handling the result. orderRequestType is
     * reset as soon as the call is issued, so it reaches only this one request.
     */
    private void requestOrderInfoByType(boolean isRefresh) {
        NetApi.getCardList(new GsonCallback2<BYOrderInfo>(BYOrderInfo.class) {
            @Override
            public void onSuccess(BYOrderInfo resultData) throws Exception {
                cardType = null;
                isFirstRequest = false;
                handleOrderInfo(resultData, isRefresh);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                handleOrderError(error);
            }
        }, type, orderRequestType, cardType, "0",
                pageFrom, productSelected, isFirstRequest, getTag());
        orderRequestType = null;
    }

    /**
     * Loads through the cart service; the result goes through the same handleOrderInfo and
     * handleOrderError steps as typed loads.
     */
    private void requestOrderInfo(boolean isRefresh) {
        shopCarService.loadCart(this, new BYBaseService.OnServiceRespListener<BYOrderInfo>() {
            @Override
            public void onSuccess(BYOrderInfo orderInfo) {
                handleOrderInfo(orderInfo, isRefresh);
            }

            @Override
            public void onFail(BYError error) {
                handleOrderError(error);
            }
        });
    }

    /**
     * Clears isSubmitting on every response. With isRefresh, it copies pExpress from the previous
     * supplier list to new suppliers with the same supplierID, before showOrderInfo replaces that
     * list.
     */
    private void handleOrderInfo(BYOrderInfo resultData, boolean isRefresh) {
        isSubmitting = false;
        if (isRefresh) {
            for (Supplier ns : resultData.suppliers) {
                if ((suppliers == null) || (suppliers.size() == 0)) {
                    break;
                }
                for (Supplier os : suppliers) {
                    if (ns.supplierID == os.supplierID) {
                        ns.pExpress = os.pExpress;
                    }
                }
            }
        }
        showOrderInfo(resultData);
    }

    /**
     * Code 627212 shows its message and closes the screen. Any other error hides the content,
     * clears isSubmitting and shows the retry view.
     */
    private void handleOrderError(BYError error) {
        if (error != null && error.getCode() == 627212) {
            BYMyToast.makeShortToast(this, error.getMessage()).show();
            finish();
        } else {
            orderConfirmLayout.setVisibility(View.GONE);
            hideLoading();
            orderConfirmLayout.setVisibility(View.GONE);
            isSubmitting = false;
            BYMyToast.makeShortToast(this, error.getMessage()).show();
            netErrorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets the checkbox on every refresh: it is checked only when no deduction is chosen and the
     * limit has not been reached. A chosen deduction also greys out the balance amount.
     */
    private void updateRemainderView() {
        if (remainder != null && remainder.isShowRemainder()) {
            remainderLayout.setVisibility(View.VISIBLE);
            boolean isCheckRemainder;
            //未使用抵扣时允许使用余额
            if (deductionBean == null || TextUtils.isEmpty(deductionBean.deductionId)) {
                isCheckRemainder = true;
            } else {
                isCheckRemainder = false;
            }
            remainderCheckBox.setChecked(!remainder.isReachLimit() && isCheckRemainder);
            remainderText.setEnabled(isCheckRemainder);
        } else {
            remainderCheckBox.setChecked(false);
            remainderLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The markup block shows only when isShowMarkup is "1", and gets the page source and the open
     * or join type.
     */
    private void updateRedemptionView() {
        if (redemptionInfo != null && "1".equals(redemptionInfo.isShowMarkup)) {
            redemptionView.setVisibility(View.VISIBLE);
            redemptionView.setData(redemptionInfo, pageFrom, getOrderConfirmType());
        } else {
            redemptionView.setVisibility(View.GONE);
        }
    }

    /**
     * Needs a bean, a non-empty non-zero cash string, a privilege id, and a returnPriceType other
     * than "2".
     */
    private boolean hasPrivilegeAvailable() {
        return privilegeBean != null &&
                !TextUtils.isEmpty(privilegeBean.getRedBagCashPriceStr()) &&
                !isZeroPrice(privilegeBean.getRedBagCashPriceStr()) &&
                !TextUtils.isEmpty(privilegeBean.privilegeId) &&
                !"2".equals(returnPriceType);
    }

    /**
     * Only the literal forms empty, "0", "0.0" and "0.00" count as zero, so for example "0.000"
     * does not.
     */
    private boolean isZeroPrice(String price) {
        return TextUtils.isEmpty(price)
                || "0".equals(price)
                || "0.0".equals(price)
                || "0.00".equals(price);
    }

    /**
     * Needs both an id and a price string; a zero price still counts here and is handled by
     * updateRightsView.
     */
    private boolean hasRightsAndInterests() {
        return rightsAndInterestsBean != null &&
                !TextUtils.isEmpty(rightsAndInterestsBean.rightsAndInterestsId) &&
                !TextUtils.isEmpty(rightsAndInterestsBean.rightsAndInterestsPriceStr);
    }

    /**
     * The same createOrderInfo object is reused for every submission, so each field is set again
     * on every call. Balance use and the password go out only when the balance is checked and a
     * password was entered.
     */
    private void buildCreateOrder(String password) {
        showProgress();
        if (createOrderInfo == null) {
            createOrderInfo = new BYCreateOrderInfo();
        }
        createOrderInfo.setShopCarIds(buildShopCarIds());
        createOrderInfo.setAddressId(address.addressId);
        createOrderInfo.setInvoiceInfo(invoiceUser == null ? "" : invoiceUser);
        createOrderInfo.setpExpress(buildPExpressParam());
        createOrderInfo.setSendType(buildSendTypeParam());
        createOrderInfo.setSouceType(0);
        createOrderInfo.setDiscountCode("");

        if (remainderCheckBox.isChecked() && !TextUtils.isEmpty(password)) {
            createOrderInfo.setIsUse("1");
            // The password bytes pass through SecurityUtils.digest and then encode. The balance is
            // sent as String.valueOf of the double, e.g. 50.0 becomes "50.0".
            createOrderInfo.setPassword(SecurityUtils.encode(SecurityUtils.digest(password.getBytes())));
            createOrderInfo.setRemainder(String.valueOf(remainderAmount));
        } else {
            createOrderInfo.setIsUse("0");
            createOrderInfo.setPassword("");
            createOrderInfo.setRemainder("");
        }

        if ("2".equals(returnPriceType)) {//只能使用特权金
            if (privilegeBean != null && !TextUtils.isEmpty(privilegeBean.privilegeId)) {
                createOrderInfo.setPrivilegeId(privilegeBean.privilegeId);
                createOrderInfo.setRedBagCashPriceStr(privilegeBean.getRedBagCashPriceStr());
            } else {
                createOrderInfo.setPrivilegeId("");
                createOrderInfo.setRedBagCashPriceStr("");
            }
        } else {
            // Outside the "2" case, the privilege is sent only when hasPrivilegeAvailable holds
            // and its box is checked; otherwise empty strings are sent.
            if (hasPrivilegeAvailable() && privilegeCheckBox.isChecked()) {
                createOrderInfo.setPrivilegeId(privilegeBean.privilegeId);
                createOrderInfo.setRedBagCashPriceStr(privilegeBean.getRedBagCashPriceStr());
            } else {
                createOrderInfo.setPrivilegeId("");
                createOrderInfo.setRedBagCashPriceStr("");
            }
        }

        // Rights are sent only when present, counted as checked and not zero-priced; otherwise
        // empty strings are sent.
        if (hasRightsAndInterests() && isRightsAndInterestsChecked() && !isZeroPrice(rightsAndInterestsBean.rightsAndInterestsPriceStr)) {
            createOrderInfo.setRightsAndInterestsId(rightsAndInterestsBean.rightsAndInterestsId);
            createOrderInfo.setRightsAndInterestsPriceStr(rightsAndInterestsBean.rightsAndInterestsPriceStr);
        } else {
            createOrderInfo.setRightsAndInterestsId("");
            createOrderInfo.setRightsAndInterestsPriceStr("");
        }

        createOrderInfo.setType(type);
        createOrderInfo.setIsBuyIfGroupFailed(isBuyIfGroupFailed);
        createOrderInfo.setGroupActivityId(getGroupActivityId());
        if (!TextUtils.isEmpty(groupId)) {
            createOrderInfo.setGroupId(groupId);
        }
        createOrderInfo.setJoinGroupId(joinGroupType);
        // The color amount id and price are copied whenever the info exists, whatever its status.
        if (colorAmountInfo != null) {
            createOrderInfo.colorAmountId = colorAmountInfo.colorAmountId;
            createOrderInfo.colorAmountPriceStr = colorAmountInfo.colorAmountPrice;
        } else {
            createOrderInfo.colorAmountId = null;
            createOrderInfo.colorAmountPriceStr = null;
        }
        //爱好卡
        if (itemCard != null && !TextUtils.isEmpty(itemCard.cardId)) {
            createOrderInfo.cardId = itemCard.cardId;
        } else {
            createOrderInfo.cardId = "";
        }
        if (deductionBean != null && !deductionBean.isDeductionIdEmpty()) {
            createOrderInfo.setDeductionId(deductionBean.deductionId);
            createOrderInfo.setDeductionPriceStr(deductionBean.deductionPriceStr);
        } else {
            createOrderInfo.setDeductionId(null);
            createOrderInfo.setDeductionPriceStr(null);
        }
        if (secondCustomInfo != null) {
            createOrderInfo.customStr = secondCustomInfo.customStr;
            createOrderInfo.imgList = secondCustomInfo.imgList;
            createOrderInfo.imgTypeList = secondCustomInfo.imgTypeList;
        }
        //加价购商品
        if (redemptionInfo != null && redemptionInfo.productList.size() > 0) {
            createOrderInfo.markupProductList = redemptionInfo.productList;
        } else {
            createOrderInfo.markupProductList = null;
        }
        createOrder(createOrderInfo);
    }

    /**
     * 获取参团的活动id
     *
     * @return
     */
    private String getGroupActivityId() {
        // Uses the first supplier's activity id, and an empty string when there are no suppliers.
        if (suppliers != null && suppliers.size() != 0) {
            return suppliers.get(0).groupActivityId;
        }
        return "";
    }

    /**
     * A zero price shows the no-rights text and unchecks the box. A positive price shows "-¥" with
     * the price and checks the box by default. With no rights the row is hidden but the box is set
     * to checked.
     */
    public void updateRightsView(boolean hasRightsAndInterests) {
        if (hasRightsAndInterests && rightsAndInterestsBean != null) {
            rightsAndInterestsLayout.setVisibility(View.VISIBLE);
            if (isZeroPrice(rightsAndInterestsBean.rightsAndInterestsPriceStr)) {
                rightsAndInterestsContainer.setVisibility(View.GONE);
                noRightsAndInterestsText.setVisibility(View.VISIBLE);
                rightsAndInterestsCheckBox.setChecked(false);
            } else {
                rightsAndInterestsPriceText.setText("-¥" + rightsAndInterestsBean.rightsAndInterestsPriceStr);
                noRightsAndInterestsText.setVisibility(View.GONE);
                rightsAndInterestsContainer.setVisibility(View.VISIBLE);
                rightsAndInterestsCheckBox.setChecked(true);
            }
        } else {
            rightsAndInterestsLayout.setVisibility(View.GONE);
            rightsAndInterestsCheckBox.setChecked(true);
        }
    }

    /**
     * The item-card row shows only for a card with a non-empty id, and its title is also the tap
     * target for the rules.
     */
    private void updateItemCardView() {
        if (itemCard != null && !TextUtils.isEmpty(itemCard.cardId)) {
            itemCardLayout.setVisibility(View.VISIBLE);
            itemCardNameText.setText(itemCard.title);
        } else {
            itemCardLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Needs both a rule title and rule content. Any showing dialog is cancelled and a new one is
     * built each time.
     */
    private void showItemCardRule() {
        if (itemCard != null && !TextUtils.isEmpty(itemCard.ruleTitle) && !TextUtils.isEmpty(itemCard.ruleContent)) {
            if (itemCardRuleDialog != null && itemCardRuleDialog.isShowing()) {
                itemCardRuleDialog.cancel();
            }
            itemCardRuleDialog = new ItemCardRuleDialog(this);
            itemCardRuleDialog.setRuleTexts(itemCard.ruleTitle, itemCard.ruleContent);
            itemCardRuleDialog.show();
        }
    }

    /**
     * An unparseable or negative value hides the text and cancels the timer. Values below 1000 ms
     * show a static text without a timer. Otherwise a one-second CountDownTimer updates the text,
     * and onFinish leaves the last text as it is.
     */
    private void startCountDown(String time) {
        if (TextUtils.isEmpty(time)) {
            return;
        }
        long timeMillis = -1;
        try {
            timeMillis = Long.parseLong(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (timeMillis >= 0) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            groupCountdownText.setText(formatCountDown(timeMillis));
            if (groupCountdownText.getVisibility() != View.VISIBLE) {
                groupCountdownText.setVisibility(View.VISIBLE);
            }
            if (timeMillis >= 1000) {
                countDownTimer = new CountDownTimer(timeMillis, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        groupCountdownText.setText(formatCountDown(millisUntilFinished));
                    }

                    @Override
                    public void onFinish() {

                    }
                };
                countDownTimer.start();
            }
        } else {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            if (groupCountdownText.getVisibility() != View.GONE) {
                groupCountdownText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Whole seconds are split into hours, minutes and seconds, each padded to two digits. Example:
     * 3,725,000 ms is 3725 s and gives "01 : 02 : 05". Hours do not wrap, so 100 hours shows
     * "100".
     */
    private String formatCountDown(long millisUntilFinished) {
        long countdown = millisUntilFinished / 1000;
        int sec = (int) (countdown % 60);
        int min = (int) ((countdown / 60) % 60);
        int hour = (int) ((countdown / 60) / 60);

        return "拼团剩余 " + (hour < 10 ? "0" + hour : hour) + " : " + (min < 10 ? "0" + min : min) + " : " + (sec < 10 ? "0" + sec : sec)
                + " 结束";
    }

    /**
     * 生成订单的购物车id及数量
     */
    private String buildShopCarIds() {
        StringBuffer shopCarIds = new StringBuffer();
        findShopCarIds(shopCarIds);
        return shopCarIds.toString();
    }

    /**
     * Runs only while defaultInvoiceInfo is empty. A missing invoice model is created, its phone
     * falls back to the address phone, and it is serialized with Gson into both invoice strings.
     * invoiceOptionSupport "5" hides the invoice row.
     */
    private void initInvoice(AddressBean address, InvoiceModel invoice) {
        if (!TextUtils.isEmpty(defaultInvoiceInfo)) {
            return;
        }

        InvoiceModel invoiceModel = invoice;
        if (invoiceModel == null) {
            invoiceModel = new InvoiceModel();
        }

        if (TextUtils.isEmpty(invoiceModel.invoicePhone)) {
            invoiceModel.invoicePhone = address == null ? null : address.phone;
        }

        invoiceInfo =
                defaultInvoiceInfo = NBSGsonInstrumentation.toJson(new Gson(), invoiceModel);

        if ("5".equals(invoiceModel.invoiceOptionSupport)) {
            invoiceLayout.setVisibility(View.GONE);
        } else {
            invoiceLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the smaller of frozenRemainder and totalPrice minus the rights discount, and 0 when
     * frozenRemainder is missing. Example: total 100, rights 10 and frozen "200" give 90.
     */
    private double getUsableRemainder() {
        double valiRemainder;
        if (remainder != null && !TextUtils.isEmpty(remainder.frozenRemainder)) {
            valiRemainder = Double.valueOf(remainder.frozenRemainder);
        } else {
            valiRemainder = 0;
        }
        double canUseRemainder = totalPrice - getRightsDiscount();
        if (canUseRemainder <= valiRemainder) {
            valiRemainder = canUseRemainder;
        }
        return valiRemainder;
    }

    /**
     * A chosen deduction forces the balance off and disables it. A reached limit unchecks the box
     * and shows the limit dialog. Otherwise the price is refreshed, and a balance covering the
     * whole total resets the invoice to its default.
     */
    private void onRemainderCheckChanged() {
        if (deductionBean != null && !TextUtils.isEmpty(deductionBean.deductionId)) {
            remainderCheckBox.setChecked(false);
            remainderCheckBox.setEnabled(false);
            remainderText.setEnabled(false);
            refreshPrice(totalPrice);
        } else if (remainder != null && remainder.isReachLimit()) {
            remainderCheckBox.setChecked(false);
            remainderCheckBox.setEnabled(true);
            remainderText.setEnabled(true);
            showReachLimitDialog(remainder.reachLimitTip);
        } else {
            remainderCheckBox.setEnabled(true);
            remainderText.setEnabled(true);
            if (remainderCheckBox.isChecked()) {
                refreshPrice(totalPrice);
                if (isFullRemainderUsed()) {
                    invoiceUser = "";
                    invoiceInfo = defaultInvoiceInfo;
                    updateInvoiceText(-1);
                }
            } else {
                refreshPrice(totalPrice);
            }
        }
    }

    /**
     * A checked box sets isCanUse to "0". An unchecked box sets "3" when a deduction exists and
     * the privilegeType is not "1", and "2" otherwise. updatePrivilegeView then turns "2" into
     * unchecked-enabled, "3" into unchecked-disabled and anything else into checked.
     */
    public void onPrivilegeCheckChanged() {
        if (privilegeBean == null) {
            return;
        }
        if (privilegeCheckBox.isChecked()) {
            privilegeBean.isCanUse = "0";
            if (isFullRemainderUsed()) {
                invoiceUser = "";
                invoiceInfo = defaultInvoiceInfo;
                updateInvoiceText(-1);
            }
        } else {
            if (!"1".equals(privilegeBean.privilegeType)) {
                if (deductionBean != null && !TextUtils.isEmpty(deductionBean.deductionId)) {
                    privilegeBean.isCanUse = "3";
                } else {
                    privilegeBean.isCanUse = "2";
                }
            } else {
                privilegeBean.isCanUse = "2";
            }
        }
        updatePrivilegeView();
        recalculateSupplierTotals();

        calculateTotalPrice();
        refreshPrice(totalPrice);

    }

    public void onRightsCheckChanged() {
        if (isRightsAndInterestsChecked()) {
            refreshPrice(totalPrice);
            if (isFullRemainderUsed()) {
                invoiceUser = "";
                invoiceInfo = defaultInvoiceInfo;
                updateInvoiceText(-1);
            }
        } else {
            refreshPrice(totalPrice);
        }
    }

    /**
     * Rejects a deduction whose cents would leave no positive amount and shows the zero-yuan
     * toast. On acceptance the bean is stored first, because the privilege, deduction,
     * privilege-view and balance updates after it all read deductionBean, and the final refresh
     * recomputes the total.
     */
    public void onDeductionChanged(DeductionOrderBean bean) {
        if (bean != null && !hasEnoughBalance(bean.getDeductionPriceCent())) {
            BYMyToast.makeShortToast(this, "不支持0元订单").show();
            return;
        }
        deductionBean = bean;
        onPrivilegeCheckChanged();
        updateDeductionView(deductionBean);
        updatePrivilegeView();
        onRemainderCheckChanged();
        refreshPrice(calculateTotalPrice());
    }

    /**
     * Hides both privilege views when no privilege is available. Otherwise it shows the price and
     * derives the checkbox state from isCanUse, then updates the tip.
     */
    private void updatePrivilegeView() {
        if (!hasPrivilegeAvailable()) {
            privilegeLayout.setVisibility(View.GONE);
            privilegeContainer.setVisibility(View.GONE);
        } else {
            privilegeLayout.setVisibility(View.VISIBLE);
            privilegeContainer.setVisibility(View.VISIBLE);
            privilegePriceText.setText("¥" + privilegeBean.getRedBagCashPriceStr());
            privilegeCheckBox.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(privilegeBean.isCanUse) && "2".equals(privilegeBean.isCanUse)) {
                privilegeCheckBox.setChecked(false);
                privilegeCheckBox.setEnabled(true);
                privilegePriceText.setEnabled(true);
            } else if (!TextUtils.isEmpty(privilegeBean.isCanUse) && "3".equals(privilegeBean.isCanUse)) {
                privilegeCheckBox.setChecked(false);
                privilegeCheckBox.setEnabled(false);
                privilegePriceText.setEnabled(false);
            } else {
                privilegeCheckBox.setChecked(true);
                privilegeCheckBox.setEnabled(true);
                privilegePriceText.setEnabled(true);
            }
            privilegeTitleText.setTextColor(ContextCompat.getColor(BYOrderConfirmActivity.this, R.color.color_4a4a4a));
            privilegeCannotUseText.setVisibility(View.GONE);
            updatePrivilegeTip();
        }
    }

    /**
     * The item view receives the stored field bean and binds the passed one; onDeductionChanged
     * and showOrderInfo pass the same object.
     */
    public void updateDeductionView(IDeductionOrderBean deductionBean) {
        deductionItemView.setDeductionOrderBean(this.deductionBean);
        deductionItemView.bindDeduction(deductionBean);
    }

    /**
     * Shows privilegeContent when checked and unselectedContent when unchecked, hiding the tip
     * when that text is empty; privilegeBean must be non-null.
     */
    private void updatePrivilegeTip() {
        if (privilegeCheckBox.isChecked()) {
            if (TextUtils.isEmpty(privilegeBean.privilegeContent)) {
                privilegeConfirmTipText.setVisibility(View.GONE);
            } else {
                privilegeConfirmTipText.setVisibility(View.VISIBLE);
                privilegeConfirmTipText.setText(privilegeBean.privilegeContent);
            }
        } else {
            if (TextUtils.isEmpty(privilegeBean.unselectedContent)) {
                privilegeConfirmTipText.setVisibility(View.GONE);
            } else {
                privilegeConfirmTipText.setVisibility(View.VISIBLE);
                privilegeConfirmTipText.setText(privilegeBean.unselectedContent);
            }
        }
    }

    /**
     * Capped at totalPrice and counted whenever the privilege is available, whatever the checkbox
     * state.
     */
    private double getPrivilegeDiscount() {
        if (hasPrivilegeAvailable()) {
            double privilegeDiscount = privilegeBean.doubleRedBagCashPriceStr();
            if (privilegeDiscount <= totalPrice) {
                return privilegeBean.doubleRedBagCashPriceStr();
            } else {
                return totalPrice;
            }
        } else {
            return 0;
        }
    }

    /**
     * Capped at totalPrice minus the privilege discount. Example: total 100, privilege 95 and
     * rights 10 give 5.
     */
    private double getRightsDiscount() {
        if (hasRightsAndInterests() && isRightsAndInterestsChecked()) {
            double rightsDiscount = rightsAndInterestsBean.doubleRightsAndInterestsPriceStr();
            if (rightsDiscount <= totalPrice - getPrivilegeDiscount()) {
                return rightsAndInterestsBean.doubleRightsAndInterestsPriceStr();
            } else {
                return totalPrice - getPrivilegeDiscount();
            }
        } else {
            return 0;
        }

    }

    private OrderConfirmType getOrderConfirmType() {
        // Open type only when joinGroupType is not "1" and StringUtils.isTrimEmpty(groupId) holds; every
        // other case is treated as join.
        if (!"1".equals(joinGroupType) && StringUtils.isTrimEmpty(groupId)) {
            return OrderConfirmType.TOGETHER_GROUP_OPEN;
        } else {
            return OrderConfirmType.TOGETHER_GROUP_JOIN;
        }
    }

    /**
     * The password dialog calls this once the user has entered the password, and the order is then
     * built with that password.
     */
    @Override
    public void onPasswordInput(String payPassword) {
        buildCreateOrder(payPassword);
    }

    /**
     * Parses the error data as JSON and replaces every "X" in the message with the value stored
     * under key "X". Missing or unparseable data falls back to a fixed message.
     */
    private String getPasswordErrorMessage(BYError error) {
        String errorData = error.getData();
        if (!TextUtils.isEmpty(errorData)) {
            try {
                JSONObject object = new JSONObject(errorData);
                String chanceLeft = object.optString("X");

                return error.getMessage().replace("X", chanceLeft);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "支付密码输入错误，请重新输入";
    }

    /**
     * Cancels only the create-order request, then stops the group countdown and closes any
     * item-card rule dialog.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Net.cancelRequests(submitTag);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (itemCardRuleDialog != null && itemCardRuleDialog.isShowing()) {
            itemCardRuleDialog.cancel();
        }
    }

    /**
     * Removing the handler callbacks also drops a pending isSubmitting reset, which then waits for
     * the next order-info response.
     */
    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(BYOrderConfirmActivity.class.getName());
        super.onStop();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Stores the info and shows the color amount dialog. Confirming runs checkAndSubmit, so the
     * usual address and stock checks still apply, and both buttons send a tracking event.
     */
    @Override
    public void onAmountLoaded(ColorAmountInfoModel colorAmountInfo) {
        this.colorAmountInfo = colorAmountInfo;
        new ColorAmountDialog(ct, "去支付",
                colorAmountInfo, new ColorAmountDialog.IColorAmount() {
            @Override
            public void onClose(ColorAmountDialog target) {
                target.dismiss();
                Utils.getBiUtils().getUbUtils().trackUb("limited_time_collection_click_close", null, BYOrderConfirmActivity.this);
            }

            @Override
            public void onConfirm(ColorAmountDialog target) {
                target.dismiss();
                checkAndSubmit();
                Utils.getBiUtils().getUbUtils().trackUb("limited_time_collection_click_to_pay", null, BYOrderConfirmActivity.this);
            }
        }).show();
    }

    /**
     * Opens this screen through the router without a type, so it loads through the cart service.
     */
    public static void launchPage(Activity activity, int requestCode, boolean isRefresh) {
        Utils.getRouterUtils().openPayConfirmV2(activity, requestCode, isRefresh);
    }

    public static void launchPageWithParam(Activity activity, int requestCode, boolean isRefresh, String param) {
        Utils.getRouterUtils().openPayConfirmV2Entry(activity, requestCode, isRefresh, param);
    }

    /**
     * Opens the screen with a type, so it loads through the typed card-list request.
     */
    public static void launchPageByType(Activity activity, String type, int requestCode) {
        Utils.getRouterUtils().openLocalConfirm(activity, type, requestCode, true);
    }

    /**
     * Treats balance as cents. It subtracts a checked, available privilege (capped) from the
     * recomputed total and returns true while a positive amount remains. Example: total 20.00,
     * privilege 5.00 and balance 1500 cents leave 15 - 15 = 0, which gives false.
     */
    public boolean hasEnoughBalance(double balance) {
        double price = calculateTotalPrice();
        if (hasPrivilegeAvailable() && privilegeCheckBox.isChecked()) {
            double priivilegeBalance = privilegeBean.doubleRedBagCashPriceStr();
            price = price - (priivilegeBalance >= price ? price : priivilegeBalance);
        }
        return price - balance / 100 > 0;
    }

    /**
     * Lifecycle and key overrides report to the NBS instrumentation around the base-class call.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,
                BYOrderConfirmActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(BYOrderConfirmActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(BYOrderConfirmActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(BYOrderConfirmActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
}
