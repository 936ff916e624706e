/*
 * Shows the screen after an order comment is submitted. It loads the comment result for the
 * injected order id and gold value, then fills the header, the share button and a related-order
 * list from it. It also pages recommended blocks for the supplier into a load-more list.
 * loadOrderComment runs on every resume, and the loadedOnce flag keeps the negative-comment prompt
 * and the first recommendation page to the first successful load. Sharing fetches share entries,
 * renders a long image or a card bitmap for two share types, and requests a task-completion result
 * that onResume shows once; the title bar fades to opaque as the scroll view passes the bar's
 * height.
 */
package com.melrovel.fu.activity.comment;

import android.animation.ArgbEvaluator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.constants.LoginUser;
import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.ActivityMain;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.activity.comment.adapter.ComentSuccessOrderAdapter;
import com.melrovel.fu.activity.comment.model.CommentSuccessCheckOrderStatusRespBean;
import com.melrovel.fu.activity.comment.model.CommentSuccessRecommendBlockListBean;
import com.melrovel.fu.activity.comment.share.CommentLongImageStyle;
import com.melrovel.fu.activity.comment.share.CommentShareCardStyle;
import com.melrovel.fu.activity.middle.adapter.RecommendMiddleRecycleAdapter;
import com.melrovel.fu.business.friends.bean.ShareListModel;
import com.melrovel.fu.business.signin.model.TaskCompleteBean;
import com.melrovel.fu.business.signin.ui.TaskCompleteManager;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.Live800Info;
import com.melrovel.fu.domain.comment.OrderComment;
import com.melrovel.fu.model.template.TemplateModel;
import com.melrovel.fu.utils.Live800IMHelper;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.fu.view.BYPullScrollView;
import com.melrovel.fu.view.LoadMoreView;
import com.melrovel.fu.view.pullRecycleView.PullListener;
import com.melrovel.fu.view.pullRecycleView.PullRecyclerView;
import com.melrovel.share.IShareContainer;
import com.melrovel.share.OnShareCancleClickListener;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.templatelayout.BaseTemplateView;
import com.melrovel.share.ShareUtils;
import com.melrovel.statistics.ub.BiUbUtils;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.melrovel.ui.PromptManager;
import com.melrovel.app.lib.ui.titlebarview.widget.deprecated.TitleBar;
import com.melrovel.utils.Utils;
import com.melrovel.utils.WeakHandler;
import com.melrovel.fu.activity.report.view.NoScrollRecyclerView;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Opened through ARouter at /comment/success; the Intent is expected to carry orderId and gold
 * string extras, which onCreate injects before anything else runs.
 */
@Route(path = "/comment/success")
@NBSInstrumented
public class CommentSuccessActivity extends BYBaseActivity implements View.OnClickListener {

    protected TitleBar titleBar;
    protected NetErrorView netErrorView;
    protected BYLoadingProgressBar loadingProgressBar;
    protected LinearLayout orderListLayout;
    protected NoScrollRecyclerView orderListRecyclerView;
    protected LinearLayout recommendLayout;
    protected PullRecyclerView recommendRecyclerView;
    protected TextView goHomeButton;
    protected TextView checkCommentButton;
    protected TextView descText;
    protected TextView shareButton;
    protected ImageView shareMarkImage;
    protected TextView orderListTitle;
    private BYPullScrollView pullScrollView;

    /**
     * Public so the generated injector can assign it directly; it is the order key for every
     * request on this screen.
     */
    public String mOrderId;
    /**
     * Sent unchanged with mOrderId in the comment-result request; null if the launching Intent had
     * no gold extra.
     */
    public String gold;
    private ComentSuccessOrderAdapter orderAdapter;
    private RecommendMiddleRecycleAdapter recommendAdapter;
    /**
     * Latest comment result; null until the first load succeeds, then replaced on each successful
     * reload from onResume or the retry button.
     */
    private OrderComment orderComment;
    private Dialog dialog;
    /**
     * Holds only the most recently received page: it is cleared before each page is copied in, and
     * the adapter keeps the accumulated rows.
     */
    private List<TemplateModel> recommendBlocks = new ArrayList<>();
    /**
     * Last page number reported by the server; 0 means nothing is loaded yet, so the first request
     * asks for page 1.
     */
    private int pageIndex = 0;
    /**
     * Set after the first successful comment load, so later reloads from onResume skip the prompt
     * and the initial recommendation request.
     */
    private boolean loadedOnce = false;
    /**
     * Once true, onLoadMore shows the end-of-list footer instead of requesting another page.
     */
    private boolean reachedLastPage = false;
    /**
     * With shareReturned, this lets onResume update the share button once: the first intercepted
     * share sets shareReturned while this is true, and onResume then clears this flag.
     */
    private boolean shareAwardPending = true;
    private boolean shareReturned = false;

    // 平滑滑动颜色渐变评估器
    private ArgbEvaluator colorEvaluator = new ArgbEvaluator();

    /**
     * Opens the comment view for this order with the fixed argument "20" and logs the tap; both
     * the bottom button and the title bar's right text lead here.
     */
    private void goToCheckComment() {
        BYAddCommentActivity.start(this, mOrderId, "20");
        Utils.getBiUtils().getUbUtils().trackUb("successful_comments_see_button", "", this);

    }

    /**
     * Requests the share entries for this order, then opens a share dialog whose hook renders
     * custom images for two share types and lets the dialog handle the rest.
     */
    private void shareComment() {
        // An empty id is used when no result has loaded yet, so the tracking parameters can still
        // be built.
        final String commentId = orderComment == null ? "" : orderComment.commentId;

        // 获取分享列表
        NetApi.getCommentResult("", mOrderId, new GsonCallback2<ShareListModel>(ShareListModel.class) {
            @Override
            public void onSuccess(ShareListModel model) throws Exception {
                // 弹出分享面板
                final List<ShareSourceSyntheticImgBean> shareInfoList = model.shareInfoList;
                // The hook runs when the user picks a share target; its return value tells the
                // dialog whether this code has taken over that share.
                Utils.getShareUtils().showShareListDialogWithCancel((Activity) CommentSuccessActivity.this.ct, shareInfoList, new ShareDataLoaderV2.LoadDataHooker() {
                    @Override
                    public boolean interceptShare(int shareType, IShareContainer shareContainer, ShareDataLoaderV2 dialogListener) {

                        // Any share choice counts as the first share, even an unhandled type. It
                        // also requests the task result with the response's isSelf value, which
                        // onResume may show later.
                        if (shareAwardPending) {
                            shareReturned = true;
                        }
                        // 任务接口
                        requestTaskComplete(model.isSelf);
                        // 朋友圈
                        if (shareType == ShareUtils.qrLongShareId) {


                            // The long-image share needs the entry whose shareType is "8"; without
                            // it, false hands the choice back to the dialog.
                            ShareSourceSyntheticImgBean shareInfo = findShareInfo(8, shareInfoList);
                            if (shareInfo == null) {
                                return false;
                            }

                            // Rendering is asynchronous. The bitmap is shared from the callback,
                            // and a failed or null render only shows the network-error toast.
                            CommentLongImageStyle commentLongImageStyle = new CommentLongImageStyle(CommentSuccessActivity.this.ct);
                            commentLongImageStyle.renderLongImage(shareInfo.firstImgUrl,
                                    shareInfo.firstContent,
                                    shareInfo.secondContent,
                                    shareInfo.thirdContent,
                                    shareInfo.secondImgUrl,
                                    shareInfo.fourthContent,
                                    shareInfo.sevenContent,
                                    shareInfo.fiveContent,
                                    shareInfo.sixContent,
                                    shareInfo.thirdImgUrl,
                                    new BaseTemplateView.OnRenderListener() {
                                        @Override
                                        public void onRenderResult(boolean result, Bitmap bitmap) {
                                            if (result && bitmap != null) {
                                                Utils.getShareUtils().shareBitmap(CommentSuccessActivity.this.ct, bitmap);
                                            } else {
                                                BYMyToast.makeShortToast(CommentSuccessActivity.this.ct, StringUtil.getString(R.string.net_error_msg)).show();
                                            }
                                        }

                                    });

                            // UB
                            Utils.getBiUtils().getUbUtils().trackUbUrgent("successful_comments_moments_button",
                                    buildCommentParams(commentId),
                                    CommentSuccessActivity.this);

                            // True tells the dialog this code is doing the share itself, through
                            // the render callback above.
                            return true;
                        } else if (shareType == ShareUtils.wechatMiniShareId) {

                            // The card share uses the entry whose shareType is "2"; a missing
                            // entry hands the choice back to the dialog.
                            ShareSourceSyntheticImgBean shareInfo = findShareInfo(2, shareInfoList);
                            if (shareInfo == null) {
                                return false;
                            }
                            CommentShareCardStyle shareCardSyle = new CommentShareCardStyle(CommentSuccessActivity.this.ct);
                            shareCardSyle.renderCard(shareInfo.secondImgUrl, shareInfo.firstImgUrl, shareInfo.firstContent, shareInfo.sixContent, shareInfo.fiveContent, shareInfo.fourthContent, shareInfo.secondContent, shareInfo.thirdContent, new BaseTemplateView.OnRenderListener() {
                                @Override
                                public void onRenderResult(boolean result, Bitmap bitmap) {
                                    if (result && bitmap != null) {
                                        // The rendered card goes back through the dialog's loader
                                        // for the same share type.
                                        dialogListener.shareWithBitmap(shareType, bitmap);
                                    } else {
                                        // If the card render fails, the bundled default image is
                                        // decoded and shared in its place, so this share still
                                        // completes.
                                        Bitmap bitmapDefault = NBSBitmapFactoryInstrumentation.decodeResource(CommentSuccessActivity.this.ct.getResources(), R.mipmap.img_comment_share_mini_default);
                                        dialogListener.shareWithBitmap(shareType, bitmapDefault);
                                    }
                                }
                            });

                            // UB
                            Utils.getBiUtils().getUbUtils().trackUbUrgent("successful_comments_friend_button",
                                    buildCommentParams(commentId),
                                    CommentSuccessActivity.this);

                            return true;

                        } else {
                            // Other share types are left entirely to the dialog.
                            return false;
                        }


                    }
                }, true, new OnShareCancleClickListener() {
                    @Override
                    public void onCancel() {

                    }
                });
            }

            @Override
            public void onFail(BYError error) throws Exception {
                // A failed entry request shows the error text only when there is some; no dialog
                // opens.
                if (!TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(CommentSuccessActivity.this, error.getMessage()).show();
                }
            }
        }, getNetTag());

    }

    /**
     * Asks the server where a tapped related order should lead and opens the returned router URL;
     * an empty URL does nothing.
     */
    private void checkOrderStatus(String orderId) {
        NetApi.getOrderDeliveryStatus(orderId, new GsonCallback2<CommentSuccessCheckOrderStatusRespBean>(CommentSuccessCheckOrderStatusRespBean.class) {
            @Override
            public void onSuccess(CommentSuccessCheckOrderStatusRespBean commentSuccessCheckOrderStatusRespBean) throws Exception {
                if (commentSuccessCheckOrderStatusRespBean != null &&
                        !TextUtils.isEmpty(commentSuccessCheckOrderStatusRespBean.routerUrl)) {
                    Utils.getRouterUtils().openUrl(CommentSuccessActivity.this, commentSuccessCheckOrderStatusRespBean.routerUrl);
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                BYMyToast.makeShortToast(CommentSuccessActivity.this, error.getMessage()).show();
            }
        }, getNetTag());
    }

    /**
     * Builds the tracking query, e.g. id "c1" and user "u9" give "comment_id=c1&uid=u9"; an empty
     * id gives "comment_id=&uid=u9".
     */
    private String buildCommentParams(String id) {
        LoginUser loginUser = LoginUser.getInstance(ct);
        String uid = loginUser.getUserInfo().userID;

        return "comment_id=" + id + "&uid=" + uid;
    }

    /**
     * Filled by requestTaskComplete and used by onResume, which shows the reward tip and then
     * clears it so each result is shown once.
     */
    private TaskCompleteBean taskCompleteBean;

    /**
     * Called on each intercepted share. The last successful response replaces any stored bean, and
     * a failure leaves the previous one unchanged.
     */
    private void requestTaskComplete(String isSelf) {
        NetApi.getCommentDetail("", mOrderId, isSelf, new GsonCallback2<TaskCompleteBean>(TaskCompleteBean.class) {
            @Override
            public void onSuccess(TaskCompleteBean taskCompleteBean) throws Exception {

                CommentSuccessActivity.this.taskCompleteBean = taskCompleteBean;
            }

            @Override
            public void onFail(BYError error) throws Exception {
            }
        }, getNetTag());
    }

    /**
     * 需要在评价成功后视情况对用户进行提示
     */
    private void showNegativeCommentDialog() {

        // The prompt applies only when the service block is present and both
        // consumerServiceAvailable and isNegativeComment are "1".
        if (orderComment.service != null
                && "1".equals(orderComment.service.consumerServiceAvailable)
                && "1".equals(orderComment.service.isNegativeComment)) {
            // 显示弹层提示
            dialog = PromptManager.showTextConfirmDialog(this, orderComment.service.alertTitle,
                    orderComment.service.alertContent, orderComment.service.alertBtnTitle,
                    "2".equals(orderComment.service.alertType) ? "取消" : "", new PromptManager.DialogListener() {
                        @Override
                        public void onIndexedButtonClick(Dialog dialog, int index) {
                            // Index 0 opens the customer chat if chat info exists. A logged-out
                            // user is sent to log in with request code 1701, and onActivityResult
                            // starts the chat after a successful login.
                            if (index == 0 && orderComment.service.live800Info != null) {
                                //如果未登录先去登录，然后跳转
                                if (LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
                                    startLive800Chat(orderComment.service.live800Info);
                                } else {
                                    gotoLogin(1701);
                                }
                            }

                            // The dialog closes after any button press, whether or not the chat
                            // starts.
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
            // "1" jumps to the chat without a dialog, "2" shows the dialog, and "0" or any other
            // value does nothing.
            switch (orderComment.service.alertType) {
                //直接跳转
                case "1":
                    if (orderComment.service.live800Info != null) {
                        if (LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
                            //先toast再跳转
                            if (!TextUtils.isEmpty(orderComment.service.skipToLive800Toast)) {
                                BYMyToast.makeShortToast(this, orderComment.service.skipToLive800Toast).show();
                            }
                            // The chat starts 600 ms later, so the optional toast shows before the
                            // screen changes.
                            new WeakHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startLive800Chat(orderComment.service.live800Info);
                                }
                            }, 600);
                        } else {
                            gotoLogin(1701);
                        }
                    }
                    break;
                //展示提示后点击跳转
                case "2":
                    // Type "2" can be dismissed by back or by an outside tap without choosing a
                    // button.
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                    break;
                //什么都不用做
                case "0":
                default:
                    break;
            }
        }

    }

    /**
     * Shows the loading bar and requests the comment result for mOrderId and gold; the retry
     * button and every onResume call this again.
     */
    private void loadOrderComment() {
        showLoading();

        NetApi.payWithGold(mOrderId, gold, new GsonCallback2<OrderComment>(OrderComment.class) {
            @Override
            public void onSuccess(OrderComment orderComment) throws Exception {
                hideLoading();
                hideNetErrorView();

                // The new result replaces the stored one before the header and order list are
                // rebuilt from it.
                CommentSuccessActivity.this.orderComment = orderComment;
                refreshHeaderViews();
                refreshOrderList();


                // The prompt and the first recommendation page run only after the first success;
                // later reloads refresh just the header and order list.
                if (!loadedOnce) { // 第一次获取数据时展示提示,之后不需要重复
                    showNegativeCommentDialog();
                    loadRecommendBlocks();
                }
                loadedOnce = true;
            }

            @Override
            public void onFail(BYError error) throws Exception {
                // On failure the error view is shown, and its retry button calls this method
                // again.
                hideLoading();
                if (!TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeToast(CommentSuccessActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                }
                showNetErrorView();
            }
        }, getNetTag());
    }


    /**
     * Requests the page after pageIndex, 20 items per page, for the result's supplier;
     * orderComment must already be loaded.
     */
    private void loadRecommendBlocks() {
        int nextPageIndex = pageIndex + 1;
        // 加载推荐商品
        NetApi.loadSupplierDynamics(orderComment.supplierID, nextPageIndex, 20, new GsonCallback2<CommentSuccessRecommendBlockListBean>(CommentSuccessRecommendBlockListBean.class) {
            @Override
            public void onSuccess(CommentSuccessRecommendBlockListBean homeBean) throws Exception {
                // The server's page number is adopted, so the next request asks for the one after
                // it.
                pageIndex = homeBean.pageIndex;
                recommendRecyclerView.finishLoading();
                recommendLayout.setVisibility(View.VISIBLE);

                recommendBlocks.clear();
                if (homeBean.getBlock() != null) {
                    recommendBlocks.addAll(homeBean.getBlock());
                }

                // Page 1 replaces the adapter's rows, and later pages are appended after them.
                if (pageIndex == 1) {
                    recommendAdapter.replaceItems(recommendBlocks);
                } else {
                    recommendAdapter.appendItems(recommendBlocks);
                }
                recommendAdapter.notifyDataSetChanged();


                // Only pages after the first can end paging. With pageCount 3, page 3 sets
                // reachedLastPage; a single-page result leaves it false, so a further load-more
                // asks for page 2.
                if (pageIndex > 1 && pageIndex >= homeBean.pageCount) {
                    reachedLastPage = true;
                    recommendRecyclerView.showNoMoreData();
                } else {
                    // An empty first page hides the whole recommendation section.
                    if (pageIndex == 1 && (homeBean.getBlock() == null || homeBean.getBlock().isEmpty())) {
                        recommendLayout.setVisibility(View.GONE);
                    }
                }

            }


            @Override
            public void onFail(BYError error) throws Exception {
                // pageIndex is unchanged after a failure, so the next load-more retries the same
                // page.
                recommendRecyclerView.finishLoading();
            }
        }, getNetTag());
    }

    public void hideNetErrorView() {
        netErrorView.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1701 is the code used by gotoLogin from the negative-comment flow; the login check is
        // repeated before the chat opens.
        if (requestCode == 1701 && resultCode == RESULT_CODE_LOGIN_SUC) {
            if (LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
                startLive800Chat(orderComment.service.live800Info);
            }
        }
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            // Returns to the main screen with argument 0 and logs the tap.
            case R.id.tvCommentSuccessButtonGoHome:
                ActivityMain.start(this, 0);
                Utils.getBiUtils().getUbUtils().trackUb("successful_comments_return_button", "", this);
                break;
            case R.id.tvCommentSuccessButtonCheckComment:
                goToCheckComment();
                break;
            // Opens the share flow and logs the share-button tap with the current comment id.
            case R.id.tvCommentSuccessButtonShare:
                // 分享
                shareComment();

                // UB
                BiUbUtils ub = Utils.getBiUtils().getUbUtils();
                String commentId = orderComment == null ? "" : orderComment.commentId;
                ub.trackUbUrgent("successful_comments_share_button", buildCommentParams(commentId), this);

                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so mOrderId and gold are already set when any
        // superclass code reads them.
        NBSTraceEngine.startTracing(CommentSuccessActivity.class.getName());
        // 注入
        ARouter.getInstance().inject(this);

        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CommentSuccessActivity.class.getName());
        super.onResume();
        // Reloads the comment result on every resume, for example after returning from the comment
        // or share screens.
        loadOrderComment();

        // 分享返回后刷新状态
        if (shareAwardPending && shareReturned) {
            shareAwardPending = false;
            // 显示继续分享
            if (orderComment.isShareAwardValid()) {
                shareButton.setText("继续分享");
                shareMarkImage.setVisibility(View.GONE);
            }

        }

        // The tip appears only if the task response arrived before this resume; clearing the field
        // stops it showing again.
        if (taskCompleteBean != null && taskCompleteBean.showRewardTip()) {
            TaskCompleteManager.getInstance().showTaskComplete(this, taskCompleteBean);
            taskCompleteBean = null;
        }

        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    @SuppressLint("RestrictedApi")
    protected void setEvent() {

        // The three bottom buttons go to onClick, which tells them apart by view id.
        goHomeButton.setOnClickListener(this);
        checkCommentButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        pullScrollView.setOnScrollChangeListener((View.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {

            // Within the title bar's height the header stays in its light-on-image style with no
            // title; past it, the title "评价成功" and dark icons appear.
            if (scrollY < titleBar.getHeight()) {
                titleBar.setTitle("");
                titleBar.setLeftBtnImageResource(R.drawable.common_icon_white_back);
                titleBar.setRightBtnTextColor(Color.parseColor("#FFFFFF"));
            } else {
                titleBar.setTitle("评价成功");
                titleBar.setLeftBtnImageResource(R.drawable.common_icon_back_black);
                titleBar.setRightBtnTextColor(Color.parseColor("#333333"));
            }

            // The background fade follows the same scroll offset as the style switch.
            float ratio = calculateScrollRatio(scrollY);
            updateTitleBarAlpha(ratio);


        });


        // Retry repeats the full comment load, including the first-load steps if no load has
        // succeeded yet.
        netErrorView.setRetryClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                loadOrderComment();
            }
        });

    }

    @Override
    protected void setGlobalData() {

        // The bar starts fully transparent with white icons; the scroll listener later changes
        // both.
        titleBar.setTitleBarBackgroundColor(getResources().getColor(R.color.transparent));
        titleBar.setDividerShow(false);

        titleBar.setLeftBtnImageResource(R.drawable.common_icon_white_back);
        titleBar.setRightBtnTextSize(ConvertUtils.dp2px(14.0F));
        titleBar.setRightBtnTextColor(Color.parseColor("#FFFFFF"));

        // The right text stays empty until refreshHeaderViews decides whether the title bar or the
        // bottom button offers "查看评价".
        titleBar.getTxtRight().setOnClickListener(v -> goToCheckComment());


        // An existing adapter is reused, keeping rows it already holds.
        if (null == recommendAdapter) {
            recommendAdapter = new RecommendMiddleRecycleAdapter(this);
        }
        recommendRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        recommendRecyclerView.setLoadMoreView(new LoadMoreView(this));
        recommendRecyclerView.setRefreshEnabled(false);
        recommendRecyclerView.setLoadMoreEnabled(true);

        // Pull-to-refresh is off, so only load-more is handled, and it stops once the last page
        // was seen.
        recommendRecyclerView.setPullListener(new PullListener() {
            @Override
            public void onLoadMore() {
                if (!reachedLastPage) {
                    loadRecommendBlocks();
                } else {
                    recommendRecyclerView.showNoMoreData();
                }
            }

            @Override
            public void onRefresh() {
            }
        });
        recommendRecyclerView.setAdapter(recommendAdapter);
        // The list height is fixed to the full screen height in pixels.
        recommendRecyclerView.getLayoutParams().height = ScreenUtils.getScreenHeight();


        orderListRecyclerView.setLayoutManager(new LinearLayoutManager(this));

    }

    @Override
    protected void setLayout() {
        // Binds every view field; the other setup methods and the load callbacks use these fields,
        // so they depend on this binding.
        setContentView(R.layout.activity_comment_success);

        pullScrollView = findViewById(R.id.nestedScrollViewCommentSuccess);
        titleBar = findViewById(R.id.titleBarCommentSuccess);
        netErrorView = findViewById(R.id.netErrorViewCommentSuccess);
        loadingProgressBar = findViewById(R.id.loadingBarCommentSuccess);
        orderListLayout = findViewById(R.id.llCommentSuccessOrderList);
        orderListRecyclerView = findViewById(R.id.recyclerViewCommentSuccessOrderList);
        recommendLayout = findViewById(R.id.llCommentSuccessRecomendProduct);
        recommendRecyclerView = findViewById(R.id.recyclerViewCommentSuccess);
        goHomeButton = findViewById(R.id.tvCommentSuccessButtonGoHome);
        checkCommentButton = findViewById(R.id.tvCommentSuccessButtonCheckComment);
        descText = findViewById(R.id.tvCommentSuccessDesc);
        shareButton = findViewById(R.id.tvCommentSuccessButtonShare);
        shareMarkImage = findViewById(R.id.ivCommentSuccessShareMark);
        orderListTitle = findViewById(R.id.tvCommentSuccessOrderListTitle);

    }

    public void showNetErrorView() {
        netErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the related-order section when the list is null or empty. Otherwise it hands the
     * current list to an adapter created once.
     */
    public void refreshOrderList() {
        if (orderComment.orderListForComment == null || orderComment.orderListForComment.isEmpty()) {
            orderListLayout.setVisibility(View.GONE);
        } else {
            orderListLayout.setVisibility(View.VISIBLE);

            if (orderAdapter == null) {
                orderAdapter = new ComentSuccessOrderAdapter();
                orderAdapter.setItemClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rows carry their position as the view tag, and untagged views are
                        // ignored.
                        if (v.getTag() == null) {
                            return;
                        }

                        // 检查订单状态, 并跳转
                        int index = (Integer) v.getTag();
                        // The index is looked up in the current result's list at tap time, so
                        // after a reload it refers to the new list.
                        checkOrderStatus(orderComment.orderListForComment.get(index).orderId);
                    }
                });
            }

            // The adapter is set again on each refresh with the new list.
            orderAdapter.setOrders(orderComment.orderListForComment);
            orderListRecyclerView.setAdapter(orderAdapter);


        }
    }

    /**
     * Applies the result to the header. The check-comment entry sits either in the title bar or as
     * the bottom button, never both, and an empty success text falls back to "评价成功".
     */
    public void refreshHeaderViews() {

        // 标题右按钮
        if (orderComment.showTitleCheckComment()) {
            titleBar.setRightBtnText("查看评价");
            checkCommentButton.setVisibility(View.GONE);
        } else {
            titleBar.setRightBtnText("");
            checkCommentButton.setVisibility(View.VISIBLE);

        }

        // 评价成功描述
        descText.setText(TextUtils.isEmpty(orderComment.successDesc) ? "评价成功" : orderComment.successDesc);

        // 分享按钮
        if (orderComment.isShowShareBtn()) {
            // The button text comes from the server, and the mark image shows only if the result
            // asks for it.
            shareButton.setVisibility(View.VISIBLE);
            shareButton.setText(orderComment.shareBtnStr);

            // 分享标记
            if (orderComment.isShowShareBtnMark()) {
                shareMarkImage.setVisibility(View.VISIBLE);
            } else {
                shareMarkImage.setVisibility(View.GONE);
            }

        } else {
            shareButton.setVisibility(View.GONE);
            shareMarkImage.setVisibility(View.GONE);
        }

        //订单列表标题
        orderListTitle.setText(orderComment.orderListForCommentTitle);

    }

    /**
     * The request code comes back to onActivityResult when login finishes.
     */
    private void gotoLogin(int requestCode) {
        LoginActivity.startLoginForResult(this, requestCode);
    }


    public void hideLoading() {
        loadingProgressBar.setVisible(false);

    }

    public void showLoading() {
        loadingProgressBar.setVisible(true);
    }


    /**
     * Maps scroll offset to a 0..1 fade. With a 150 px bar, offset 75 gives 0.5 and offset 300
     * gives 1; an unmeasured bar of height 0 gives 0.
     */
    protected float calculateScrollRatio(int offsetY) {
        if (titleBar == null || titleBar.getHeight() == 0) {
            return 0;
        }

        return Math.max(0, Math.min(1, (float) offsetY * 1.0f / titleBar.getHeight()));
    }

    protected void updateTitleBarAlpha(float ratio) {

        // Clamped again, so any caller's value stays within 0..1.
        ratio = Math.max(0f, Math.min(1f, ratio));
        // ArgbEvaluator blends each channel: 0 is transparent, 1 is opaque 0xfff7f7f7, and 0.5
        // gives about half alpha.
        int currentColor = (Integer) colorEvaluator.evaluate(ratio, Color.TRANSPARENT, 0xfff7f7f7);
        titleBar.setBackgroundColor(currentColor);


    }

    /**
     * Returns the first non-null entry whose shareType string equals the number as text, e.g. 8
     * matches "8". It returns null if no entry matches.
     */
    private ShareSourceSyntheticImgBean findShareInfo(int shareType, List<ShareSourceSyntheticImgBean> shareInfoList) {
        ShareSourceSyntheticImgBean shareInfo = null;
        for (int i = 0; i < shareInfoList.size(); i++) {
            ShareSourceSyntheticImgBean temp = shareInfoList.get(i);
            if (temp != null && String.valueOf(shareType).equals(temp.shareType)) {
                shareInfo = temp;
                break;
            }
        }
        return shareInfo;
    }


    /**
     * Opens the chat with the info's router URL, chat URL, the fixed value 5 and its shopID.
     */
    private void startLive800Chat(Live800Info live800Info) {
        Live800IMHelper.startLiveChat(this, live800Info.routerUrl, live800Info.chatUrl, 5, live800Info.shopID);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The key event is recorded for instrumentation and then handled normally by the
        // superclass.
        NBSActionInstrumentation.onKeyDownAction(keyCode, CommentSuccessActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Instrumentation hooks bracket the superclass restart.
        NBSAppInstrumentation.activityRestartBeginIns(CommentSuccessActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        // The app-state monitor is told the activity started before the superclass runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(CommentSuccessActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        // The app-state monitor is told the activity stopped before the superclass runs.
        NBSApplicationStateMonitor.getInstance().activityStopped(CommentSuccessActivity.class.getName());
        super.onStop();
    }
}
