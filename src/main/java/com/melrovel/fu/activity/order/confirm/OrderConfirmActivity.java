/*
 * Runs the order confirmation screen as the view half of OrderConfirmContract. onCreate binds
 * views, reads the launch extras, builds an OrderConfirmPresenter and asks it for the order data.
 * The presenter then calls back the show and set methods to fill the address, price, discount,
 * privilege, experience, remainder, invoice and supplier sections. User input flows the other way:
 * clicks, checkbox toggles, dialog buttons, password entry and results from child screens are
 * passed to the presenter, which recomputes and re-renders. Several checkboxes also act as state
 * that the presenter reads back through the is…Checked methods. Some outcomes end this screen with
 * a result code for the caller.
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
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.BYAddressManageActivity;
import com.melrovel.fu.activity.InvoiceActivity;
import com.melrovel.fu.activity.order.confirm.view.OrderConfirmDeductionItemView;
import com.melrovel.fu.activity.order.confirm.view.RemainderViewWithPay;
import com.melrovel.fu.activity.order.confirm.view.ShoppingAllowancesInfoView;
import com.melrovel.fu.activity.order.confirm.view.SuperWelfareCardView;
import com.melrovel.fu.activity.order.dialog.ExperienceChooseListDialog;
import com.melrovel.fu.activity.pay.BYPayResultActivity;
import com.melrovel.fu.activity.pay.BYPreparePayActivity;
import com.melrovel.fu.activity.pay.GroupPayResultActivity;
import com.melrovel.fu.activity.privilege.PrivilegeRuleDialog;
import com.melrovel.fu.activity.product.GoodsDetailActivity;
import com.melrovel.fu.activity.remainder.BindPayPhoneActivity;
import com.melrovel.fu.activity.remainder.CheckPayPhoneActivity;
import com.melrovel.fu.activity.remainder.OnFinishListener;
import com.melrovel.fu.business.cashback.cashbackchannel.model.CashBackRefreshEvent;
import com.melrovel.fu.business.cashback.cashbackdetail.CashBackDetailActivity;
import com.melrovel.fu.business.coloramount.model.ColorAmountInfoModel;
import com.melrovel.fu.business.coloramount.utils.ColorAmountOrderUiHelper;
import com.melrovel.fu.business.coloramount.view.ColorAmountTopView;
import com.melrovel.fu.business.lottery.model.ExperienceInfo;
import com.melrovel.fu.business.repurchase.activity.RedemptionOrderConfirmView;
import com.melrovel.fu.business.repurchase.bean.ShoppingAllowancesInfoBean;
import com.melrovel.fu.domain.shopcar.RedemptionInfo;
import com.melrovel.fu.model.deduction.DeductionOrderBean;
import com.melrovel.fu.model.deduction.IDeductionOrderBean;
import com.melrovel.fu.model.deduction.WelfareOrderBean;
import com.melrovel.fu.model.order.AddressBean;
import com.melrovel.fu.model.order.OrderConfirmInfoBean;
import com.melrovel.fu.model.order.ReturnWithoutWorryBean;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.fu.view.CustomLinearLayout;
import com.melrovel.fu.view.InputPasswordDialog;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.constants.BYActivityManager;
import com.melrovel.helper.BYArithmeticHelper;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.helper.BYPageJumpHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.melrovel.ui.PromptManager;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.melrovel.view.BYNoScrollListView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.List;

/**
 * ARouter resolves this path to this activity, and the Autowired injector in this package fills
 * the launch-extra fields declared below.
 */
@Route(path = "/order/pay/confirm/v2")
@NBSInstrumented
public class OrderConfirmActivity extends BYBaseActivity implements OrderConfirmContract.IView, View.OnClickListener, CustomLinearLayout.OnSizeChangedListener, OnFinishListener {

    /**
     * These are launch extras and are left package-private so the injector class can assign them.
     * onCreate reads the same keys again before initPresenter uses them. Each field is null when
     * its extra is absent.
     */
    String type;
    String orderType;
    String isBuyIfGroupFailed;
    String groupId;
    String buyEntry;
    String suId;
    String pageFrom;
    String productSelected;

    private TextView titleText;
    private LinearLayout titleLayout;
    private ImageButton backButton;
    private OrderConfirmDeductionItemView deductionItemView;
    private ShoppingAllowancesInfoView shoppingAllowancesView;
    private CustomLinearLayout contentLayout;
    private TextView realPayPriceText;
    private TextView prePayPriceText;
    private TextView returnPayPriceText;
    private TextView checkoutButton;
    private Dialog promptDialog;
    private LinearLayout addressLayout; // 收货地址布局
    private LinearLayout addressManageLayout; // 收货地址管理信息布局，用于控制收货地址管理信息布局与添加收货地址按钮的显示和隐藏
    private TextView sameAddressTipText; // 相同地址提示
    private TextView emptyAddressText; // 无收货地址时的添加入口
    private TextView nameText;
    private TextView phoneText;
    private TextView addressDetailText;
    private TextView addressTipText; // 地址提示文案
    private RelativeLayout addressTipLayout; // 订单提示布局
    private View experienceAndPrivilegeLayout;
    private View experienceLayout;    //体验大布局
    private View experiencePrivilegeDivider;
    private TextView experienceTipText;
    private TextView experienceText;   //体验返现
    private TextView experienceCannotUseText;  //体验返现不可用原因
    private View privilegeLayout;    //特权布局
    private TextView privilegeTitleText;//特权标题布局
    private TextView privilegePriceText;   //特权价格
    private TextView privilegeConfirmTipText;     //特权选用区别
    private TextView privilegeHintText;//特权与购物津贴同时使用时的提示
    private CheckBox privilegeCheckBox;   //特权选用按钮
    private TextView privilegeCannotUseText;  //特权不可用原因
    private RedemptionOrderConfirmView redemptionView;//换购
    private TextView noRightsAndInterestsText;   //无权益包提示
    private View rightsAndInterestsLayout;   //权益包布局
    private TextView rightsAndInterestsPriceText;   //权益包价格
    private View rightsAndInterestsContainer;//权益包金额布局
    private CheckBox rightsAndInterestsCheckBox;   //权益包选用按钮
    private View invoiceLayout; // 发票布局
    private TextView invoiceTypeText; // 发票类型
    private View lotteryPriceLayout;
    private TextView lotteryPriceText;
    private View newUserExclusiveLayout;
    private TextView newUserExclusivePriceText;
    private View newProductLimitLayout;
    private TextView newProductLimitPriceText;
    private View remainderLayout;
    private TextView remainderText;
    private CheckBox remainderCheckBox;
    private BYNoScrollListView shopMessageListView;
    private BYLoadingProgressBar loadingProgressBar;
    private ProgressDialog progressDialog;
    private NetErrorView netErrorView;
    private BaseAdapter adapter;
    private Dialog changePasswordDialog;
    private Dialog setPayPasswordDialog;

    /**
     * Created in initPresenter and set to null in onDestroy. refreshOrderInfo checks for null
     * because the color-amount view callback can reach it. The other handlers assume a live
     * presenter.
     */
    protected OrderConfirmContract.IPresenter presenter;
    //是否打开了软键盘
    private boolean keyboardShown;

    @Override
    protected void setLayout() {

    }

    @Override
    protected void setEvent() {

    }

    /**
     * findViews must run first, because every field here is dereferenced. The activity is the
     * shared click handler and tells the sources apart by view id in onClick.
     */
    private void setClickListeners() {
        backButton.setOnClickListener(this);
        checkoutButton.setOnClickListener(this);
        addressManageLayout.setOnClickListener(this);
        emptyAddressText.setOnClickListener(this);
        netErrorView.setRetryClickListener(this);
        contentLayout.setOnSizeChangedListener(this);
        invoiceLayout.setOnClickListener(this);
        remainderCheckBox.setOnClickListener(this);
        rightsAndInterestsCheckBox.setOnClickListener(this);
        privilegeTitleText.setOnClickListener(this);
        experienceLayout.setOnClickListener(this);
        privilegeCheckBox.setOnClickListener(this);
        // Deduction picks go to the presenter. The same callbacks also let the view ask whether an
        // amount fits the payable total.
        deductionItemView.setIDeductionItem(new OrderConfirmDeductionItemView.IDeductionItem() {
            @Override
            public void onTypeSelected(String type) {
                // The picked type string overwrites the privilege's isCanUse unless
                // privilegeAmountType is "1". showExperienceAndPrivilege later reads isCanUse to
                // choose the privilege checkbox state, so this choice affects that section as
                // well.
                if (presenter.getPrivilege() != null && !"1".equals(presenter.getPrivilege().privilegeAmountType)) {
                    presenter.getPrivilege().isCanUse = type;
                }
            }

            @Override
            public boolean checkAmount(double price) {
                // The cast truncates the fraction. For example, a price of 12.9 is checked as 12.
                return presenter.isOverPayable((int) price);
            }

            @Override
            public void onDeductionChosen(DeductionOrderBean deductionOrderBean) {
                presenter.setDeduction(deductionOrderBean);
            }
        });
        shoppingAllowancesView.setShoppingAllowancesListener(new ShoppingAllowancesInfoView.IShoppingAllowances() {
            @Override
            public void onAllowancesChanged(boolean isChecked, ShoppingAllowancesInfoBean bean) {
                presenter.setShoppingAllowances(isChecked, bean);
            }
        });
    }

    /**
     * type wins over orderType when both are non-empty: type "1" with orderType "5" sends "1".
     * suId is forwarded only when non-empty, while buyEntry, pageFrom and productSelected are
     * passed even when null. showExperienceAndPrivilege and showRightsAndInterests still test the
     * orderType field itself for "5", whatever the presenter received.
     */
    private void initPresenter() {
        presenter = new OrderConfirmPresenter(this, this);
        if (!TextUtils.isEmpty(type)) {
            presenter.setOrderType(type);
        } else if (!TextUtils.isEmpty(orderType)) {
            presenter.setOrderType(orderType);
        }
        if (!TextUtils.isEmpty(suId)) {
            presenter.setPageExtra(suId);
        }
        presenter.setBuyEntry(buyEntry);
        presenter.setPageFrom(pageFrom);
        presenter.setProductSelected(productSelected);

    }


    @Override
    protected void setGlobalData() {

    }

    /**
     * Must run after setContentView. The explicit casts assume the layout's view types and throw
     * ClassCastException if a view is a different type.
     */
    private void findViews() {
        titleText = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageButton) findViewById(R.id.bt_back);
        titleLayout = findViewById(R.id.layoutTitle);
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
        redemptionView = findViewById(R.id.vRedemption);
        experienceAndPrivilegeLayout = findViewById(R.id.layout_order_confirm_experience_and_privilege);
        experienceLayout = findViewById(R.id.rl_order_confirm_experience);
        experiencePrivilegeDivider = findViewById(R.id.view_experience_privilege_divide);
        experienceTipText = (TextView) findViewById(R.id.tv_order_confirm_experience_tip);
        experienceText = (TextView) findViewById(R.id.tv_order_confirm_experience);
        experienceCannotUseText = findViewById(R.id.tv_experience_cannot_use);
        privilegeLayout = findViewById(R.id.ll_order_confirm_privilege);
        privilegeTitleText = findViewById(R.id.tv_privilege_title);
        privilegePriceText = (TextView) findViewById(R.id.tv_privilege_price);
        privilegeConfirmTipText = findViewById(R.id.tv_privilege_confirmorder_tip);
        privilegeHintText = findViewById(R.id.tvPrivilegeHint);
        privilegeCheckBox = findViewById(R.id.cb_privilege);
        privilegeCannotUseText = findViewById(R.id.tv_privilege_cannot_use);
        rightsAndInterestsLayout = (View) findViewById(R.id.layout_order_confirm_rights_and_interests);
        noRightsAndInterestsText = (TextView) findViewById(R.id.tv_no_rights_and_interests);
        rightsAndInterestsPriceText = (TextView) findViewById(R.id.tv_rights_and_interests_price);
        rightsAndInterestsContainer = findViewById(R.id.ll_rights_and_interests);
        rightsAndInterestsCheckBox = (CheckBox) findViewById(R.id.cb_rights_and_interests);
        lotteryPriceLayout = findViewById(R.id.layout_order_confirm_lottery_price);
        lotteryPriceText = findViewById(R.id.tvLotteryPrice);
        newUserExclusiveLayout = findViewById(R.id.layout_order_confirm_newuser_exclusive);
        newUserExclusivePriceText = findViewById(R.id.tv_newuser_exclusive_price);
        newProductLimitLayout = findViewById(R.id.layout_order_confirm_new_product_limit);
        newProductLimitPriceText = findViewById(R.id.tv_new_product_limit_price);
        invoiceLayout = (View) findViewById(R.id.layout_order_confirm_invoice);
        invoiceTypeText = (TextView) findViewById(R.id.tv_invoice_type);
        remainderLayout = findViewById(R.id.layout_remainder);
        remainderText = (TextView) findViewById(R.id.tv_remainder);
        remainderCheckBox = (CheckBox) findViewById(R.id.cb_remainder);
        shopMessageListView = (BYNoScrollListView) findViewById(R.id.lv_order_shop_message);
        loadingProgressBar = (BYLoadingProgressBar) findViewById(R.id.pb_order_confirm);
        netErrorView = (NetErrorView) findViewById(R.id.ll_net_err);
        contentLayout = (CustomLinearLayout) findViewById(R.id.ll_order_confirm);
        deductionItemView = findViewById(R.id.rlDeduction);
        shoppingAllowancesView = (ShoppingAllowancesInfoView) findViewById(R.id.shoppingAllowancesInfoView);
    }

    private void jumpToDestination() {
        BYPageJumpHelper.finishActivity(ct);
    }

    // 取消余额选中并通知presenter
    private void resetRemainderCheck() {
        // Does nothing when the box is already unchecked, so showTotalPrice is asked to recompute
        // only when the state actually changes.
        if (remainderCheckBox.isChecked()) {
            remainderCheckBox.setChecked(false);
            presenter.showTotalPrice();
        }
    }

    /**
     * Matches the text, not the numeric value. Null, empty, "0", "0.0" and "0.00" count as zero,
     * while "0.5" or "1" do not.
     */
    private boolean isZeroPrice(String mPrice) {
        return TextUtils.isEmpty(mPrice) || "0".equals(mPrice) || "0.0".equals(mPrice) || "0.00".equals(mPrice);
    }

    private void setAddressTip(String tip) {
        addressTipText.setText(tip);
    }

    /**
     * 刷新分流体验
     */
    private void refreshExperience() {
        presenter.reloadExperienceTickets();
    }

    /**
     * Uses request code 21. onActivityResult answers any result for 21 with
     * requestOrderConfirm(true, false), so the order reloads even when the user backs out without
     * picking an address.
     */
    private void openAddressManage() {
        Intent intent;
        intent = new Intent(ct, BYAddressManageActivity.class);
        intent.putExtra("isFormOrderConfirm", true);
        BYPageJumpHelper.startActivityForResultWithSlide(ct, intent, 21);
    }

    @Override
    public void showGroupPayResult(String groupId) {
        GroupPayResultActivity.navigateTo(this, groupId);
    }

    @Override
    public boolean isOnlyAllowancesVisible() {
        // isShown also checks the ancestors' visibility. This returns true only when the
        // shopping-allowances view is on screen and neither the privilege row nor the deduction
        // row is.
        return !privilegeLayout.isShown() && !deductionItemView.isShown() && shoppingAllowancesView.isShown();
    }

    @Override
    public void openPayPasswordSetting() {
        BYPageJumpHelper.finishWithResult(this, null, 24);
    }

    @Override
    public void openPayPasswordSettingWithRequest() {
        BYPageJumpHelper.finishWithResult(this, null, 23);
    }

    @Override
    public boolean isRightsAndInterestsChecked() {
        // A hidden price container means there is nothing to apply, so the result is false
        // whatever the checkbox shows. showRightsAndInterests and showRightsAndInterestsPrice hide
        // the container whenever the price is zero.
        if (rightsAndInterestsContainer.getVisibility() == View.GONE) {
            return false;
        }
        return rightsAndInterestsCheckBox.isChecked();
    }

    @Override
    public void showPayPasswordNotice(String content) {
        // Any open password input is closed first so the notice is not stacked under it. The
        // notice dialog is built on the first call and reused afterwards, and its confirm button
        // reloads the order.
        InputPasswordDialog.hideIfShowing(this);
        if (promptDialog == null) {
            promptDialog = PromptManager.showOnlyConfirmDialog(ct, content, null, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    promptDialog.dismiss();
                    presenter.requestOrderConfirm(false, false);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        promptDialog.show();
    }

    @Override
    public void openCheckPayPhone(String phone) {
        CheckPayPhoneActivity.startForResult(this, phone);
    }

    @Override
    public void dismissProgressDialog() {
        // progressDialog exists only after showProgressDialog has run, so a dismiss before that
        // point is a no-op.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean isPrivilegeChecked() {
        // Same rule as isRightsAndInterestsChecked. A GONE privilege row reports false even if the
        // checkbox kept an old checked state.
        if (privilegeLayout.getVisibility() == View.GONE) {
            return false;
        }
        return privilegeCheckBox.isChecked();
    }

    @Override
    public void showInvoiceType(int invoiceType) {
        // 0 means a personal invoice and 1 a company invoice. Any other value, including the -1
        // that onActivityResult uses as its default or after clearing, shows the no-invoice text.
        if (invoiceType == 0) {
            invoiceTypeText.setText(R.string.invoice_person);
        } else if (invoiceType == 1) {
            invoiceTypeText.setText(R.string.invoice_company);
        } else {
            invoiceTypeText.setText(R.string.invoice_not);
        }
    }

    @Override
    public void hideContent() {
        contentLayout.setVisibility(View.GONE);
    }

    @Override
    public void showContent() {
        contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void openVerifyPhone() {
        BYPageJumpHelper.finishWithResultNoAnim(this, null, 6006);
    }

    @Override
    public void hideInvoice() {
        invoiceLayout.setVisibility(View.GONE);
    }

    @Override
    public void showInvoice() {
        invoiceLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public SuperWelfareCardView getSuperWelfareCardView() {
        return null;
    }

    @Override
    public void openBindPayPhone() {
        BindPayPhoneActivity.startForResult(this);
    }

    @Override
    public void showNetError() {
        netErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 12 carries invoice data, 13 and 101 reload the order, and 21, the address
        // manager, reloads with requestOrderConfirm(true, false). Any other request code is
        // ignored.
        switch (requestCode) {
            case 12:
                if (resultCode == RESULT_OK) {
                    // RESULT_OK without data changes nothing. A missing consumer_invoice_type
                    // extra defaults to -1, which showInvoiceType renders as no invoice. Result
                    // code 1 clears both invoice strings instead.
                    if (data == null) {
                        return;
                    }
                    presenter.setInvoiceInfo(data.getStringExtra("consumer_invoice_user"));
                    presenter.setInvoiceJson(data.getStringExtra("consumer_invoice_info"));
                    showInvoiceType(data.getIntExtra("consumer_invoice_type", -1));
                } else if (resultCode == 1) {
                    // 清除发票信息
                    presenter.setInvoiceInfo("");
                    presenter.setInvoiceJson("");
                    showInvoiceType(-1);
                }
                break;
            case 13:
                if (resultCode == RESULT_OK) {
                    presenter.requestOrderConfirm(false, false);
                }
                presenter.requestOrderConfirm(false, false);
                break;
            case 101:
                presenter.requestOrderConfirm(false, false);
                break;
            case 21:
                presenter.requestOrderConfirm(true, false);
                break;
        }
    }

    private void openInvoice() {
        // The invoice screen gets the current invoice strings, the remainder and payable amounts,
        // and the live remainder checkbox state, so it sees any unsaved toggle made on this page.
        InvoiceActivity.start(this, presenter.getInvoiceJson(), presenter.getInvoiceInfo(), presenter.getRemainderAmount(), presenter.getPayableAmount(), isRemainderChecked());
    }

    @Override
    public void onBackPressed() {
        // A visible password dialog is closed first, and the press stops there. Only a later press
        // goes on to the presenter and the abandon-payment prompt.
        if (InputPasswordDialog.isDialogShowing(this)) {
            hideInputPasswordDialog();
            return;
        }
        // The presenter is asked next, and a true return means it has handled the press itself.
        if (presenter.handleBackIntercept()) {
            return;
        }
        // The framework's back behavior runs only through this runnable, which the dialog calls
        // from its abandon button.
        showAbandonPaymentDialog(() -> {
            OrderConfirmActivity.super.onBackPressed();
        });
    }

    @Override
    public void onClick(View v) {
        // Each return path must pair onClickEventEnter with onClickEventExit. That is why exit is
        // called before every early return below.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The checkbox ids are handled before the ReClickHelper throttle, so toggles are never
        // rejected as repeats. Remainder and privilege return at once. Rights-and-interests falls
        // through to the throttle check, where no later branch matches its id.
        if (v.getId() == R.id.cb_remainder) {
            presenter.applyRemainderState();
            NBSActionInstrumentation.onClickEventExit();
            return;

        } else if (v.getId() == R.id.cb_rights_and_interests) {
            presenter.onRightsAndInterestsChanged();
        } else if(v.getId() == R.id.cb_privilege) {
            presenter.updatePrivilegeState();
            // isChecked is read after the presenter has updated the state. The tracking event
            // fires only when the box ends up unchecked after this click.
            if (!privilegeCheckBox.isChecked()) {
                Utils.getBiUtils().getUbUtils().trackUb("privilege_nouse", "", this);
            }
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // Every other click passes through ReClickHelper.canClick, and a tap it rejects does
        // nothing.
        if (!ReClickHelper.canClick()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        int i = v.getId();
        if (i == R.id.bt_back) {
            onBackPressed();

        } else if (i == R.id.ll_address_manage || i == R.id.tv_empty_address) {
            openAddressManage();
            Utils.getBiUtils().getUbUtils().trackUb("old_order_address_button_click", null, this);

        } else if (i == NetErrorView.rootViewId) {
            // With no network, retry only shows a toast and leaves the error view in place.
            // Otherwise it reloads with a first argument of true, the same call used after the
            // address manager returns.
            if (!BYNetworkHelper.isNetworkAvailable(this)) {

                showToast(StringUtil.getString(R.string.net_error_check_msg));
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            shopMessageListView.setFocusable(false);
            presenter.requestOrderConfirm(true, false);

        } else if (i == R.id.btn_checkout) {
            presenter.submitOrder();

        } else if (i == R.id.layout_order_confirm_invoice) {
            openInvoice();

        } else if (i == R.id.cb_remainder) {
            presenter.applyRemainderState();

        } else if (i == R.id.tv_privilege_title) { // 特权规则
            // The rule dialog opens only when a privilege exists and has non-empty
            // ruleRouterContent. Otherwise the tap on the title is ignored.
            if (presenter.getPrivilege() == null
                    || TextUtils.isEmpty(presenter.getPrivilege().ruleRouterContent)) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            PrivilegeRuleDialog.create(this, presenter.getPrivilege().ruleRouterContent).show();

        } else if (i == R.id.rl_order_confirm_experience) {
            // Tapping the experience row reloads the experience tickets through the presenter.
            // showExperienceAndPrivilege disables this row when the ticket reports it cannot be
            // used.
            refreshExperience();

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public static void startOrderConfirm(Activity activity, String buyEntry, int requestCode) {
        // A static entry point that opens this page through the router helper. It passes the
        // caller's request code, so the result codes this screen sets when it finishes reach that
        // caller.
        Utils.getRouterUtils().openPayConfirmV2Entry(activity, requestCode, false, buyEntry);
    }

    @Override
    public void showSetPayPasswordDialog() {
        // Built once and reused. The cancel button has no listener, and the set button dismisses
        // the dialog and then asks the presenter to check the bound mobile number.
        if (setPayPasswordDialog == null) {
            setPayPasswordDialog = PromptManager.showNoTitleTwoButtonDialog(ct, "使用余额支付需要设置支付密码", "取消", null, "去设置", (View.OnClickListener) view -> {
                setPayPasswordDialog.dismiss();
                presenter.checkBoundMobile();
            });
        }
        setPayPasswordDialog.show();
    }

    @Override
    public void showConfirmDialog(String message, int action) {
        // An empty message shows nothing. Button 0 is the confirm button, and only action 1
        // also closes this page.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        PromptManager.showTextConfirmDialog(this, "", message, "确定", "取消", (dialog, which) -> {
            if (which == 0) {
                dialog.dismiss();
                if (action == 1) {
                    jumpToDestination();
                }
            } else if (which == 1) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void showLoading() {
        // Disables checkout and both address entries while data loads, and hideLoading restores
        // them. hideLoading makes checkout clickable again but does not touch its enabled state,
        // which showOrderTip, setSubmitEnabled and the supplier adapter callback control.
        checkoutButton.setClickable(false);
        addressManageLayout.setClickable(false);
        addressManageLayout.setEnabled(false);
        emptyAddressText.setClickable(false);
        emptyAddressText.setEnabled(false);
        loadingProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        checkoutButton.setClickable(true);
        addressManageLayout.setClickable(true);
        addressManageLayout.setEnabled(true);
        emptyAddressText.setClickable(true);
        emptyAddressText.setEnabled(true);
        loadingProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showProgressDialog() {
        // Created lazily and made not cancelable by back or outside touch, so it stays on screen
        // until dismissProgressDialog is called.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, 3);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(getString(R.string.shopcar_handle));
        }
        progressDialog.show();
    }

    @Override
    public void showPayResult(String oid) {
        BYPayResultActivity.openRouterUrlWithFlags(this, oid);
    }

    @Override
    public void openRouterUrl(String url) {
        Utils.getRouterUtils().openUrl(this, url);
    }

    private void showAbandonPaymentDialog(Runnable runnable) {
        // Only the abandon button cancels the dialog and runs the runnable. The keep-thinking
        // button has no listener, so the user stays on the page.
        PromptManager.showCenterContentTwoButtonDialog(this, "确认要放弃付款吗？", "未支付订单将在不久后自动关闭，请尽快支付~", "暂时放弃", (PromptManager.OnDialogButtonClickListener) dialog -> {
            dialog.cancel();
            runnable.run();
        }, "再想想", null).show();
    }

    @Override
    public void showRightsAndInterestsPrice(String rightsAndInterestsPrice) {
        // Uses the same zero spellings as isZeroPrice, plus null. Unlike showRightsAndInterests,
        // this leaves the checkbox state untouched and only switches between the price container
        // and the no-package text.
        if (rightsAndInterestsPrice == null || rightsAndInterestsPrice.equals("") || rightsAndInterestsPrice.equals("0") || rightsAndInterestsPrice.equals("0.0") || rightsAndInterestsPrice.equals("0.00")) {
            rightsAndInterestsContainer.setVisibility(View.GONE);
            noRightsAndInterestsText.setVisibility(View.VISIBLE);
        } else {
            noRightsAndInterestsText.setVisibility(View.GONE);
            rightsAndInterestsContainer.setVisibility(View.VISIBLE);
            rightsAndInterestsPriceText.setText("-¥" + rightsAndInterestsPrice);
        }
    }

    @Override
    public void showExperienceAndPrivilege(boolean hasPrivilege, boolean hasExperience) {
        //订单类型为5时，特权和返现都不显示
        if (!TextUtils.isEmpty(orderType) && orderType.equals("5")) {
            experienceAndPrivilegeLayout.setVisibility(View.GONE);
        } else {
            //如果没有体验或是特权，则什么都不显示
            if (hasExperience || hasPrivilege) {
                experienceAndPrivilegeLayout.setVisibility(View.VISIBLE);
                if (hasPrivilege && presenter.getPrivilege() != null) {
                    privilegeLayout.setVisibility(View.VISIBLE);
                    // Privilege isCanUse codes: "3", unless the amount type is "1", disables the
                    // box and unchecks it. "1" hides the box and shows cannotUseReason. "2" makes
                    // it usable but unchecked by default. Any other value makes it usable and
                    // checked.
                    if ("3".equals(presenter.getPrivilege().isCanUse)
                            && !"1".equals(presenter.getPrivilege().privilegeAmountType)) {
                        //不可用
                        privilegeCheckBox.setChecked(false);
                        privilegeCheckBox.setEnabled(false);
                        privilegePriceText.setEnabled(false);
                    } else if ("1".equals(presenter.getPrivilege().isCanUse)) {
                        //不可用
                        privilegeCheckBox.setVisibility(View.GONE);
                        privilegeCheckBox.setChecked(false);
                        privilegeCheckBox.setEnabled(true);
                        privilegeTitleText.setTextColor(ContextCompat.getColor(this, R.color.bbbbbb));
                        privilegePriceText.setEnabled(false);
                        privilegeCannotUseText.setText(presenter.getPrivilege().cannotUseReason);
                        privilegeCannotUseText.setVisibility(View.VISIBLE);
                    } else {
                        //可用
                        privilegeCheckBox.setVisibility(View.VISIBLE);
                        privilegeCheckBox.setEnabled(true);
                        if ("2".equals(presenter.getPrivilege().isCanUse)) {
                            //默认未选用
                            privilegeCheckBox.setChecked(false);
                        } else {
                            //默认选用
                            privilegeCheckBox.setChecked(true);
                            // Checking the privilege by default clears the presenter's own
                            // experience ticket by emptying the list and setting both amounts to
                            // "0". The experience row below then renders as not selected, because
                            // isZeroPrice("0") is true.
                            if (hasExperience && presenter.getExperienceTicket() != null
                                    && presenter.getExperienceTicket().experienceList != null) {
                                //清空体验
                                presenter.getExperienceTicket().experienceList.clear();
                                presenter.getExperienceTicket().experienceStr = "0";
                                presenter.getExperienceTicket().experienceCent = "0";
                            }
                        }

                        privilegeTitleText.setTextColor(ContextCompat.getColor(this, R.color.color_4a4a4a));
                        privilegePriceText.setEnabled(true);
                        privilegeCannotUseText.setVisibility(View.GONE);
                    }
                    privilegePriceText.setText("¥" + presenter.getPrivilege().getRedBagCashPriceStr());
                    // The tip text follows the final checkbox state. A checked box shows
                    // privilegeContent, an unchecked box shows unselectedContent, and the tip
                    // hides when the chosen text is empty.
                    if (privilegeCheckBox.isChecked()) {
                        if (TextUtils.isEmpty(presenter.getPrivilege().privilegeContent)) {
                            privilegeConfirmTipText.setVisibility(View.GONE);
                        } else {
                            privilegeConfirmTipText.setVisibility(View.VISIBLE);
                            privilegeConfirmTipText.setText(presenter.getPrivilege().privilegeContent);
                        }
                    } else {
                        if (TextUtils.isEmpty(presenter.getPrivilege().unselectedContent)) {
                            privilegeConfirmTipText.setVisibility(View.GONE);
                        } else {
                            privilegeConfirmTipText.setVisibility(View.VISIBLE);
                            privilegeConfirmTipText.setText(presenter.getPrivilege().unselectedContent);
                        }
                    }

                    // 购物津贴与特权同时使用提示
                    if (presenter.getShoppingAllowances() != null
                            && privilegeCheckBox.isChecked()) {
                        privilegeHintText.setVisibility(View.VISIBLE);
                    } else {
                        privilegeHintText.setVisibility(View.GONE);
                    }
                } else {
                    privilegeLayout.setVisibility(View.GONE);
                }
                if (hasExperience && presenter.getExperienceTicket() != null) {
                    experienceLayout.setVisibility(View.VISIBLE);
                    // An experience isCanUse of "1" greys the row, shows cannotUseReason and
                    // disables the row's click. Any other value shows either the deducted amount
                    // or not selected when the amount is zero.
                    if (!TextUtils.isEmpty(presenter.getExperienceTicket().isCanUse) && "1".equals(presenter.getExperienceTicket().isCanUse)) {
                        //体验不可用
                        experienceTipText.setTextColor(getResources().getColor(R.color.bbbbbb));
                        experienceText.setTextColor(getResources().getColor(R.color.bbbbbb));
                        experienceText.setText("未选择");
                        experienceText.setTextColor(Color.parseColor("#999999"));
                        experienceCannotUseText.setVisibility(View.VISIBLE);
                        experienceCannotUseText.setText(presenter.getExperienceTicket().cannotUseReason);
                        experienceLayout.setEnabled(false);
                    } else {
                        if (isZeroPrice(presenter.getExperienceTicket().experienceStr)) {
                            experienceText.setText("未选择");
                            experienceText.setTextColor(Color.parseColor("#999999"));
                        } else {
                            experienceText.setText("已减" + presenter.getExperienceTicket().experienceStr);
                        }
                        experienceTipText.setTextColor(getResources().getColor(R.color.color_4a4a4a));
                        experienceText.setTextColor(getResources().getColor(R.color.color_4a4a4a));
                        experienceCannotUseText.setVisibility(View.GONE);
                        experienceLayout.setEnabled(true);
                    }
                } else {
                    experienceLayout.setVisibility(View.GONE);
                }
                // The divider appears only when both rows are present. It is decided by the flags
                // alone, not by the null checks above.
                if (hasExperience && hasPrivilege) {
                    experiencePrivilegeDivider.setVisibility(View.VISIBLE);
                } else {
                    experiencePrivilegeDivider.setVisibility(View.GONE);
                }
            } else {
                experienceAndPrivilegeLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showToast(String msg) {
        // An empty or null message shows no toast.
        if (!TextUtils.isEmpty(msg)) {
            BYMyToast.makeShortToast(this, msg).show();
        }
    }

    @Override
    public void setRemainderVisible(boolean visible) {
        remainderLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showRemainder(String remainder) {
        remainderText.setText("¥" + remainder);
    }

    @Override
    public void showRightsAndInterests(boolean hasRightsAndInterests) {
        // As in showExperienceAndPrivilege, orderType "5" hides this section. It returns without
        // touching the checkbox.
        if (!TextUtils.isEmpty(orderType) && orderType.equals("5")) {
            rightsAndInterestsLayout.setVisibility(View.GONE);
            return;
        }
        if (hasRightsAndInterests && presenter.getRightsAndInterests() != null) {
            rightsAndInterestsLayout.setVisibility(View.VISIBLE);
            // A zero price shows the no-package text and unchecks the box. A non-zero price shows
            // "-¥" plus the price and checks the box, so a reload resets any earlier manual
            // toggle.
            if (isZeroPrice(presenter.getRightsAndInterests().rightsAndInterestsPriceStr)) {
                rightsAndInterestsContainer.setVisibility(View.GONE);
                noRightsAndInterestsText.setVisibility(View.VISIBLE);
                rightsAndInterestsCheckBox.setChecked(false);
            } else {
                rightsAndInterestsPriceText.setText("-¥" + presenter.getRightsAndInterests().rightsAndInterestsPriceStr);
                noRightsAndInterestsText.setVisibility(View.GONE);
                rightsAndInterestsContainer.setVisibility(View.VISIBLE);
                rightsAndInterestsCheckBox.setChecked(true);
            }
        } else {
            rightsAndInterestsLayout.setVisibility(View.GONE);
            rightsAndInterestsCheckBox.setChecked(false);
        }
    }

    @Override
    public void showPrice(String totalPrice) {
        // When the color-amount helper does not handle the price views, the pre-pay text is hidden
        // and the plain total is shown. For example, "88.00" becomes "¥ 88.00".
        if (!ColorAmountOrderUiHelper.updatePriceViews(totalPrice, presenter.getColorAmountInfo(),
                realPayPriceText, prePayPriceText)) {
            prePayPriceText.setVisibility(View.GONE);
            realPayPriceText.setText("¥ " + totalPrice);
        }
    }

    @Override
    public void showColorAmount(ColorAmountInfoModel info) {
        if (info == null) {
            return;
        }
        showColorAmountView(info);
    }

    private void showColorAmountView(ColorAmountInfoModel info) {
        if (info == null) {
            return;
        }
        // The color-amount view is kept as child 1 of the title layout, after the existing title
        // content. If that slot already holds one, it is reused. Otherwise a new instance is
        // created.
        ColorAmountTopView colorAmountTopView = titleLayout.getChildCount() > 1
                && titleLayout.getChildAt(1) instanceof ColorAmountTopView
                ? (ColorAmountTopView) titleLayout.getChildAt(1) : new ColorAmountTopView(ct);
        // The view is added only when the title has fewer than two children. The address layout's
        // top margin drops to 0 at the same time, and refreshOrderInfo undoes both steps.
        if (titleLayout.getChildCount() < 2) {
            titleLayout.addView(colorAmountTopView);
            // 显示彩金视图时去掉地址布局的上边距
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) addressLayout.getLayoutParams();
            params.topMargin = 0;
            addressLayout.setLayoutParams(params);
        }
        // bind receives the amount, the remaining seconds and a callback that calls
        // refreshOrderInfo.
        colorAmountTopView.bind(info.colorAmountPrice, info.colorAmountRemainingSeconds,
                () -> refreshOrderInfo());
    }

    @Override
    public void showLotteryPrice(OrderConfirmInfoBean.LotteryPriceBean lotteryPriceBean) {
        // The lottery row shows only when the price text is non-empty and compare("0", price) is
        // negative, meaning the price is above zero under the helper's ordering. The text reads
        // "-¥" plus the price plus "元".
        if (lotteryPriceBean != null && !TextUtils.isEmpty(lotteryPriceBean.lotteryPriceStr) && BYArithmeticHelper.compare("0", lotteryPriceBean.lotteryPriceStr) < 0) {
            lotteryPriceLayout.setVisibility(View.VISIBLE);
            lotteryPriceText.setText("-¥" + lotteryPriceBean.lotteryPriceStr + "元");
        } else {
            lotteryPriceLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAddress(AddressBean addressBean) {
        // A null address or an empty addressId clears all three fields and shows the add-address
        // entry in place of the management layout.
        if (addressBean == null || TextUtils.isEmpty(addressBean.addressId)) {
            nameText.setText("");
            phoneText.setText("");
            addressDetailText.setText("");
            emptyAddressText.setVisibility(View.VISIBLE);
            addressManageLayout.setVisibility(View.GONE);
            return;
        }
        emptyAddressText.setVisibility(View.GONE);
        addressManageLayout.setVisibility(View.VISIBLE);
        sameAddressTipText.setVisibility(View.GONE);
        nameText.setText(addressBean.receiver);
        phoneText.setText(addressBean.phone);
        addressDetailText.setText(addressBean.addressName);
    }

    @Override
    public void showOrderTip(String warmPrompt, String cantSubmitTips) {
        // 不可提交订单时禁用“提交支付”按钮
        if (!TextUtils.isEmpty(cantSubmitTips)) {
            checkoutButton.setEnabled(false);
            addressTipLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(warmPrompt)
                    && warmPrompt.contains("\n")) {
                warmPrompt = warmPrompt.substring(0,
                        warmPrompt.indexOf("\n"));
            }
            if (!TextUtils.isEmpty(warmPrompt)) {
                setAddressTip((warmPrompt + "\n" + cantSubmitTips));
            } else {
                setAddressTip(cantSubmitTips);
            }
        } else {
            checkoutButton.setEnabled(true);
            if (!TextUtils.isEmpty(warmPrompt)) {
                addressTipLayout.setVisibility(View.VISIBLE);
                setAddressTip(warmPrompt);
            } else {
                addressTipLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RemainderViewWithPay getRemainderView() {
        return null;
    }

    @Override
    public void setRemainderState(boolean canUseRemainder, boolean isRemainderCoverWhole, boolean isRemainderReachLimit) {
        // When remainder can be used, the box is checked only if the remainder neither covers the
        // whole order nor hits its limit. For example, coverWhole true with reachLimit false
        // leaves it unchecked but enabled. When remainder cannot be used, the row is hidden and
        // unchecked.
        if (canUseRemainder) {
            remainderLayout.setVisibility(View.VISIBLE);
            // 余额全额覆盖或达到限额时不选中
            remainderCheckBox.setChecked(!isRemainderCoverWhole && !isRemainderReachLimit);
            remainderText.setEnabled(!isRemainderReachLimit);
        } else {
            remainderCheckBox.setChecked(false);
            remainderLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSuppliers(List<OrderConfirmInfoBean.SupplierBean> suppliers, List<ExperienceInfo> experiences) {
        // The adapter is built once, from the first call's suppliers list. Later calls pass only
        // the new experiences and ask the list to redraw.
        if (adapter == null) {
            adapter = new OrderSupplierAdapter(this, suppliers, experiences, new OrderSupplierAdapter.OnExpressChangeListener() {
                @Override
                public void onExpressChanged() {
                    // Hides the soft keyboard after an express change only while onSizeChanged has
                    // recorded it as shown.
                    if (keyboardShown) {
                        BYSystemHelper.hideSoftInput(OrderConfirmActivity.this);
                    }
                }

                @Override
                public void onExpressUnsupported() {
                    // An unsupported express option disables checkout. The button is enabled again
                    // only by a later showOrderTip or setSubmitEnabled call.
                    checkoutButton.setEnabled(false);
                }
            });
            shopMessageListView.setAdapter(adapter);
        } else {
            if (adapter instanceof OrderSupplierAdapter) {
                ((OrderSupplierAdapter) adapter).setExperiences(experiences);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A drop in height counts as the keyboard opening. For example, a change from 1800 to 1100
        // sets true, and a change back from 1100 to 1800 sets false.
        keyboardShown = oldh > h ? true : false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released and nulled, so refreshOrderInfo returns early if the
        // color-amount callback fires afterwards.
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(OrderConfirmActivity.class.getName());
        super.onStop();
        if (presenter != null) {
            presenter.stop();
        }
    }

    @Override
    public void onLoadFinished() {

    }

    @Override
    public void onOrderRefreshed() {

    }

    @Override
    public void showPasswordError(String password) {
        InputPasswordDialog.showError(this, password);
    }

    @Override
    public void hideNetError() {
        netErrorView.setVisibility(View.GONE);
    }

    @Override
    public void setRemainderChecked(boolean isOn) {
        // Delegates to the two-argument overload, so the box and the remainder text are always
        // enabled here.
        setRemainderState(isOn, true);
    }

    @Override
    public void setRemainderState(boolean isChecked, boolean isEnabled) {
        remainderCheckBox.setChecked(isChecked);
        remainderCheckBox.setEnabled(isEnabled);
        remainderText.setEnabled(isEnabled);
    }

    @Override
    public boolean isRemainderChecked() {
        return remainderCheckBox.isChecked();
    }

    @Override
    public void hideInputPasswordDialog() {
        InputPasswordDialog.hideIfShowing(this);
    }

    @Override
    public void clearPasswordInput() {
        InputPasswordDialog.clearIfShowing(this);
    }

    @Override
    public void showPasswordInput() {
        // The activity is passed as the listener, so the entered password comes back through
        // onPasswordInput into presenter.createOrder.
        InputPasswordDialog.create(this, this);
    }

    @Override
    public void onPasswordInput(String password) {
        presenter.createOrder(password);
    }

    public void refreshOrderInfo() {
        if (presenter == null) {
            return;
        }

        // Removes the color-amount view at index 1 and restores the 15dp top margin that
        // showColorAmountView set to 0. It then hides the pre-pay price and reloads, and the next
        // showColorAmount can add the view again.
        if (titleLayout.getChildCount() > 1) {
            titleLayout.removeViewAt(1);
            LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) addressLayout.getLayoutParams();
            params.topMargin= BYSystemHelper.dp2px(ct, 15.0F);
            addressLayout.setLayoutParams(params);
        }

        prePayPriceText.setVisibility(View.GONE);
        presenter.requestOrderConfirm(false, false);
    }

    @Override
    public void setShoppingAllowances(ShoppingAllowancesInfoBean info) {
        shoppingAllowancesView.setData(info);
    }

    @Override
    public void setNewUserDiscounts(OrderConfirmInfoBean.NewUserDiscountsBean newUserDiscountsBean) {
        if (newUserDiscountsBean != null && !TextUtils.isEmpty(newUserDiscountsBean.discountsPriceStr)) {
            // Double.valueOf throws NumberFormatException for non-numeric text. A value of 3.5
            // shows "-", then the price symbol, then "3.5", and zero or a negative value hides the
            // row.
            if (Double.valueOf(newUserDiscountsBean.discountsPriceStr) <= 0) {
                newUserExclusiveLayout.setVisibility(View.GONE);
            } else {
                newUserExclusiveLayout.setVisibility(View.VISIBLE);
                newUserExclusivePriceText.setText("-" + Utils.getPriceUtils().getPriceSymbol() + newUserDiscountsBean.discountsPriceStr);
            }
        } else {
            newUserExclusiveLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDailyUpdate(OrderConfirmInfoBean.DailyUpdateInfo dailyUpdateInfo) {
        if (dailyUpdateInfo != null && !TextUtils.isEmpty(dailyUpdateInfo.dailyUpdatePriceStr)) {
            // Follows the same rule as setNewUserDiscounts, applied to the daily-update price.
            if (Double.valueOf(dailyUpdateInfo.dailyUpdatePriceStr) <= 0) {
                newProductLimitLayout.setVisibility(View.GONE);
            } else {
                newProductLimitLayout.setVisibility(View.VISIBLE);
                newProductLimitPriceText.setText("-" + Utils.getPriceUtils().getPriceSymbol() + dailyUpdateInfo.dailyUpdatePriceStr);
            }
        } else {
            newProductLimitLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showWelfare(@Nullable WelfareOrderBean info) {

    }

    @Override
    public void showExperienceChooseList(List<ExperienceInfo> allExperienceList, List<ExperienceInfo> useExperienceList, String content) {
        // A new dialog is built on every call, and the selection the user confirms replaces the
        // presenter's experience list.
        ExperienceChooseListDialog experienceChooseListDialog = new ExperienceChooseListDialog(this, allExperienceList, useExperienceList, content);
        experienceChooseListDialog.setEventListener(new ExperienceChooseListDialog.OnEventListener() {
            @Override
            public void onSelected(List<ExperienceInfo> selectedInfos) {
                presenter.setExperienceList(selectedInfos);
            }
        });
        experienceChooseListDialog.show();
    }

    @Override
    public void showBuyTwoAgainstOne(OrderConfirmInfoBean.BuyTwoAgainstOneInfoBean buyTwoAgainstOneInfoBean) {

    }

    @Override
    public void showTwoGoodsDiscount(OrderConfirmInfoBean.TwoGoodsNDiscountInfoBean twoGoodsNDiscountInfoBean) {

    }

    @Override
    public void setGoldCoin(OrderConfirmInfoBean.GoldCoinBean goldCoinBean) {

    }

    @Override
    public void showPayInfo(OrderConfirmInfoBean.PayInfo payInfo) {

    }

    @Override
    public void setSubmitEnabled(boolean enable) {
        checkoutButton.setEnabled(enable);
    }

    @Override
    public void showNotice(String notice) {

    }

    @Override
    public void showDeduction(@Nullable IDeductionOrderBean info) {
        // The presenter's current deduction and a hint flag for whether shopping allowances exist
        // are set before bindDeduction receives the new info.
        deductionItemView.setDeductionOrderBean(presenter.getDeduction());
        deductionItemView.setShowHint(presenter.getShoppingAllowances() != null);
        deductionItemView.bindDeduction(info);
    }

    @Override
    public void showChangePasswordDialog(String message) {
        // The remainder is marked as having reached its limit and the password input is closed
        // before the prompt. Both buttons uncheck the remainder and recompute the total, and only
        // the change button goes on to the bound-mobile check.
        presenter.markRemainderReachLimit();
        hideInputPasswordDialog();
        if (changePasswordDialog == null) {
            changePasswordDialog = PromptManager.showNoTitleTwoButtonDialog(ct, message, "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    resetRemainderCheck();
                    changePasswordDialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            }, "修改支付密码", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    resetRemainderCheck();
                    changePasswordDialog.dismiss();
                    presenter.checkBoundMobile();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        changePasswordDialog.show();
    }

    @Override
    public void setXBuyInfo(OrderConfirmInfoBean.XBuyInfoModel xBuyInfoModel) {

    }

    @Override
    public void showRedemption(RedemptionInfo info) {
        // The redemption view shows only when isShowMarkup is "1". It receives the page source and
        // the presenter's confirm type.
        if (info != null && "1".equals(info.isShowMarkup)) {
            redemptionView.setVisibility(View.VISIBLE);
            redemptionView.setData(info, pageFrom, presenter.getOrderConfirmType());
        } else {
            redemptionView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setReturnWithoutWorry(ReturnWithoutWorryBean bean) {

    }

    @Override
    public void openCashBackDetail(String orderId) {
        // Posts the refresh event before opening the detail screen, then finishes both this page
        // and any open GoodsDetailActivity.
        EventBusUtil.post(new CashBackRefreshEvent());
        CashBackDetailActivity.launch(this, orderId);
        finish();
        BYActivityManager.getInstance().finishActivitiesOf(GoodsDetailActivity.class);
    }

    @Override
    public void goYqpOrder(String orderId) {
        Utils.getRouterUtils().openTogetherGroupPayResult(this, orderId, "1");
    }

    @Override
    public void onSubmitError() {

    }

    @Override
    public void startPrepayPage(String oid, String prepayId) {
        //唤起预支付页面
        BYPreparePayActivity.startPayActivityWithMenu(this, oid, true, prepayId, "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(OrderConfirmActivity.class.getName());
        // The order matters here. findViews must run before setClickListeners and setting the
        // title text. The extras must be read before initPresenter consumes them. The first
        // requestOrderConfirm needs the presenter to exist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirm);
        findViews();
        setClickListeners();
        titleText.setText("确认订单");
        type = getIntent().getStringExtra("type");
        orderType = getIntent().getStringExtra("orderType");
        buyEntry = getIntent().getStringExtra("buyEntry");
        getIntent().getStringExtra("isBuyIfGroupFailed");
        getIntent().getStringExtra("groupId");
        suId = getIntent().getStringExtra("suId");
        pageFrom = getIntent().getStringExtra("pageFrom");
        productSelected = getIntent().getStringExtra("productSelected");
        initPresenter();
        presenter.requestOrderConfirm(false, false);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only records the key event for instrumentation and otherwise defers fully to the
        // framework.
        NBSActionInstrumentation.onKeyDownAction(keyCode, OrderConfirmActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(OrderConfirmActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(OrderConfirmActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(OrderConfirmActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
}
