/*
 * Runs the gift order confirm and pay screen: a ViewPager of gift package covers, the goods
 * summary, the payable price, an optional balance deduction and a choice of payment channel. The
 * activity is the view side of GiftOrderConfirmContract. The presenter loads the data and calls
 * back into the show/set methods here to fill the page and to drive the password, limit,
 * set-password and phone dialogs. Clicks are routed back to presenter calls. currentPageIndex and
 * payType are shared state: checkout and getGiftPackageCover read the selected cover page, and
 * payType is handed to the common pay page when a payment fails.
 */
package com.melrovel.fu.business.gift.activity.orderconfirm;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.order.OrderUtils;
import com.melrovel.fu.activity.order.confirm.OrderConfirmWithPayActivity;
import com.melrovel.fu.activity.pay.BYPayResultActivity;
import com.melrovel.fu.activity.pay.ByCommonPayActivity;
import com.melrovel.fu.activity.remainder.BindPayPhoneActivity;
import com.melrovel.fu.activity.remainder.CheckPayPhoneActivity;
import com.melrovel.fu.activity.remainder.OnFinishListener;
import com.melrovel.fu.business.gift.adapter.GiftCoverFragmentPagerAdapter;
import com.melrovel.fu.business.gift.bean.GiftOrderConfirmWithPayBean;
import com.melrovel.fu.business.gift.bean.GiftPackageCoverBean;
import com.melrovel.fu.business.gift.fragment.GiftCoverFragment;
import com.melrovel.fu.business.gift.view.GiftHelpDialog;
import com.melrovel.fu.business.gift.view.GiftOrderConfirmGoodsView;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.helper.BYAppUpdateHelper;
import com.melrovel.fu.model.order.PaymentMethodModel;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.fu.utils.activityLifecycle.EmptyActivityLifecycleCallbacks;
import com.melrovel.fu.view.CustomLinearLayout;
import com.melrovel.fu.view.InputPasswordDialog;
import com.melrovel.fu.view.ar.ScalePageTransformer;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.helper.BYPageJumpHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.melrovel.ui.PromptManager;
import com.melrovel.utils.PriceUtils;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 礼物设置下单和支付订单
@Route(path = "/market/gift/confirmPay")
@NBSInstrumented
public class GiftOrderConfirmWithPayActivity extends BYBaseActivity implements GiftOrderConfirmContract.IView, View.OnClickListener, OnFinishListener {

    private ViewPager coverViewPager;
    private GiftCoverFragmentPagerAdapter coverAdapter;
    private ImageButton backButton;
    private ImageButton questionButton;
    private TextView titleView;
    private CustomLinearLayout orderConfirmLayout;
    private GiftOrderConfirmGoodsView goodsView;
    private LinearLayout customizationTipLayout;
    private TextView customizationTipView;
    private TextView huabeiTipView;
    private TextView realPayPriceView;
    private TextView checkoutButton;
    private BYLoadingProgressBar loadingBar;
    protected GiftOrderConfirmContract.IPresenter presenter;
    private Dialog passwordErrorDialog;
    private Dialog changePwdDialog;
    private CheckBox  remainderCheckBox;
    private View remainderLayout;
    private TextView remainderText;
    private GiftHelpDialog helpDialog;
    private View wechatPayButton;
    private View alipayButton;
    private View wechatGoView;
    private View alipayGoView;
    private View shanghaiBankPayView; // 上海银行对公付款
    private TextView shanghaiBankReminderView; // 上海银行对公付款提示文案
    private View shanghaiSelectedView;// 上海银行对公付款选中状态

    private Dialog balancePwdDialog;
    private ProgressDialog progressDialog;
    private NetErrorView netErrorView;
    /**
     * Payment channel code set through selectPayType: 2 is WeChat Pay, 3 is Alipay, 4 is the bank
     * corporate payment. navigateToPayFailed passes it to ByCommonPayActivity.
     */
    private int payType;

    /**
     * Index of the selected cover page. It is -1 until showGiftPackageCovers sets it to 0, and
     * onPageSelected updates it after that. previousPageIndex keeps the page that was just left so
     * its cursor can be cancelled.
     */
    private int currentPageIndex = -1;
    private int previousPageIndex = -1;

    /**
     * 此参数用于检测软键盘弹出和收回事件。
     * 初始值为0表示还没有初始化值；不等于0时需要比较，若变小了比阈值大的值表示键盘弹起，反之表示键盘收起。
     */
    int lastWindowHeight;

    /**
     * Registered by registerCallbacks after a failed payment opens the common pay page. As soon as
     * any activity other than OrderConfirmWithPayActivity or ByCommonPayActivity resumes, this
     * page finishes itself, so it does not stay under the next screen. onDestroy removes it again.
     */
    private EmptyActivityLifecycleCallbacks activityLifecycleCallback = new EmptyActivityLifecycleCallbacks() {
        @Override
        public void onActivityResumed(Activity activity) {
            if (!(activity instanceof OrderConfirmWithPayActivity) && !(activity instanceof ByCommonPayActivity)) {
                GiftOrderConfirmWithPayActivity.this.finish();
            }
        }
    };

    /**
     * Makes the checkout button clickable again and hides the bar. It pairs with showLoading and
     * is also reached through the cover adapter's loading listener.
     */
    @Override
    public void hideLoading() {
        checkoutButton.setClickable(true);
        loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void hideCoverSection() {
        // Shows the network error view; resetPage hides it again.
        netErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSubmitLoading() {
        // The null check is needed because progressDialog is only created on the first
        // showSubmitLoading.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void clearPasswordInput() {
        InputPasswordDialog.clearIfShowing(this);
    }

    @Override
    public void showOrderContent() {
        orderConfirmLayout.setVisibility(View.VISIBLE);
    }
    @Override
    public void resetPage() {
        netErrorView.setVisibility(View.GONE);
    }

    @Override
    public void resetSubmitState() {
        // hide password dialog
        InputPasswordDialog.hideIfShowing(this);
    }

    @Override
    public void showLoading() {
        checkoutButton.setClickable(false);
        loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSubmitLoading() {
        // The dialog is created lazily once and reused. Because it cannot be cancelled by back or
        // by an outside touch, the user cannot dismiss it while a submit is in progress.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(getString(R.string.shopcar_handle));
        }
        progressDialog.show();
    }

    @Override
    public void showPasswordInput() {
        InputPasswordDialog.create(this, this);
    }

    @Override
    public void showPasswordError(String msg) {
        InputPasswordDialog.showError(this, msg);
    }

    @Override
    public void showPasswordLockedTip(String msg) {
        // Closes the password input first. The prompt is built on the first call and reused after
        // that. Confirming it reloads the order confirm data through the presenter.
        InputPasswordDialog.hideIfShowing(this);
        if (passwordErrorDialog == null) {
            passwordErrorDialog = PromptManager.showOnlyConfirmDialog(ct, msg, (String) null, view -> {
                passwordErrorDialog.dismiss();
                presenter.loadOrderConfirm();
            });
        }
        passwordErrorDialog.show();
    }

    @Override
    public void showLimitTip(String msg) {
        // The presenter is told the limit was reached before the password dialog is hidden. Both
        // buttons clear the balance checkbox, which recomputes the total. "修改支付密码" also starts
        // loadMobile, which leads to showMobile or showNoMobile.
        presenter.setReachLimit();
        resetSubmitState();
        if (changePwdDialog == null) {
            changePwdDialog = PromptManager.showNoTitleTwoButtonDialog(ct, msg, "取消",
                    view -> {
                        uncheckRemainder();
                        changePwdDialog.dismiss();
                    },
                    "修改支付密码",
                    view -> {
                        uncheckRemainder();
                        changePwdDialog.dismiss();
                        presenter.loadMobile();
                    });
        }
        changePwdDialog.show();
    }

    @Override
    public void showSetPasswordDialog() {
        // The dialog is built once and reused. "去设置" dismisses it and starts the phone lookup used
        // to set the payment password.
        if (balancePwdDialog == null) {
            balancePwdDialog = PromptManager.showNoTitleTwoButtonDialog(ct,
                    "使用余额支付需要设置支付密码",
                    "取消", null,
                    "去设置",
                    view -> {
                        balancePwdDialog.dismiss();
                        presenter.loadMobile();
                    });
        }
        balancePwdDialog.show();
    }

    @Override
    public void onPasswordInput(String text) {
        // The presenter is read into a local and null-checked, so a password typed when no
        // presenter exists is simply dropped.
        GiftOrderConfirmContract.IPresenter currentPresenter = presenter;
        if (currentPresenter != null) {
            currentPresenter.submitWithPassword(text);
        }
    }

    @Override
    public void showMobile(String maskMobile) {
        // The presenter picks this path when a bound phone exists: the masked number is shown for
        // verification. showNoMobile opens the binding screen instead.
        CheckPayPhoneActivity.startForResult(this, maskMobile);
    }

    @Override
    public void showNoMobile() {
        BindPayPhoneActivity.startForResult(this);
    }

    @Override
    public void navigateToPayFailed(String payId, String giftOrderId) {
        // Opens the common pay page with the current payType and an empty string argument. It then
        // registers the lifecycle callback and EventBus, so this page closes once the user moves
        // past the pay flow or an OrderConfirmCloseEvent is posted.
        ByCommonPayActivity.startPayActivity(this, payId, false, giftOrderId, "", payType);
        registerCallbacks();
    }

    @Override
    public void showErrorView() {
        orderConfirmLayout.setVisibility(View.GONE);

    }

    @Override
    public void finishOrderPage() {
        // Finishes without animation and returns result code 6006 to the caller.
        BYPageJumpHelper.finishWithResultNoAnim(this, null, 6006);
    }

    @Override
    public void navigateToPaySuccess(String payId, String giftOrderId) {
        BYPayResultActivity.openRouterUrlWithExtra(this, payId, giftOrderId);
    }

    @Override
    public boolean isRemainderChecked() {
        return remainderCheckBox.isChecked();
    }

    @Override
    public GiftPackageCoverBean getGiftPackageCover() {
        // Looks up the bean for the page last reported as selected through currentPageIndex.
        return coverAdapter.getPageBean(currentPageIndex);
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // ReClickHelper throttles repeated taps. onClickEventExit must still run before the early
        // return so that each instrumentation enter call is matched by an exit.
        if (!ReClickHelper.canClick()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        switch (view.getId()) {
            case R.id.bt_back:
                onBackPressed();
                break;
            case R.id.bt_question_mark:
                helpDialog.show();
                break;
            case R.id.btn_checkout:
                Utils.getBiUtils().getUbUtils().trackUb("gift_situp_pay", null, this);
                // Checkout works on the currently selected cover. If that page needs its text
                // checked, the presenter first validates the gift message; otherwise it submits at
                // once. When there is no bean for the index, nothing happens.
                GiftPackageCoverBean pageBean = coverAdapter.getPageBean(currentPageIndex);
                if (pageBean != null) {
                    if (pageBean.isNeedCheckText()) {
                        presenter.checkGiftMessage(pageBean);
                    } else {
                        presenter.submit();
                    }
                }
                break;
            case R.id.cb_remainder:
                // Ticking the balance checkbox asks the presenter to check the usage limit, which
                // can come back as showLimitTip.
                presenter.checkRemainderLimit();
                break;
            case R.id.payByWeChatBtn://微信支付
                selectPayType(2);
                break;
            case R.id.payByZFBBtn://支付宝支付
                selectPayType(3);
                break;
            case R.id.view_net_error_root://网络错误
                // A retry with no network shows a toast only. With the network available, focus is
                // taken from the goods view and the order data is loaded again.
                if (!BYNetworkHelper.isNetworkAvailable(this)) {
                    //网络不可用
                    showToast(StringUtil.getString(R.string.net_error_check_msg));
                } else {
                    //网络可用
                    goodsView.setFocusable(false);
                    presenter.loadOrderConfirm();
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(GiftOrderConfirmWithPayActivity.class.getName());
        // The presenter is created before super.onCreate so it already exists during base-class
        // setup. setGlobalData and the click handlers use it without null checks.
        initPresenter();
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes registerCallbacks: it removes the application lifecycle callback and the EventBus
        // subscription.
        unregisterCallbacks();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OrderUtils.OrderConfirmCloseEvent event) {
        finish();
    }

    @Override
    protected void setEvent() {
        bindListeners();
    }

    @Override
    protected void setGlobalData() {
        // Starts loading the order data through the presenter and the rules text for the help
        // dialog.
        presenter.loadOrderConfirm();
        helpDialog.loadRules();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_gift_orderconfirm);
        initViews();
        titleView.setText("礼物设置");
        // The default channel comes from refreshPayChannel: 2 when the WeChat Pay button is shown,
        // otherwise 3. showPayWays may override this later.
        selectPayType(refreshPayChannel());

        final View activityRootView = getWindow().getDecorView();
        // The threshold is 80dp in pixels. Any change in visible height larger than this counts as
        // the keyboard opening or closing. Example at density 3: the threshold is 240px. A drop
        // from 1800 to 1000 is 800 > 240, so the keyboard counts as open and 1000 is stored. A
        // rise back to 1800 counts as closed, so a CancelCursorBean is posted for the current
        // page. Smaller changes leave lastWindowHeight as it is.
        int remainderLayoutHeight = BYSystemHelper.dp2px(this, 80.0F);
        final Rect r = new Rect();
        // 根据可见区域高度的变化判断软键盘弹起和收起，收起时通知当前页取消光标
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            activityRootView.getWindowVisibleDisplayFrame(r);
            int visibleHeight = r.height();
            // The first layout pass only records the baseline height, because there is nothing to
            // compare with yet.
            if (lastWindowHeight == 0) {
                lastWindowHeight = visibleHeight;
            } else {
                if (lastWindowHeight != visibleHeight) {
                    if (lastWindowHeight - visibleHeight > remainderLayoutHeight) {
                        // 键盘弹起
                        lastWindowHeight = visibleHeight;
                    } else if (visibleHeight - lastWindowHeight > remainderLayoutHeight) {
                        // 键盘收起，隐藏光标
                        lastWindowHeight = visibleHeight;
                        EventBusUtil.post(new GiftCoverFragment.CancelCursorBean(currentPageIndex));
                    }
                }
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        titleView = findViewById(R.id.tv_title);
        backButton = findViewById(R.id.bt_back);
        questionButton = findViewById(R.id.bt_question_mark);
        coverViewPager = findViewById(R.id.giftCoverViewPager);
        orderConfirmLayout = findViewById(R.id.ll_order_confirm);
        // The order section starts visible. showErrorView hides it and showOrderContent shows it
        // again.
        orderConfirmLayout.setVisibility(View.VISIBLE);
        goodsView = findViewById(R.id.view_goods_info);
        realPayPriceView = findViewById(R.id.tv_real_pay_price);
        checkoutButton = findViewById(R.id.btn_checkout);
        remainderLayout = findViewById(R.id.layout_remainder);
        remainderText = findViewById(R.id.tv_remainder);
        remainderCheckBox = findViewById(R.id.cb_remainder);
        loadingBar = findViewById(R.id.pb_order_confirm);
        netErrorView = findViewById(R.id.ll_net_err);
        shanghaiBankPayView = findViewById(R.id.payByShanghaiBankPublicPayment);
        shanghaiBankReminderView = findViewById(R.id.tv_bank_shanghai_reminder);
        wechatPayButton = findViewById(R.id.payByWeChatBtn);
        alipayButton = findViewById(R.id.payByZFBBtn);
        shanghaiSelectedView = findViewById(R.id.iv_bank_shanghai_selected);
        wechatGoView = findViewById(R.id.iv_pay_item_wx_go);
        alipayGoView = findViewById(R.id.iv_pay_item_zfb_go);
        customizationTipLayout = findViewById(R.id.view_gift_order_confirm_tip);
        customizationTipView = findViewById(R.id.tv_tips);
        huabeiTipView = findViewById(R.id.tvHuabeiTip);

        // Old listeners are cleared before this one is added, so onPageSelected runs once per
        // selection even if initViews is called again.
        coverViewPager.clearOnPageChangeListeners();
        coverViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // The previous index is saved before the current one is overwritten, so the
                // cancel-cursor event goes to the page being left.
                previousPageIndex = currentPageIndex;
                currentPageIndex = position;
                // 通知上一页取消光标
                EventBusUtil.post(new GiftCoverFragment.CancelCursorBean(previousPageIndex));
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        coverAdapter = new GiftCoverFragmentPagerAdapter(getSupportFragmentManager());
        // The adapter's loading hooks are forwarded here. The loading text is this activity's net
        // tag, and show/hide reuse the checkout loading bar.
        coverAdapter.loadingBarListener = new GiftCoverFragmentPagerAdapter.AdapterLoadingBarListener() {
            @Override
            public String getLoadingText() {
                return GiftOrderConfirmWithPayActivity.this.getNetTag();
            }

            @Override
            public void hideLoadingBar() {
                GiftOrderConfirmWithPayActivity.this.hideLoading();
            }

            @Override
            public void showLoadingBar() {
                GiftOrderConfirmWithPayActivity.this.showLoading();
            }
        };
        helpDialog = new GiftHelpDialog(this);
    }

    private void initPresenter() {
        if (presenter == null) {
            presenter = new GiftOrderConfirmPresenter(this, this);
        }
    }

    /**
     * Acts only when the box is checked: it unticks it and has the presenter recompute the total
     * without the balance.
     */
    private void uncheckRemainder() {
        if (remainderCheckBox.isChecked()) {
            remainderCheckBox.setChecked(false);
            presenter.showTotalPrice();
        }
    }

    private void registerCallbacks() {
        // Unregistering first means repeated failed-payment navigations do not add the same
        // callback to the application more than once.
        BYApplication.getInstance().unregisterActivityLifecycleCallbacks(activityLifecycleCallback);
        BYApplication.getInstance().registerActivityLifecycleCallbacks(activityLifecycleCallback);
        EventBusUtil.register(this);
    }

    private void unregisterCallbacks() {
        BYApplication.getInstance().unregisterActivityLifecycleCallbacks(activityLifecycleCallback);
        EventBusUtil.unregister(this);
    }

    /**
     * 根据微信客户端是否安装及更新配置决定微信支付图标显示与否
     *
     * @return 默认选中的支付方式
     */
    private int refreshPayChannel() {
        // WeChat Pay is hidden when the client is not installed, and also when it is installed but
        // BYAppUpdateHelper reports isIgnoreVersion. The return value follows the button:
        // installed and not ignored gives VISIBLE and 2, and every other case gives GONE and 3.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        boolean isWxInstalled = api.isWXAppInstalled();

        boolean isHiddenForWx = isWxInstalled && BYAppUpdateHelper.getInstance().isIgnoreVersion();

        if (!isWxInstalled) {//微信客户端没有安装-隐藏微信支付图标
            wechatPayButton.setVisibility(View.GONE);
        } else if (isHiddenForWx) {//隐藏微信支付
            wechatPayButton.setVisibility(View.GONE);
        } else {//显示微信支付图标
            wechatPayButton.setVisibility(View.VISIBLE);
        }

        return ((isWxInstalled && !isHiddenForWx) ? 2 : 3);
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        questionButton.setOnClickListener(this);
        checkoutButton.setOnClickListener(this);
        // The retry listener on the error view arrives in onClick under view_net_error_root.
        netErrorView.setRetryClickListener(this);
        remainderCheckBox.setOnClickListener(this);
        wechatPayButton.setOnClickListener(this);
        alipayButton.setOnClickListener(this);
    }

    // 2 微信，3 支付宝，4 上海银行对公支付
    private void selectPayType(int payType) {
        // Each selection marker is visible only for its own code. INVISIBLE keeps its space, so
        // the rows do not shift when the choice changes.
        this.payType = payType;
        wechatGoView.setVisibility(payType == 2 ? View.VISIBLE : View.INVISIBLE);
        alipayGoView.setVisibility(payType == 3 ? View.VISIBLE : View.INVISIBLE);
        alipayGoView.setVisibility(payType == 3 ? View.VISIBLE : View.INVISIBLE);
        shanghaiSelectedView.setVisibility(payType == 4 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setPasswordEnabled(boolean enabled) {
        // Enables or disables the checkout button.
        checkoutButton.setEnabled(enabled);
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        // Sets the balance checkbox's checked state to the given value.
        remainderCheckBox.setChecked(enabled);
    }

    @Override
    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            BYMyToast.makeShortToast(this, msg).show();
        }
    }

    @Override
    public void setRemainderChecked(boolean remainderChecked) {
        // Shows or hides the whole balance row.
        remainderLayout.setVisibility(remainderChecked ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRemainderState(boolean visible, boolean checked) {
        // When the row is visible, the checkbox is set to the opposite of checked; for example,
        // checked=true leaves the box unticked. When hidden, the box is unticked first, so a
        // hidden balance is not left selected.
        if (visible) {
            remainderLayout.setVisibility(View.VISIBLE);
            remainderCheckBox.setChecked(!checked);
        } else {
            remainderCheckBox.setChecked(false);
            remainderLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setRemainderText(String remainderPrice) {
        // Adds the yuan sign in front of the price string the presenter has already formatted.
        remainderText.setText("¥" + remainderPrice);
    }

    @Override
    public void setTotalPrice(String totalPrice) {
        realPayPriceView.setText("¥" + totalPrice);
    }

    @Override
    public void setProductNum(int productNum) {
        goodsView.setGoodsNum(productNum);
    }

    @Override
    public void showProductList(List<GiftOrderConfirmWithPayBean.ProductInfo> products,
                                String bigImage,
                                String productName,
                                String price,
                                String promotionPriceStr) {
        // Only the first product is passed to the goods view. A null or empty list leaves the view
        // as it was.
        if (products != null && products.size() >= 1) {
            goodsView.setData(products.get(0), bigImage, productName, price, promotionPriceStr, presenter);
        }
    }

    @Override
    public void showGiftPackageOrder(GiftOrderConfirmWithPayBean.GiftPackageOrderInfo packageOrder) {
        // A null package order hides both tips. Otherwise each tip shows only when its text is
        // non-empty.
        if (packageOrder == null) {
            huabeiTipView.setVisibility(View.GONE);
            customizationTipLayout.setVisibility(View.GONE);
            return;
        }

        if (!TextUtils.isEmpty(packageOrder.huabeiTip)) {
            huabeiTipView.setText(packageOrder.huabeiTip);
            huabeiTipView.setVisibility(View.VISIBLE);
        } else {
            huabeiTipView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(packageOrder.customizationTip)) {
            customizationTipView.setText(packageOrder.customizationTip);
            customizationTipLayout.setVisibility(View.VISIBLE);
        } else {
            customizationTipLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showGiftPackageCovers(@NonNull List<GiftPackageCoverBean> pageBeans, int pageIndex) {
        // currentPageIndex is reset to 0 for the new data and later changes only through
        // onPageSelected. The offscreen limit equals the page count, so every cover fragment stays
        // alive while swiping.
        currentPageIndex = 0;
        coverAdapter.setPageBeans(pageBeans, pageIndex);
        coverViewPager.setOffscreenPageLimit(pageBeans.size());
        coverViewPager.setPageTransformer(false, new ScalePageTransformer(1f, 0.9f));
        coverViewPager.setAdapter(coverAdapter);
        coverAdapter.notifyDataSetChanged();
    }

    @Override
    public void showPayWays(PaymentMethodModel methodModel) {
        // Without a model, WeChat Pay and Alipay are both shown and the bank option is hidden.
        if (methodModel == null) {
            shanghaiBankPayView.setVisibility(View.GONE);
            wechatPayButton.setVisibility(View.VISIBLE);
            alipayButton.setVisibility(View.VISIBLE);
            return;
        }

        // 是否显示支付宝支付
        alipayButton.setVisibility("1".equals(methodModel.showAliPay) ? View.VISIBLE : View.GONE);
        // 是否显示微信支付
        if ("1".equals(methodModel.showWeChatPay)) {
            wechatPayButton.setVisibility(View.VISIBLE);
        } else if (2 == refreshPayChannel() && "1".equals(methodModel.showAliPay)) {
            wechatPayButton.setVisibility(View.GONE);
            selectPayType(3);
        } else {
            wechatPayButton.setVisibility(View.GONE);
        }
        // 是否显示上海银行对公支付
        if ("1".equals(methodModel.showShangHaiBankBussinessPay)) {
            shanghaiBankPayView.setVisibility(View.VISIBLE);
            selectPayType(4);
            if (!TextUtils.isEmpty(methodModel.shangHaiBankReminder)) {
                shanghaiBankReminderView.setVisibility(View.VISIBLE);
                shanghaiBankReminderView.setText((PriceUtils.getInstance().getPriceSymbol() + " " + methodModel.shangHaiBankReminder));
            } else {
                shanghaiBankReminderView.setVisibility(View.GONE);
            }
        } else {
            shanghaiBankPayView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showGiftPackageCover(GiftPackageCoverBean pageBean) {
        // Posts an illegal-content event with this cover's index in the cover array, so the
        // matching cover fragment can react.
        EventBusUtil.post(new GiftCoverFragment.ContentIsIllegalBean(pageBean.indexInCoverArray));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key and lifecycle overrides below only wrap the super calls with performance tracing
        // calls.
        NBSActionInstrumentation.onKeyDownAction(keyCode, GiftOrderConfirmWithPayActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(GiftOrderConfirmWithPayActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(GiftOrderConfirmWithPayActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(GiftOrderConfirmWithPayActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(GiftOrderConfirmWithPayActivity.class.getName());
        super.onStop();
    }
}
