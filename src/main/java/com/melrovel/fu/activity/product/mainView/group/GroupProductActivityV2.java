/*
 * Shows a group-buy product detail screen, with most of the page held by GroupProductFragmentV2
 * and a buy bar at the bottom. setLayout reads goodsId and groupActivityId from the intent and
 * inflates the layout with the bar hidden. setGlobalData adds a fragment built from those ids, and
 * setEvent attaches the bar's listener, so setLayout must run before the other two. The fragment
 * hands back the loaded model through setProductModel and reveals the bar through showShoppingBar;
 * the bar's buttons then use productModel and fragment for can-buy checks, buy dialogs, chat and
 * the supplier call. Actions that need login start LoginActivity for a result, and
 * onActivityResult resumes them when the result code is 6003.
 */
package com.melrovel.fu.activity.product.mainView.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.ActivityMain;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.activity.base.TitleBarActivity;
import com.melrovel.fu.activity.message.MainMessageActivity;
import com.melrovel.fu.activity.product.dialog.ModelSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.dialog.NoModelSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.dialog.SupplierPolicyDialog;
import com.melrovel.fu.activity.product.groupGoods.GroupProductCanBuyManager;
import com.melrovel.fu.activity.product.groupGoods.GroupProductRecommendActivity;
import com.melrovel.fu.activity.product.groupGoods.NotSupportWXMomentssShareDialog;
import com.melrovel.fu.activity.product.listener.StatisticListener;
import com.melrovel.fu.activity.product.mainView.TitleMorePopUpWindowV2;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.domain.Live800Info;
import com.melrovel.fu.helper.BYPageJumpHelper;
import com.melrovel.fu.helper.BYTabSwitchHelper;
import com.melrovel.fu.helper.LoginChecker;
import com.melrovel.fu.model.ActivityBackStack;
import com.melrovel.fu.model.goodsDetail.SuItemModel;
import com.melrovel.fu.model.groupProduct.GroupProductModel;
import com.melrovel.fu.model.message.MessageNumberModel;
import com.melrovel.fu.ui.BYPromptManager;
import com.melrovel.fu.utils.Live800IMHelper;
import com.melrovel.fu.utils.net.MelrovelTextParams;
import com.melrovel.ui.ShareDialog;
import com.melrovel.utils.StatisticsUploadUtil;
import com.melrovel.utils.Utils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * 拼团商品详情
 */
@NBSInstrumented
public class GroupProductActivityV2 extends TitleBarActivity implements TraceFieldInterface {

    /**
     * 跳转参数：商品id
     */
    public String goodsIdExtra;

    /**
     * 商品id
     */
    public String goodsId;

    //拼团活动id
    public String groupActivityId;

    /**
     * Created in addFragment; onNewIntent and updateMessageBadge use it without a null check, so
     * they depend on addFragment having run first.
     */
    public GroupProductFragmentV2 fragment;

    /**
     * Null until the fragment calls setProductModel; until then callSupplier, openLive800Chat and
     * showBuyDialog do nothing.
     */
    private GroupProductModel productModel;
    private GroupProductShoppingBarV2 shoppingBar;
    /**
     * Created on first use by showShareDialog and reused for the lifetime of the activity.
     */
    private ShareDialog shareDialog;
    /**
     * Created on the first performMoreClick; until then onResume and updateMessageBadge skip all
     * popup badge work.
     */
    private TitleMorePopUpWindowV2 morePopUpWindow;

    /**
     * Blocks overlapping message-count requests; it is set before the post and cleared in
     * updateMessageBadge, which runs on success, on failure and on the logged-out path.
     */
    private boolean isRequestingMessageNumber = false;
    /**
     * Receives every activity result from onActivityResult before this class handles its own
     * request codes.
     */
    private LoginChecker loginChecker = new LoginChecker(this);


    /**
     * 统计回调
     */
    public StatisticListener statisticListener = new StatisticListener() {
        @Override
        public void onStatisticHide() {//加入购物车
            trackClick("pdetail.addshopcart");
        }
        @Override
        public void onStatisticShow() {//立即购买
            trackClickWithParam("pdetail.buynow", "dorder_edit");//统计，购买按钮
        }
    };

    @Override
    public void onBackPressed() {
        // Back closes one open dialog per press, checked in this order: supplier policy, then
        // no-spec buy dialog, then spec buy dialog; the default back action runs only when none of
        // them is showing.
        if (SupplierPolicyDialog.isDialogShowing(this)) {
            SupplierPolicyDialog.hideDialog(this);
        } else if (NoModelSpecTextSelectedDialog.isShowing(this)) {
            NoModelSpecTextSelectedDialog.dismissIfShowing(this);
        } else if (ModelSpecTextSelectedDialog.isDialogShowing(this)) {
            ModelSpecTextSelectedDialog.hideIfShowing(this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //更新当前intent，使getIntent取到新数据
        setIntent(intent);
        // The extra key here is "goodsId", the same key setLayout reads. If the
        // extra is absent, goodsId becomes null.
        readGoodsIdFromIntent(intent);
        // Reloads the existing fragment with the new id; groupActivityId is not re-read here, so
        // it keeps the value from the first intent.
        fragment.refresh(goodsId);//刷新fragment数据
    }

    private void readGoodsIdFromIntent(Intent intent) {
        if (intent != null) {
            goodsId = intent.getStringExtra("goodsId");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the badge only while the more popup is open, for example after returning from
        // the message center opened from that popup.
        if (null != morePopUpWindow && morePopUpWindow.isShowing()) {
            requestMessageNumber();
        }
    }

    @Override
    public void onStart() {
        // Each of these lifecycle hooks reports the event to the networkbench agent and then calls
        // the base implementation.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    protected void setEvent() {
        // shoppingBar is found in initShoppingBar during setLayout; calling this first would throw
        // a NullPointerException.
        shoppingBar.setListener(new ShoppingBarListener());
    }

    @Override
    protected void setGlobalData() {
        // The fragment is built from goodsId and groupActivityId, so setLayout must already have
        // read them from the intent.
        addFragment();
    }


    @Override
    protected void onNetRetry() {
        // Network requests belong to the fragment, so a retry is delegated to it; before the
        // fragment exists a retry does nothing.
        if(fragment!=null){
            fragment.retryRequest();
        }
    }

    @Override
    protected void setLayout() {
        if (null != getIntent()) {
            // Reads the same "goodsId" key as the injector and overwrites goodsId; goodsIdExtra,
            // read from "goodsID", is left as it is.
            goodsId = getIntent().getStringExtra("goodsId");
            groupActivityId=getIntent().getStringExtra("groupActivityId");
        }

        initContentView();
    }

    /**
     * 请求消息中心数量（刷新导航栏badge）
     */
    public void requestMessageNumber() {
        // A logged-out user gets a zero badge without any network call; a logged-in user gets one
        // request at a time, guarded by isRequestingMessageNumber.
        if (!LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
            updateMessageBadge(null);
        } else if (!isRequestingMessageNumber) {
            isRequestingMessageNumber = true;

            // The callback feeds every outcome into updateMessageBadge; a parse failure yields a
            // null model, which shows as zero unread.
            Net.postWithTag(API.MESSAGE_NUMBER, new MelrovelTextParams(), new GsonCallback(MessageNumberModel.class) {

                protected MessageNumberModel parseMessageNumber(String json) {
                    MessageNumberModel model = null;
                    try {
                        Gson gson = new Gson();
                        Class clazz = mClazz;
                        // gson is a newly created Gson, so the instanceof test is true and parsing
                        // goes through NBSGsonInstrumentation.fromJson; any exception is swallowed
                        // and null is returned.
                        model = (MessageNumberModel) (!(gson instanceof Gson) ? gson.fromJson(json, clazz)
                                : NBSGsonInstrumentation.fromJson(gson, json, clazz));
                    } catch (Exception e) {}
                    return model;
                }

                @Override
                protected Object parseJson(String data) throws Exception {
                    return parseMessageNumber(data);
                }

                @Override
                public void onSuccess(Object json) throws Exception {
                    handleMessageNumber((MessageNumberModel) json);
                }

                public void handleMessageNumber(MessageNumberModel model) {
                    updateMessageBadge(model);
                }

                @Override
                public void onFail(BYError error) {
                    updateMessageBadge(null);
                }
            }, this);
        }
    }

    /**
     * The fragment must call this before showShoppingBar, which reads productModel.groupBuyActive.
     */
    public void setProductModel(GroupProductModel productModel) {
        this.productModel = productModel;
    }

    public void showShoppingBar(boolean showContactService,String normalActive,
                                SuItemModel model, boolean soldOut,boolean isLimitBuy) {
        shoppingBar.setVisibility(View.VISIBLE);
        // normalActive becomes the bar's isSale flag and groupBuyActive its groupFlag; a "0" in
        // either shows the sold-out state.
        shoppingBar.bindState(showContactService,normalActive,productModel.groupBuyActive, model, soldOut,isLimitBuy);
    }

    private void updateMessageBadge(MessageNumberModel model) {
        // The flag is cleared first so that the next requestMessageNumber can post even if no view
        // below gets updated.
        isRequestingMessageNumber = false;
        //标题栏消息红点显示未读消息总数
        if (null != productModel && null != fragment.getTitleView()) {
            fragment.getTitleView().setMsgRedDotNum(countUnreadMessages(model));
        }

        // Popup entry 3 is the message item: a null model or all counts at or below zero sets 0,
        // otherwise the positive total; for example order 2, chat 0, social -1, earnings 3 gives
        // 5.
        if (null == model) {
            if (null != morePopUpWindow && morePopUpWindow.isShowing()) {
                morePopUpWindow.setBadgeCount(3, 0);
            }
        } else if (model.orderMsgCount <= 0 && model.chatMsgCount <= 0 && model.socialMsgCount <= 0 &&
                model.earningsMsgCount <= 0) {
            if (null != morePopUpWindow && morePopUpWindow.isShowing()) {
                morePopUpWindow.setBadgeCount(3, 0);
            }
        } else if (null != morePopUpWindow && morePopUpWindow.isShowing()) {
            morePopUpWindow.setBadgeCount(3, countUnreadMessages(model));
        }
    }

    //计算消息中心未读数
    private int countUnreadMessages(MessageNumberModel model) {
        int unReadCount = 0;
        if (null != model) {
            if (model.orderMsgCount > 0) {
                unReadCount += model.orderMsgCount;
            }

            if (model.chatMsgCount > 0) {
                unReadCount += model.chatMsgCount;
            }

            if (model.socialMsgCount > 0) {
                unReadCount += model.socialMsgCount;
            }

            if (model.earningsMsgCount > 0) {
                unReadCount += model.earningsMsgCount;
            }
        }

        return unReadCount;
    }


    private void initContentView() {
        setSwipeBackEnable(false);
        // The base title bar is hidden because the title view used for the message dot comes from
        // the fragment through getTitleView.
        setContentRootView(R.layout.activity_group_product_detail_2);
        getTitleBar().setVisibility(View.GONE);
        initShoppingBar();
    }

    private void addFragment() {
        fragment = GroupProductFragmentV2.newInstance(goodsId,groupActivityId);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // commit schedules the transaction rather than running it at once, so the fragment's views
        // are not ready when this method returns.
        transaction.add(R.id.outDetailLayout, fragment);
        transaction.commit();
    }

    private void initShoppingBar() {
        shoppingBar = (GroupProductShoppingBarV2) findViewById(R.id.shoppingBar);
        shoppingBar.setVisibility(View.GONE); // 默认先隐藏 等到请求完数据再显示
    }

    /**
     * 导航栏更多按钮点击
     */
    public void performMoreClick(View view) {
        if (morePopUpWindow == null) {
            morePopUpWindow = new GroupProductTitleMorePopWindowV2(this, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NBSEventTraceEngine.onItemClickEnter(view, position, this);
                    switch (position) {
                        case 0:
                            trackClickWithParam("pdetail.menu.home", "home");
                            switchToMainTab(0);
                            break;
                        case 1:
                            trackClickWithParam("pdetail.menu.mine", "mine");
                            // Tab index 3 is the one sent with the "mine" event.
                            switchToMainTab(3);
                            break;
                        case 2:
                            trackClick("pdetail.menu.share");
                            //分享
                            showShareDialog();
                            break;
                        case 3:
                            trackClickWithParam("pdetail.menu.message", null);
                            openMessageCenter();
                            break;
                        default:
                            break;
                    }
                    NBSEventTraceEngine.onItemClickExit();
                }
            });
        }
        morePopUpWindow.showAsDropDown(view);
        // Each time the popup opens, the message badge is fetched again so the message entry shows
        // a current count.
        requestMessageNumber();
    }

    private void switchToMainTab(int position) {
        // Clears the activity back stack and announces the tab before launching ActivityMain with
        // CLEAR_TOP, then finishes this activity.
        ActivityBackStack.clearActivities();
        BYTabSwitchHelper.getInstance().notifyTabSwitch(position);
        Intent intent = new Intent();
        intent.setClass(ct, ActivityMain.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        BYPageJumpHelper.startActivityNoAnim(ct, intent);
        BYPageJumpHelper.finishActivity(ct);
    }

    /**
     * Every event carries "suid=" plus goodsId; when goodsId is null, string concatenation sends
     * "suid=null".
     */
    public void trackClick(String fids) {
        trackClickWithParam(fids, null);
    }

    private void trackClickWithParam(String fids, String commom) {
        uploadStatistic(fids, commom, null);
    }

    public void uploadStatistic(String eventId, String param, String fda) {
        StatisticsUploadUtil.upload(this, getPageViewId(), eventId, "suid=" + goodsId, param, fda);
    }

    public void uploadStatisticWithFlag(String fids,  // fid 标识
                                        String param,
                                        String fda) {
        // Same upload as uploadStatistic, with the extra boolean argument set to true.
        StatisticsUploadUtil.upload(this, true, getPageViewId(), fids, "suid=" + goodsId, param, fda);
    }

    public void showShareDialog() {
        if (shareDialog == null) {
            // Position 0 shares to a chat session and position 1 to moments; both delegate to the
            // fragment, which holds the share content.
            shareDialog = new NotSupportWXMomentssShareDialog(GroupProductActivityV2.this,
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            NBSEventTraceEngine.onItemClickEnter(view, position, this);
                            switch (position) {
                                case 0:
                                    shareToWechatSession();
                                    break;
                                case 1:
                                    shareToWechatMoments();
                                    break;
                                default:
                                    break;
                            }
                            NBSEventTraceEngine.onItemClickExit();
                        }
                    });
        }
        shareDialog.show();
    }

    private void shareToWechatSession() {
        if (fragment != null){
            fragment.shareToWechatSession();
        }
    }

    private void shareToWechatMoments() {
        if (fragment != null){
            fragment.shareToWechatMoments();
        }
    }

    private void callSupplier() {
        if (productModel != null) {
            // Opens the dial prompt with the supplier phone number from the loaded model.
            BYPromptManager.showDialDialog(this, productModel.supplierTel);
        }
    }

    /**
     * Chooses the dialog by modelType: "0" uses the no-spec dialog and "1" the spec dialog, while
     * any other value, or a null model or fragment, leaves nothing set up. The first image is
     * passed as the cover, or "" and a null list when there are no images. groupFlag is "0" for a
     * single purchase and "1" for a group purchase.
     */
    private void showBuyDialog(String groupFlag) {
        BuyGroupProductNoModelSpecTextSelectedDialogV2 noModelDialog = null;
        BuyGroupProductModelSpecTextSelectedDialogV2 modelDialog = null;
        if (null != productModel) {
            if ("0".equals(productModel.modelType)) {
                if (productModel.imgList == null || productModel.imgList.size() == 0) {
                    if (fragment != null) {
                        noModelDialog = BuyGroupProductNoModelSpecTextSelectedDialogV2.create(this, "", null, fragment.selectedSpec,
                                productModel.specList, productModel.suMap, fragment.suInfo, productModel.canBuyNumber, productModel.groupActivityId, groupFlag);
                    }
                } else if (fragment != null) {
                    noModelDialog = BuyGroupProductNoModelSpecTextSelectedDialogV2.create(this, productModel.imgList.get(0),
                            productModel.imgList, fragment.selectedSpec, productModel.specList, productModel.suMap, fragment.suInfo, productModel.canBuyNumber, productModel.groupActivityId, groupFlag);
                }
                if (noModelDialog != null) {
                    // The fragment's buyListener receives the dialog's purchase actions.
                    noModelDialog.setListener(fragment.buyListener);
                    noModelDialog.setStatisticListener(statisticListener);
                }
            } else if ("1".equals(productModel.modelType)) {
                if (productModel.imgList == null || productModel.imgList.size() == 0) {
                    if (null != fragment) {
                        modelDialog = BuyGroupProductModelSpecTextSelectedDialogV2.create(this, productModel.stockStyle,
                                "", null, fragment.selectedSpec, productModel.specList, productModel.suMap, fragment.suInfo, productModel.canBuyNumber, productModel.groupActivityId, groupFlag);
                    }
                } else if (null != fragment) {
                    modelDialog = BuyGroupProductModelSpecTextSelectedDialogV2.create(this, productModel.stockStyle,
                            productModel.imgList.get(0), productModel.imgList, fragment.selectedSpec, productModel.specList, productModel.suMap, fragment.suInfo, productModel.canBuyNumber, productModel.groupActivityId, groupFlag);
                }

                if (null != modelDialog) {
                    modelDialog.setListener(fragment.buyListener);
                    modelDialog.setStatisticListener(statisticListener);
                }
            }
        }
    }

    private void openLive800Chat() {
        if (productModel != null && productModel.live800Info != null) {
            Live800Info live800Info = productModel.live800Info;
            // Opens the chat with the model's chatUrl and shopID, plus a fixed 1 argument.
            Live800IMHelper.startLiveChatLegacy(this, live800Info.chatUrl, 1, live800Info.shopID);
        }
    }

    private void openMessageCenter() {
        LoginUser loginUser = LoginUser.getInstance(BYApplication.getContext());
        if (loginUser.isLoggedIn()) {
            MainMessageActivity.start(this);
        } else {
            // Request code 11 brings the result back to onActivityResult, which opens the message
            // center after a successful login.
            loginForResult(11);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result reaches loginChecker before the codes below are handled.
        loginChecker.onLoginResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 11:
                // 6003 is treated as the login-succeeded result; the logged-in state is checked
                // again before the message center opens.
                if (resultCode == 6003 && LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
                    MainMessageActivity.start(this);//跳转消息中心
                }
                break;
            case 13:
                // Finds the buy dialog that is showing, by the type matching modelType, and
                // submits its order; productModel must be non-null by the time this code runs.
                if (resultCode == 6003) {
                    if ("0".equals(productModel.modelType)) {
                        BuyGroupProductNoModelSpecTextSelectedDialogV2 dialog =
                                (BuyGroupProductNoModelSpecTextSelectedDialogV2) NoModelSpecTextSelectedDialog.findDialog(this);
                        if (null != dialog) {
                            dialog.submitOrder();
                        }
                    } else if ("1".equals(productModel.modelType)) {
                        //商品有规格
                        BuyGroupProductModelSpecTextSelectedDialogV2 dialog =
                                (BuyGroupProductModelSpecTextSelectedDialogV2) ModelSpecTextSelectedDialog.getDialog(this);
                        if (null != dialog) {
                            dialog.submitOrder();
                        }
                    }
                }
                break;
            case 1701:
                // Completes the contact-service tap that started login with code 1701.
                if (resultCode == 6003 && LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
                    openLive800Chat();
                }
                break;
            default:
                break;
        }
    }

    public static void shareGoods(Context context, String title, String contentUrl) {
        // Opens the group goods detail page through the router utilities; it uses no state from
        // this activity.
        Utils.getRouterUtils().openGroupGoodsDetail(context, title, contentUrl);
    }

    private void applyActivityTransition() {
        overridePendingTransition(R.anim.by_activity_right_in, R.anim.activity_left_out);
    }


    private void loginForResult(int requestCode) {
        // The login screen is asked to offer third-party login, and a right-in, left-out
        // transition replaces the default one.
        startActivityForResult(new Intent(this, LoginActivity.class)
                .putExtra("showThirdPartyLogin", true), requestCode);
        applyActivityTransition();
    }

    private class ShoppingBarListener implements GroupProductShoppingBarV2.GroupProductShoppingBarListener{
        //联系客服
        @Override
        public void onContactService() {
            // A logged-out user is sent to log in with code 1701, and the chat then opens from
            // onActivityResult; the click is tracked in both cases.
            if(LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()){
                openLive800Chat();
            }else {
                loginForResult(1701);
            }
            trackClick("pdetail.cservice");//统计客服入口
        }

        //单独购买
        @Override
        public void onBuySingle() {
            if(productModel!=null ){
                // suId stays "" when the fragment has no selected item; the can-buy check then
                // runs with an empty id.
                String suId = "";
                if (fragment!=null&&fragment.currentSuItem != null) {
                    suId = fragment.currentSuItem.suID;
                }
                // The check reports back asynchronously: if buying is allowed the buy-now event is
                // tracked and the single-buy dialog ("0") opens, otherwise the group
                // recommendation page opens for productModel.suID.
                GroupProductCanBuyManager.checkCanBuy(GroupProductActivityV2.this, suId, productModel.groupActivityId, new GroupProductCanBuyManager.GroupProductCanBuyListener() {
                    @Override
                    public void onResult(boolean canBuy) {
                        if (canBuy) {
                            trackClickWithParam("pdetail.buynow", "dorder_edit");//统计，购买按钮
                            showBuyDialog("0");//单独购买
                        } else {//跳转到拼团推荐页
                            GroupProductRecommendActivity.start(GroupProductActivityV2.this, productModel.suID);
                        }
                    }
                });
            }
        }

        //拼团购买
        @Override
        public void onBuyGroup() {
            if(productModel!=null){
                String suId = "";
                if (fragment!=null&&fragment.currentSuItem != null) {
                    suId = fragment.currentSuItem.suID;
                }
                // Same flow as onBuySingle, but when buying is allowed the dialog opens with
                // groupFlag "1".
                GroupProductCanBuyManager.checkCanBuy(GroupProductActivityV2.this, suId, productModel.groupActivityId, new GroupProductCanBuyManager.GroupProductCanBuyListener() {
                    @Override
                    public void onResult(boolean canBuy) {
                        if (canBuy) {
                            trackClickWithParam("pdetail.buynow", "dorder_edit");//统计，购买按钮
                            showBuyDialog("1");//拼团购买
                        } else {//跳转到拼团推荐页
                            GroupProductRecommendActivity.start(GroupProductActivityV2.this, productModel.suID);
                        }
                    }
                });
            }
        }

        //联系供应商
        @Override
        public void onCallSupplier() {
            callSupplier();
        }

    }
}
