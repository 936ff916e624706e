/*
 * Drives the order confirmation and payment screen as the view half of OrderConfirmContract.
 * onCreate finds the views, wires their listeners, copies the Intent extras into fields, builds an
 * OrderConfirmWithPayPresenter from them and asks it for the order. The presenter answers through
 * the show and set methods, which bind data into child views, while taps, checkbox changes and
 * dialog results go back to the presenter. Once the pay page starts, an app-wide lifecycle
 * callback and an EventBus subscription let the screen close itself; onDestroy removes both and
 * releases the presenter.
 */
package com.melrovel.fu.activity.order.confirm;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.constants.BYActivityManager;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.BYAddressManageActivity;
import com.melrovel.fu.activity.InvoiceActivity;
import com.melrovel.fu.activity.order.OrderUtils;
import com.melrovel.fu.activity.order.confirm.view.AddressView;
import com.melrovel.fu.activity.order.confirm.view.BuyTwoAgainstOneItemView;
import com.melrovel.fu.activity.order.confirm.view.GoldCoinView;
import com.melrovel.fu.activity.order.confirm.view.InvoiceItemWithPayView;
import com.melrovel.fu.activity.order.confirm.view.LotteryCardView;
import com.melrovel.fu.activity.order.confirm.view.NewProductLimitView;
import com.melrovel.fu.activity.order.confirm.view.NewUserExclusiveView;
import com.melrovel.fu.activity.order.confirm.view.OrderConfirmDeductionItemView;
import com.melrovel.fu.activity.order.confirm.view.PayLayoutWithPayView;
import com.melrovel.fu.activity.order.confirm.view.PayWayTouchBottomView;
import com.melrovel.fu.activity.order.confirm.view.PayWayView;
import com.melrovel.fu.activity.order.confirm.view.RemainderViewWithPay;
import com.melrovel.fu.activity.order.confirm.view.ReturnWithoutWorryView;
import com.melrovel.fu.activity.order.confirm.view.RightsAndInterestsViewWithPay;
import com.melrovel.fu.activity.order.confirm.view.ShoppingAllowancesInfoView;
import com.melrovel.fu.activity.order.confirm.view.SuperWelfareCardView;
import com.melrovel.fu.activity.order.confirm.view.TwoGoodsNDiscountInfoView;
import com.melrovel.fu.activity.order.confirm.view.XBuyBannerForOrderConfirmView;
import com.melrovel.fu.activity.order.dialog.ExperienceChooseListDialog;
import com.melrovel.fu.activity.order.dialog.OrderConfirmBackInterceptDialog;
import com.melrovel.fu.activity.pay.BYPayResultActivity;
import com.melrovel.fu.activity.pay.ByCommonPayActivity;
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
import com.melrovel.fu.business.repurchase.activity.RedemptionOrderConfirmViewWithPay;
import com.melrovel.fu.business.repurchase.activity.RedemptionOrderConfirmViewWithPayHeader;
import com.melrovel.fu.business.repurchase.bean.ShoppingAllowancesInfoBean;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.domain.shopcar.RedemptionInfo;
import com.melrovel.fu.domain.shopcar.ShopCarWelfareInfoShowEvent;
import com.melrovel.fu.model.deduction.DeductionOrderBean;
import com.melrovel.fu.model.deduction.IDeductionOrderBean;
import com.melrovel.fu.model.deduction.WelfareOrderBean;
import com.melrovel.fu.model.order.AddressBean;
import com.melrovel.fu.model.order.OrderConfirmInfoBean;
import com.melrovel.fu.model.order.ReturnWithoutWorryBean;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.fu.utils.activityLifecycle.EmptyActivityLifecycleCallbacks;
import com.melrovel.fu.view.CustomLinearLayout;
import com.melrovel.fu.view.InputPasswordDialog;
import com.melrovel.fu.view.ScrollListenerScrollView;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.helper.BYPageJumpHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.melrovel.ui.PromptManager;
import com.melrovel.ui.dialog.UniversalDialogInDesign;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.melrovel.view.BYNoScrollListView;
import com.blankj.utilcode.util.SizeUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with ARouter under the path below. One instance serves as the contract's view, the
 * click listener for its own views, the layout size listener and the password-input finish
 * listener.
 */
@NBSInstrumented
@Route(path = "/order/pay/confirmpay/v2")
public class OrderConfirmWithPayActivity extends BYBaseActivity implements OrderConfirmContract.IView, View.OnClickListener, CustomLinearLayout.OnSizeChangedListener, OnFinishListener {

	/**
	 * Created in initPresenter during onCreate, then destroyed and set to null in onDestroy.
	 * removeColorAmountView checks for null, but the listeners wired in initEvents call it without
	 * a check.
	 */
	protected OrderConfirmContract.IPresenter presenter;

	/**
	 * getOrderType and initPresenter both prefer type over orderType whenever type is non-empty.
	 */
	String type;
	String orderType;
	String isBuyIfGroupFailed;
	String groupId;// 拼团id
	String suId;
	String buyEntry;

	String activityBillId;// 活动id

	String pageFrom;

    String productSelected;

    /**
     * When non-empty, the next pay page or pay result page is opened with it and the field is then
     * cleared, so it is handed on at most once.
     */
    String toPayResultBi;

	private TextView titleView;
	private ImageButton backButton;
	private LinearLayout titleLayout;
	private CustomLinearLayout orderConfirmLayout;
	private ScrollListenerScrollView scrollView;
	private AddressView addressView;
	private RedemptionOrderConfirmViewWithPay redemptionView;
	private RedemptionOrderConfirmViewWithPayHeader redemptionHeaderView;
	private BYNoScrollListView supplierListView;
	private ReturnWithoutWorryView returnWithoutWorryView;
	private SuperWelfareCardView superWelfareCardView;
	private View discountsLayout;
	private TwoGoodsNDiscountInfoView twoGoodsDiscountView;
	private ShoppingAllowancesInfoView shoppingAllowancesView;
	private NewProductLimitView newProductLimitView;
	private OrderConfirmDeductionItemView deductionView;
	private GoldCoinView goldCoinView;
	private LotteryCardView lotteryCardView;
	private NewUserExclusiveView newUserExclusiveView;

	private RightsAndInterestsViewWithPay rightsAndInterestsView;

	private View experiencePrivilegeLayout;
	private View experienceLayout;
	private TextView experienceText;
	private TextView experienceCannotUseText;
	private View privilegeLayout;
	private TextView privilegeTitleText;
	private TextView privilegePriceText;
	private TextView privilegeTipText;
	private TextView privilegeHintText;
	private CheckBox privilegeCheckBox;
	private TextView privilegeCannotUseText;
	private RemainderViewWithPay remainderView;

	private XBuyBannerForOrderConfirmView xBuyBannerView;
	private BuyTwoAgainstOneItemView buyTwoAgainstOneView;
	private InvoiceItemWithPayView invoiceItemView;

	private PayWayView payWayView;
	private PayWayTouchBottomView payWayBottomView;
	private PayLayoutWithPayView payLayoutView;
	private BYLoadingProgressBar loadingProgressBar;

	private NetErrorView netErrorView;

	/**
	 * Built on the first showSuppliers call; later calls only refresh it.
	 */
	private BaseAdapter supplierAdapter;
	private ProgressDialog progressDialog;
	/**
	 * Created on the first back press that reaches the default branch of interceptBackPress, using
	 * the presenter's dialog data at that moment. Later back presses reuse the same instance.
	 */
	private OrderConfirmBackInterceptDialog backInterceptDialog;
	/**
	 * Last bean given to showLotteryPrice. interceptBackPress shows the lottery dialog instead of
	 * the default one when this bean has both a back-dialog title and subtitle.
	 */
	private OrderConfirmInfoBean.LotteryPriceBean lotteryPrice;
	/**
	 * Set in onSizeChanged when the root layout gets shorter. Supplier item clicks hide the soft
	 * input only while it is true.
	 */
	private boolean isScrollable;

	/**
	 * App-wide callback that finishes this screen as soon as any activity other than this one or
	 * ByCommonPayActivity resumes. It is registered only by registerCallbacks after the pay page
	 * is started, and is removed in onDestroy.
	 */
	private EmptyActivityLifecycleCallbacks activityCallbacks = new EmptyActivityLifecycleCallbacks() {

		@Override
		public void onActivityResumed(Activity activity) {
			if (!(activity instanceof OrderConfirmWithPayActivity)
					&& !(activity instanceof ByCommonPayActivity)) {
				finish();
			}
		}
	};

	@Override
	public void showProgressDialog() {
		// The dialog is built once, cannot be cancelled by back or outside touch, and is reused by
		// later calls.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this,
					ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage(getString(R.string.shopcar_handle));
		}
		progressDialog.show();
	}

	@Override
	public void dismissProgressDialog() {
		// Dismissing only while showing lets this be called even when no dialog was ever created.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void openRouterUrl(String url) {
		Utils.getRouterUtils().openUrl(this, url);
	}

	@Override
	public void openVerifyPhone() {
		// Finishes this screen with result code 6006 and no data, leaving the calling screen to
		// act on that code.
		BYPageJumpHelper.finishWithResultNoAnim(this, null, 6006);
	}

	/**
	 * Only reached from showConfirmDialog when doId is 1 and button 0 is pressed; it finishes this
	 * screen through BYPageJumpHelper.
	 */
	private void openHomePage() {
		BYPageJumpHelper.finishActivity(ct);
	}

	@Override
	public void showConfirmDialog(String errStr, final int doId) {
		// An empty or null message shows no dialog at all.
		if (TextUtils.isEmpty(errStr)) {
			return;
		}
		PromptManager.showTextConfirmDialog(this, "", errStr, "确定", "取消",
				(dialog, which) -> {
					// Button index 0 dismisses the dialog and, for doId 1, leaves through
					// openHomePage. Index 1 only dismisses. Any other index does nothing.
					if (which == 0) {
						dialog.dismiss();
						if (doId == 1) {
							// 跳转回首页
							openHomePage();
						}
					} else if (which == 1) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * A null model is ignored. The top view already at index 1 is bound again; otherwise a new
	 * one is created and attached, so at most one sits at index 1.
	 */
	private void addColorAmountView(ColorAmountInfoModel colorAmountInfo) {
		if (colorAmountInfo == null) {
			return;
		}

		ColorAmountTopView topView = titleLayout.getChildCount() > 1
				&& titleLayout.getChildAt(1) instanceof ColorAmountTopView
				? (ColorAmountTopView) titleLayout.getChildAt(1) : new ColorAmountTopView(ct);
		if (titleLayout.getChildCount() < 2) {
			//防止重复添加
			titleLayout.addView(topView);
		}
		// The callback given to bind runs removeColorAmountView, which drops the banner at index
		// 1, hides the prepay price and reloads the order.
		topView.bind(colorAmountInfo.colorAmountPrice, colorAmountInfo.colorAmountRemainingSeconds, () -> {
			removeColorAmountView();
		});
	}

	public void removeColorAmountView(){
		// After onDestroy the presenter is null, so a banner callback that arrives late touches no
		// views and sends no request.
		if (presenter == null) {
			return;
		}

		if (titleLayout.getChildCount() > 1) {
			titleLayout.removeViewAt(1);
		}
		payLayoutView.getTvPrePayPrice().setVisibility(View.GONE);

		// Reloads with both flags false, the same request onCreate makes.
		presenter.requestOrderConfirm(false, false);
	}

	@Override
	public void startPrepayPage(String orderGroupNo, String mergeOrderNo) {
        // The pay page is given the group and merge order numbers plus the pay type currently
        // chosen in payWayView. The BI value goes along only on the first launch.
        if (!TextUtils.isEmpty(toPayResultBi)) {
            ByCommonPayActivity.startPayActivityWithResultBi(this, orderGroupNo, true, mergeOrderNo, "", payWayView.getCurrentPayType(), toPayResultBi);
            toPayResultBi = null;
        } else {
            ByCommonPayActivity.startPayActivity(this, orderGroupNo, true, mergeOrderNo, "", payWayView.getCurrentPayType());
        }

		// Registered only now, so the auto-finish callback and the OrderConfirmCloseEvent
		// subscription take effect only once a pay page has been opened.
		registerCallbacks();
	}

	@Override
	public void showPayResult(String orderGroupNo) {
        if (!TextUtils.isEmpty(toPayResultBi)) {
            BYPayResultActivity.openRouterUrlNewTask(this, orderGroupNo, toPayResultBi);
            toPayResultBi = null;
		} else {
            BYPayResultActivity.openRouterUrlWithFlags(this, orderGroupNo);
		}
	}

	private void setStatusBarTransparent() {
		// Lets the layout extend under the status bar and asks for dark status bar icons. The two
		// lines below make the bar itself transparent, so the screen's top content shows through
		// it.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		getWindow().setStatusBarColor(Color.TRANSPARENT);
	}

	@Override
	protected void setLayout() {
	}

	@Override
	protected void setEvent() {
	}

	/**
	 * Must run after findViews, because every line dereferences a view field that findViews
	 * assigns.
	 */
	private void initEvents() {
		backButton.setOnClickListener(this);
		netErrorView.setRetryClickListener(this);
		orderConfirmLayout.setOnSizeChangedListener(this);
		privilegeTitleText.setOnClickListener(this);
		experienceLayout.setOnClickListener(this);
		privilegeCheckBox.setOnClickListener(this);
		addressView.setAddressListener(new AddressView.AddressListener() {
			@Override
			public void onAddressClick() {
				openAddressManage();
				Utils.getBiUtils().getUbUtils().trackUb("new_order_address_button_click", null, OrderConfirmWithPayActivity.this);
			}
		});
		superWelfareCardView.setSuperWelfareCardInterface(new SuperWelfareCardView.SuperWelfareCardInterface() {

			@Override
			public void onDeductionInfo(WelfareOrderBean.WelfareDeductionInfo selectedInfo) {
				OrderConfirmWithPayActivity.this.showDeduction(selectedInfo);
			}

			@Override
			public void onCheckChanged(boolean isChecked) {
				presenter.onWelfareCheckChanged(isChecked);
			}
		});
		deductionView.setIDeductionItem(new OrderConfirmDeductionItemView.IDeductionItem() {

			@Override
			public void onTypeSelected(String type) {
				// Copies the chosen deduction type into the privilege's isCanUse unless
				// privilegeAmountType is "1". showExperienceAndPrivilege later reads isCanUse to
				// choose the privilege row's state.
				if (presenter.getPrivilege() != null
				        && !"1".equals(presenter.getPrivilege().privilegeAmountType)) {
					presenter.getPrivilege().isCanUse = type;
				}
			}

			@Override
			public boolean checkAmount(double realAmount) {
				// The double is truncated to int before the check; for example, 12.9 is checked as
				// 12.
				return presenter.isOverPayable((int) realAmount);
			}

			@Override
			public void onDeductionChosen(DeductionOrderBean deductionItem) {
				presenter.setDeduction(deductionItem);
			}
		});
		shoppingAllowancesView.setShoppingAllowancesListener(new ShoppingAllowancesInfoView.IShoppingAllowances() {

			@Override
			public void onAllowancesChanged(boolean isChecked, ShoppingAllowancesInfoBean selectedInfo) {
				OrderConfirmWithPayActivity.this.presenter.setShoppingAllowances(isChecked, selectedInfo);
			}
		});
		rightsAndInterestsView.setRightsAndInterestsInterface(new RightsAndInterestsViewWithPay.RightsAndInterestsInterface() {
			@Override
			public void onRightsClick() {
				presenter.onRightsAndInterestsChanged();
			}
		});
		remainderView.setRemainderInterface(new RemainderViewWithPay.RemainderInterface() {
			@Override
			public void onRemainderClick() {
				presenter.applyRemainderState();
			}
		});
		invoiceItemView.setInvoiceItemWithPayInterface(new InvoiceItemWithPayView.InvoiceItemWithPayInterface() {
			@Override
			public void onInvoiceClick() {
				openInvoicePage();
			}
		});
		payLayoutView.setPayLayoutWithPayInterface(new PayLayoutWithPayView.PayLayoutWithPayInterface() {
			@Override
			public void onSubmit() {
				// The order is submitted first. The tracking event is sent only when getOrderType
				// returns "14".
				presenter.submitOrder();
				if ("14".equals(getOrderType())) {
					Utils.getBiUtils().getUbUtils().trackUb("xbuy_orderconfirm_buy", null, OrderConfirmWithPayActivity.this);
				}
			}
		});

		scrollView.setOnScrollListener(new ScrollListenerScrollView.OnScrollListener() {
			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				// Acts as a sticky header. Once scrollY reaches the redemption view's top, for
				// example top 600 and scrollY 650, the header copy is shown; above that it is
				// hidden. Nothing changes unless the redemption view is visible and has a right
				// button.
				if (redemptionView.getVisibility() == View.VISIBLE && redemptionView.hasRightButton()) {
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

				// The bottom pay bar is re-evaluated on every scroll change.
				updateBottomPayBar();
			}
		});
	}

	/**
	 * Shows the bottom pay-way bar while payWayView sits below the visible part of the scroll
	 * view. If the WeChat button is not shown, visibility is left untouched.
	 */
	public void updateBottomPayBar() {
		if (!payWayView.isWechatButtonShown()) {
			return;
		}

		// Example at density 3: dp2px(8.5) is 26. With a top of 2000, scrollY 500 and height 1400,
		// 1526 > 1400 shows the bar; at scrollY 700, 1326 hides it.
		if (payWayView.getTop() + SizeUtils.dp2px(8.5f) - scrollView.getScrollY() > scrollView.getMeasuredHeight()) {
			if (payWayBottomView.getVisibility() != View.VISIBLE) {
				payWayBottomView.setVisibility(View.VISIBLE);
			}
		} else {
			if (payWayBottomView.getVisibility() != View.GONE) {
				payWayBottomView.setVisibility(View.GONE);
			}
		}
	}

	private void openAddressManage() {
		Intent intent = new Intent(ct, BYAddressManageActivity.class);
		intent.putExtra("isFormOrderConfirm", true);
		// Request code 21 is the one onActivityResult answers by reloading the order with its
		// first flag true, whatever the result code.
		BYPageJumpHelper.startActivityForResultWithSlide(ct, intent, 21);
	}

	private void openInvoicePage() {
		// The invoice page receives the current invoice text and JSON, the balance and payable
		// amounts, and whether the balance option is checked.
		InvoiceActivity.start(this, presenter.getInvoiceInfo(),
				presenter.getInvoiceJson(),
				presenter.getRemainderAmount(),
				presenter.getPayableAmount(),
				isRemainderChecked());
	}

	@Override
	protected void setGlobalData() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(OrderConfirmWithPayActivity.class.getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_confirm_with_pay);
		Utils.getBiUtils().getExpUtils().trackScrollable(getWindow().getDecorView());
		setStatusBarTransparent();
		findViews();
		initEvents();
		titleView.setText("支付");
		// Extras are copied into the fields here, before initPresenter, which passes them on to
		// the presenter.
		type = getIntent().getStringExtra("type");
		orderType = getIntent().getStringExtra("orderType");
		buyEntry = getIntent().getStringExtra("buyEntry");
		getIntent().getStringExtra("isBuyIfGroupFailed");
		getIntent().getStringExtra("groupId");
		suId = getIntent().getStringExtra("suId");
		activityBillId = getIntent().getStringExtra("activityBillId");
		pageFrom = getIntent().getStringExtra("pageFrom");
		productSelected = getIntent().getStringExtra("productSelected");
		toPayResultBi = getIntent().getStringExtra("toPayResultBi");
		initPresenter();
		// Both paired pay-way views start on the selection returned by
		// payWayView.updateWechatAvailability, which is called once for each.
		payWayView.onPayWaySelected(payWayView.updateWechatAvailability());
		payWayBottomView.onPayWaySelected(payWayView.updateWechatAvailability());
		// The first order request; its results arrive later through the view methods.
		presenter.requestOrderConfirm(false, false);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	private void initPresenter() {
		presenter = new OrderConfirmWithPayPresenter(this, this);
		// When type and orderType are both empty, setOrderType is not called.
		if (!TextUtils.isEmpty(type)) {
			presenter.setOrderType(type);
		} else if (!TextUtils.isEmpty(orderType)) {
			presenter.setOrderType(orderType);
		}
		presenter.setBuyEntry(buyEntry);
		presenter.setSuId(suId);
		presenter.setActivityBillId(activityBillId);
		presenter.setPageFrom(pageFrom);
		presenter.setProductSelected(productSelected);
	}

	private void findViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		backButton = (ImageButton) findViewById(R.id.bt_back);
		titleLayout = findViewById(R.id.layoutTitle);
		orderConfirmLayout = (CustomLinearLayout) findViewById(R.id.ll_order_confirm);
		scrollView = findViewById(R.id.sv_order_confirm);
		addressView = findViewById(R.id.addressView);
		redemptionView = findViewById(R.id.vRedemption);
		redemptionView.setExchangeTipsShow(false);
		redemptionHeaderView = findViewById(R.id.vRedemptionHeader);
		supplierListView = (BYNoScrollListView) findViewById(R.id.lv_order_shop_message);
		returnWithoutWorryView = (ReturnWithoutWorryView) findViewById(R.id.returnWithoutWorryView);
		superWelfareCardView = (SuperWelfareCardView) findViewById(R.id.superWelfareCard);
		discountsLayout = findViewById(R.id.layoutDiscounts);
		shoppingAllowancesView = (ShoppingAllowancesInfoView) findViewById(R.id.shoppingAllowancesInfoView);
		newProductLimitView = (NewProductLimitView) findViewById(R.id.newProductLimitView);
		deductionView = (OrderConfirmDeductionItemView) findViewById(R.id.rlDeduction);
		twoGoodsDiscountView = (TwoGoodsNDiscountInfoView) findViewById(R.id.twoGoodsNDiscountInfoView);
		goldCoinView = (GoldCoinView) findViewById(R.id.goldCoinView);
		lotteryCardView = (LotteryCardView) findViewById(R.id.lotteryCardView);
		newUserExclusiveView = (NewUserExclusiveView) findViewById(R.id.newUserExclusiveView);
		rightsAndInterestsView = (RightsAndInterestsViewWithPay) findViewById(R.id.rightAndInterestsView);

		experiencePrivilegeLayout = findViewById(R.id.layout_order_confirm_experience_and_privilege);
		experienceLayout = findViewById(R.id.rl_order_confirm_experience);
		experienceText = (TextView) findViewById(R.id.tv_order_confirm_experience);
		experienceCannotUseText = (TextView) findViewById(R.id.tv_experience_cannot_use);
		privilegeLayout = findViewById(R.id.ll_order_confirm_privilege);
		privilegeTitleText = (TextView) findViewById(R.id.tv_privilege_title);
		privilegePriceText = (TextView) findViewById(R.id.tv_privilege_price);
		privilegeTipText = (TextView) findViewById(R.id.tv_privilege_confirmorder_tip);
		privilegeHintText = (TextView) findViewById(R.id.tvPrivilegeHint);
		privilegeCheckBox = (CheckBox) findViewById(R.id.cb_privilege);
		privilegeCannotUseText = (TextView) findViewById(R.id.tv_privilege_cannot_use);

		remainderView = (RemainderViewWithPay) findViewById(R.id.remainderView);

		xBuyBannerView = (XBuyBannerForOrderConfirmView) findViewById(R.id.xBuyBannerView);

		buyTwoAgainstOneView = (BuyTwoAgainstOneItemView) findViewById(R.id.viewBuyTwoAgainstOneItem);
		invoiceItemView = (InvoiceItemWithPayView) findViewById(R.id.invoiceItemWithPayView);

		payWayView = (PayWayView) findViewById(R.id.payWayView);
		payWayBottomView = (PayWayTouchBottomView) findViewById(R.id.payWayTouchBottomView);
		// Each pay-way view is handed the other as its IPayWayView, linking the in-page view and
		// the bottom bar.
		payWayView.setIPayWayView(payWayBottomView);
		payWayBottomView.setIPayWayView(payWayView);

		payLayoutView = (PayLayoutWithPayView) findViewById(R.id.payLayoutWithPayView);
		loadingProgressBar = (BYLoadingProgressBar) findViewById(R.id.pb_order_confirm);

		netErrorView = (NetErrorView) findViewById(R.id.ll_net_err);
	}

	/**
	 * Called when the experience row is tapped; it only asks the presenter to reload experience
	 * tickets.
	 */
	private void submitPayment() {
		presenter.reloadExperienceTickets();
	}

	private void registerCallbacks() {
		// Unregistering first keeps the lifecycle callback from being added twice when
		// startPrepayPage runs more than once.
		BYApplication.getInstance().unregisterActivityLifecycleCallbacks(activityCallbacks);
		BYApplication.getInstance().registerActivityLifecycleCallbacks(activityCallbacks);
		EventBusUtil.register(this);
	}

	private void unregisterCallbacks() {
		BYApplication.getInstance().unregisterActivityLifecycleCallbacks(activityCallbacks);
		EventBusUtil.unregister(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling the field after destroy is what stops removeColorAmountView from acting after
		// this point.
		if (presenter != null) {
			presenter.destroy();
			presenter = null;
		}
		// Runs whether or not a pay page was ever opened.
		unregisterCallbacks();
	}

	/**
	 * Received only after registerCallbacks has subscribed this activity; it closes the screen on
	 * the main thread.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(OrderUtils.OrderConfirmCloseEvent event) {
		finish();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(OrderConfirmWithPayActivity.class.getName());
		super.onStop();
		if (presenter != null) {
			presenter.stop();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 12 takes invoice results, 13 reloads on RESULT_OK, 21 comes back from address
		// management, and 101 scrolls to the top and reloads.
		switch (requestCode) {
		case 12: {
			// RESULT_OK with data stores the returned invoice text and JSON. Result code 1 clears
			// both and shows type -1. Any other result code leaves the invoice as it was.
			if (resultCode == RESULT_OK) {
				if (data == null) {
					return;
				}
				presenter.setInvoiceInfo(data.getStringExtra(
				        "consumer_invoice_user"));
				presenter.setInvoiceJson(data.getStringExtra(
				        "consumer_invoice_info"));
				// A missing type extra defaults to -1, the same value used when no invoice is
				// wanted.
				showInvoiceType(data.getIntExtra(
				        "consumer_invoice_type", -1));
			} else if (resultCode == 1) {// 不开发票
				presenter.setInvoiceInfo("");
				presenter.setInvoiceJson("");
				showInvoiceType(-1);
			}
			break;
		}
		case 13:
			if (resultCode == RESULT_OK) {
				presenter.requestOrderConfirm(false, false);
			}
			break;
		case 21:
			presenter.requestOrderConfirm(true, false);
			break;
		case 101:
			scrollView.scrollTo(0, 0);
			presenter.requestOrderConfirm(false, false);
			break;
		}
	}

	@Override
	public void showInvoiceType(int invoiceType) {
		invoiceItemView.setInvoiceType(invoiceType);
	}

	@Override
	public void onLoadFinished() {
		discountsLayout.requestLayout();
	}

	@Override
	public void showNetError() {
		netErrorView.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideNetError() {
		netErrorView.setVisibility(View.GONE);
	}

	@Override
	public void showContent() {
		orderConfirmLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideContent() {
		orderConfirmLayout.setVisibility(View.GONE);
	}

	@Override
	public void showInvoice() {
		invoiceItemView.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideInvoice() {
		invoiceItemView.setVisibility(View.GONE);
	}

	@Override
	public void showSetPayPasswordDialog() {
		UniversalDialogInDesign.Builder builder = new UniversalDialogInDesign.Builder(this);
		builder.setTipText("使用余额支付需要设置支付密码");
		builder.setLeftText("取消");
		builder.setRightText("去设置");
		builder.setRightAction(() -> presenter.checkBoundMobile());
		builder.setSingleButton(false);
		builder.setCancelable(true);
		builder.build().show();
	}

	@Override
	public void showLoading() {
		// The submit button stops taking clicks while loading; hideLoading restores it.
		payLayoutView.getSubmitButton().setClickable(false);
		loadingProgressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideLoading() {
		payLayoutView.getSubmitButton().setClickable(true);
		loadingProgressBar.setVisibility(View.GONE);
	}

	@Override
	public boolean isOnlyAllowancesVisible() {
		// True only when neither the privilege row nor the deduction row is shown and the
		// allowances row is. isShown also counts hidden ancestors as not shown.
		if (privilegeLayout.isShown()) {
			return false;
		}
		if (deductionView.isShown()) {
			return false;
		}
		if (shoppingAllowancesView.isShown()) {
			return true;
		}
		return false;
	}

	@Override
	public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(OrderConfirmWithPayActivity.class.getName());
		super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	public void openPayPasswordSettingWithRequest() {
		// Finishes with result code 23 and no data; openPayPasswordSetting below does the same
		// with 24.
		BYPageJumpHelper.finishWithResult(this, null, 23);
	}

	@Override
	public void openPayPasswordSetting() {
		BYPageJumpHelper.finishWithResult(this, null, 24);
	}

	@Override
	public void showGroupPayResult(String groupOrderNo) {
		GroupPayResultActivity.navigateTo(this, groupOrderNo);
	}

	@Override
	public void openCashBackDetail(String groupOrderNo) {
		// Asks cash-back screens to refresh, opens the detail page, then closes this screen and
		// any open GoodsDetailActivity instances.
		EventBusUtil.post(new CashBackRefreshEvent());
		CashBackDetailActivity.launch(this, groupOrderNo);
		finish();
		BYActivityManager.getInstance().finishActivitiesOf(GoodsDetailActivity.class);
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		// The privilege checkbox is handled before the re-click guard, so its toggles are never
		// throttled. The CheckBox has already toggled when onClick runs, so isChecked is the new
		// state, and unchecking logs privilege_nouse.
		if (v.getId() == R.id.cb_privilege) {
			presenter.updatePrivilegeState();
            if (!privilegeCheckBox.isChecked()) {
				Utils.getBiUtils().getUbUtils().trackUb("privilege_nouse", "", this);
            }
            NBSActionInstrumentation.onClickEventExit();
			return;
		}
		// All other clicks pass through ReClickHelper. Every return path calls onClickEventExit to
		// pair with the enter call above.
		if (!ReClickHelper.canClick()) {
            NBSActionInstrumentation.onClickEventExit();
			return;
		}
		int id = v.getId();
		if (id == R.id.bt_back) {
			onBackPressed();
        } else if (id == NetErrorView.rootViewId) {
			// With no network, retry only shows a toast and sends no request.
			if (!BYNetworkHelper.isNetworkAvailable(this)) {
				showToast(StringUtil.getString(R.string.net_error_check_msg));
                NBSActionInstrumentation.onClickEventExit();
                return;
			}
			supplierListView.setFocusable(false);
			presenter.requestOrderConfirm(true, false);
        } else if (id == R.id.tv_privilege_title) {
			// The rule dialog opens only when the presenter has a privilege with non-empty rule
			// content.
			if (presenter.getPrivilege() == null || TextUtils.isEmpty(presenter.getPrivilege().ruleRouterContent)) {
                NBSActionInstrumentation.onClickEventExit();
                return;
			}
			PrivilegeRuleDialog.create(this, presenter.getPrivilege().ruleRouterContent).show();
        } else if (id == R.id.rl_order_confirm_experience) {
			submitPayment();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

	@Override
	public void setSubmitEnabled(boolean enabled) {
		payLayoutView.getSubmitButton().setEnabled(enabled);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		// True only when the height shrank; for example, oldh 1800 and h 1100 gives true, while a
		// later growth back to 1800 gives false.
		isScrollable = (oldh > h);
	}

	@Override
	public void showPrice(String curTotal) {
		// When the helper returns true, it has filled both price views itself. Otherwise the
		// prepay price is hidden and the total gets a yuan sign and space, so "12.50" shows as "¥
		// 12.50".
		if (ColorAmountOrderUiHelper.updatePriceViews(curTotal, presenter.getColorAmountInfo(), payLayoutView.getRealPriceTV(), payLayoutView.getTvPrePayPrice())) {
		} else {
			payLayoutView.getTvPrePayPrice().setVisibility(View.GONE);
			payLayoutView.setRealPrice("\u00A5 " + curTotal);
		}
	}

	@Override
	public void showRightsAndInterestsPrice(String interestsTips) {
		rightsAndInterestsView.setPrice(interestsTips);
	}

	@Override
	public void showRightsAndInterests(boolean allowSelectInterests) {
		rightsAndInterestsView.bindData(presenter.getRightsAndInterests(),
				orderType,
				allowSelectInterests);
	}

	@Override
	public boolean isRemainderChecked() {
		return remainderView.isChecked();
	}

	@Override
	public boolean isRightsAndInterestsChecked() {
		return rightsAndInterestsView.isChecked();
	}

	@Override
	public void setRemainderVisible(boolean remainderVisible) {
		remainderView.setVisibility(remainderVisible ? View.VISIBLE
				: View.GONE);
	}

	/**
	 * Returns type if non-empty, else orderType if non-empty, else an empty string, never null.
	 */
	private String getOrderType() {
		if (!TextUtils.isEmpty(type)) {
			return type;
		} else if (!TextUtils.isEmpty(orderType)) {
			return orderType;
		} else {
			return "";
		}
	}

	@Override
	public void showExperienceAndPrivilege(boolean tipFree, boolean experienceGift) {
		// Order type "5" hides the whole experience and privilege block. So does a call with both
		// flags false; the rest runs only when at least one flag is true.
		if ("5".equals(getOrderType())) {
			experiencePrivilegeLayout.setVisibility(View.GONE);
			return;
		}

		if (experienceGift || tipFree) {
			experiencePrivilegeLayout.setVisibility(View.VISIBLE);
		} else {
			experiencePrivilegeLayout.setVisibility(View.GONE);
			return;
		}
		if (tipFree && presenter.getPrivilege() != null) {
			privilegeLayout.setVisibility(View.VISIBLE);
			// isCanUse "3", when the amount type is not "1", shows the privilege unchecked and
			// disabled. "1" hides the checkbox, greys the title and shows the cannot-use reason.
			// Anything else shows an enabled checkbox, unchecked for "2" and checked otherwise.
			if (!TextUtils.isEmpty(presenter.getPrivilege().isCanUse)
			        && "3".equals(presenter.getPrivilege().isCanUse)
			        && !"1".equals(presenter.getPrivilege().privilegeAmountType)) {
				privilegeCheckBox.setChecked(false);
				privilegeCheckBox.setEnabled(false);
				privilegePriceText.setEnabled(false);
			} else if (!TextUtils.isEmpty(presenter.getPrivilege().isCanUse)
			        && "1".equals(presenter.getPrivilege().isCanUse)) {
				privilegeCheckBox.setVisibility(View.GONE);
				privilegeCheckBox.setChecked(false);
				privilegeCheckBox.setEnabled(true);
				privilegeTitleText.setTextColor(ContextCompat.getColor(this,R.color.bbbbbb));
				privilegePriceText.setEnabled(false);
				privilegeCannotUseText.setText(presenter.getPrivilege().cannotUseReason);
				privilegeCannotUseText.setVisibility(View.VISIBLE);
			} else {
				privilegeCheckBox.setVisibility(View.VISIBLE);
				privilegeCheckBox.setEnabled(true);
				privilegePriceText.setEnabled(true);

				if (!TextUtils.isEmpty(presenter.getPrivilege().isCanUse)
				        && "2".equals(presenter.getPrivilege().isCanUse)) {
					privilegeCheckBox.setChecked(false);
				} else {
					privilegeCheckBox.setChecked(true);
					// When the privilege ends up checked and experience gifts are offered, the
					// selected experiences are cleared and both amounts reset to "0". The
					// experience row below then reads "未选择".
					if (experienceGift
					        && presenter.getExperienceTicket().experienceList != null) {
						presenter.getExperienceTicket().experienceList.clear();
						presenter.getExperienceTicket().experienceStr = "0";
						presenter.getExperienceTicket().experienceCent = "0";
					}
				}
				privilegeTitleText.setTextColor(ContextCompat.getColor(this,R.color.color_4a4a4a));
				privilegeCannotUseText.setVisibility(View.GONE);
			}
			privilegePriceText.setText("¥" + presenter.getPrivilege().getRedBagCashPriceStr());
			// The tip under the privilege shows privilegeContent when checked and
			// unselectedContent when not, and is hidden if the chosen text is empty.
			if (privilegeCheckBox.isChecked()) {
				if (TextUtils.isEmpty(presenter.getPrivilege().privilegeContent)) {
					privilegeTipText.setVisibility(View.GONE);
				} else {
					privilegeTipText.setVisibility(View.VISIBLE);
					privilegeTipText.setText(presenter.getPrivilege().privilegeContent);
				}
			} else {
				if (TextUtils.isEmpty(presenter.getPrivilege().unselectedContent)) {
					privilegeTipText.setVisibility(View.GONE);
				} else {
					privilegeTipText.setVisibility(View.VISIBLE);
					privilegeTipText.setText(presenter.getPrivilege().unselectedContent);
				}
			}

			// The combined-use hint appears only when shopping allowances exist and the privilege
			// is checked.
			if (presenter.getShoppingAllowances() != null && privilegeCheckBox.isChecked()) {
				// 特权同时使用时提示文案
				privilegeHintText.setVisibility(View.VISIBLE);
			} else {
				privilegeHintText.setVisibility(View.GONE);
			}
		} else {
			privilegeLayout.setVisibility(View.GONE);
		}
		if (experienceGift && presenter.getExperienceTicket() != null) {
			experienceLayout.setVisibility(View.VISIBLE);
			// isCanUse "1" disables the experience row and shows its reason. Otherwise the row
			// reads "未选择" for a zero amount, or "已减" followed by the amount.
			if (!TextUtils.isEmpty(presenter.getExperienceTicket().isCanUse)
			        && "1".equals(presenter.getExperienceTicket().isCanUse)) {
				experienceText.setText("未选择");
				experienceText.setTextColor(Color.parseColor("#999999"));
				experienceCannotUseText.setVisibility(View.VISIBLE);
				experienceCannotUseText.setText(presenter.getExperienceTicket().cannotUseReason);
				experienceLayout.setEnabled(false);
			} else {
				if (isZeroAmount(presenter.getExperienceTicket().experienceStr)) {
					experienceText.setText("未选择");
					experienceText.setTextColor(Color.parseColor("#999999"));
				} else {
					experienceText.setText("已减"
					        + presenter.getExperienceTicket().experienceStr);
					experienceText
					        .setTextColor(Color.parseColor("#4a4a4a"));
				}
				experienceCannotUseText.setVisibility(View.GONE);
				experienceLayout.setEnabled(true);
			}
		} else {
			experienceLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Only these exact forms count as zero. For example, null, "", "0" and "0.00" are zero, but
	 * "0.000" or "00" are not.
	 */
	private boolean isZeroAmount(String value) {
		return TextUtils.isEmpty(value) || "0".equals(value)
		        || "0.0".equals(value) || "0.00".equals(value);
	}

	@Override
	public void showOrderTip(String address,String tip) {
		addressView.setAddressTip(tip);
		// The submit button is enabled exactly when the tip is empty, so any address tip blocks
		// submission.
		if (!TextUtils.isEmpty(tip)) {
			payLayoutView.getSubmitButton().setEnabled(false);
		} else {
			payLayoutView.getSubmitButton().setEnabled(true);
		}
	}

	@Override
	public void openCheckPayPhone(String phone) {
		CheckPayPhoneActivity.startForResult(this, phone);
	}

	@Override
	public void openBindPayPhone() {
		BindPayPhoneActivity.startForResult(this);
	}

	@Override
	public void showChangePasswordDialog(String text) {
		// An empty or null text falls back to the built-in message.
		if (TextUtils.isEmpty(text)) {
			text = "您今日输入支付密码错误的次数已达上限，若要继续使用余额支付，请您修改支付密码，或明日再试";
		}
		// The presenter is told the limit was reached, and any open password dialog is closed
		// before this dialog opens.
		presenter.markRemainderReachLimit();
		hideInputPasswordDialog();
		UniversalDialogInDesign.Builder builder = new UniversalDialogInDesign.Builder(this);
		builder.setTipText(text);
		builder.setLeftText("取消");
		builder.setRightText("修改支付密码");
		builder.setLeftAction(() -> {
			// Cancelling turns the balance option off, if it was on, and has the presenter
			// recompute the total shown.
			if (remainderView.isChecked()) {
				remainderView.setCbRemainderCheck(false);
				presenter.showTotalPrice();
			}
		});
		builder.setRightAction(() -> presenter.checkBoundMobile());
		builder.setSingleButton(false);
		builder.setCancelOnTouchOutside(true);
		builder.setCancelable(true);
		builder.setDismissOnLeft(true).setDismissOnRight(true);
		builder.build().show();
	}

	@Override
	public void hideInputPasswordDialog() {
		InputPasswordDialog.hideIfShowing(this);
	}

	@Override
	public void showPasswordError(String text) {
		InputPasswordDialog.showError(this, text);
	}

	@Override
	public void showPasswordInput() {
		InputPasswordDialog.create(this, this);
	}

	@Override
	public void clearPasswordInput() {
		InputPasswordDialog.clearIfShowing(this);
	}

	@Override
	public void onPasswordInput(String pwd) {
		// The password typed into InputPasswordDialog goes straight to the presenter to create the
		// order.
		presenter.createOrder(pwd);
	}

	@Override
	public SuperWelfareCardView getSuperWelfareCardView(){
		return superWelfareCardView;
	}

	@Override
	public RemainderViewWithPay getRemainderView(){
		return remainderView;
	}

	@Override
	public boolean isPrivilegeChecked() {
		// A GONE privilege row counts as unchecked even if the checkbox kept its checked state. An
		// INVISIBLE row still reports the checkbox.
		if (privilegeLayout.getVisibility() == View.GONE) {
			return false;
		} else {
			return privilegeCheckBox.isChecked();
		}
	}

	@Override
	public void onBackPressed() {
		// Back is handled in priority order: close an open password dialog, let the presenter
		// intercept, show the banner's intercept dialog, and finally go through
		// interceptBackPress.
		if (InputPasswordDialog.isDialogShowing(this)) {
			hideInputPasswordDialog();
			return;
		}
		if (presenter.handleBackIntercept()) {
			return;
		}
		// 返回时弹出返回拦截弹窗
		if (xBuyBannerView.getBackInterceptOrderConfirmDialog() != null) {
			xBuyBannerView.getBackInterceptOrderConfirmDialog().show();
			return;
		}
		interceptBackPress(new Runnable() {
			@Override
			public void run() {
				if (presenter.isDeductionShown()) {
					EventBusUtil.post(new ShopCarWelfareInfoShowEvent());
				}
				// Qualified super reaches the base class's back handling instead of re-entering
				// this override.
				OrderConfirmWithPayActivity.super.onBackPressed();
			}
		});
	}

	private void interceptBackPress(final Runnable action) {
		// The lottery dialog is used only when both its title and subtitle are non-empty. A
		// "{dfmoney}" placeholder becomes the cash-back price, so "5.00" becomes "¥5.00".
		if (lotteryPrice != null
				&& !TextUtils.isEmpty(lotteryPrice.backDialogTitle)
				&& !TextUtils.isEmpty(lotteryPrice.backDialogSUbTitle)) {
			String dialogSubTitle = lotteryPrice.backDialogSUbTitle;
			if (dialogSubTitle.contains("{dfmoney}")) {
				dialogSubTitle = lotteryPrice.backDialogSUbTitle.replace(
						"{dfmoney}", "¥" + lotteryPrice.cashbackPriceStr);
			}
			PromptManager.showCenterContentTwoButtonDialog(
					this, lotteryPrice.backDialogTitle,
					dialogSubTitle,
					"暂时放弃",
					(PromptManager.OnDialogButtonClickListener) dialog -> {
						// Only the give-up button runs the back action; the continue-to-pay button
						// has no listener.
						dialog.cancel();
						action.run();
					},
					"继续支付",
					null).show();
		} else {
			if (backInterceptDialog == null) {
				backInterceptDialog = new OrderConfirmBackInterceptDialog(
						ct,
						presenter.getBackInterceptDialog());
				// The listener is set once, when the dialog is first built, so it keeps the
				// Runnable from that first call.
				backInterceptDialog.setClickListener(new OrderConfirmBackInterceptDialog.IClickListener() {
					@Override
					public void onNegativeClick() {
						action.run();
					}
				});
			}
			backInterceptDialog.show();
		}
	}

	@Override
	public void showAddress(AddressBean addressBean) {
		addressView.setData(addressBean);
		// Any same-address tip is cleared on each address update.
		addressView.setTvSameAddressTip(null);
	}

	@Override
	public void showPayInfo(OrderConfirmInfoBean.PayInfo payInfo) {
		// A null payInfo or an empty tip clears the Huabei tip.
		if (payInfo != null
				&& !TextUtils.isEmpty(payInfo.huabeiTip)) {
			payWayView.setHuabeiTip(payInfo.huabeiTip);
		} else {
			payWayView.setHuabeiTip(null);
		}
	}

	@Override
	public void showSuppliers(List<OrderConfirmInfoBean.SupplierBean> supplierList, List<ExperienceInfo> experienceGift) {
		// The first call builds the adapter from both lists. Later calls hand it only the new
		// experience list and refresh it; this supplierList argument is not passed on.
		if (supplierAdapter == null) {
			supplierAdapter = new OrderWithPaySupplierAdapter(this, supplierList, experienceGift, new OrderWithPaySupplierAdapter.OnExpressChangeListener() {
				@Override
				public void onItemClick() {
					if (isScrollable) {
						BYSystemHelper.hideSoftInput(OrderConfirmWithPayActivity.this);
					}
				}

				@Override
				public void onProductUpdated() {
					// Any product change inside a supplier item disables submission.
					payLayoutView.getSubmitButton().setEnabled(false);
				}
			});
			supplierListView.setAdapter(supplierAdapter);
		} else {
			if (supplierAdapter instanceof OrderWithPaySupplierAdapter) {
				((OrderWithPaySupplierAdapter) supplierAdapter).updateExperienceList(experienceGift);
			}
			supplierAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setRemainderChecked(boolean selected) {
		// Shorthand for setRemainderState with the option usable.
		setRemainderState(selected, true);
	}

	@Override
	public void setRemainderState(boolean selected, boolean canUse) {
		remainderView.setCheckedAndEnabled(selected, canUse);
	}

	@Override
	public void showWelfare(WelfareOrderBean welfareOrderBean) {
		superWelfareCardView.bindData(welfareOrderBean);
	}

	@Override
	public void setReturnWithoutWorry(ReturnWithoutWorryBean returnWithoutWorryBean) {
		returnWithoutWorryView.setData(returnWithoutWorryBean);
	}

	@Override
	public void showDeduction(IDeductionOrderBean data) {
		deductionView.setDeductionOrderBean(presenter.getDeduction());
		deductionView.setShowHint(presenter.getShoppingAllowances() != null);
		deductionView.bindDeduction(data);
	}

	@Override
	public void showRedemption(RedemptionInfo redemption) {
		// The redemption block appears only when isShowMarkup is "1". The header only gets its
		// data here, and the scroll listener decides when it shows.
		if (redemption != null && "1".equals(redemption.isShowMarkup)) {
			redemptionView.setVisibility(View.VISIBLE);
			redemptionView.setData(redemption, pageFrom, presenter.getOrderConfirmType());
			redemptionHeaderView.setData(redemption, pageFrom, presenter.getOrderConfirmType());
		} else {
			redemptionView.setVisibility(View.GONE);
			redemptionHeaderView.setVisibility(View.GONE);
		}
	}

	@Override
	public void setShoppingAllowances(ShoppingAllowancesInfoBean data) {
		shoppingAllowancesView.setData(data);
	}

	@Override
	public void setNewUserDiscounts(OrderConfirmInfoBean.NewUserDiscountsBean newUserDiscounts) {
		newUserExclusiveView.setNewUserDiscount(newUserDiscounts);
	}

	@Override
	public void showDailyUpdate(OrderConfirmInfoBean.DailyUpdateInfo data) {
		newProductLimitView.setDailyUpdateInfo(data);
	}

	@Override
	public void setGoldCoin(OrderConfirmInfoBean.GoldCoinBean goldCoinBean) {
		goldCoinView.setGoldCoinInfo(goldCoinBean);
	}

	@Override
	public void showTwoGoodsDiscount(OrderConfirmInfoBean.TwoGoodsNDiscountInfoBean data) {
		twoGoodsDiscountView.bindData(data);
	}

	@Override
	public void showLotteryPrice(OrderConfirmInfoBean.LotteryPriceBean bean) {
		// Kept for interceptBackPress even when null, which clears a previous lottery back dialog.
		lotteryPrice = bean;
		lotteryCardView.bindLotteryPrice(bean);
		if (bean != null && !TextUtils.isEmpty(bean.lotteryBottomPriceStr)) {
			payLayoutView.showLottery(bean.lotteryBottomPriceStr);
		} else {
			payLayoutView.showLottery(null);
		}
	}

	@Override
	public void showColorAmount(ColorAmountInfoModel colorAmountInfo) {
		// A null model leaves any banner already shown in place.
		if (colorAmountInfo == null) {
			return;
		}

		addColorAmountView(colorAmountInfo);
	}

	@Override
	public void showExperienceChooseList(List<ExperienceInfo> experienceList, List<ExperienceInfo> selectedExperienceList, String experienceGiftTips) {
		// A new dialog is built on every call; the chosen list goes back to the presenter.
		ExperienceChooseListDialog dialog = new ExperienceChooseListDialog(this, experienceList, selectedExperienceList, experienceGiftTips);
		dialog.setEventListener(new ExperienceChooseListDialog.OnEventListener() {
			@Override
			public void onSelected(List<ExperienceInfo> selectedList) {
				presenter.setExperienceList(selectedList);
			}
		});
		dialog.show();
	}

	@Override
	public void showToast(String text) {
		// Empty or null text shows no toast.
		if (!TextUtils.isEmpty(text)) {
			BYMyToast.makeShortToast(this, text).show();
		}
	}

	@Override
	public void setXBuyInfo(OrderConfirmInfoBean.XBuyInfoModel bean) {
		xBuyBannerView.bindInfo(bean);
		// The allowance text in the pay bar is cleared when the bean is null or its text is empty.
		if (bean != null && !TextUtils.isEmpty(bean.returnAllowanceStr)) {
			payLayoutView.showAllowance(bean.returnAllowanceStr);
		} else {
			payLayoutView.showAllowance(null);
		}
	}

	@Override
	public void showBuyTwoAgainstOne(OrderConfirmInfoBean.BuyTwoAgainstOneInfoBean data) {
		buyTwoAgainstOneView.setData(data);
		// A null bean hides the buy-two tips in the pay bar.
		if (data != null) {
			payLayoutView.showBuyTwoTips(data.payPriceTipsStr, data.hasCard);
		} else {
			payLayoutView.getTvBuyTwoAgainstOneTips().setVisibility(View.GONE);
		}
	}

	@Override
	public void goYqpOrder(String orderId) {
		Utils.getRouterUtils().openTogetherGroupPayResult(this, orderId, "1");
	}

	@Override
	public void onSubmitError() {

	}

	@Override
	public void onOrderRefreshed() {

	}

	/**
	 * The balance amount is shown by RemainderViewWithPay, which the presenter reaches through
	 * getRemainderView.
	 */
	@Override
	public void showRemainder(String remainder) {

	}

	@Override
	public void setRemainderState(boolean cantShowHuabei, boolean cantShowFuSpeed, boolean cantShowRepayment) {

	}

	@Override
	public void showNotice(String payNoticeStr) {

	}

	@Override
	public void showPayPasswordNotice(String payTip) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Records the key press for NBS instrumentation, then uses the default handling.
		NBSActionInstrumentation.onKeyDownAction(keyCode, OrderConfirmWithPayActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(OrderConfirmWithPayActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(OrderConfirmWithPayActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

}
