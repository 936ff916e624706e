/*
 * Hosts the goods detail screen. The launch Intent supplies a goods id, a design id and a
 * pop-window flag, and a GoodsDetailFragmentV2 built from them renders the page, while the bottom
 * shopping bar stays hidden until showShoppingBar is called. setGoodsDetailModel supplies the
 * loaded model, which the spec dialogs, chat, supplier call and recommendations read together with
 * the fragment's current selection; they skip their work while it is null. Several actions that
 * need login start LoginActivity with a request code and continue in onActivityResult when result
 * code 6003 returns. Static launchers pick one of three detail pages from the ids, and the
 * statistics helpers tag clicks with either the goods id or the chosen spec id.
 */
package com.melrovel.fu.activity.product.mainView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.ActivityMain;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.activity.ProductDetailActivity;
import com.melrovel.fu.activity.base.TitleBarActivity;
import com.melrovel.fu.activity.message.MainMessageActivity;
import com.melrovel.fu.activity.product.GoodsDetailAutoRecommendActivity;
import com.melrovel.fu.activity.product.dialog.ModelSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.dialog.NoModelSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.dialog.SupplierPolicyDialog;
import com.melrovel.fu.activity.product.dialog.glass.BuyGoodsGlassSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.mainView.dialog.BuyGoodsGlassSpecTextSelectedDialogV2;
import com.melrovel.fu.activity.product.mainView.dialog.BuyGoodsModelSpecTextSelectedDialogV;
import com.melrovel.fu.activity.product.mainView.dialog.BuyGoodsNoModelSpecTextSelectedDialogV;
import com.melrovel.fu.activity.product.mainView.listener.StatisticListenerV2;
import com.melrovel.fu.activity.report.ReportTypeActivity;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.domain.Live800Info;
import com.melrovel.fu.helper.BYPageJumpHelper;
import com.melrovel.fu.helper.BYTabSwitchHelper;
import com.melrovel.fu.helper.LoginChecker;
import com.melrovel.fu.model.ActivityBackStack;
import com.melrovel.fu.model.goodsDetail.GoodsDetailModel;
import com.melrovel.fu.model.goodsDetail.SuItemModel;
import com.melrovel.fu.model.message.MessageNumberModel;
import com.melrovel.fu.ui.BYPromptManager;
import com.melrovel.fu.utils.Live800IMHelper;
import com.melrovel.fu.utils.net.MelrovelTextParams;
import com.melrovel.ui.ShareDialog;
import com.melrovel.utils.StatisticsUploadUtil;
import com.melrovel.utils.Utils;
import com.google.gson.Gson;

import java.util.HashMap;

public class GoodsDetailActivityV2 extends TitleBarActivity {
    /**
     * Created in initFragment. The spec dialogs read its current selection (selectedSuId,
     * selectedCarveInfo, purchaseExtra) and report back through its specSelectListener.
     */
    public GoodsDetailFragmentV2 goodsDetailFragment;
    /**
     * Assigned in initShoppingBar and kept GONE until showShoppingBar. setEvent, setShopCartNum
     * and updateCartCount dereference it directly, so initContentView must have run first.
     */
    private GoodsDetailShoppingBarV2 shoppingBar;
    /**
     * Built lazily on the first performMoreClick and then reused. applyMessageNumbers only updates
     * its red dot while it is showing.
     */
    private TitleMorePopUpWindowV2 titleMorePopUpWindow; //顶部更多弹窗
    private ShareDialog shareDialog;
    private LoginChecker loginChecker = new LoginChecker(this); // 登录跳转器
    /**
     * Null until setGoodsDetailModel is called. The spec dialogs, chat, supplier call and
     * recommendations check it before use.
     */
    private GoodsDetailModel goodsDetailModel; // 该页面的model
    /**
     * goodsId, designId and popWindow are read from the Intent in setLayout and again in
     * parseIntent, and a missing popWindow extra becomes false. initFragment and reload pass these
     * three values to the fragment.
     */
    public String goodsId;// 商品的id
    public String designId;
    public boolean popWindow;


    /**
     * Written by the ARouter injector from the "goodsID" and "popWindow" extras, separately from
     * goodsId and popWindow, which setLayout and parseIntent fill.
     */
    public String routeGoodsId;
    public boolean routePopWindow;

    /**
     * Set in loadMessageNumbers and cleared only in applyMessageNumbers. That method is reached
     * from the success callback, the failure callback and the logged-out branch.
     */
    private boolean messageRequestInFlight = false; // 标记是否正在后台获取消息数量，防止多次重复发起请求，造成无用的网络IO。

    /**
     * Passed to every spec dialog this activity opens. Both events upload a traced click tagged
     * with the spec id, and buy-now also sends the "dorder_edit" ratio.
     */
    public StatisticListenerV2 statisticListener = new StatisticListenerV2() {
        @Override
        public void onAddToCart(String id) {
            uploadTracedStatistic("pdetail.addshopcart", id, null, true);
        }

        @Override
        public void onBuyNow(String id) {
            uploadTracedStatistic("pdetail.buynow", id, "dorder_edit", true);
        }
    };

    @Override
    protected void setLayout() {
        // initFragment reads goodsId, designId and popWindow, so they must be set here before
        // setGlobalData runs. With a null Intent they stay null and false.
        if (getIntent() != null) {
            this.goodsId = getIntent().getStringExtra("goodsID");
            this.designId = getIntent().getStringExtra("designID");
            this.popWindow = getIntent().getBooleanExtra("popWindow", false);
        }

        initContentView();
    }

    @Override
    protected void setEvent() {
        // Needs shoppingBar, which initShoppingBar assigns during setLayout.
        shoppingBar.setListener(new ShoppingBarListener());
    }

    @Override
    protected void setGlobalData() {

        // 添加fragment
        initFragment();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored Intent so later getIntent calls see the new extras. The
        // existing fragment is then reloaded in place with the new ids instead of being recreated.
        setIntent(intent);
        parseIntent(intent);
        // Assumes initFragment has already created the fragment.
        goodsDetailFragment.reload(goodsId, designId, popWindow);
    }

    /**
     * 从Intent中读取商品参数
     */
    private void parseIntent(Intent intent) {
        if (intent != null) {
            this.goodsId = intent.getStringExtra("goodsID");
            this.designId = intent.getStringExtra("designID");
            this.popWindow = intent.getBooleanExtra("popWindow", false);
        }
    }

    /**
     * 初始化ContentView
     */
    private void initContentView() {
        setSwipeBackEnable(false);// 禁用侧滑返回
        setContentRootView(R.layout.activity_goods_detail_2);
        // The base title bar is hidden. The message red dot lives on the fragment's own title view
        // (getTitleView) instead.
        getTitleBar().setVisibility(View.GONE);
        initShoppingBar();
    }

    /**
     * 初始化购物栏
     */
    private void initShoppingBar() {
        shoppingBar = (GoodsDetailShoppingBarV2) findViewById(R.id.shoppingBar);
        shoppingBar.setVisibility(View.GONE);
    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {
        // The fragment is added into R.id.outDetailLayout with the ids parsed from the Intent.
        // commit schedules the transaction rather than running it at once.
        this.goodsDetailFragment = GoodsDetailFragmentV2.newInstance(goodsId, designId, popWindow);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.outDetailLayout, goodsDetailFragment);
        transaction.commit();
    }

    /**
     * 展示分享的dialog
     */
    public void showShareDialog() {
        // The dialog is created once and reused. Positions 0, 1 and 2 forward to the fragment's
        // three share methods, and any other position is ignored.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this, new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    switch (position) {
                        case 0: // 第一个位置分享
                            shareFirstOption();
                            break;
                        case 1: // 第二个位置分享
                            shareSecondOption();
                            break;
                        case 2: // 第三个位置分享
                            shareThirdOption();
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        shareDialog.show();
    }

    /**
     * 分享第一个选项
     */
    private void shareFirstOption() {
        // Share taps are dropped while the fragment does not exist.
        if (this.goodsDetailFragment != null) {
            this.goodsDetailFragment.shareToFirstPlatform();
        }
    }

    /**
     * 分享第二个选项
     */
    private void shareSecondOption() {
        if (this.goodsDetailFragment != null) {
            this.goodsDetailFragment.shareToSecondPlatform();
        }
    }

    /**
     * 分享第三个选项
     */
    private void shareThirdOption() {
        if (this.goodsDetailFragment != null) {
            this.goodsDetailFragment.shareToThirdPlatform();
        }
    }

    // 购物栏事件监听
    private class ShoppingBarListener implements GoodsDetailShoppingBarV2.GoodsDetailShoppingBarListener {

        @Override
        public void onContactPhone() {// 联系供货商拨打电话

            callSupplier();
        }

        @Override
        public void onContactIm() {// 与客服沟通
            // Logged-in users go straight to chat. Otherwise login starts with request 1701, and
            // onActivityResult opens the chat after a successful login. The click statistic
            // uploads either way.
            if (LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
                openLive800Chat();
            } else {
                startLoginForResult(1701);
            }

            uploadPageClick("pdetail.cservice");
        }

        @Override
        public void onGotoShopCar() {// 去购物车
            uploadPageStatistic("pdetail.shopcart", "shopcart");
            // Tab id 2 is the same tab that the more-menu labels "shopcart".
            switchToMainTab(2);
        }

        @Override
        public void onAutoRecommend() {// 自动推荐
            openAutoRecommend();
        }

        @Override
        public void onAddToShopCar() {// 加入到购物车
            // The pre-dialog click is only counted when a spec is already selected. The dialog
            // call runs regardless, but it still needs goodsDetailModel.
            if (GoodsDetailActivityV2.this.goodsDetailFragment != null && GoodsDetailActivityV2.this.goodsDetailFragment.selectedSuItem != null) {
                uploadSuidStatistic("pdetail.addshopcart0", GoodsDetailActivityV2.this.goodsDetailFragment.selectedSuItem.suID);
            }
            showAddToCartDialog();
        }

        @Override
        public void onBuyImmediately() {// 立即购买
            if (GoodsDetailActivityV2.this.goodsDetailFragment != null && GoodsDetailActivityV2.this.goodsDetailFragment.selectedSuItem != null) {
                uploadSuidStatistic("pdetail.buynow0", GoodsDetailActivityV2.this.goodsDetailFragment.selectedSuItem.suID);
            }
            showBuyNowDialog();
        }

        @Override
        public void onSelectSpecAndBuy() {// 选择规格并购买
            // Opens the glass spec dialog without checking modelType, unlike the add-to-cart and
            // buy-now paths.
            showGlassSpecDialog();
        }
    }

    private void showGlassSpecDialog() {
        // If a glass spec dialog is already showing, the fragment's current spec and carving
        // selection are pushed into it and it is redrawn, instead of stacking a second dialog.
        // Nothing happens while goodsDetailModel is null.
        if (goodsDetailModel != null) {
            if (BuyGoodsGlassSpecTextSelectedDialogV2.isDialogShowing(this)) {
                BuyGoodsGlassSpecTextSelectedDialogV2 dialog = (BuyGoodsGlassSpecTextSelectedDialogV2) BuyGoodsGlassSpecTextSelectedDialogV2.getDialog(this);
                dialog.updateSelection(goodsDetailFragment.selectedSuId, goodsDetailFragment.selectedCarveInfo);
                dialog.refreshView();
            } else {
                BuyGoodsGlassSpecTextSelectedDialogV2 dialogFragment;
                // The first image is the cover. A null or empty list passes "" instead, so get(0)
                // is never reached. A supportGlassPlain of "1" becomes true, and any other value
                // or null becomes false.
                if (goodsDetailModel.imgList != null && goodsDetailModel.imgList.size() != 0) {
                    dialogFragment = BuyGoodsGlassSpecTextSelectedDialogV2.showDialog(this, goodsDetailModel.stockStyle, goodsDetailModel.imgList.get(0), goodsDetailModel.imgList, goodsDetailModel.otometryImageUrl, "1".equals(goodsDetailModel.supportGlassPlain), goodsDetailFragment.glassInfo, goodsDetailFragment.selectedSuId, goodsDetailModel.glassData, goodsDetailModel.specList, goodsDetailModel.suMap, goodsDetailModel.carveInfo, goodsDetailFragment.selectedCarveInfo);
                } else {
                    dialogFragment = BuyGoodsGlassSpecTextSelectedDialogV2.showDialog(this, goodsDetailModel.stockStyle, "", goodsDetailModel.imgList, goodsDetailModel.otometryImageUrl, "1".equals(goodsDetailModel.supportGlassPlain), goodsDetailFragment.glassInfo, goodsDetailFragment.selectedSuId, goodsDetailModel.glassData, goodsDetailModel.specList, goodsDetailModel.suMap, goodsDetailModel.carveInfo, goodsDetailFragment.selectedCarveInfo);
                }

                // Selections made in the dialog return through the fragment's specSelectListener,
                // and cart or buy events go through statisticListener.
                dialogFragment.setListener(goodsDetailFragment.specSelectListener);
                dialogFragment.setStatisticListener(statisticListener);
            }
        }
    }


    /**
     * 打开消息列表
     */
    private void openMessageCenter() {
        if (LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) { // 用户已登录
            MainMessageActivity.start(this);
        } else { // 用户未登录
            // Request 11 brings the user back here. onActivityResult then updates the fragment's
            // login state and opens the message center.
            startLoginForResult(11);
        }
    }

    /**
     * 获取该页面当前的未读消息数量
     */
    public void loadMessageNumbers() {
        if (LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
            // Only one request runs at a time: a call made while one is in flight returns at once.
            // Logged-out users skip the network and get the empty result, which zeroes the dots.
            if (messageRequestInFlight) {
                return;
            }
            messageRequestInFlight = true;
            MelrovelTextParams params = new MelrovelTextParams();
            Net.postWithTag(API.MESSAGE_NUMBER, params, new GsonCallback<MessageNumberModel>(MessageNumberModel.class) {
                @Override
                protected MessageNumberModel parseJson(String response) {
                    MessageNumberModel result = null;
                    try {
                        // Any exception while parsing is swallowed and null is returned.
                        result = (MessageNumberModel) new Gson().fromJson(response, mClazz);
                    } catch (Exception e) {
                    }
                    return result;
                }

                @Override
                public void onSuccess(MessageNumberModel t) {
                    applyMessageNumbers(t);
                }

                @Override
                public void onFail(BYError e) {
                    // A failed request is handled like an empty result, so the flag is cleared and
                    // the dots reset to zero.
                    applyMessageNumbers(null);
                }
            }, this);
        } else {
            applyMessageNumbers(null);
        }
    }

    /**
     * 统一处理消息数量结果，并清除请求中的标记以便下次重新拉取。
     *
     * @param model 消息数量（可能为空）
     */
    private void applyMessageNumbers(MessageNumberModel model) {
        // Cleared first so a new request can start even when the UI update below returns early.
        messageRequestInFlight = false;
        if (goodsDetailFragment != null && goodsDetailFragment.getTitleView() != null) {
            // The title dot always shows the summed total, which is 0 when model is null.
            goodsDetailFragment.getTitleView().setMsgRedDotNum(countUnreadMessages(model));
        }
        // Popup item 0, the message entry, gets the total only while the popup is visible. A null
        // model or all non-positive counts set it to 0.
        if (model == null) {
            if (titleMorePopUpWindow != null && titleMorePopUpWindow.isShowing()) {
                titleMorePopUpWindow.setItemRedDotNum(0, 0);
            }
            return;
        }
        // For example, counts of 0, -1, 0 and 0 land here and the item shows 0.
        if (model.orderMsgCount <= 0 && model.chatMsgCount <= 0 && model.socialMsgCount <= 0 && model.earningsMsgCount <= 0) {
            if (titleMorePopUpWindow != null && titleMorePopUpWindow.isShowing()) {
                titleMorePopUpWindow.setItemRedDotNum(0, 0);
            }
            return;
        }
        if (titleMorePopUpWindow != null && titleMorePopUpWindow.isShowing()) {
            // For example, order 2, chat 0, social 3 and earnings 1 give 6.
            titleMorePopUpWindow.setItemRedDotNum(0, countUnreadMessages(model));
        }
    }

    /**
     * 该页面的其他点击采集
     *
     * @param s    统计事件
     * @param suid
     */
    private void uploadSuidStatistic(String s, String suid) {
        // Tags the event with the spec id passed in rather than goodsId, and uses the upload
        // overload without the continuous flag.
        StatisticsUploadUtil.upload(this, getPageViewId(), s, "suid=" + suid, null, null);
    }

    /**
     * 该页面的其他点击采集
     *
     * @param what
     * @param suid
     */
    private void uploadTracedStatistic(String what, String suid, String hratio, boolean continuous) {
        // Passes continuous straight to the upload. Both StatisticListenerV2 events call this with
        // true.
        StatisticsUploadUtil.upload(this, continuous, getPageViewId(), what, "suid=" + suid, hratio, null);
    }

    /**
     * 页面的点击统计
     *
     * @param what eg.pdetail.menu.home : 菜单首页按钮
     */
    private void uploadPageStatistic(String what, String hratio) {
        // Tags the event with goodsId and sends no vertical ratio.
        uploadDetailClick(what, hratio, null);
    }

    /**
     * 跳转登录的统一方法
     *
     * @param requestId
     */
    private void startLoginForResult(int requestId) {
        // Every login opened from here asks for the third-party login options. The request code
        // decides which branch of onActivityResult continues afterwards.
        startActivityForResult(new Intent(this, LoginActivity.class).putExtra("showThirdPartyLogin", true), requestId);
        // Applied right after the launch, which is when overridePendingTransition takes effect.
        playActivityTransition();
    }

    /**
     * 计算未读消息数
     *
     * @param model
     * @return
     */
    private int countUnreadMessages(MessageNumberModel model) {
        // Negative counts are skipped rather than subtracted: order 2, chat -1, social 3 and
        // earnings 0 give 5.
        int num = 0;
        if (model != null) {
            if (model.orderMsgCount > 0) {
                num += model.orderMsgCount;
            }
            if (model.chatMsgCount > 0) {// 未读聊天消息
                num += model.chatMsgCount;
            }
            if (model.socialMsgCount > 0) {// 社交消息
                num += model.socialMsgCount;
            }
            if (model.earningsMsgCount > 0) {
                num += model.earningsMsgCount;
            }
        }
        return num;
    }

    /**
     * 切换到主Activity
     *
     * @param tabId tab的id
     */
    private void switchToMainTab(int tabId) {
        // Clears the recorded back stack and stores the target tab id in BYTabSwitchHelper before
        // the launch. FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing main
        // activity instance.
        ActivityBackStack.clearActivities();
        BYTabSwitchHelper.getInstance().setSelectedTab(tabId);
        Intent intent = new Intent();
        intent.setClass(ct, ActivityMain.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 直接打开MainActivity,MainActivity
        // 已经打开的话就复用MainActivity
        BYPageJumpHelper.startActivity(ct, intent);
        BYPageJumpHelper.playEnterTransition(ct);
    }

    /**
     * 进入屏幕的切换动画
     */
    private void playActivityTransition() {
        // The right-in/left-out enter animation used after starting login.
        overridePendingTransition(R.anim.by_activity_right_in, R.anim.activity_left_out);
    }

    public void performMoreClick(View view) {
        // The popup is built on first use. Positions 0 to 5 are messages, home (tab 0), shopcart
        // (tab 2), mine (tab 3), share and report.
        if (titleMorePopUpWindow == null) {
            titleMorePopUpWindow = new TitleMorePopUpWindowV2(this, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (position) {
                        case 0:
                            openMessageCenter();
                            break;
                        case 1:
                            uploadPageStatistic("pdetail.menu.home", "home");
                            switchToMainTab(0);
                            break;
                        case 2:
                            uploadPageStatistic("pdetail.menu.shopcart", "shopcart");
                            switchToMainTab(2);
                            break;
                        case 3:
                            uploadPageStatistic("pdetail.menu.mine", "mine");
                            switchToMainTab(3);
                            break;
                        case 4:
                            uploadPageClick("pdetail.menu.share");
                            showShareDialog();
                            break;
                        case 5:
                            // Uses the current goodsId field, so it follows ids loaded by
                            // onNewIntent.
                            openReport(goodsId);
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        // Must show before loadMessageNumbers because applyMessageNumbers only updates the popup
        // item while it is showing, and for logged-out users it runs synchronously.
        titleMorePopUpWindow.showAsDropDown(view);

        // 获取消息数量
        loadMessageNumbers();
    }

    /**
     * 打开举报页面
     */
    private void openReport(String goodsId) {
        Intent intent = new Intent(this, ReportTypeActivity.class);
        // The goods id travels under the "suId" key. loginChecker performs the launch and receives
        // the login result through onActivityResult.
        intent.putExtra("suId", goodsId);
        loginChecker.launchWithLogin(intent);
    }

    /**
     * 处理登录页面返回的结果，登录成功后继续之前的操作。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Forwarded before the switch so the checker sees every result, including codes this
        // activity also handles.
        loginChecker.onLoginResult(requestCode, resultCode, data); // 传递activity结果到登录拦截器

        // Only result code 6003 continues an action here; any other result does nothing.
        switch (requestCode) {
            case 11: // 消息
                if (resultCode == 6003) {
                    // Login status is re-checked rather than relying on the result code alone.
                    if (LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
                        if (goodsDetailFragment != null) {
                            goodsDetailFragment.onLoginSuccess();
                        }
                        MainMessageActivity.start(this);
                    }
                }
                break;

            case 1701: // 客服
                if (resultCode == 6003) {
                    if (LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
                        openLive800Chat();
                    }
                }
                break;

            // Only updates the fragment's login state; no action is replayed.
            case 4003:
                if (resultCode == 6003) {
                    goodsDetailFragment.onLoginSuccess();
                }
                break;

            // The showing spec dialog matching modelType "0" or "1" replays its buy-now click after the
            // login. Other modelType values notify no dialog.
            case 13: // 重新处理规格弹窗
                if (resultCode == 6003) {
                    if (goodsDetailFragment != null) {
                        goodsDetailFragment.onLoginSuccess();
                    }
                    if ("0".equals(goodsDetailModel.modelType)) {
                        NoModelSpecTextSelectedDialog dialog = NoModelSpecTextSelectedDialog
                                .findDialog(this);
                        if (dialog != null) {
                            dialog.onBuyNowClick();
                        }
                    } else if ("1".equals(goodsDetailModel.modelType)) {
                        ModelSpecTextSelectedDialog dialog = ModelSpecTextSelectedDialog
                                .getDialog(this);
                        if (dialog != null) {
                            dialog.buyNow();
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * 打开Live800IMChat
     */
    private void openLive800Chat() {
        // Both the model and its live800Info must be present; otherwise the tap does nothing.
        if (goodsDetailModel != null && goodsDetailModel.live800Info != null) {
            Live800Info info = goodsDetailModel.live800Info;
            Live800IMHelper.startLiveChatLegacy(this, info.chatUrl, 1, info.shopID);
        }

    }

    // 打开自动推荐Activity
    private void openAutoRecommend() {
        if (goodsDetailModel != null) {
            // Passes the goodsId field together with the model's supplierID.
            GoodsDetailAutoRecommendActivity.launch(this, goodsId, goodsDetailModel.supplierID);
        }
    }

    /**
     * 供货商拨打电话
     */
    private void callSupplier() {
        if (goodsDetailModel != null) {
            // Shows the dial dialog with the model's supplierTel.
            BYPromptManager.showDialDialog(this, goodsDetailModel.supplierTel);
        }
    }


    // 显示加入购物车弹出框
    private void showAddToCartDialog() {
        // A modelType of "0" opens the no-model spec dialog, and "1" opens the model dialog, which
        // also receives stockStyle, modelInfo and designAR; other values open nothing. The
        // trailing 1 is the only difference from showBuyNowDialog, which passes 2.
        if (goodsDetailModel != null) {
            if ("0".equals(goodsDetailModel.modelType)) {
                BuyGoodsNoModelSpecTextSelectedDialogV dialogFragment = null;
                // Uses the same cover rule as the glass dialog: the first image, or "" for a null
                // or empty list.
                if (goodsDetailModel.imgList != null && goodsDetailModel.imgList.size() != 0) {
                    if (goodsDetailFragment != null) {
                        dialogFragment = BuyGoodsNoModelSpecTextSelectedDialogV.showDialog(this, goodsDetailModel.imgList.get(0), goodsDetailModel.imgList, goodsDetailFragment.selectedSuId,
                                goodsDetailModel.specList, goodsDetailModel.suMap, goodsDetailModel.carveInfo, goodsDetailFragment.selectedCarveInfo, goodsDetailFragment.purchaseExtra, 1);
                    }
                } else {
                    if (goodsDetailFragment != null) {
                        dialogFragment = BuyGoodsNoModelSpecTextSelectedDialogV.showDialog(this, "", goodsDetailModel.imgList, goodsDetailFragment.selectedSuId,
                                goodsDetailModel.specList, goodsDetailModel.suMap, goodsDetailModel.carveInfo, goodsDetailFragment.selectedCarveInfo, goodsDetailFragment.purchaseExtra, 1);
                    }
                }
                // dialogFragment stays null when the fragment is missing, so no dialog is shown
                // and no listener is attached.
                if (dialogFragment != null) {
                    dialogFragment.setListener(goodsDetailFragment.specSelectListener);
                    dialogFragment.setStatisticListener(statisticListener);
                }

            } else if ("1".equals(goodsDetailModel.modelType)) {
                BuyGoodsModelSpecTextSelectedDialogV dialogFragment = null;
                if (goodsDetailModel.imgList != null && goodsDetailModel.imgList.size() != 0) {
                    if (goodsDetailFragment != null) {

                        dialogFragment = BuyGoodsModelSpecTextSelectedDialogV.showDialog(this, goodsDetailModel.stockStyle,
                                goodsDetailModel.imgList.get(0), goodsDetailModel.imgList, goodsDetailFragment.selectedSuId, goodsDetailModel.specList, goodsDetailModel.suMap,
                                goodsDetailModel.carveInfo, goodsDetailFragment.selectedCarveInfo, goodsDetailFragment.modelInfo, goodsDetailModel.designAR, goodsDetailFragment.purchaseExtra, 1);
                    }

                } else {
                    if (goodsDetailFragment != null) {
                        dialogFragment = BuyGoodsModelSpecTextSelectedDialogV.showDialog(this, goodsDetailModel.stockStyle,
                                "", goodsDetailModel.imgList, goodsDetailFragment.selectedSuId, goodsDetailModel.specList, goodsDetailModel.suMap,
                                goodsDetailModel.carveInfo, goodsDetailFragment.selectedCarveInfo, goodsDetailFragment.modelInfo, goodsDetailModel.designAR, goodsDetailFragment.purchaseExtra, 1);
                    }

                }
                if (dialogFragment != null) {
                    dialogFragment.setListener(goodsDetailFragment.specSelectListener);
                    dialogFragment.setStatisticListener(statisticListener);
                }
            }
        }


    }

    /**
     * 点击立即购买显示dialog
     */

    private void showBuyNowDialog() {
        // Mirrors showAddToCartDialog branch for branch, passing 2 instead of 1 as the last
        // showDialog argument.
        if (goodsDetailModel != null) {
            if ("0".equals(goodsDetailModel.modelType)) {
                BuyGoodsNoModelSpecTextSelectedDialogV dialogFragment = null;
                if (goodsDetailModel.imgList != null && goodsDetailModel.imgList.size() != 0) {
                    if (goodsDetailFragment != null) {
                        dialogFragment = BuyGoodsNoModelSpecTextSelectedDialogV.showDialog(this, goodsDetailModel.imgList.get(0), goodsDetailModel.imgList, goodsDetailFragment.selectedSuId,
                                goodsDetailModel.specList, goodsDetailModel.suMap, goodsDetailModel.carveInfo, goodsDetailFragment.selectedCarveInfo, goodsDetailFragment.purchaseExtra, 2);
                    }

                } else {
                    if (goodsDetailFragment != null) {
                        dialogFragment = BuyGoodsNoModelSpecTextSelectedDialogV.showDialog(this, "", goodsDetailModel.imgList, goodsDetailFragment.selectedSuId,
                                goodsDetailModel.specList, goodsDetailModel.suMap, goodsDetailModel.carveInfo, goodsDetailFragment.selectedCarveInfo, goodsDetailFragment.purchaseExtra, 2);
                    }
                }
                if (dialogFragment != null) {
                    dialogFragment.setListener(goodsDetailFragment.specSelectListener);
                    dialogFragment.setStatisticListener(statisticListener);
                }
            } else if ("1".equals(goodsDetailModel.modelType)) {
                BuyGoodsModelSpecTextSelectedDialogV dialogFragment = null;
                if (goodsDetailModel.imgList != null && goodsDetailModel.imgList.size() != 0) {
                    if (goodsDetailFragment != null) {

                        dialogFragment = BuyGoodsModelSpecTextSelectedDialogV.showDialog(this, goodsDetailModel.stockStyle,
                                goodsDetailModel.imgList.get(0), goodsDetailModel.imgList, goodsDetailFragment.selectedSuId, goodsDetailModel.specList, goodsDetailModel.suMap,
                                goodsDetailModel.carveInfo, goodsDetailFragment.selectedCarveInfo, goodsDetailFragment.modelInfo, goodsDetailModel.designAR, goodsDetailFragment.purchaseExtra, 2);
                    }

                } else {
                    if (goodsDetailFragment != null) {
                        dialogFragment = BuyGoodsModelSpecTextSelectedDialogV.showDialog(this, goodsDetailModel.stockStyle,
                                "", goodsDetailModel.imgList, goodsDetailFragment.selectedSuId, goodsDetailModel.specList, goodsDetailModel.suMap,
                                goodsDetailModel.carveInfo, goodsDetailFragment.selectedCarveInfo, goodsDetailFragment.modelInfo, goodsDetailModel.designAR, goodsDetailFragment.purchaseExtra, 2);
                    }

                }
                if (dialogFragment != null) {
                    dialogFragment.setListener(goodsDetailFragment.specSelectListener);
                    dialogFragment.setStatisticListener(statisticListener);
                }
            }
        }


    }

    @Override
    protected void onResume() {
        super.onResume();

        // 判断更多窗口是否显示，如果显示，则刷新消息未读数量。
        if (titleMorePopUpWindow != null && titleMorePopUpWindow.isShowing()) {
            // Refreshes the counts when the activity resumes with the popup still open, for
            // example after returning from the message center.
            loadMessageNumbers();
        }
    }

    @Override
    public void onBackPressed() {
        // Each press closes only the first open layer, in this order: float layer, second float
        // layer, supplier policy dialog, no-model spec dialog, model spec dialog, glass spec
        // dialog. Only when none is open is the goback click uploaded and the default back
        // handling run.
        if (this.goodsDetailFragment != null && this.goodsDetailFragment.isFloatLayerShowing()) {
            this.goodsDetailFragment.showFloatLayer(false);
            return;
        } else if (this.goodsDetailFragment != null && this.goodsDetailFragment.isSecondFloatLayerShowing()) {
            this.goodsDetailFragment.showSecondFloatLayer(false);
            return;
        } else if (SupplierPolicyDialog.isDialogShowing(this)) {
            SupplierPolicyDialog.hideDialog(this);
            return;
        } else if (NoModelSpecTextSelectedDialog.isShowing(this)) {
            NoModelSpecTextSelectedDialog.dismissIfShowing(this);
            return;
        } else if (ModelSpecTextSelectedDialog.isDialogShowing(this)) {
            ModelSpecTextSelectedDialog.hideIfShowing(this);
            return;
        }else if(BuyGoodsGlassSpecTextSelectedDialog.isDialogShowing(this)){
            BuyGoodsGlassSpecTextSelectedDialog.dismissIfShowing(this);
            return;
        }

        //通用化统计点击
        StatisticsUploadUtil.upload(this, getPageViewId(), "pdetail.goback", null, null, null);

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static source marker is cleared on destroy; the next call to
        // startGoodsDetailWithOptions sets it again.
        sourceClassName = null;
    }

    public void uploadPageClick(String what) {
        uploadPageStatistic(what, null);
    }

    /**
     * 点击统计
     *
     * @param what
     * @param hr
     * @param vr
     */
    public void uploadDetailClick(String what, String hr, String vr) {
        // Every detail click is tagged with goodsId, unlike uploadSuidStatistic, which tags the
        // chosen spec id.
        StatisticsUploadUtil.upload(this, getPageViewId(), what, "suid=" + goodsId, hr, vr);
    }

    /**
     * 点击统计
     *
     * @param what
     * @param hr
     * @param vr
     */
    public void uploadTracedDetailClick(String what, String hr, String vr) {
        // Same as uploadDetailClick, but through the upload overload with continuous set to true.
        StatisticsUploadUtil.upload(this, true, getPageViewId(), what, "suid=" + goodsId, hr, vr);
    }

    /**
     * 展示购物栏
     *
     * @param supplyChain
     * @param unitMeasure
     * @param arCustom
     * @param supplierID
     * @param tel
     * @param suMap
     * @param isModel
     */
    public void showShoppingBar(String supplyChain, String unitMeasure, boolean arCustom, String supplierID, String tel,
                                HashMap<String, SuItemModel> suMap, boolean isModel) {
        // The bar becomes visible only here and then binds the supplier, unit and spec data.
        shoppingBar.setVisibility(View.VISIBLE);
        shoppingBar.bind(supplyChain, unitMeasure, arCustom, supplierID, tel, suMap, isModel);
    }

    /**
     * 设置购物车数量
     *
     * @param cartNumber
     */
    public void setShopCartNum(long cartNumber) {
        // Replaces the badge count, while updateCartCount adds num to it.
        shoppingBar.setShopCarGoodsNum(cartNumber);
    }

    /**
     * 增加购物车数量
     * @param num 添加的数量
     */
    public void updateCartCount(long num) {
        shoppingBar.addShopCarGoods(num);
    }

    public void setGoodsDetailModel(GoodsDetailModel goodsDetailModel) {
        // Once set, the shopping-bar actions, the spec dialogs and the chat use this model.
        this.goodsDetailModel = goodsDetailModel;
    }

    /**
     * 记录该activity的起点activity
     */
    public static String sourceClassName;

    /**
     * 通过商品id进入商品详情
     */
    public static void startGoodsDetail(Context context, String goodsId) {
        // Passes a null designId, so routing depends only on goodsId.
        startGoodsDetailWithDesign(context, goodsId, null);
    }

    /**
     * 通过商品id和设计id进入商品详情
     *
     * @param context
     * @param goodsId
     * @param designId
     */
    public static void startGoodsDetailWithDesign(Context context, String goodsId, String designId) {
        // startGoodsDetailWithOptions assigns the same value again.
        sourceClassName = context.getClass().getSimpleName();
        startGoodsDetailWithOptions(context, goodsId, designId, false);
    }

    /**
     * 通过商品id和设计id进入商品详情
     *
     * @param context
     * @param goodsId
     * @param designId
     * @param popWindow 是否为弹框进入时打开
     */
    public static void startGoodsDetailWithOptions(final Context context, final String goodsId, final String designId,
                                                   boolean popWindow) {
        sourceClassName = context.getClass().getSimpleName();
        // Checked in order: goodsId "1230" goes to ProductDetailActivity, "1231" with designId
        // "25" goes to the customization page, and "1231" with a null or other designId goes to
        // the new detail page. The first branch casts context to Activity, so callers with such
        // ids must pass an Activity.
        if (goodsId != null && goodsId.endsWith("0")) { // 商品ID判断
            ProductDetailActivity.startForResult((Activity) context, goodsId);
        } else if (!TextUtils.isEmpty(designId) && designId.startsWith("2")) { // 设计ID判断
            Utils.getRouterUtils().openCustomizationGoodsDetail(context, goodsId, designId);
        } else { // 新版商品详情
            Utils.getRouterUtils().openGoodsDetail(context, goodsId, designId, popWindow, 0);
        }
    }

}
