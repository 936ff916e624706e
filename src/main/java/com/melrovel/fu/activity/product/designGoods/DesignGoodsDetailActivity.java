/*
 * Shows a customised goods page as a three-page pager (detail, web description, comments) with a
 * tabbed title view, a bottom shopping bar and a "more" popup. The goods model is set only through
 * setDetailModel, and the spec dialogs, chat, supplier call, cart and description page all read it
 * afterwards. Actions that need login start LoginActivity with a request code, and
 * onActivityResult uses that code to resume the action and refresh the fragments. Tab clicks and
 * page swipes drive each other, and each side mutes the other's listener while it updates so they
 * don't loop. setEvent registers with EventBus and onDestroy unregisters it, and onDestroy also
 * stops the discount countdown.
 */
package com.melrovel.fu.activity.product.designGoods;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.constants.LoginUser;
import com.melrovel.design.domain.FinishEvent;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.ActivityMain;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.activity.message.MainMessageActivity;
import com.melrovel.fu.activity.product.GoodsCommentFragment;
import com.melrovel.fu.activity.product.GoodsDetailAutoRecommendActivity;
import com.melrovel.fu.activity.product.GoodsWebDescFragment;
import com.melrovel.fu.activity.product.designGoods.reportDesign.ReportDesignGoodsActivity;
import com.melrovel.fu.activity.product.dialog.BuyGoodsModelSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.dialog.BuyGoodsNoModelSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.dialog.ModelSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.dialog.NoModelSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.dialog.SupplierPolicyDialog;
import com.melrovel.fu.activity.product.dialog.glass.GlassSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.listener.SpecEditNumListener;
import com.melrovel.fu.activity.product.manufacturersupply.GoodsDetailManufacturerSupplyDialog;
import com.melrovel.fu.activity.product.util.AddToShoppingCartAniUtil;
import com.melrovel.fu.activity.product.view.GoodsDetailShoppingBar;
import com.melrovel.fu.activity.product.view.GoodsDetailTitleView;
import com.melrovel.fu.activity.report.ReportCenterActivity;
import com.melrovel.fu.business.friends.activity.contactlist.view.WelfareGoodsDetailDialog;
import com.melrovel.fu.business.signin.ui.TaskCompleteManager;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.CommentBean;
import com.melrovel.fu.domain.Live800Info;
import com.melrovel.fu.helper.BYTabSwitchHelper;
import com.melrovel.fu.helper.LoginChecker;
import com.melrovel.fu.model.ActivityBackStack;
import com.melrovel.fu.model.IGoodsDetailDiscountTipBean;
import com.melrovel.fu.model.designGoodsDetail.DesignGoodsDetailModel;
import com.melrovel.fu.model.goodsDetail.SuItemModel;
import com.melrovel.fu.model.message.MessageNumberModel;
import com.melrovel.fu.ui.BYPromptManager;
import com.melrovel.fu.ui.TitleMorePopUpWindow;
import com.melrovel.fu.utils.Live800IMHelper;
import com.melrovel.fu.view.UnScrollableViewPager;
import com.melrovel.helper.BYPageJumpHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.router.LoginChannelIntercepter;
import com.melrovel.share.interfaces.ShareLoadingView;
import com.melrovel.utils.BYCountDownTimer;
import com.melrovel.utils.UBReportUtils;
import com.melrovel.utils.Utils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Opened through this route path; ARouter.inject in onCreate fills goodsID, designId, autoShare
 * and fromFriendHomeGift from the intent extras.
 */
@Route(path = "/product/customization/goodsDetail")
public class DesignGoodsDetailActivity extends TitleBarActivity implements SpecEditNumListener, ShareLoadingView {
    /**
     * The page fragments are kept in fields so createPageFragment hands the adapter the same
     * instances, and preInitHook can rebind them after the activity is recreated.
     */
    public DesignGoodsDetailFragment detailFragment;
    public GoodsWebDescFragment descFragment;
    public GoodsCommentFragment commentFragment;

    private FragmentPagerAdapter pagerAdapter;
    private GoodsDetailTitleView titleView;
    private GoodsDetailShoppingBar shoppingBar;

    /**
     * Container with id designGoods_del; showPrivilegeTip hides the title view and shows this in
     * its place.
     */
    private LinearLayout delLayout;
    /**
     * ViewPager内容区域
     */
    private UnScrollableViewPager viewPager;


    /**
     * Assigned only in setDetailModel; while it is null, most actions that read it return without
     * doing anything.
     */
    private DesignGoodsDetailModel detailModel;

    /*商品id*/
    public String goodsID;
    /**
     * Intent传入的goodsID
     */
    public String routerGoodsId;
    /**
     * Read from the designID extra. goodsID (set by the injector) and routerGoodsId (set in
     * setLayout and parseIntent) come from the same goodsID extra, but onNewIntent refreshes only
     * routerGoodsId and designId.
     */
    public String designId;
    /*是否自动分享*/
    public String autoShare;

    /**
     * 是否来自亲友主页送礼，"1"表示是
     */
    public String fromFriendHomeGift;

    /**
     * Kept in a field so TopTabClickListener can detach and then reattach this same instance
     * around a programmatic page change.
     */
    private MyPagerChangedListener pagerChangedListener;
    /**
     * Wraps launches that require login; onActivityResult passes every result to it before running
     * its own request-code switch.
     */
    private LoginChecker loginChecker = new LoginChecker(this);
    private TitleMorePopUpWindow morePopWindow;

    // 特权提示
    private LinearLayout privilegeTipLayout;
    private TextView privilegeTipText;
    /**
     * Only one timer is meant to run: startCountDown stops the previous timer before creating a
     * new one, and onDestroy stops the last one.
     */
    private BYCountDownTimer countDownTimer;
    private WelfareGoodsDetailDialog welfareDialog;

    /**
     * True while a message-count request is pending, so opening the popup or resuming again
     * doesn't stack requests; updateMessageBadge clears it on success, on failure and on the
     * logged-out path.
     */
    private boolean messageRequesting = false;
    /**
     * Checked in onResume, which clears it before running the welfare task so the task runs once
     * per setting.
     */
    private boolean welfareDialogPending = false;

    /**
     * Starts chat with the router URL, chat URL and shop id from the model's live800Info; does
     * nothing if the model or that info is missing.
     */
    private void openLive800Chat() {
        if (detailModel != null) {
            Live800Info info = detailModel.live800Info;
            if (info != null) {
                Live800IMHelper.startLiveChat(this, info.routerUrl, info.chatUrl, 1, info.shopID);
            }
        }
    }

    private void callSupplier() {
        if (detailModel == null) {
            return;
        }
        // The number is passed to the dial dialog as it is, even when null or empty.
        String phone = detailModel.supplierTel;
        BYPromptManager.showDialDialog(this, phone);
    }

    /**
     * Refreshes the unread-message red dot in the "more" popup.
     */
    private void loadMessageNumber() {
        // A logged-out user gets no request; passing null hides the dot and resets the in-flight
        // flag.
        if (!LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
            updateMessageBadge(null);
            return;
        }
        if (messageRequesting) {
            return;
        }
        messageRequesting = true;
        // Success and failure both end in updateMessageBadge, which clears messageRequesting; the
        // request is tagged with this page's net tag.
        NetApi.getMessageNumber2(new GsonCallback2<MessageNumberModel>(MessageNumberModel.class) {
            @Override
            public void onSuccess(MessageNumberModel response) throws Exception {
                updateMessageBadge(response);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                updateMessageBadge(null);
            }
        }, getNetTag());
    }

    /**
     * Opens the cart URL with request code 1; on return, case 1 of onActivityResult reloads the
     * sold count whatever the result code.
     */
    private void openShopCart() {
        if (detailModel == null || TextUtils.isEmpty(detailModel.shopCarRouterUrl)) {
            return;
        }
        Utils.getRouterUtils().openUrlForResult(this, detailModel.shopCarRouterUrl, 1);
    }

    /**
     * Logged-in users go straight to messages; otherwise login runs with request code 11, and case
     * 11 opens messages once the result is 6003 and the user is logged in.
     */
    private void openMessageCenter() {
        if (LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
            MainMessageActivity.start(this);
            return;
        }
        loginThenJump(11);
    }

    private void setupViewPager() {
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return createPageFragment(position);
            }

            @Override
            public int getCount() {
                // The page count is fixed at three: 0 is detail, 1 is web description and 2 is
                // comments. Any other position would get the blank fragment from
                // createPageFragment.
                return 3;
            }
        };
        viewPager.setAdapter(pagerAdapter);

    }

    private void initDelViews() {
        // Shows nothing by itself; showPrivilegeTip later makes this layout visible. The see-more
        // button is hidden on this page.
        delLayout = (LinearLayout) findViewById(R.id.designGoods_del);
        findViewById(R.id.btn_seemore_design).setVisibility(View.GONE);
    }

    private void initShoppingBar() {
        shoppingBar = (GoodsDetailShoppingBar) findViewById(R.id.shoppingBar);
        // Stays hidden until updateShoppingBar supplies prices and makes it visible.
        shoppingBar.setVisibility(View.GONE);
    }

    private void initTitleBar() {
        titleView = new GoodsDetailTitleView(this);
        // The title starts in tab mode; showDetailTab and clearTitleTab later switch between a
        // plain title and tabs.
        titleView.showTabs();
        getTitleBar().setCenterView(titleView);
    }

    private class ShoppingBarListener implements GoodsDetailShoppingBar.GoodsDetailShoppingBarListener {

        @Override
        public void onContactService() {
            // The service button dials the supplier number; the chat entry is onContactPhone.
            callSupplier();
        }

        @Override
        public void onContactPhone() {
            // Logged in: chat opens at once. Otherwise login runs with request code 1701, and case
            // 1701 opens chat after a 6003 result.
            if (LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
                openLive800Chat();
                return;
            }
            loginThenJump(1701);
        }

        @Override
        public void onGotoShopCar() {
            openShopCart();
        }

        @Override
        public void onBuyNow() {
            showBuySpecDialog();
        }

        @Override
        public void onAddToCart() {
            showEditSpecDialog();
        }

        @Override
        public void onSelectSpecAndBuy() {
        }

        @Override
        public void onAutoRecommend() {
            openAutoRecommend();
        }
    }

    /**
     * Opens the add-to-cart spec dialog. Model type "0" uses the no-model dialog and "1" uses the
     * model dialog; any other type opens nothing but still reports the event.
     */
    private void showEditSpecDialog() {
        if (detailModel == null) {
            return;
        }
        if ("0".equals(detailModel.modelType)) {
            BuyGoodsNoModelSpecTextSelectedDialog dialog = null;
            // The first image of imgList is the dialog picture; an empty or null list gives ""
            // instead.
            List<String> skus = detailModel.imgList;
            if (skus == null || skus.size() == 0) {
                // No dialog is built while detailFragment is null, because the selected specKey
                // and quantity are read from it.
                if (detailFragment != null) {
                    dialog = BuyGoodsNoModelSpecTextSelectedDialog.createDialogWithCashCard(this, true, "",
                            detailFragment.specKey, detailModel.specList, detailModel.suMap, null, null,
                            detailFragment.quantity);
                }
            } else {
                if (detailFragment != null) {
                    dialog = BuyGoodsNoModelSpecTextSelectedDialog.createDialogWithCashCard(this, true,
                            detailModel.imgList.get(0), detailFragment.specKey, detailModel.specList, detailModel.suMap, null, null,
                            detailFragment.quantity);
                }
            }
            if (dialog != null) {
                //两种登录链接
                dialog.setLoginUrls(detailModel.channelLoginRouterUrl, detailModel.giftLoginRouterUrl);
                dialog.setSpecEditNumListener(this);
                // Confirming a spec goes to the fragment's specConfirmListener, while quantity
                // edits come back here through onEditNum.
                dialog.setListener(detailFragment.specConfirmListener);
            }
        } else if ("1".equals(detailModel.modelType)) {
            BuyGoodsModelSpecTextSelectedDialog dialog = null;
            List<String> skus = detailModel.imgList;
            if (skus == null || skus.size() == 0) {
                if (detailFragment != null) {
                    dialog = BuyGoodsModelSpecTextSelectedDialog.createGiftLayout(this, true,
                            detailModel.stockStyle, "", detailFragment.specKey, detailModel.specList, detailModel.suMap, null, null,
                            detailFragment.selfDesignEnabled, detailModel.designAR, detailFragment.quantity);
                }
            } else {
                if (detailFragment != null) {
                    dialog = BuyGoodsModelSpecTextSelectedDialog.createGiftLayout(this, true,
                            detailModel.stockStyle, detailModel.imgList.get(0), detailFragment.specKey,
                            detailModel.specList, detailModel.suMap, null, null, detailFragment.selfDesignEnabled,
                            detailModel.designAR, detailFragment.quantity);
                }
            }
            if (dialog != null) {
                dialog.setTips(detailModel.tips, detailModel.manufacturerSupply);
                dialog.setLoginRouterUrl(detailModel.channelLoginRouterUrl, detailModel.giftLoginRouterUrl);
                dialog.setSpecEditNumListener(this);
                dialog.setListener(detailFragment.specConfirmListener);
            }
        }

        // Reported whenever detailModel is non-null, even if no dialog was created.
        UBReportUtils.reportEvent("dz_customization_goods_edit_shoppingtrolley", null, this);
    }

    private void openAutoRecommend() {
        if (detailModel != null) {
            // Uses goodsID (the injector's value), not routerGoodsId, together with the model's
            // supplierID.
            GoodsDetailAutoRecommendActivity.launch(this, goodsID, detailModel.supplierID);
        }
    }

    /**
     * 立即购买
     */
    private void showBuySpecDialog() {
        // Passing false skips the stock check in showSpecDialog, and the buy event is reported.
        showSpecDialog(false);
    }

    private class TopTabClickListener implements GoodsDetailTitleView.OnTitleItemClickListener {
        @Override
        public void onItemClick(View titleItem, int index) {
            // The page-change listener is removed during setCurrentItem so onPageSelected doesn't
            // re-select the title or run onTopTabSelected again; the next line calls
            // onTopTabSelected once for this click.
            viewPager.setOnPageChangeListener(null);
            viewPager.setCurrentItem(index);
            viewPager.setOnPageChangeListener(pagerChangedListener);
            onTopTabSelected(index);
        }
    }


    private void showMorePopup() {
        if (morePopWindow == null) {
            // The popup is created once and reused. Position 0 opens messages, 1 and 3 jump to
            // main tabs 0 and 3, 2 opens the cart and 4 reports the goods.
            morePopWindow = new DesignGoodsTitleMorePopWindow(this, (parent, item, position, id) -> {
                switch (position) {
                    case 0:
                        openMessageCenter();
                        break;
                    case 1:
                        jumpToMainTab(0);
                        break;
                    case 2:
                        openShopCart();
                        break;
                    case 3:
                        jumpToMainTab(3);
                        break;
                    case 4:
                        reportGoods(goodsID);
                        break;
                    default:
                        break;
                }
            });
        }
        // Half the screen width plus 7 dp: on a 1080 px wide screen at density 3, that is 540 +
        // about 21 = 561 px.
        int xoffset = BYSystemHelper.getScreenWidth(ct) / 2 + BYSystemHelper
                .dp2px(ct, 7.0F);

        morePopWindow.showAsDropDown(getTitleBar(), xoffset, 0);
        // The badge is refreshed on each show; updateMessageBadge only changes the dot while the
        // popup is showing.
        loadMessageNumber();
    }

    private class BackListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The title-bar back button first lets the pager or the detail fragment consume the
            // step, and only finishes the activity if neither does.
            if (handleBackInPager()) {
                return;
            }
            finish();
        }
    }

    /**
     * Returns true when back was consumed. On any page other than 0 it scrolls to page 0; on page
     * 0 it asks the detail fragment whether it has an inner page to go back from.
     */
    private boolean handleBackInPager() {
        if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0, true);
            return true;
        } else {
            DesignGoodsDetailFragment goodsDetailFragment = (DesignGoodsDetailFragment)
                    pagerAdapter.getItem(viewPager.getCurrentItem());
            return goodsDetailFragment.goBackPage();
        }
    }

    private class MoreListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            showMorePopup();
        }
    }

    private void reportGoods(String suId) {
        UBReportUtils.reportEvent("hg_detail_more_report", "", this);
        // Forwards the router URL this page was opened with, so the report page can refer back to
        // it.
        String detailRouterUrl = getIntent().getStringExtra("_RouterOriURL");
        Intent intent = new Intent(this, ReportCenterActivity.class);
        intent.putExtra("suId", suId);
        intent.putExtra("detailRouterUrl", detailRouterUrl);
        // Starts the report page through loginChecker; the login result reaches it from
        // onActivityResult.
        loginChecker.launchWithLogin(intent);
    }


    /**
     * Loads a page lazily when it is selected. Tab 1 loads the model's description URL, tab 2
     * loads comments if none are loaded yet, and tab 0 needs nothing.
     */
    private void onTopTabSelected(int position) {
        switch (position) {
            case 1:
                showDescPage();
                break;
            case 2:
                if (commentFragment != null) {
                    commentFragment.loadIfEmpty();
                }
                break;
            default:
                break;
        }
    }


    private void jumpToMainTab(int tabIndex) {
        // The back stack is cleared and the tab switch announced before ActivityMain is started
        // with CLEAR_TOP and no animation; then this page finishes.
        ActivityBackStack.clearActivities();
        BYTabSwitchHelper.getInstance().notifyTabSwitch(tabIndex);
        Intent intent = new Intent();
        intent.setClass(ct, ActivityMain.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        BYPageJumpHelper.startActivityNoAnim(ct, intent);
        BYPageJumpHelper.finishActivity(ct);
    }

    public void showDetailTab() {
        // Replaces the tabs with a single title; clearTitleTab restores the tabs.
        titleView.setTitle("图文详情");
    }

    public void clearTitleTab() {
        titleView.showTabs();
    }

    @Override
    public void onEditNum() {
        // Called by the spec dialogs, which receive this activity through setSpecEditNumListener.
        UBReportUtils.reportEvent("dz_customization_goods_edit_quantity", null, this);
    }

    @Override
    public void hideNetErrorView() {
        super.hideNetErrorView();
        if (titleView != null) {
            // Tabs are re-enabled once the error view is gone; showNetErrorView disables them.
            titleView.setItemClickable(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // loginChecker sees every result first, so launches made with launchWithLogin can complete
        // before this switch runs.
        loginChecker.onLoginResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 102:
                // Forwarded whatever the result code is, and without a null check on
                // detailFragment.
                detailFragment.onActivityResult(requestCode, resultCode, data);
                break;
            case 13:
                // After a 6003 result, the detail and comments are refreshed, and the purchase
                // continues in whichever spec dialog matches the model type, if that dialog can
                // still be found.
                if (resultCode == 6003) {
                    if (detailFragment != null) {
                        detailFragment.loadSoldCount();
                        detailFragment.startFlipMsg();
                    }
                    if (commentFragment != null) {
                        commentFragment.loadIfEmpty();
                    }
                    if (detailModel != null && "0".equals(detailModel.modelType)) {
                        NoModelSpecTextSelectedDialog dialog =
                                NoModelSpecTextSelectedDialog.findDialog(this);
                        if (dialog != null) {
                            dialog.onBuyNowClick();
                        }
                    } else if (detailModel != null && "1".equals(detailModel.modelType)) {

                        ModelSpecTextSelectedDialog dialog = ModelSpecTextSelectedDialog.getDialog
                                (this);
                        if (dialog != null) {
                            dialog.buyNow();
                        }
                    }

                }
                break;
            case 1701:  // 登录并咨询
                // Request 1701 comes from onContactPhone; chat opens only if the result is 6003
                // and the user is now logged in.
                if (resultCode == 6003 && LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {

                    openLive800Chat();

                    if (commentFragment != null) {
                        commentFragment.loadIfEmpty();
                    }
                    if (detailFragment != null) {
                        detailFragment.startFlipMsg();
                    }
                }
                break;
            case 1001:
                if (resultCode == 6003 && LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
                    if (detailFragment != null) {
                        detailFragment.loadSoldCount();
                        detailFragment.startFlipMsg();
                    }
                    if (commentFragment != null) {
                        commentFragment.loadIfEmpty();
                    }
                    // Opens the design report page with routerGoodsId and designId once login has
                    // succeeded.
                    ReportDesignGoodsActivity.start(this, routerGoodsId, designId);
                }
                break;

            case 1:
                // Request 1 comes from openShopCart; the sold count is reloaded whatever the
                // result code is.
                detailFragment.loadSoldCount();
                break;

            case 2:
                if (resultCode == 6003) {
                    detailFragment.loadSoldCount();
                    detailFragment.startFlipMsg();
                    if (commentFragment != null) {
                        // An empty CommentBean is passed as the changed comment data.
                        commentFragment.onCommentDataChanged(new CommentBean());
                    }
                }
                break;
            case 11:
                // Request 11 comes from openMessageCenter; messages open only after a 6003 result
                // while logged in.
                if (resultCode == 6003 && LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
                    if (detailFragment != null) {
                        detailFragment.loadSoldCount();
                        detailFragment.startFlipMsg();
                    }
                    if (commentFragment != null) {
                        commentFragment.loadIfEmpty();
                    }
                    MainMessageActivity.start(this);
                }
                break;
            case 4003:
                // The detail refresh needs a 6003 result, but the comments below are reloaded for
                // any result.
                if (resultCode == 6003) {
                    detailFragment.loadSoldCount();
                    detailFragment.startFlipMsg();
                }

                if (commentFragment != null) {
                    commentFragment.loadIfEmpty();
                }
                break;

            default:
                break;
        }
    }

    public void onAddShoppingCartSuc(View imageView) {
        // Animates the given image into the shopping bar.
        AddToShoppingCartAniUtil.addToCartWithBarAnimation(this, imageView, shoppingBar);
    }

    @Override
    public void onBackPressed() {
        // Back closes the topmost open dialog in this order: supplier policy, manufacturer supply,
        // no-model spec, model spec, glass spec. After that it steps the pager back, then
        // dismisses the welfare dialog, and only then leaves.
        if (SupplierPolicyDialog.isDialogShowing(this)) {
            SupplierPolicyDialog.hideDialog(this);
        } else if (GoodsDetailManufacturerSupplyDialog.isShowing(this)) {
            GoodsDetailManufacturerSupplyDialog.hide(this);
        } else if (NoModelSpecTextSelectedDialog.isShowing(this)) {
            NoModelSpecTextSelectedDialog.dismissIfShowing(this);

        } else if (ModelSpecTextSelectedDialog.isDialogShowing(this)) {
            ModelSpecTextSelectedDialog.hideIfShowing(this);
        } else if (GlassSpecTextSelectedDialog.isDialogShowing(this)) {
            GlassSpecTextSelectedDialog.dismissIfShowing(this);
        } else if (!handleBackInPager()) {
            if (welfareDialog != null && welfareDialog.isShown()) {
                welfareDialog.dismiss();
            } else {
                // RESULT_OK is set just before finishing through the normal back path.
                setResult(Activity.RESULT_OK);
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the injected fields are filled before any setup
        // done by the base class.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        hideSoftInputFromWindow = false;
        hideSoftInputFromWindow = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            // Stops the countdown so it no longer updates the tip views after the activity is
            // destroyed.
            countDownTimer.stop();
        }
        // Paired with EventBusUtil.register in setEvent.
        EventBusUtil.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusFinishevent(FinishEvent event) {
        // Any FinishEvent posted on the bus closes this page.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before parseIntent, because parseIntent reads getIntent() rather
        // than its argument.
        setIntent(intent);
        parseIntent(intent);
        // The existing detail fragment reloads for the new ids; goodsID, autoShare and
        // fromFriendHomeGift keep their earlier values.
        detailFragment.reloadWithIds(routerGoodsId, designId);
    }

    @Override
    protected void onNetRetry() {
        if (detailFragment != null) {
            // The retry button reloads the goods detail through the detail fragment.
            detailFragment.loadGoodsDetail();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // If the popup is still open on return, for example after reading messages, the red dot is
        // refreshed.
        if (morePopWindow != null && morePopWindow.isShowing()) {
            loadMessageNumber();
        }

        // Runs only when the pending flag is set and routerGoodsId is known; the flag is cleared
        // first so the task is reported once.
        if (welfareDialogPending && !TextUtils.isEmpty(routerGoodsId)) {
            welfareDialogPending = false;
            TaskCompleteManager.getInstance().fetchTaskComplete(this, "5",
                    routerGoodsId);

            if (welfareDialog == null) {
                // The welfare dialog is created on first use and reused afterwards; onBackPressed
                // dismisses it while it is shown.
                welfareDialog = new WelfareGoodsDetailDialog(ct);
            }

            welfareDialog.requestData();
        }
    }

    public void loginThenJump(int requestCode) {
        // Starts login for a result; the request code chooses the follow-up action in
        // onActivityResult.
        LoginActivity.startLoginForResult(this, requestCode);
    }

    @Override
    protected void preInitHook(Bundle savedInstanceState) {
        super.preInitHook(savedInstanceState);

        // On recreation the FragmentManager has already restored the pages, so the fields are
        // rebound by type. Otherwise createPageFragment would create duplicate fragments.
        if (savedInstanceState != null) {
            List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
            if (!fragmentList.isEmpty()) {
                for (int i = 0; i < fragmentList.size(); i++) {
                    Fragment fragment = fragmentList.get(i);

                    if (fragment instanceof DesignGoodsDetailFragment) {
                        detailFragment = (DesignGoodsDetailFragment) fragment;
                    } else if (fragment instanceof GoodsWebDescFragment) {
                        descFragment = (GoodsWebDescFragment) fragment;
                    } else if (fragment instanceof GoodsCommentFragment) {
                        commentFragment = (GoodsCommentFragment) fragment;
                    }
                }
            }
        }
    }

    public void setCurrentPage(int index) {
        // Jumps without the smooth-scroll animation.
        viewPager.setCurrentItem(index,false);
    }


    private class MyPagerChangedListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {

            // The title click listener is removed while the title is re-selected so the swipe
            // doesn't fire TopTabClickListener. A new listener is then attached and
            // onTopTabSelected runs once.
            titleView.setOnTitleItemClickListener(null);
            titleView.setSelectedTitleItem(position);
            titleView.setOnTitleItemClickListener(new TopTabClickListener());

            onTopTabSelected(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    protected void setEvent() {
        // Uses titleView, shoppingBar and viewPager, so setLayout and setGlobalData must already
        // have assigned them.
        titleBar.setOnBackListener(new BackListener());

        setRightButton(getResources().getDrawable(R.drawable.btn_navbar_more), new MoreListener());
        titleView.setOnTitleItemClickListener(new TopTabClickListener());
        shoppingBar.setListener(new ShoppingBarListener());

        //viewpager初始化
        pagerChangedListener = new MyPagerChangedListener();
        viewPager.setOnPageChangeListener(pagerChangedListener);

        // Registration here enables the FinishEvent and login-event subscribers; onDestroy
        // unregisters.
        EventBusUtil.register(this);
    }

    /**
     * Returns the cached fragment for a position or creates it on first request, so the adapter
     * and the fields refer to the same instances.
     */
    private Fragment createPageFragment(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                if (detailFragment == null) {
                    // The detail page is keyed by routerGoodsId and designId, while the comments
                    // page below uses goodsID.
                    detailFragment = DesignGoodsDetailFragment.newInstance(routerGoodsId,designId);
                }
                fragment = detailFragment;
                break;
            case 1:
                if (descFragment == null) {
                    descFragment = GoodsWebDescFragment.newInstance();
                }
                fragment = descFragment;
                break;
            case 2:
                if (commentFragment == null) {
                    commentFragment = GoodsCommentFragment.newInstanceBySuId(goodsID);
                }
                fragment = commentFragment;
                break;
            default:
                // A blank fragment covers positions outside 0 to 2, which getCount's fixed 3
                // doesn't produce.
                fragment = new Fragment();
                break;
        }
        return fragment;
    }

    @Override
    protected void setGlobalData() {
        // The views must exist before setupViewPager and before setEvent attaches listeners to
        // them.
        initTitleBar(); // 标题栏
        initShoppingBar();// 底部的购物栏
        initDelViews();
        setupViewPager();
    }

    @Override
    protected void setLayout() {

        if (getIntent() != null) {
            // The same extras the injector reads are read again here, with goodsID stored in
            // routerGoodsId.
            routerGoodsId = getIntent().getStringExtra("goodsID");
            designId = getIntent().getStringExtra("designID");
            autoShare = getIntent().getStringExtra("autoShare");
            fromFriendHomeGift = getIntent().getStringExtra("fromFriendHomeGift");
        }
        setSwipeBackEnable(false);
        inflateContent(R.layout.activity_goods_detail);
        View rootView = this.findViewById(R.id.viewpager);
        // The layout holds two pagers; the one with id viewpager is hidden and viewPagerInDesign
        // is used instead.
        rootView.setVisibility(View.GONE);
        viewPager = (UnScrollableViewPager) findViewById(R.id.viewPagerInDesign);
        viewPager.setVisibility(View.VISIBLE);
        // A limit of 3 keeps every page alive, so switching tabs doesn't destroy and reload the
        // description or comments.
        viewPager.setOffscreenPageLimit(3);
        privilegeTipLayout = (LinearLayout) findViewById(R.id.ll_goods_detail_privilege_tip);
        privilegeTipText = (TextView) findViewById(R.id.tv_goods_detail_privilege_tip);
    }

    @Override
    public void showLoading() {
        // Routes this loading callback to the base class's showLoading3; hideLoading4 likewise
        // maps to hideLoading.
        this.showLoading3();
    }

    @Override
    public void hideLoading4() {
        this.hideLoading();
    }


    public void showDescPage() {
        if (detailModel == null) {
            return;
        }
        if (descFragment != null) {
            // Does nothing until both the model and the description fragment exist;
            // onTopTabSelected calls it each time tab 1 is chosen.
            descFragment.loadUrl(detailModel.goodsDetailUrl);
        }
    }

    @Override
    public void showNetErrorView() {
        super.showNetErrorView();
        if (titleView != null) {
            // Tabs are disabled while the error view shows, so the user can't switch pages over
            // it.
            titleView.setItemClickable(false);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    private void parseIntent(Intent intent) {
        if (intent != null) {
            // A null intent leaves routerGoodsId and designId unchanged.
            routerGoodsId = getIntent().getStringExtra("goodsID");
            designId = getIntent().getStringExtra("designID");
        }
    }

    public boolean isFromFriendHomeGift() {
        // True only for exactly "1"; null or any other value gives false.
        return "1".equals(fromFriendHomeGift);
    }

    public static void openRouterUrl(Context context, String routerUrl,String rmaiFlag){
        // A URL ending in "0", such as one ending in id=120, opens nothing. A null URL still goes
        // to the router.
        if (routerUrl != null && routerUrl.endsWith("0")) {
            return;
        }
        Utils.getRouterUtils().openCustomizationGoodsDetailClearTop(context, routerUrl,rmaiFlag);
    }

    public void showPrivilegeTip() {
        // Acts once: after delLayout is visible, later calls change nothing.
        if (delLayout != null && delLayout.getVisibility() != View.VISIBLE) {
            titleView.setVisibility(View.GONE);
            delLayout.setVisibility(View.VISIBLE);
        }
    }

    public void updateShoppingBar(String priceTag, String priceMarket, boolean isMan, String extPriceIntro, String
            distributionText, HashMap<String, SuItemModel> suMap, boolean hashDiscount) {
        // This is the first point at which the bar, hidden in initShoppingBar, becomes visible.
        shoppingBar.setVisibility(View.VISIBLE);
        shoppingBar.updateBaseData(priceTag, priceMarket, isMan, extPriceIntro, distributionText, suMap, hashDiscount);
    }

    /**
     * 弹出规格
     *
     * @param isQuickBuy
     */
    public void showSpecDialog(boolean isQuickBuy) {
        // A quick buy must pass the model's stock check first; a normal buy skips it. The branches
        // then mirror showEditSpecDialog but pass isQuickBuy to the dialog factories.
        if (!isQuickBuy || detailModel.isHasStoreAndEnough(this)) {
            if (detailModel == null) {
                return;
            }
            if ("0".equals(detailModel.modelType)) {
                BuyGoodsNoModelSpecTextSelectedDialog dialog = null;
                List<String> skus = detailModel.imgList;
                if (skus == null || skus.size() == 0) {
                    if (detailFragment != null) {
                        dialog = BuyGoodsNoModelSpecTextSelectedDialog.createDialogWithCashCardFull(
                                this, true, "", detailFragment.specKey, detailModel.specList, detailModel
                                        .suMap, null, null, detailFragment.quantity, isQuickBuy);
                    }
                } else {
                    if (detailFragment != null) {
                        dialog = BuyGoodsNoModelSpecTextSelectedDialog.createDialogWithCashCardFull(
                                this, true, detailModel.imgList.get(0), detailFragment.specKey, detailModel
                                        .specList,
                                detailModel.suMap, null, null,
                                detailFragment.quantity, isQuickBuy);
                    }
                }
                if (dialog != null) {
                    //两种登录链接
                    dialog.setLoginUrls(detailModel.channelLoginRouterUrl, detailModel.giftLoginRouterUrl);
                    dialog.setSpecEditNumListener(this);
                    dialog.setListener(detailFragment.specConfirmListener);
                }
            } else if ("1".equals(detailModel.modelType)) {
                BuyGoodsModelSpecTextSelectedDialog dialog = null;
                List<String> skus = detailModel.imgList;
                if (skus == null || skus.size() == 0) {
                    if (detailFragment != null) {
                        dialog = BuyGoodsModelSpecTextSelectedDialog.createGiftLayoutWithFlag(this,
                                true, detailModel.stockStyle, "", detailFragment.specKey, detailModel
                                        .specList, detailModel.suMap,
                                null, null, detailFragment.selfDesignEnabled, detailModel.designAR,
                                detailFragment.quantity, isQuickBuy);
                    }
                } else {
                    if (detailFragment != null) {
                        dialog = BuyGoodsModelSpecTextSelectedDialog.createGiftLayoutWithFlag(this,
                                true, detailModel.stockStyle,
                                detailModel.imgList.get(0), detailFragment.specKey, detailModel.specList,
                                detailModel.suMap, null, null, detailFragment.selfDesignEnabled,
                                detailModel.designAR,
                                detailFragment.quantity, isQuickBuy);
                    }
                }
                if (dialog != null) {
                    dialog.setTips(detailModel.tips, detailModel.manufacturerSupply);
                    //两种登录链接
                    dialog.setLoginRouterUrl(detailModel.channelLoginRouterUrl, detailModel.giftLoginRouterUrl);
                    dialog.setSpecEditNumListener(this);
                    dialog.setListener(detailFragment.specConfirmListener);
                }
            }
            // Only non-quick buys report the edit-buy event.
            if (!isQuickBuy) {
                UBReportUtils.reportEvent("dz_customization_goods_edit_buy", null, this);
            }
        }
    }


    public void setPagerScrollable(boolean scrollable) {
        // Turns user swiping on the pager on or off; programmatic page changes are made through
        // setCurrentItem.
        viewPager.setScrollable(scrollable);
    }

    public void setShopCartNum(long num) {
        // Shows the cart count on the bottom bar.
        shoppingBar.setShopCarGoodsNum(num);
    }


    public void setDetailModel(DesignGoodsDetailModel detailModel) {
        // Once this is set, the spec dialogs, chat, supplier call, cart and description page can
        // use the model.
        this.detailModel = detailModel;
    }


    private void updateMessageBadge(MessageNumberModel response) {
        // The flag is cleared before any early return, so a failed or logged-out call can't block
        // later requests.
        messageRequesting = false;
        if (response == null) {
            if (morePopWindow != null && morePopWindow.isShowing()) {
                // Position 0 is the messages entry of the popup; the dot only changes while the
                // popup is showing.
                morePopWindow.setRedDotVisible(0, false);
            }
            return;
        }

        if (response.hasNewMessage()) {
            if (morePopWindow != null && morePopWindow.isShowing()) {
                morePopWindow.setRedDotVisible(0, true);
            }
        } else {
            if (morePopWindow != null && morePopWindow.isShowing()) {
                morePopWindow.setRedDotVisible(0, false);
            }
        }
    }

    public void showDiscountTip(final IGoodsDetailDiscountTipBean tipBean, Animation animation) {
        // A null bean or a countdown of 0 shows nothing. Otherwise the tip is shown with the given
        // animation and the countdown starts.
        if (tipBean == null || tipBean.getCountDownTime() == 0) {
            return;
        }
        privilegeTipLayout.setVisibility(View.VISIBLE);
        privilegeTipLayout.startAnimation(animation);
        startCountDown(tipBean);
    }

    public void startCountDown(final IGoodsDetailDiscountTipBean tipBean) {
        if (tipBean == null || tipBean.getCountDownTime() == 0) {
            return;
        }
        // Stops any running timer so two timers can't write the tip text at the same time.
        if (countDownTimer != null) {
            countDownTimer.stop();
        }
        (countDownTimer = new BYCountDownTimer(tipBean.getCountDownTime()) {

            @Override
            protected void updateDisplay(String s, String s1, String s2, String s3, String s4) {
                // Type 0 builds HTML: an optional day part, then s1:s2:s3. and s4 in another
                // colour, then the discount text.
                if (tipBean.getType() == 0) {
                    StringBuffer strBuffrt = new StringBuffer();
                    // The day part is left out when s is empty, "0" or "00".
                    if (!TextUtils.isEmpty(s)&&!"00".equals(s)&&!"0".equals(s)){
                        // Color.parseColor returns a packed ARGB int, so the tag holds a decimal
                        // number; "#ff5b5b" becomes 0xFFFF5B5B, which is -42149.
                        strBuffrt.append("<font color = " + Color.parseColor("#ff5b5b") + ">" + s + "天" + "</font>");
                    }
                    strBuffrt.append("<font color = " + Color.parseColor("#ff5b5b") + ">" + s1 + ":" + s2 + ":" + s3 + ".</font>");
                    strBuffrt.append("<font color = " + Color.parseColor("#f7a701") + ">" + s4 + "</font>");
                    strBuffrt.append("<font color = " + Color.parseColor("#ff5b5b") + ">" + tipBean.getDiscountStr() + "</font>");
                    // FROM_HTML_MODE_LEGACY exists from API 24; older versions use the
                    // one-argument fromHtml.
                    if (Build.VERSION.SDK_INT >= 24) {
                        privilegeTipText.setText(Html.fromHtml(strBuffrt.toString(), Html.FROM_HTML_MODE_LEGACY));//for 24 and more
                    } else {
                        privilegeTipText.setText(Html.fromHtml(strBuffrt.toString()));//or for older api
                    }
                } else if (1 == tipBean.getType()) {
                    // With no day part, for example s1="01", s2="02", s3="03", s4="4", this gives
                    // "01:02:03.4". With s="2" it gives "2天 01:02:03.4".
                    String time = TextUtils.isEmpty(s)||"0".equals(s)||"00".equals(s) ? String.format("%1$s:%2$s:%3$s.%4$s", s1, s2, s3, s4) :
                            String.format("%1$s天 %2$s:%3$s:%4$s.%5$s", s, s1, s2, s3, s4);
                    // getDiscountStr() is used as the format pattern, with the time text as its
                    // only argument.
                    privilegeTipText.setText(String.format(tipBean.getDiscountStr(), time));
                }
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the tip hides itself.
                privilegeTipLayout.setVisibility(View.GONE);
            }
        }).start();
        // The tip is made visible here too, so calling startCountDown directly also shows it.
        privilegeTipLayout.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginChannelIntercepter.LoginEvent event) {
        if (event == null) {
            return;
        }
        // Only code 1 reloads the goods detail; other codes, and a null event, are ignored.
        if (event.code == 1) {
            if (detailFragment != null) {
                detailFragment.loadGoodsDetail();
            }
        }
    }

}
