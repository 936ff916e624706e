/*
 * Shows the result screen after a group-buy payment. The order id, error code and fromType come
 * from the Intent. Each call to bindGroupModel rebuilds the header view and registers a
 * share-success toast while the group status is "1". When fromType is "1", it also either requests
 * pay-result popup data through isLoading or shows the share dialog once. isLoading starts at most
 * one popup chain (drainage, welfare, red packet, old visitor or xbuy), most of which end by
 * offering the xbuy entrance, and picks at most one header ad. Back navigation, from the system
 * key or the "done" button, goes through onBackPressed. It posts an order refresh, may show a
 * share prompt, and otherwise picks a destination from the activity stack.
 */
package com.melrovel.fu.activity.yqp;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.constants.BYActivityManager;
import com.melrovel.fu.activity.ActivityMain;
import com.melrovel.fu.activity.OrderDetailActivity;
import com.melrovel.fu.activity.order.OrderRefreshModel;
import com.melrovel.fu.activity.order.type_order_list.OrderListActivity;
import com.melrovel.fu.activity.privilege.dialog.ItemCardInPaySuccessDialog;
import com.melrovel.fu.activity.privilege.red_packet.RedPacketDialog;
import com.melrovel.fu.activity.privilege.red_packet.RedPacketManager;
import com.melrovel.fu.activity.privilege.red_packet.RedPacketStaticDialog;
import com.melrovel.fu.activity.yqp.dialog.YqpPaySuccessShareDialog;
import com.melrovel.fu.activity.yqp.view.YqpGroupDetailBaseHeaderView;
import com.melrovel.fu.activity.yqp.view.YqpPayResultHeaderView;
import com.melrovel.fu.business.appsup.container.WebGoodsDetailActivity;
import com.melrovel.fu.business.superWelfare.dialog.WelfarePayResultDialog;
import com.melrovel.fu.business.xbuy.dialog.DrainageDialog;
import com.melrovel.fu.business.xbuy.dialog.XBuyPayResultDialog;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.pay.PayResultDialogInfoBean;
import com.melrovel.fu.fragment.home.HomeRecommendFragment;
import com.melrovel.fu.fragment.home.HomeRecommendImmediatelyRefreshEvent;
import com.melrovel.fu.model.privilege.red_packet.RedPacketValidInfoBean;
import com.melrovel.fu.model.yqp.YqpTogetherGroupModel;
import com.melrovel.fu.sdks.WXLogin;
import com.melrovel.share.IShareContainer;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.ShareResultListener;
import com.melrovel.share.ShareResultListenerManager;
import com.melrovel.share.ShareUtils;
import com.melrovel.share.WeChatBaseUtils;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.PromptManager;
import com.melrovel.utils.UBReportUtils;
import com.melrovel.utils.Util;
import com.melrovel.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.Stack;

@Route(path = "/order/pay/togetherGroupPayResult")
public class YqpPayResultActivity extends YqpGroupDetailBaseActivity {

    public YqpPayResultActivity() {
    }

    /**
     * Only compared against "1". That value titles the screen as payment success, allows the home
     * refresh event, and enables both popup paths in bindGroupModel.
     */
    @Autowired
    String fromType;// fromType = 1 时标题显示支付成功

    /**
     * onBackPressed passes this through Util.decodeBase64 before posting the refresh event; every
     * other use passes it exactly as received.
     */
    @Autowired
    String orderId;
    @Autowired
    String errCode;
    /**
     * Set when the user chooses to share. From then on loadMoreIfNeeded returns false, so back
     * presses no longer show the share prompt.
     */
    public boolean shareDone = false;
    /**
     * Keeps bindGroupModel from offering the pay-success share dialog more than once per activity
     * instance, even when the group model is bound again.
     */
    private boolean shareDialogShown = false;

    /**
     * Replaced by showAwardAd or showItemCardDialog, and set to null in onDestroy.
     */
    private YqpGroupDetailBaseHeaderView.IAwardAdListener awardAdListener;

    /**
     * Registered with ShareResultListenerManager in bindGroupModel while the group status is "1",
     * and cleared in onDestroy; it only shows a success toast.
     */
    private ShareResultListener shareResultListener = requestCode -> {
        BYMyToast.makeShortToast(YqpPayResultActivity.this, "分享成功").show();
    };

    /**
     * Walks the activity stack from the top down, stopping before index 0, and acts on the first
     * matching activity. An order list or order detail screen leads to the base back press (super,
     * so this class's onBackPressed is not re-entered). A product detail or web goods detail
     * screen calls ActivityMain.start with 0 instead. Returns false when the stack is null or
     * holds no such activity, so the caller can fall back.
     */
    private boolean updateProductListView() {
        Stack<WeakReference<Activity>> activityStack = BYActivityManager.getInstance().getActivityStack();
        if (activityStack != null) {
            for (int i = activityStack.size() - 1; i > 0; i--) {
                if (activityStack.get(i) != null && activityStack.get(i).get() instanceof OrderListActivity) {
                    super.onBackPressed();
                    return true;
                } else if (activityStack.get(i) != null && activityStack.get(i).get() instanceof OrderDetailActivity) {
                    super.onBackPressed();
                    return true;
                } else if (activityStack.get(i) != null && (activityStack.get(i).get() instanceof YqpProductDetailActivity || activityStack.get(i).get() instanceof WebGoodsDetailActivity)) {
                    ActivityMain.start(this, 0);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * True only while the group model, its goods info and its group info all exist, groupStatus is
     * "1", and the user has not yet chosen to share. In that case onBackPressed shows the share
     * prompt instead of leaving.
     */
    private boolean loadMoreIfNeeded() {
        return groupModel != null && groupModel.goodsInfo != null && groupModel.groupInfo != null
                && "1".equals(groupModel.groupInfo.groupStatus)
                && !shareDone;
    }

    /**
     * Sets shareDone before touching the header view, so the back-press prompt is suppressed from
     * then on even when headerView is null.
     */
    private void requestOperateMergeList() {
        shareDone = true;
        if (headerView != null) {
            headerView.loadShareImages();
            headerView.sendOrderRequest();
        }

    }

    /**
     * Prompt shown on back press with two buttons. The first dismisses it and runs
     * updateProductListView to navigate away. The second dismisses it and starts sharing through
     * requestOperateMergeList.
     */
    private void collapseAppBar() {
        PromptManager.showNoTitleTwoButtonListenerDialog(this, "还没把链接分享给亲友哦～快邀请大家来一起拼吧", "暂时放弃", new PromptManager.OnDialogButtonClickListener() {
            @Override
            public void onButtonClick(Dialog dialog) {
                dialog.dismiss();
                updateProductListView();

            }
        }, "马上分享", new PromptManager.OnDialogButtonClickListener() {
            @Override
            public void onButtonClick(Dialog dialog) {
                dialog.dismiss();
                requestOperateMergeList();
            }
        }).show();


    }

    /**
     * Shows the pay-success share dialog. Returns early when the model, its share dialog info or
     * the result content text is missing. It reads groupModel.groupInfo without a null check, so
     * callers must make sure it is set; bindGroupModel checks this before calling.
     */
    private void hideOperateMergeList() {
        if (groupModel == null || groupModel.shareDialogInfo == null || TextUtils.isEmpty(groupModel.shareDialogInfo.shareDialogResultContent)) {
            return;
        }

        YqpPaySuccessShareDialog shareDialog = new YqpPaySuccessShareDialog(YqpPayResultActivity.this);
        shareDialog.setShareInfo(groupModel.shareDialogInfo, groupModel.isShareTimeLineClose());
        shareDialog.setCountdownTime(groupModel.groupInfo.endTime);
        shareDialog.setQmpImageUrl(groupModel.groupInfo.tagImgUrl);
        shareDialog.setListener(new YqpPaySuccessShareDialog.YqpPaySuccessShareDialogListener() {
            @Override
            public void onWechatShareClick() {
                // Friend sharing uses the same path as the back-press prompt, so it also sets
                // shareDone.
                requestOperateMergeList();
            }

            @Override
            public void onTimelineShareClick() {
                //朋友圈分享时分享长图
                if (headerView != null) {
                    headerView.shareLongImage();
                }
            }
        });
        shareDialog.setCancelable(true);
        shareDialog.show();

    }

    /**
     * Posts the event only when both HomeRecommendFragment.sUserStatus and fromType equal "1";
     * setLayout calls this once per activity creation.
     */
    private void postHomeRefreshEvent() {
        if ("1".equals(HomeRecommendFragment.sUserStatus) && "1".equals(fromType)) {
            HomeRecommendImmediatelyRefreshEvent event = new HomeRecommendImmediatelyRefreshEvent();
            EventBusUtil.post(event);
        }
    }

    /**
     * Asks the server to open the red packet, with the loading indicator shown until either
     * callback runs. Status "1" opens the red packet share dialog. Otherwise a non-empty toastStr
     * is shown and the header's red packet ad is cleared. A null body, or one with neither value,
     * changes nothing on screen.
     */
    private void requestRedPacketValid(final String redPacketId) {

        showLoading3();
        NetApi.openRedPacket(new GsonCallback2<RedPacketValidInfoBean>(RedPacketValidInfoBean.class) {
            @Override
            public void onSuccess(RedPacketValidInfoBean redPacketValidInfoBean) throws Exception {
                hideLoading();
                if (redPacketValidInfoBean != null && "1".equals(redPacketValidInfoBean.redPacketStatus)) {
                    //可以显示红包，展示分享弹窗
                    RedPacketManager.getInstance().showShareDialog(YqpPayResultActivity.this, redPacketId, "0", new ShareDataLoaderV2.LoadDataHooker() {
                        // Runs when a share target is chosen. It first calls receiveRedPacketS5,
                        // then tracks the channel as p=1, p=2 or p=3 for mini program, timeline
                        // and long QR image. Any other type is tracked with a null parameter.
                        // Returns false for every type.
                        @Override
                        public boolean interceptShare(int type, IShareContainer shareContainer, ShareDataLoaderV2 shareDataLoader) {
                            NetApi.receiveRedPacketS5(redPacketId, tag);
                            String p = null;
                            if (ShareUtils.wechatMiniShareId == type) {
                                p = "p=1";
                            } else if (ShareUtils.wechatTimeLineShareId == type) {
                                p = "p=2";
                            } else if (ShareUtils.qrLongShareId == type) {
                                p = "p=3";
                            }

                            Utils.getBiUtils().getUbUtils().trackUb("hb_pay success_share_tier", p, YqpPayResultActivity.this);
                            return false;
                        }
                    }, getTag());
                } else if (redPacketValidInfoBean != null && !TextUtils.isEmpty(redPacketValidInfoBean.toastStr)) {
                    BYMyToast.makeShortToast(getBaseContext(), redPacketValidInfoBean.toastStr).show();
                    //让红包广告位消失
                    headerView.showRedPacketAd(null, null);

                }
            }

            @Override
            public void onFail(BYError er) throws Exception {
                hideLoading();
                // The loading indicator is hidden on failure as well; the error toast appears only
                // when the message is non-empty.
                if (!TextUtils.isEmpty(er.getMessage())) {
                    BYMyToast.makeShortToast(YqpPayResultActivity.this, er.getMessage()).show();
                }

            }
        }, redPacketId, "4", getTag());

    }


    /**
     * Requires model.redPacketInfo to be non-null; both callers check this. When
     * showRedPacketAlert is "1", showDynamic picks the dynamic ("1") or static ("0") dialog, and
     * either one offers the xbuy entrance once dismissed. Any other flag combination shows nothing
     * and ends the chain there.
     */
    private void showRedPacketDialog(final PayResultDialogInfoBean model) {

        if ("1".equals(model.redPacketInfo.showRedPacketAlert) && "1".equals(model.redPacketInfo.showDynamic)) {
            // 动态红包
            RedPacketDialog dialog = new RedPacketDialog(this, model.redPacketInfo, orderId);
            dialog.show();
            dialog.setOnDismissListener(dialog1 -> showXBuyDialog(model));
        } else if ("1".equals(model.redPacketInfo.showRedPacketAlert) && "0".equals(model.redPacketInfo.showDynamic)) {
            // 静态红包
            RedPacketStaticDialog dialog = new RedPacketStaticDialog(this, model.redPacketInfo, orderId);
            dialog.show();
            dialog.setOnDismissListener(dialog1 -> showXBuyDialog(model));
        }
    }

    /**
     * Shows the welfare dialog, then offers the xbuy entrance once it is dismissed.
     */
    private void showWelfareDialog(final PayResultDialogInfoBean model) {
        WelfarePayResultDialog welfareDialog = new WelfarePayResultDialog(this);
        welfareDialog.setWelfareInfo(model.welfareInfo);
        welfareDialog.show();
        welfareDialog.setOnDismissListener(dialog -> showXBuyDialog(model));
    }

    /**
     * These overrides hand the base activity the values read from the Intent in setGlobalData.
     */
    @Override
    public String getErrCode() {
        return errCode;
    }

    @Override
    public String getOrderId() {
        return orderId;
    }

    /**
     * Fetches the pay-result popup data for this order and makes two independent choices from it.
     * First, at most one popup chain starts, checked in the order drainage, welfare, red packet,
     * old visitor, xbuy. Second, at most one header ad is chosen, in the order red packet,
     * privilege, item card. A null body or a failed request shows nothing.
     */
    public void isLoading() {
        NetApi.getOrderI7(new GsonCallback2<PayResultDialogInfoBean>(PayResultDialogInfoBean.class) {
            @Override
            public void onSuccess(PayResultDialogInfoBean model) {

                if (model == null) {
                    return;
                }
                if (model.drainageInfo != null && "1".equals(model.drainageInfo.isShow)) {
                    showDrainageDialog(model);
                } else if (model.welfareInfo != null && "1".equals(model.welfareInfo.showWelfareAd)) {
                    //福利
                    showWelfareDialog(model);
                } else if (model.redPacketInfo != null) {
                    //红包
                    showRedPacketDialog(model);
                } else if (model.oldVistorInfo != null) {
                    //老访客弹窗
                    showOldVisitorDialog(model);
                } else if (model.xBuyEntraceInfo != null) {
                    //一买上瘾（一买再享）
                    showXBuyDialog(model);
                }

                // Checked separately from the popup chain above, so a popup and a header ad can
                // appear together.
                if (model.redPacketInfo != null && "1".equals(model.redPacketInfo.showRedPacketAd)) {
                    //红包广告位
                    showRedPacketAd(model);
                } else if (model.privilegeInfo != null && "1".equals(model.privilegeInfo.showPrivilegeAd)) {
                    //特权广告位
                    showAwardAd(model);
                } else if (model.itemCardInfo != null && "1".equals(model.itemCardInfo.showItemCardAd)) {
                    //ItemCard广告位
                    showItemCardDialog(model);
                }

            }

            @Override
            public void onFail(BYError byError) throws Exception {
            }
        }, orderId, "2", getNetTag());
    }

    /**
     * Every back press posts an order refresh with the decoded order id and 1, including one that
     * only shows the share prompt. While loadMoreIfNeeded holds, the prompt replaces navigation.
     * Otherwise updateProductListView picks a destination, and the base back press runs only when
     * it finds none.
     */
    @Override
    public void onBackPressed() {
        String base64DecodeOrderId = Util.decodeBase64(orderId);
        EventBusUtil.post(new OrderRefreshModel(base64DecodeOrderId, 1));

        if (loadMoreIfNeeded()) {
            collapseAppBar();
            return;
        }

        if (!updateProductListView()) {
            super.onBackPressed();
        }
    }

    /**
     * Clears the listener held by ShareResultListenerManager, stops the header's item card
     * countdown, and drops the ad listener.
     */
    @Override
    protected void onDestroy() {
        if (shareResultListener != null) {
            ShareResultListenerManager.clearListener();
        }
        super.onDestroy();
        if (headerView != null) {
            headerView.cancelItemCardCountDown();
        }
        awardAdListener = null;

    }

    /**
     * orderId and errCode are read from the Intent before super runs, so they are already set
     * during the base class's setup; fromType is read later, in setLayout.
     */
    @Override
    protected void setGlobalData() {
        orderId = getIntent().getStringExtra("orderId");
        errCode = getIntent().getStringExtra("errCode");
        super.setGlobalData();
    }

    /**
     * The title depends on fromType. Hiding the back button and routing the right-hand "done"
     * button to onBackPressed makes it follow the same prompt and navigation rules as the system
     * back key.
     */
    @Override
    protected void setLayout() {
        super.setLayout();
        fromType = getIntent().getStringExtra("fromType");
        setTitle("1".equals(fromType) ? "支付成功" : "一起拼");
        getTitleBar().hideBackButton();
        getTitleBar().setRightBtnText("完成");
        getTitleBar().setRightBtnOnClickListener(view -> {
            onBackPressed();
        });
        postHomeRefreshEvent();
    }

    /**
     * Acts only when showAlert is "1". It configures the old visitor dialog with this order id,
     * passes the background URL and this activity to loadBackground, and chains showXBuyDialog on
     * dismissal. This method does not call show itself.
     */
    private void showOldVisitorDialog(@NonNull PayResultDialogInfoBean model) {

        if (model.oldVistorInfo != null && "1".equals(model.oldVistorInfo.showAlert)) {

            ItemCardInPaySuccessDialog itemCardInPaySuccessDialog = new ItemCardInPaySuccessDialog(this);
            itemCardInPaySuccessDialog.setVisitorInfo(model.oldVistorInfo, orderId);
            itemCardInPaySuccessDialog.loadBackground(model.oldVistorInfo.alertBgImgUrl, this);
            itemCardInPaySuccessDialog.setOnDismissListener(dialog -> {
                showXBuyDialog(model);

            });

        }
    }

    /**
     * The listener lets the header show and hide this activity's loading indicator and reach the
     * activity. headerView must be set; bindGroupModel assigns it before it calls isLoading.
     */
    private void showAwardAd(final PayResultDialogInfoBean model) {

        awardAdListener = new YqpGroupDetailBaseHeaderView.IAwardAdListener() {
            @Override
            public void onAdConfirm() {
                hideLoading();
            }

            @Override
            public Activity getActivity() {
                return YqpPayResultActivity.this;
            }

            @Override
            public void showLoading() {
                showLoading3();
            }
        };

        headerView.showPrivilegeAd(model, awardAdListener, getNetTag());
    }

    /**
     * Tapping the header's red packet ad validates the packet through requestRedPacketValid and
     * tracks the tap with no parameter.
     */
    private void showRedPacketAd(final PayResultDialogInfoBean model) {
        headerView.showRedPacketAd(model.redPacketInfo, () -> {
            requestRedPacketValid(model.redPacketInfo.redPacketId);
            Utils.getBiUtils().getUbUtils().trackUb("hb_pay success_advertising", null, this);
        });
    }

    /**
     * Same listener wiring as showAwardAd, but the listener goes to the header's item card ad.
     */
    private void showItemCardDialog(final PayResultDialogInfoBean model) {

        awardAdListener = new YqpGroupDetailBaseHeaderView.IAwardAdListener() {
            @Override
            public void onAdConfirm() {
                hideLoading();
            }

            @Override
            public Activity getActivity() {
                return YqpPayResultActivity.this;
            }

            @Override
            public void showLoading() {
                showLoading3();
            }
        };

        headerView.showItemCardAd(model, awardAdListener, getNetTag());
    }

    /**
     * Called with each group model. It removes any previous header from the list and builds a
     * fresh header whose countdown end reloads the group details. The header goes into the fixed
     * header layout after a successful join, otherwise it becomes a list header. The popup request
     * below reads the passed model, while the share listener and share dialog read the groupModel
     * field.
     */
    @Override
    protected void bindGroupModel(final YqpTogetherGroupModel model) {

        if (headerView != null) {
            // Without this, binding again would stack a second header in the list.
            newProductList.removeHeaderView(headerView);
        }

        headerView = new YqpPayResultHeaderView(this);
        headerView.setOnCountDownFinishListener(() -> {
            loadGroupDetail();
        });
        headerView.setData(model);
        if (model != null && model.isJoinGroupSuccess()) {
            headerLayout.removeAllViews();
            headerLayout.addView(headerView);
        } else {
            newProductList.addHeaderView(headerView);
        }

        if (groupModel != null && groupModel.groupInfo != null && "1".equals(groupModel.groupInfo.groupStatus)) {
            ShareResultListenerManager.setListener(shareResultListener);
        }

        // For example, with fromType "1", currentCustomerStatus "0" and groupStatus "2", the
        // pay-result popups are requested; currentCustomerStatus "1" skips them.
        if ("1".equals(fromType) && model != null && model.customerInfo != null
                && model.groupInfo != null
                && !"1".equals(model.customerInfo.currentCustomerStatus)
                && "2".equals(model.groupInfo.groupStatus)) {
            // 请求支付结果弹窗信息
            isLoading();
        }

        // For example, with fromType "1", currentCustomerStatus "1" and groupStatus "1", the first
        // bind shows the share dialog and sets shareDialogShown. Later binds skip it.
        if ("1".equals(fromType) && groupModel != null
                && groupModel.customerInfo != null && groupModel.groupInfo != null
                && "1".equals(groupModel.customerInfo.currentCustomerStatus)
                && "1".equals(groupModel.groupInfo.groupStatus) && !shareDialogShown) {
            hideOperateMergeList();
            shareDialogShown = true;
        }

    }

    /**
     * The follow-up popups are packed into a runnable. It runs after the drainage dialog is
     * dismissed, after its background image fails to load, or right away when drainage is not
     * shown or has no image URL. Unlike isLoading, each follow-up branch here also checks its own
     * show flag.
     */
    private void showDrainageDialog(final PayResultDialogInfoBean model) {
        // 引流弹窗优先级最高，其余弹窗在引流弹窗关闭后弹出

        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                // 依次判断:福利-红包-老访客弹窗-一买再享
                if (model.welfareInfo != null && "1".equals(model.welfareInfo.showWelfareAd)) {
                    // 福利
                    showWelfareDialog(model);
                } else if (model.redPacketInfo != null && "1".equals(model.redPacketInfo.showRedPacketAlert)) {
                    // 红包
                    showRedPacketDialog(model);
                } else if (model.oldVistorInfo != null && "1".equals(model.oldVistorInfo.showAlert)) {
                    // 老访客弹窗
                    showOldVisitorDialog(model);
                } else if (model.xBuyEntraceInfo != null && "1".equals(model.xBuyEntraceInfo.isShow)) {
                    // 一买再享
                    showXBuyDialog(model);
                }
            }
        };
        PayResultDialogInfoBean.DrainageInfo drainageInfo = model.drainageInfo;
        if (drainageInfo != null && "1".equals(drainageInfo.isShow) && !TextUtils.isEmpty(drainageInfo.bgImgUrl)) {
            // The loading indicator covers the image download and is hidden in both the success
            // and failure callbacks.
            showLoading3();
            GlideUtil.loadImageWithCallback(this, model.drainageInfo.bgImgUrl, new GlideUtil.LoadImageResult() {
                @Override
                public void onLoadSuccess(Bitmap bitmap) {
                    hideLoading();
                    final DrainageDialog dialog = new DrainageDialog(YqpPayResultActivity.this);
                    // The dialog cannot be cancelled by the back key or an outside touch, so only
                    // the close button's cancel dismisses it here. That dismissal fires the
                    // listener set below, which runs the follow-up popups.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setListener(new DrainageDialog.OnEventListener() {
                        @Override
                        public void onBgClick() {
                            UBReportUtils.reportEvent("cps_seeduser-payent_click", "is_jump_type=" + drainageInfo.routerType, YqpPayResultActivity.this);

                            // routerType "0" opens routerUrl and "1" launches a mini program.
                            // Other values only report the click. The dialog stays open after a
                            // background tap, including when WeChat is unavailable and the toast
                            // is shown.
                            if ("0".equals(drainageInfo.routerType)) {
                                Utils.getRouterUtils().openUrl(YqpPayResultActivity.this, drainageInfo.routerUrl);
                            } else if ("1".equals(drainageInfo.routerType)) {
                                if (!WXLogin.isWeChatAvailable()) {
                                    BYMyToast.makeShortToast(YqpPayResultActivity.this, "请下载微信").show();
                                    return;
                                }
                                String miniAppId = drainageInfo.miniAppId;
                                if (TextUtils.isEmpty(miniAppId)) {
                                    // An empty miniAppId from the server falls back to the default
                                    // id. If both are empty, nothing is launched.
                                    miniAppId = WeChatBaseUtils.getMiniAppId();
                                }
                                if (!TextUtils.isEmpty(miniAppId)) {
                                    Utils.getRouterMiniUtils().launchMiniProgram(YqpPayResultActivity.this, miniAppId, drainageInfo.miniRouterUrl);
                                }
                            }
                        }

                        @Override
                        public void onCloseClick() {
                            UBReportUtils.reportEvent("cps_seeduser-payent_close", "", YqpPayResultActivity.this);

                            dialog.cancel();
                        }
                    });
                    // Set before showImage, so any later dismissal continues the popup chain.
                    dialog.setOnDismissListener(dialog1 -> runnable.run());
                    dialog.showImage(bitmap);
                    Utils.getBiUtils().getExpUtils().uploadParams(YqpPayResultActivity.this, drainageInfo.routerUrl);
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onLoadFailed() {
                    // When the image fails to load, the drainage dialog is skipped and the
                    // follow-up popups run directly.
                    hideLoading();
                    runnable.run();
                }
            });
        } else {
            runnable.run();
        }
    }

    /**
     * 一买成瘾、一买再享
     */
    protected void showXBuyDialog(final PayResultDialogInfoBean paySuccessInfo) {
        // Returns quietly when the entrance info is absent. This is how most popup chains end when
        // there is no xbuy offer.
        if (paySuccessInfo.xBuyEntraceInfo == null) {
            return;
        }
        XBuyPayResultDialog.showEntrance(YqpPayResultActivity.this, paySuccessInfo.xBuyEntraceInfo, 2);
    }
}
