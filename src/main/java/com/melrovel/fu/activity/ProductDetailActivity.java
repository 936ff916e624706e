/*
 * Shows one product as a three-page pager (detail, web page, comments) under a title bar tab
 * strip, with a bottom shopping bar, and acts as the view for ProductDetailPresenter.
 * initViewPager and setEvent use the viewPager and titleView found in setLayout, so setLayout must
 * run before setGlobalData and setEvent. Shopping-bar clicks open cached SpecEditDialogs or degree
 * dialogs, and their confirms call into the presenter, which answers through the
 * IProductDetailView methods to refresh, hide loading or dismiss. Actions that need a login launch
 * the login screen with a request code and resume in onActivityResult. The title bar's overflow
 * menu opens messages, main tabs, sharing and reporting, and a guarded message-count request
 * drives its red dot.
 */
package com.melrovel.fu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.constants.LoginUser;
import com.melrovel.domain.ShareInfoBean;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.base.TitleBarActivity;
import com.melrovel.fu.activity.iview.IProductDetailView;
import com.melrovel.fu.activity.message.MainMessageActivity;
import com.melrovel.fu.activity.report.ReportTypeActivity;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.domain.Live800Info;
import com.melrovel.fu.domain.goodsdetail.SizeDetail;
import com.melrovel.fu.fragment.ChooseEyeGlassFragment;
import com.melrovel.fu.fragment.ChooseGlassDegreeFragment;
import com.melrovel.fu.fragment.CommentFragment;
import com.melrovel.fu.fragment.WebviewFragment;
import com.melrovel.fu.fragment.WriteDegreeFragment;
import com.melrovel.fu.fragment.productdetail.ProductDetailFragment;
import com.melrovel.fu.helper.BYPageJumpHelper;
import com.melrovel.fu.helper.BYTabSwitchHelper;
import com.melrovel.fu.helper.LoginChecker;
import com.melrovel.fu.model.ActivityBackStack;
import com.melrovel.fu.model.message.MessageNumberModel;
import com.melrovel.fu.service.presenters.IProductDetailPresenter;
import com.melrovel.fu.service.presenters.ProductDetailPresenter;
import com.melrovel.fu.ui.BYPromptManager;
import com.melrovel.fu.ui.SpecEditDialog;
import com.melrovel.fu.ui.TitleMorePopUpWindow;
import com.melrovel.fu.utils.Live800IMHelper;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.fu.view.ProductTitleView;
import com.melrovel.fu.view.ShoppingBar;
import com.melrovel.fu.view.UnScrollableViewPager;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.share.ShareFactory;
import com.melrovel.ui.ShareDialog;
import com.melrovel.utils.Utils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class ProductDetailActivity extends TitleBarActivity implements
        View.OnClickListener, IProductDetailView, ProductTitleView.OnTitleItemClickListener ,TraceFieldInterface{

    /**
     * Fragments that implement this are told when their page becomes current, both after a swipe
     * (setEvent) and after a title tap (onItemClick); a page whose fragment is not created yet
     * gets no call.
     */
    public interface OnPageSelectedListener {
        void onPageSelected();
    }

    // filled from the "goodsID" extra by ProductDetailActivity$$ARouter$$Autowired
    String goodsId;
    private ShoppingBar shoppingBar;
    private ProductTitleView titleView;

    /**
     * Used by openReport to launch behind a login; its login results come back through
     * onActivityResult before the request-code switch runs.
     */
    private LoginChecker loginChecker = new LoginChecker(this);

    public IProductDetailPresenter presenter;

    private ViewPager.OnPageChangeListener pageChangeListener;
    private FragmentPagerAdapter pagerAdapter;
    private Fragment[] fragments; // 这个Fragment不会被回收。不要保存比较大的数据！
    private UnScrollableViewPager viewPager;
    /**
     * Written on every page change and title tap to hold the current pager index.
     */
    private int currentPosition;
    private SpecEditDialog buyDialog;
    private SpecEditDialog addToCartDialog;
    private ShareDialog shareDialog;
    /**
     * Shared by both spec dialogs' confirm handlers, so a confirm in either one blocks a confirm
     * in the other for the next 500 ms.
     */
    private long lastClickTime;
    private WriteDegreeFragment writeDegreeFragment;
    private ChooseGlassDegreeFragment glassDegreeFragment;
    private ChooseEyeGlassFragment eyeGlassFragment;
    private TitleMorePopUpWindow moreWindow;
    /**
     * In-flight guard for requestMessageCount; updateMessageBadge clears it on success, failure
     * and the logged-out path alike.
     */
    private boolean isRequestingMessages = false;
    /**
     * True once the presenter reports a non-null getIfCanBuy() for a non-glass product; while
     * true, the buy-immediately button no longer opens the buy dialog.
     */
    private boolean hasAddAndBuy = false;

    private Context context;

    /**
     * Fetches unread message counts for the overflow menu's red dot. A logged-out user gets the
     * dot hidden at once, and a second call while one request is pending is dropped. Every outcome
     * ends in updateMessageBadge, which also clears the in-flight flag.
     */
    private void requestMessageCount() {
        if (!LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
            updateMessageBadge(null);
            return;
        }
        if (isRequestingMessages) {
            return;
        }
        isRequestingMessages = true;
        Net.postWithTag(API.messageNumber, new MelrovelTextParams(),
                new GsonCallback(
                        MessageNumberModel.class) {
                    public void handleMessageNumber(
                            MessageNumberModel messageNumberModel) {
                        updateMessageBadge(messageNumberModel);
                    }

                    @Override
                    public void onFail(BYError byError) {
                        updateMessageBadge(null);
                    }

                    @Override
                    public void onSuccess(Object paramObject1) throws Exception {
                        handleMessageNumber((MessageNumberModel) paramObject1);
                    }

                    // Any parse error is swallowed and yields null, which onSuccess passes on, so
                    // malformed JSON hides the red dot instead of failing the callback.
                    protected MessageNumberModel parseMessageNumber(String json) {
                        MessageNumberModel model = null;
                        try {
                            model = (MessageNumberModel) NBSGsonInstrumentation.fromJson(new Gson(), json, mClazz);
                        } catch (Exception localException) {
                        }
                        return model;
                    }

                    @Override
                    protected Object parseJson(String json) throws Exception {
                        return parseMessageNumber(json);
                    }
                }, this);

    }

    /**
     * Creates the share dialog on the first call and reuses it afterwards; list positions 0, 1 and
     * 2 pick the three share channels.
     */
    private void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NBSEventTraceEngine.onItemClickEnter(view, position, this);
                    switch (position) {
                        case 0:
                            shareToMoments();
                            break;
                        case 1:
                            shareToWeixin();
                            break;
                        case 2:
                            shareToWeibo();
                            break;
                    }
                    NBSEventTraceEngine.onItemClickExit();
                }
            });
        }
        shareDialog.show();

    }

    /**
     * Does nothing until the presenter has product data. A missing shareInfo is replaced with the
     * default and stored back on the product data, so later shares reuse that same object.
     */
    private void shareToWeixin() {
        if (null == presenter.getProductData()) {
            return;
        }

        if (presenter.getProductData().shareInfo == null) {
            presenter.getProductData().shareInfo = ShareInfoBean.getDefaultShareInfo();
        }

        ShareInfoBean shareInfoBean = presenter.getProductData().shareInfo;
        ShareFactory.createShare(this, "weiXin").shareLink(
                shareInfoBean.getShareTitle(),
                shareInfoBean.getShareContent(), shareInfoBean
                        .getShareImageUrl(), shareInfoBean.getShareUrl());

    }

    /**
     * Same steps as shareToWeixin, but passes the "pengYouQuan" channel key to ShareFactory.
     */
    private void shareToMoments() {
        if (null == presenter.getProductData()) {
            return;
        }

        if (presenter.getProductData().shareInfo == null) {
            presenter.getProductData().shareInfo = ShareInfoBean.getDefaultShareInfo();
        }

        ShareInfoBean shareInfoBean = presenter.getProductData().shareInfo;
        ShareFactory.createShare(this, "pengYouQuan").shareLink(
                shareInfoBean.getShareTitle(),
                shareInfoBean.getShareContent(), shareInfoBean
                        .getShareImageUrl(), shareInfoBean.getShareUrl());

    }

    private void shareToWeibo() {
        if (null == presenter.getProductData()) {
            return;
        }

        if (presenter.getProductData().shareInfo == null) {
            presenter.getProductData().shareInfo = ShareInfoBean.getDefaultShareInfo();
        }

        ShareInfoBean shareInfoBean = presenter.getProductData().shareInfo;
        // This channel gets the title twice: once as the title and again in 【】 brackets in front
        // of the content, e.g. title "A" and content "B" give "【A】B".
        ShareFactory.createShare(this, "weiBo").shareLink(
                shareInfoBean.getShareTitle(),
                "【" + shareInfoBean.getShareTitle() + "】"
                        + shareInfoBean.getShareContent(),
                shareInfoBean.getShareImageUrl(), shareInfoBean.getShareUrl());

    }

    /**
     * Opens the online chat with the product's chat URL and shop ID. It is reached directly when
     * the user is logged in, or from onActivityResult after login request 1701.
     */
    private void startLive800Chat() {
        Live800Info uInfo = presenter.getProductData().live800Info;

        Live800IMHelper.startLiveChatLegacy(
                this,
                uInfo.chatUrl,
                Integer.parseInt("1"),
                uInfo.shopID);
    }

    /**
     * Shows a dial dialog for the supplier's service phone; used when the product does not offer
     * in-app chat.
     */
    private void callCustomerService() {
        BYPromptManager.showDialDialog(this, presenter.getProductData().supplierInfo._ServicesTel);
    }

    /**
     * All entry points go through the router utilities, which deliver the product id that
     * ProductDetailActivity$$ARouter$$Autowired later reads as "goodsID".
     */
    public static void start(Context context, String productId, boolean isModel) {
        start(context, productId);
    }

    public static void start(Context context, String productId) {
        Utils.getRouterUtils().openGoodsDetail(context, productId, null, false, 0);
    }

    /**
     * Same route as start, but launched for a result with request code 5014.
     */
    public static void startForResult(Activity act, String productId) {
        Utils.getRouterUtils().openGoodsDetailActivity(act, productId, null, false, 5014, 0);

    }

    /**
     * Red dot slot 0 belongs to the first menu entry, which opens the message center. The dot only
     * changes while the menu is showing, so showMoreMenu requests the count after it shows the
     * window.
     */
    private void updateMessageBadge(MessageNumberModel model) {
        // Cleared first, on every path, so the next requestMessageCount is not blocked after this
        // reply.
        isRequestingMessages = false;
        if (model == null) {
            if (moreWindow != null && moreWindow.isShowing()) {
                moreWindow.setRedDotVisible(0, false);
            }
            return;
        }
        // Any positive count among the four kinds shows the dot; for example an order count of 0
        // and a chat count of 2 show it.
        if (model.orderMsgCount > 0 || model.chatMsgCount > 0 || model.socialMsgCount > 0 || model.earningsMsgCount > 0) {
            if (moreWindow != null && moreWindow.isShowing()) {
                moreWindow.setRedDotVisible(0, true);
            }
        } else {
            if (moreWindow != null && moreWindow.isShowing()) {
                moreWindow.setRedDotVisible(0, false);
            }
        }
    }

    /**
     * The selected value is sent as the "suId" extra; launchWithLogin sends a logged-out user to
     * log in first.
     */
    private void openReport(String suid) {
        Intent intent = new Intent(this, ReportTypeActivity.class);
        intent.putExtra("suId", suid);
        loginChecker.launchWithLogin(intent);
    }

    /**
     * Returns the cached fragment for the position or creates and caches it. Positions outside
     * 0..2 throw on the array. The comment page needs presenter.getSelectedDegree() at creation time.
     */
    private Fragment createFragment(int position) {
        Fragment fragment = null;
        if (fragments[position] != null) {
            fragment = fragments[position];
        } else {
            switch (position) {
                case 0:
                    fragment = new ProductDetailFragment();
                    break;
                case 1:
                    fragment = WebviewFragment.newInstance(1);
                    break;
                case 2:
                    // The comment page captures the selected degree only when it is created, and
                    // the instance is cached, so later degree changes do not reach an existing
                    // one.
                    fragment = CommentFragment
                            .newInstance(presenter.getSelectedDegree());
                    break;
            }
            // Storing the fragment here is what lets fragments[0] be read directly by the dialog
            // callbacks, updateUi and refreshProductFragment.
            fragments[position] = fragment;
        }
        return fragment;
    }

    /**
     * The result comes back to onActivityResult under this request code; 13 resumes the buy
     * confirm and 1701 resumes the chat.
     */
    private void loginForResult(int requestCode) {
        LoginActivity.startLoginForResult(this, requestCode);
    }

    /**
     * Like loginForResult, but sets the "showThirdPartyLogin" extra and plays the right-in slide
     * transition.
     */
    private void startLoginWithThirdParty(int requestCode) {
        startActivityForResult(new Intent(this, LoginActivity.class).putExtra("showThirdPartyLogin", true), requestCode);
        playActivityTransition();
    }

    /**
     * Clears the custom back stack and announces the target tab before starting the main activity
     * with CLEAR_TOP, then finishes this page. For example, the cart button and menu entry 2 both
     * call this with 2.
     */
    private void switchToMainTab(int index) {
        ActivityBackStack.clearActivities();
        BYTabSwitchHelper.getInstance().notifyTabSwitch(index);
        Intent mainIntent = new Intent();
        mainIntent.setClass(ct, ActivityMain.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        BYPageJumpHelper.startActivity(ct, mainIntent);
        BYPageJumpHelper.finishActivity(ct);
    }

    /**
     * Every shopping-bar button routes to this activity's onClick. The bar stays hidden until the
     * presenter calls showShoppingBar.
     */
    private void initShoppingBar() {
        shoppingBar = (ShoppingBar) findViewById(R.id.ll_shopping_bar);
        shoppingBar.setAddShopCarClick(this);
        shoppingBar.setImmediateBuyClick(this);
        shoppingBar.setGoToShopCarClick(this);
        shoppingBar.setContactCustomerServiceClick(this);
        shoppingBar.setChooseAndBuyClick(this);
        shoppingBar.setAutoRecommendClick(this);
        shoppingBar.setVisibility(View.GONE);
    }

    private void initTitleBar() {
        setTitleBarRightBtn(getResources().getDrawable(R.drawable.btn_navbar_more), this);
        titleView = new ProductTitleView(this);
        titleView.showRadioGroup();
        getTitleBar().setCenterView(titleView);
        // The layout params are read only after setCenterView, because a view gets layout params
        // when it is added to a parent. They are then changed to pin the tabs to the bottom of the
        // title bar with a 2-pixel margin.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) titleView
                .getLayoutParams();
        lp.gravity = Gravity.BOTTOM;
        lp.bottomMargin = 2;
        titleView.setLayoutParams(lp);
        titleView.setOnTitleItemClickListener(this);

        // With the activity as back listener, title-bar back is handled in onClick and follows the
        // same path as the system back key.
        mTitleBar.setOnBackListener(this);
    }

    /**
     * getItem goes through createFragment, so the adapter and the fragments array hand out the
     * same cached instances.
     */
    private void initViewPager() {
        pagerAdapter = new FragmentPagerAdapter(
                getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return createFragment(position);
            }

            @Override
            public int getCount() {
                // Must match the fragments array length of 3 set in setGlobalData and the three
                // cases in createFragment.
                return 3;
            }
        };
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Pops the intent that openAutoRecommend pushed, if any, and relaunches it before finishing.
     * With an empty stack this page just finishes.
     */
    private void goBack() {
        Intent intent = ActivityBackStack.popActivity();
        if (intent == null) {
            BYPageJumpHelper.finishActivity(ct);
        } else {
            startActivity(intent);
            BYPageJumpHelper.finishActivity(ct);
        }
    }

    /**
     * Returns true when the back press was handled inside the page. On page 1 or 2 it scrolls back
     * to page 0. On page 0 it asks the detail fragment, and a false answer lets the caller leave
     * through goBack.
     */
    private boolean handleBackInPage() {
        boolean result = true;
        if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0, true);
        } else {
            // Position 0 is always built as a ProductDetailFragment by createFragment, which is
            // what this cast relies on.
            ProductDetailFragment fragment = (ProductDetailFragment) pagerAdapter.getItem(viewPager
                    .getCurrentItem());
            return fragment.handleBackPressed();
        }
        return result;
    }

    /**
     * The dialog is created once with the detail known at that moment; setProductData below
     * pushes the current detail on every show.
     */
    private void showBuyDialog() {
        if (buyDialog == null) {
            buyDialog = new SpecEditDialog(ProductDetailActivity.this, presenter.getProductData(),
                    new SpecEditDialog.OnUpdateListener() {
                        @Override
                        public void onConfirm() {
                            // Confirms within 500 ms of the previous one are ignored; abs keeps a
                            // clock that moved backwards from blocking clicks. For example,
                            // confirms at 1000 and 1300 ms leave the second ignored.
                            if (Math.abs(System.currentTimeMillis() - lastClickTime) < 500) {
                                return;
                            }
                            lastClickTime = System.currentTimeMillis();
                            // A logged-out user is sent to login with request 13. onActivityResult
                            // then repeats the loading and onViewPause steps once result 6003
                            // arrives.
                            if (!LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
                                loginForResult(13);
                            } else {
                                buyDialog.showLoading();
                                presenter.onViewPause();
                            }
                        }

                        @Override
                        public void onSpecChanged(SizeDetail detail, long goodsNum) {
                            // A spec or quantity change in the dialog refreshes the spec area of
                            // the detail page, but only after that page has been created.
                            if(fragments[0] != null && fragments[0] instanceof ProductDetailFragment){
                                ProductDetailFragment productDetailFragment =
                                        (ProductDetailFragment) fragments[0];
                                productDetailFragment.refreshSpec();
                            }
                        }

                        @Override
                        public void onNumberChanged(SizeDetail detail, long goodsNum) {
                            if(fragments[0] != null && fragments[0] instanceof ProductDetailFragment){
                                ProductDetailFragment productDetailFragment =
                                        (ProductDetailFragment) fragments[0];
                                productDetailFragment.refreshSpec();
                            }
                        }
                    });
        }
        buyDialog.setProductData(presenter.getProductData());
        buyDialog.show();
    }

    /**
     * When in-app chat is offered, logged-in users open the chat and others log in first under
     * request 1701. Otherwise the supplier phone dial dialog is shown.
     */
    private void onContactService() {
        if (presenter.getProductData().getIsShowIM()) {// 显示在线客服
            // 客服跳转
            if (LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
                startLive800Chat();
            } else {
                loginForResult(1701);
            }
        } else {
            callCustomerService(); // 显示的直接联系
        }
    }

    /**
     * Builds the overflow menu once. Positions 0 to 5 open messages, the main tabs 0, 2 and 3, the
     * share dialog and the report page.
     */
    private void showMoreMenu() {
        if (moreWindow == null) {
            moreWindow = new TitleMorePopUpWindow(this, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NBSEventTraceEngine.onItemClickEnter(view, position, this);
                    switch (position) {
                        case 0:
                            openMessageCenter();
                            break;
                        case 1:
                            switchToMainTab(0);
                            break;
                        case 2:
                            switchToMainTab(2);
                            break;
                        case 3:
                            switchToMainTab(3);
                            break;
                        case 4:
                            showShareDialog();
                            break;
                        case 5:
                            // The report page receives the presenter's getSelectedDegree() value
                            // as its suId.
                            openReport(presenter.getSelectedDegree());
                            break;
                    }
                    NBSEventTraceEngine.onItemClickExit();
                }
            });
        }
        // The horizontal offset is half the screen width plus 7f passed through dp2px; on a screen
        // 1080 pixels wide that is 540 plus the converted 7f.
        int x = BYSystemHelper.getScreenWidth(ct) / 2 + BYSystemHelper.dp2px(ct, 7f);
        moreWindow.showAsDropDown(getTitleBar(), x, 0);
        // Requested after the window is shown, because updateMessageBadge only changes the dot on
        // a showing menu.
        requestMessageCount();
    }

    /**
     * Logged-out users log in with request 11, and onActivityResult opens the message center after
     * result 6003.
     */
    private void openMessageCenter() {
        if (LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
            MainMessageActivity.start(this);
        } else {
            startLoginWithThirdParty(11);
        }
    }

    private void playActivityTransition() {
        overridePendingTransition(R.anim.by_activity_right_in, R.anim.activity_left_out);
    }

    @Override
    protected void setGlobalData() {
        // The presenter must exist before the adapter can build page 2, since createFragment reads
        // presenter.getSelectedDegree() for the comment page.
        presenter = new ProductDetailPresenter(this);
        // Allocated before initViewPager, because the adapter's getItem indexes this array.
        fragments = new Fragment[3];
        initViewPager();
        presenter.init();
        presenter.onViewDestroy();
    }

    /**
     * A swipe updates the title tabs, and a title tap (onItemClick) moves the pager. Each side
     * detaches the other's listener while it updates, so neither change bounces back into the
     * other handler.
     */
    @Override
    protected void setEvent() {

        pageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int index) {
                NBSEventTraceEngine.onPageSelectedEnter(index, this);
                currentPosition = index;
                // Detached so that setSelectedTitleItem does not call onItemClick, which would set
                // the pager's page again.
                titleView.setOnTitleItemClickListener(null);
                titleView.setSelectedTitleItem(index);
                titleView.setOnTitleItemClickListener(ProductDetailActivity.this);

                if (fragments[index] instanceof OnPageSelectedListener) {
                    OnPageSelectedListener listener = (OnPageSelectedListener) fragments[index];
                    listener.onPageSelected();
                }
                NBSEventTraceEngine.onPageSelectedExit();
            }
        };
        viewPager.setOnPageChangeListener(pageChangeListener);
    }

    @Override
    protected void setLayout() {
        context = this;
        setSwipeBackEnable(false);
        setContentRootView(R.layout.activity_product_detail);
        viewPager = (UnScrollableViewPager) findViewById(R.id.apd_viewpager);
        // A limit of 3 with three pages keeps every page fragment alive, matching the cache in the
        // fragments array.
        viewPager.setOffscreenPageLimit(3);
        initTitleBar();
        initShoppingBar();
    }

    /**
     * Writes nothing to outState; the body does not call super, so nothing is saved for a
     * recreated instance.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NBSTraceEngine.startTracing(this.getClass().getName());
    }

    /**
     * The selected degree is cleared before super.onDestroy so it does not outlive this screen;
     * finishing after auto recommend result 11 clears it too.
     */
    @Override
    protected void onDestroy() {
        presenter.clearDegree();
        super.onDestroy();
    }

    /**
     * Retrying after a network error re-runs the presenter's init, which starts the same load path
     * as the first setup.
     */
    @Override
    protected void onNetRetry() {
        presenter.init();
    }

    @Override
    protected void onResume() {
        // The page-view extension carries this product's suid from the same "goodsID" extra and is
        // assigned before super.onResume runs.
        pvExtension = "suid=" + getIntent().getStringExtra("goodsID");
        super.onResume();

        // Refreshes the red dot when the menu is still open on return, for example after coming
        // back from the message center.
        if (moreWindow != null && moreWindow.isShowing()) {
            requestMessageCount();
        }
    }

    /**
     * Each early return calls onClickEventExit itself, so every onClickEventEnter is paired with
     * an exit.
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.lsb_layout_choose_degree_and_buy:
                // Choosing a degree is only allowed while the product is on sale.
                if (!presenter.getProductData().isSale()) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                showGlassDegreeDialog();
                break;
            case R.id.tv_buy_immediately:
                if (hasAddAndBuy) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                showBuyDialog();
                break;
            case R.id.tv_add_to_shop_car:
                showAddToCartDialog();
                break;
            case R.id.rl_contact_service:
                onContactService();

                break;
            case R.id.tv_auto_recommend:
                openAutoRecommend();
                break;
            case R.id.rl_goto_shop_car:
                switchToMainTab(2);
                break;
            // Same path as onBackPressed: handle the back press inside the page first, and leave
            // through goBack otherwise.
            case R.id.title_bar_btn_back:
                if (!handleBackInPage()) {
                    goBack();
                }
                break;
            case R.id.title_bar_imgbtn_right:
                showMoreMenu();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Glass-model products show the degree-choice layout with the frame's supported degree range
     * and sale state. Other products get add and buy buttons built from getIfCanBuy.
     */
    @Override
    public void refreshShoppingBar() {
        setCustomerServiceVisible(presenter.getProductData().getIsShowIM());
        if (presenter.getProductData().isGlassModle()) {
            shoppingBar.showChooseDegreeLayout();
            shoppingBar
                    .setSupportDegreeRange(presenter.getProductData().getCurrentGlassFrameSupportDegreeRange());
            shoppingBar.setGlassHaveNotSale(presenter.getProductData().isSale());
        } else {
            String ifCanBuy = presenter.getProductData().getIfCanBuy();
            // Updated only for non-glass products; for glass models the flag keeps whatever value
            // it had before.
            hasAddAndBuy = ifCanBuy != null;
            shoppingBar.setAddAndBuyButton(ifCanBuy);
        }
    }

    /**
     * Jumps without animation. The page-change listener stays attached, so setEvent's
     * onPageSelected still updates the tabs and notifies the fragment.
     */
    @Override
    public void setCurrentPage(int pageNo) {
        viewPager.setCurrentItem(pageNo, false);
    }


    @Override
    public void setGoodsNum(long goodNum) {
        shoppingBar.setGoodsNum(goodNum);
    }

    /**
     * Handles a title tab tap. The pager listener is removed around setCurrentItem so
     * onPageSelected does not run, and the fragment is notified here instead, exactly once.
     */
    @Override
    public void onItemClick(View view, int index) {
        currentPosition = index;
        viewPager.setOnPageChangeListener(null);
        viewPager.setCurrentItem(index);
        viewPager.setOnPageChangeListener(pageChangeListener);

        if (fragments[index] instanceof OnPageSelectedListener) {
            OnPageSelectedListener listener = (OnPageSelectedListener) fragments[index];
            listener.onPageSelected();
        }
    }

    public void setCustomerServiceVisible(boolean isVisible) {
        shoppingBar.setmCustomerServiceImg(isVisible);
    }

    @Override
    public void showAutoRecommend() {
        if (presenter.getProductData().isCanUseRecommend()) {
            shoppingBar.showAutoRecommend();
        }
    }

    /**
     * Passes through to the pager, whose scroll switch decides whether swipes can change pages.
     */
    public void setScrollable(boolean scrollable) {
        viewPager.setScrollable(scrollable);
    }

    /**
     * Pushes this page's intent first, so goBack can return here. Auto recommend runs under
     * request 201, and a result of 11 finishes this page as well.
     */
    public void openAutoRecommend() {
        ActivityBackStack.pushActivity(getIntent());
        AutoRecommendActivity.launch(presenter.getProductData().getModleId(),
                presenter.getProductData().getSupplierId(), this,
                201);
        overridePendingTransition(R.anim.by_activity_right_in, R.anim.activity_left_out);
    }

    public void showWriteDegreeDialog() {
        if (writeDegreeFragment == null) {
            writeDegreeFragment = new WriteDegreeFragment();
        }
        writeDegreeFragment.show(getSupportFragmentManager(), "write_degree");
    }

    /**
     * An instance that is already added is dismissed before show, because showing an added
     * DialogFragment again throws IllegalStateException.
     */
    public void showGlassDegreeDialog() {
        if (glassDegreeFragment == null) {
            glassDegreeFragment = new ChooseGlassDegreeFragment();
        }
        if (glassDegreeFragment.isAdded()) {
            glassDegreeFragment.dismiss();
        }
        glassDegreeFragment
                .show(getSupportFragmentManager(), "glass_degree_choose");
    }

    @Override
    public void showEyeGlassDialog() {
        if (eyeGlassFragment == null) {
            eyeGlassFragment = new ChooseEyeGlassFragment();
        }
        if (eyeGlassFragment.isAdded()) {
            eyeGlassFragment.dismiss();
        }
        eyeGlassFragment.show(getSupportFragmentManager(), "glass_choose");
    }

    /**
     * Both dialogs get dismiss whenever they have been created, whether or not they are showing.
     */
    @Override
    public void dismissGlassDialogs() {
        if (eyeGlassFragment != null) {
            eyeGlassFragment.dismiss();
        }
        if (glassDegreeFragment != null) {
            glassDegreeFragment.dismiss();
        }
    }

    /**
     * Created once with the product data at that moment; setProductData updates it before every
     * show.
     */
    public void showAddToCartDialog() {
        if (addToCartDialog == null) {
            addToCartDialog = new SpecEditDialog(this, presenter.getProductData(),
                    new SpecEditDialog.OnUpdateListener() {
                        @Override
                        public void onConfirm() {
                            // Uses the same 500 ms window and the same lastClickTime as the buy
                            // dialog. Unlike the buy dialog, confirming here needs no login and
                            // calls onViewResume.
                            if (Math.abs(System.currentTimeMillis() - lastClickTime) < 500) {
                                return;
                            }
                            lastClickTime = System.currentTimeMillis();
                            addToCartDialog.showLoading();
                            presenter.onViewResume();
                        }

                        @Override
                        public void onSpecChanged(SizeDetail detail, long goodsNum) {
                            if(fragments[0] != null && fragments[0] instanceof ProductDetailFragment){
                                ProductDetailFragment productDetailFragment =
                                        (ProductDetailFragment) fragments[0];
                                productDetailFragment.refreshSpec();
                            }
                        }

                        @Override
                        public void onNumberChanged(SizeDetail detail, long goodsNum) {
                            if(fragments[0] != null && fragments[0] instanceof ProductDetailFragment) {
                                ProductDetailFragment productDetailFragment =
                                        (ProductDetailFragment) fragments[0];
                                productDetailFragment.refreshSpec();
                            }
                        }
                    });
        }

        addToCartDialog.setProductData(presenter.getProductData());
        addToCartDialog.show();
    }

    /**
     * Title tabs are clickable only while no network error view is shown, so the pages cannot be
     * switched over an error.
     */
    @Override
    public void hideNetErrorView() {
        super.hideNetErrorView();
        titleView.setItemClickable(true);
    }

    @Override
    public void showNetErrorView() {
        super.showNetErrorView();
        titleView.setItemClickable(false);
    }

    /**
     * Only the detail page is updated, and only if it exists. Any exception from the update is
     * logged and shown as a toast instead of crashing the screen.
     */
    @Override
    public void updateUi() {
        try {
            Fragment fragment = fragments[0];
            if (fragment instanceof ProductDetailFragment) {
                ProductDetailFragment productDetailFragment = (ProductDetailFragment) fragment;
                productDetailFragment.updateUi();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast("数据错误！");
        }
    }

    @Override
    public void openOrderConfirm() {
        BYOrderConfirmActivity.launchPage(this, 11, true);
    }

    @Override
    public void showShoppingBar() {
        shoppingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showGraphicDetailTab() {
        titleView.showTitleText("图文详情");
    }

    @Override
    public void showDefaultTitle() {
        titleView.showRadioGroup();
    }

    /**
     * Both dismiss methods do nothing when the dialog was never created or is not showing.
     */
    @Override
    public void dismissAddToCartDialog() {
        if (addToCartDialog != null && addToCartDialog.isShowing()) {
            addToCartDialog.dismiss();
        }
    }

    @Override
    public void dismissBuyDialog() {
        if (buyDialog != null && buyDialog.isShowing()) {
            buyDialog.dismiss();
        }
    }

    @Override
    public void refreshProductFragment() {
        if(fragments[0] != null && fragments[0] instanceof ProductDetailFragment) {
            ProductDetailFragment productDetailFragment =
                    (ProductDetailFragment) fragments[0];
            productDetailFragment.refreshSpec();
        }
    }

    /**
     * Clears the loading state on both spec dialogs, since the presenter does not say which dialog
     * started the request.
     */
    @Override
    public void hideSpecDialogLoading() {
        if (buyDialog != null) {
            buyDialog.hideLoading();
        }
        if (addToCartDialog != null) {
            addToCartDialog.hideLoading();
        }
    }

    /**
     * These lifecycle overrides report each stage to the NBS tracing hooks before calling super.
     */
    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    /**
     * The login checker sees every result first. The switch then resumes whatever action started
     * the login or child page; most cases act only on result code 6003.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        loginChecker.onLoginResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 11:
                // Opens the message center only if the login result is 6003 and the user is now
                // logged in.
                if (resultCode == 6003 && LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
                    presenter.onViewDestroy();
                    MainMessageActivity.start(this);
                }
                break;
            case 13:
                // Repeats what the buy dialog's confirm does for a logged-in user: show the
                // dialog's loading state if it is still showing, then call onViewPause.
                if (resultCode == 6003) {
                    presenter.onViewDestroy();
                    if (buyDialog != null && buyDialog.isShowing()) {
                        buyDialog.showLoading();
                    }
                    presenter.onViewPause();
                }
                break;
            // Request 4003 with result 11 skips the first check and, after the fall-through,
            // clears the degree and finishes like 201; with result 6003 only onViewDestroy runs.
            case 4003:
                if (resultCode == 6003) {
                    presenter.onViewDestroy();
                }
                // falls through to the auto recommend result check
            case 201:
                if (resultCode == 11) {
                    presenter.clearDegree();
                    BYPageJumpHelper.finishWithResult(this, null, 0);
                }
                break;
            // Resumes the chat opened from onContactService once login returns 6003.
            case 1701:
                if (resultCode == 6003
                        && LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
                    startLive800Chat();
                }
                break;
        }
    }

    /**
     * The system back key follows the same path as the title-bar back button in onClick.
     */
    @Override
    public void onBackPressed() {
        if (!handleBackInPage()) {
            goBack();
        }
    }
}
