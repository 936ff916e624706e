/*
 * Shows the interaction history between the user and one friend. A header request loads the
 * friend's summary, then paged list requests fill interactList and productList. After each page,
 * rendering passes to a new ILogicHandler, chosen by headerBean.grabEnable(). The grab handler
 * adds a header of grabbable assets, a fullscreen status bar and scroll-driven title fading; the
 * other shows a plain header. Both share the activity's views and lists, so the previous handler
 * is released before its replacement renders. Row, card and button clicks open a router URL
 * directly or first ask the server for one.
 */
package com.melrovel.fu.business.friends.activity.interaction;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.BYActivityManager;
import com.melrovel.fu.R;
import com.melrovel.fu.adapter.recommend.InteractDoubleAdapter;
import com.melrovel.fu.adapter.yqp.YqpOperateProductForInteractAdapter;
import com.melrovel.fu.business.friends.activity.profile.FriendsOtherProfileActivity;
import com.melrovel.fu.business.friends.bean.MessageCheckModel;
import com.melrovel.fu.business.friends.bean.RedCheckModel;
import com.melrovel.fu.business.friends.bean.TrackGrabBean;
import com.melrovel.fu.business.friends.bean.TrackGrabPrivilegeCheckBean;
import com.melrovel.fu.business.friends.bean.TrackHeaderBean;
import com.melrovel.fu.business.friends.bean.TrackItemUrlBean;
import com.melrovel.fu.business.friends.bean.TrackListBean;
import com.melrovel.fu.business.friends.view.InteractProductHeaderView;
import com.melrovel.fu.business.friends.view.LoadMoreXListView;
import com.melrovel.fu.business.signin.dialog.DigRuleDialog;
import com.melrovel.fu.business.signin.dialog.GrabRuleDialogAction;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.model.yqp.YqpOperateProductItemClickEvent;
import com.melrovel.fu.model.yqp.YqpOperateProductItemViewTypeModel;
import com.melrovel.fu.ui.LoadingDialog;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.melrovel.statistics.pv.IBiParamSource;
/**
 * Registered with ARouter under this path. Callers pass friendId and from as extras, which the
 * generated injector copies into the fields below.
 */
@Route(
        path = "/friend/moment/interactTrack"
)
@NBSInstrumented
public class InteractTrackActivity extends BYBaseActivity {

    /**
     * Id of the friend whose history is shown. It is sent with every header, list and grab
     * request.
     */
    @Autowired
    public String friendId;

    /**
     * Entry source. When it is "1" and the header reports isSelf, both handlers show fromHomeView
     * in place of the list.
     */
    @Autowired
    public String from;

    private NetErrorView netErrorView;
    private BYLoadingProgressBar loadingProgressBar;
    private InteractTrackTitleBar titleBar;

    private View mainContainer;
    private View bottomBtnContainer;
    private View dataContainer;

    private View fromHomeView;
    private TrackListAdapter trackListAdapter;
    private YqpOperateProductForInteractAdapter productAdapter;

    /**
     * Products accumulated over all loaded pages. The list is given to the product adapter's
     * constructor and later to its setItems in the grab render.
     */
    private List<YqpOperateProductItemViewTypeModel> productList = new ArrayList<>();
    /**
     * Interaction rows accumulated over all pages, cleared when page one arrives. The track
     * adapter keeps its own copy, which only setItems in render refreshes.
     */
    private ArrayList<TrackListBean.TrackListItem> interactList = new ArrayList<>();
    /**
     * Latest header response, null until the first header request succeeds. Every click handler
     * that needs a router returns early while it is null.
     */
    private TrackHeaderBean headerBean;
    private LoadMoreXListView trackList;

    /**
     * interactionId of the last row received, sent as lastId to fetch the next page. The first
     * page is requested with an empty string instead.
     */
    private String lastInteractionId;
    /**
     * Product cursor returned with each page and echoed back on the next load-more.
     */
    private String productPointIndex;

    /**
     * True while a list request is pending. loadTrackList returns at once while it is set.
     */
    private boolean loadingMore = false;
    /**
     * Incremented for each list request; responses of older requests are ignored.
     */
    private int listRequestId = 0;
    /**
     * Whether more pages can be loaded. It is set in onTrackListLoaded and read by render to
     * switch pull and auto load on or off.
     */
    private boolean hasMore;
    /**
     * Page counter: 0 before any response, then the server's pageIndex or one more than before. A
     * value of 1 after a response marks the first page and resets both lists.
     */
    private int pageIndex = 0;

    /**
     * System UI flags as they were at layout time. They are restored whenever the non-fullscreen
     * mode is applied.
     */
    private int savedUiVisibility;

    /**
     * Top padding given to the title in fullscreen mode.
     */
    private int statusBarHeight;
    /**
     * Records which slide animation ran last, so updateTitleByScroll fires each animation only
     * once per threshold crossing.
     */
    private boolean titleExpanded;

    /**
     * Joins the track rows, an optional middle header and the product rows into the single adapter
     * of trackList.
     */
    private InteractDoubleAdapter<TrackListAdapter, YqpOperateProductForInteractAdapter> doubleAdapter;
    private InteractProductHeaderView productHeaderView;
    /**
     * Current rendering strategy. It is replaced after every list page and released on destroy.
     */
    private ILogicHandler logicHandler;

    /**
     * Empty-state text for the grab handler. A list response with a non-empty noInteractContent
     * replaces it.
     */
    private String noInteractTip = "您和好友还没有互动哦~";
    /**
     * Bottom-bar button whose label each handler sets when it renders.
     */
    private TextView groupOrbButton;

    /**
     * Set when a grab result dialog is dismissed. The next grab render skips one bottom-bar update
     * and clears the flag.
     */
    private boolean skipBottomBarUpdate = false;

    /**
     * Registers with EventBus so product click events reach onProductItemViewClick. The
     * surrounding calls only add tracing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(InteractTrackActivity.class.getName());
        super.onCreate(savedInstanceState);
        EventBusUtil.register(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Unregisters from EventBus and releases the current handler, which closes its dialogs and
     * removes its headers.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
        if (logicHandler != null) {
            logicHandler.release();
        }
    }

    /**
     * Product item clicks arrive on the main thread from EventBus. The event's router URL is
     * opened unless ReClickHelper blocks a quick repeat or the URL is empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProductItemViewClick(YqpOperateProductItemClickEvent event) {
        if (ReClickHelper.canClick() && event != null && !TextUtils.isEmpty(event.getRouterUrl())) {
            Utils.getRouterUtils().openUrl(this, event.getRouterUrl());
        }
    }

    /**
     * Binds listeners onto views looked up in setLayout, so those fields must already be set.
     * Retry restarts from the header, and the list follows once the header succeeds.
     */
    @Override
    protected void setEvent() {
        titleBar.setListener(new InteractTrackTitleBar.OnBackListener() {
            @Override
            public void onBack() {
                onBackPressed();
            }

            @Override
            public void onAvatarClick(View view, TrackHeaderBean headerBean) {
                InteractTrackActivity.this.onBackClick(headerBean);
            }
        });

        netErrorView.setRetryClickListener(view -> {
            if (!ReClickHelper.canClick()) {
                return;
            }
            loadTrackHeader();
        });

        bindBottomBarClicks();
        bindFromHomeClicks();
    }

    /**
     * Starts the first load. The list is requested only after the header succeeds.
     */
    @Override
    protected void setGlobalData() {
        loadTrackHeader();
    }

    /**
     * Sets the content view before any findViewById, then builds the combined adapter. The UI
     * flags are saved before any handler switches to fullscreen. ARouter injection fills friendId
     * and from before any request sends them.
     */
    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_interact_track_detail);

        savedUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
        statusBarHeight = BYSystemHelper.getStatusBarHeight(this, true);

        ARouter.getInstance().inject(this);

        titleBar = findViewById(R.id.titleBar);
        mainContainer = findViewById(R.id.mainContainer);
        netErrorView = findViewById(R.id.netErrorView);
        loadingProgressBar = findViewById(R.id.progressBar);
        dataContainer = findViewById(R.id.dataContainer);

        bottomBtnContainer = findViewById(R.id.bottomBtnContainer);
        trackList = findViewById(R.id.trackList);

        fromHomeView = findViewById(R.id.fromHomeView);

        productAdapter = new YqpOperateProductForInteractAdapter(getContext(), productList);
        trackListAdapter = new TrackListAdapter();
        doubleAdapter = new InteractDoubleAdapter<>(trackListAdapter, productAdapter);

        // Only loading more at the bottom is offered; onRefresh below is empty.
        trackList.setPullRefreshEnable(false);
        trackList.setPullLoadEnable(true);
        trackList.setAutoLoad(true, 3);

        initProductHeader();

        trackList.setAdapter(doubleAdapter);
        trackList.setXListViewListener(new LoadMoreXListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Load-more continues from the previous page's last row and product cursor.
                loadTrackList(lastInteractionId, friendId, productPointIndex);
            }
        });
    }

    /**
     * The middle view sits between the track rows and the products. Each list response sets its
     * title.
     */
    private void initProductHeader() {
        productHeaderView = new InteractProductHeaderView(this);
        doubleAdapter.setMiddleView(productHeaderView);
    }

    /**
     * Clears the error view and shows the spinner, then posts friendId and from. Success stores
     * the header and requests page one of the list. Failure shows the error view and toasts any
     * server message.
     */
    private void loadTrackHeader() {
        hideErrorView();
        showLoading();
        TextSignParams trackHeaderPs = new TextSignParams();
        trackHeaderPs.put("friendId", friendId);
        trackHeaderPs.put("from", from);

        Net.postWithTag(API.interactTrackHeader, trackHeaderPs, new GsonCallback2<TrackHeaderBean>(TrackHeaderBean.class) {
            @Override
            public void onSuccess(TrackHeaderBean trackHeaderBean) throws Exception {
                hideLoading();
                onHeaderLoaded(trackHeaderBean);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                showErrorView();
                showError(error);
            }
        }, getNetTag());
    }

    /**
     * Shows the bottom buttons while the given header is not shown and hides them while it is, so
     * the buttons appear once the header leaves view. View.isShown is false when the view or an
     * ancestor is not visible, or when it is not attached to a window.
     */
    private void updateBottomBar(View view) {
        if (!view.isShown()) {
            if (bottomBtnContainer.getVisibility() != View.VISIBLE) {
                bottomBtnContainer.setVisibility(View.VISIBLE);
            }
        } else {
            bottomBtnContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Toasts the server message. A null error or an empty message shows nothing.
     */
    private void showError(BYError error) {
        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            showToast(error.getMessage());
        }
    }

    /**
     * Releases the old handler first, so its headers and dialogs are gone before the new one adds
     * its own. Without grab support the product middle header is hidden. This runs after every
     * list page, so each page builds and renders a new handler.
     */
    private void switchLogicHandler() {
        if (logicHandler != null) {
            logicHandler.release();
        }

        if (headerBean != null && headerBean.grabEnable()) {
            logicHandler = new GrabLogicHandler();
        } else {
            doubleAdapter.setShowMiddle(false);
            logicHandler = new NoGrabLogicHandler();
        }
        logicHandler.render();
    }

    /**
     * Sends a behaviour event. The activity is passed as parameter source only when it implements
     * IBiParamSource, otherwise null.
     */
    private void reportEvent(String eventName, String params) {
        Utils.getBiUtils().getUbUtils().trackUb(eventName, params, this instanceof IBiParamSource ? (IBiParamSource) this : null);
    }

    /**
     * Example: two assets with assetType 1 and 4, the second reporting type "4" with assetNum 3,
     * give friendUid=<id>&isBubble=1&bubbleNum=2&bubbleType={1,4}&tqj=3. If several assets report
     * type "4", the last one's assetNum wins. With no assets only isBubble=0 follows the friend
     * id.
     */
    private void reportBubbleShow(TrackHeaderBean trackHeaderBean) {
        String params;
        if (trackHeaderBean.assetsList != null && trackHeaderBean.assetsList.size() > 0) {

            int bubbleNum = trackHeaderBean.assetsList.size();
            String tqjNum = "";
            List<String> types = new ArrayList<>();
            for (int i = 0; i <trackHeaderBean.assetsList.size(); i++) {
                types.add(trackHeaderBean.assetsList.get(i).getGrabWelfareReportType());
                if("4".equals(trackHeaderBean.assetsList.get(i).getGrabWelfareReportType())){
                    tqjNum = trackHeaderBean.assetsList.get(i).assetNum;
                }
            }
             params = "friendUid=" + trackHeaderBean.friendId
                            + "&isBubble="
                            +"1" + "&bubbleNum="
                            +bubbleNum + "&bubbleType="
                            +buildAssetTypes(trackHeaderBean)
                            + (!TextUtils.isEmpty(tqjNum) ? ("&tqj=" + tqjNum) : "");

        } else {
            params = "friendUid=" + trackHeaderBean.friendId
                            + "&isBubble=" + "0";
        }

        Utils.getBiUtils().getUbUtils().trackUb("interactive.show_bubble", params, this instanceof IBiParamSource ? (IBiParamSource) this : null);

    }

    /**
     * Joins the asset types inside braces, so types 2, 5 and 1 give {2,5,1}. It is called only
     * with a non-empty list; an empty one would yield just "{".
     */
    private String buildAssetTypes(TrackHeaderBean trackHeaderBean) {
        StringBuilder s = new StringBuilder("{");
        for (int i = 0; i < trackHeaderBean.assetsList.size(); i++) {
            if (i == trackHeaderBean.assetsList.size() - 1) {
                s.append(trackHeaderBean.assetsList.get(i).assetType);
                s.append("}");
            } else {
                s.append(trackHeaderBean.assetsList.get(i).assetType + ",");
            }
        }
        return s.toString();
    }

    /**
     * Resets paging and clears loadingMore, so the new first-page request is not dropped by the
     * guard in loadTrackList.
     */
    private void onHeaderLoaded(TrackHeaderBean trackHeaderBean) {
        headerBean = trackHeaderBean;
        pageIndex = 0;
        loadingMore = false;
        loadTrackList("", friendId, "");
    }

    /**
     * Each bottom button checks ReClickHelper, requires a header with a non-empty router for its
     * action, reports the click, then opens that router.
     */
    private void bindBottomBarClicks() {
        bottomBtnContainer.findViewById(R.id.btnCustomCoffee).setOnClickListener(view -> {
            if (!ReClickHelper.canClick()) {
                return;
            }
            if (headerBean == null || TextUtils.isEmpty(headerBean.coffeeRouter)) {
                return;
            }
            trackClick("interactive_send_coffee");
            Utils.getRouterUtils().openUrl(this, headerBean.coffeeRouter);
        });

        bottomBtnContainer.findViewById(R.id.btnGift).setOnClickListener(view -> {
            if (!ReClickHelper.canClick()) {
                return;
            }
            if (headerBean == null || TextUtils.isEmpty(headerBean.qualityGoodsRouter)) {
                return;
            }
            trackClick("interactive_send_gift");
            Utils.getRouterUtils().openUrl(this, headerBean.qualityGoodsRouter);
        });

        groupOrbButton = bottomBtnContainer.findViewById(R.id.btnGroupOrb);
        groupOrbButton.setOnClickListener(view -> {
            if (!ReClickHelper.canClick()) {
                return;
            }
            if (headerBean == null || TextUtils.isEmpty(headerBean.groupOrdRouter)) {
                return;
            }
            trackClick("interactive_signin");
            Utils.getRouterUtils().openUrl(this, headerBean.groupOrdRouter);
        });

        bottomBtnContainer.findViewById(R.id.btnGroup).setOnClickListener(view -> {
            if (!ReClickHelper.canClick()) {
                return;
            }
            if (headerBean == null || TextUtils.isEmpty(headerBean.groupRouter)) {
                return;
            }
            trackClick("interactive_spell");
            Utils.getRouterUtils().openUrl(this, headerBean.groupRouter);
        });
    }

    /**
     * The same four actions as the bottom bar, bound to the views shown in place of the list when
     * from is "1" and the header reports isSelf.
     */
    private void bindFromHomeClicks() {
        fromHomeView.findViewById(R.id.tvCustomCoffee).setOnClickListener(view -> {
            if (!ReClickHelper.canClick()) {
                return;
            }
            if (headerBean == null || TextUtils.isEmpty(headerBean.coffeeRouter)) {
                return;
            }
            trackClick("interactive_send_coffee");
            Utils.getRouterUtils().openUrl(this, headerBean.coffeeRouter);
        });

        fromHomeView.findViewById(R.id.tvGift).setOnClickListener(view -> {
            if (!ReClickHelper.canClick()) {
                return;
            }
            if (headerBean == null || TextUtils.isEmpty(headerBean.qualityGoodsRouter)) {
                return;
            }
            trackClick("interactive_send_gift");
            Utils.getRouterUtils().openUrl(this, headerBean.qualityGoodsRouter);
        });

        fromHomeView.findViewById(R.id.tvGroupOrb).setOnClickListener(view -> {
            if (!ReClickHelper.canClick()) {
                return;
            }
            if (headerBean == null || TextUtils.isEmpty(headerBean.groupOrdRouter)) {
                return;
            }
            trackClick("interactive_signin");
            Utils.getRouterUtils().openUrl(this, headerBean.groupOrdRouter);
        });

        fromHomeView.findViewById(R.id.tvGroup).setOnClickListener(view -> {
            if (!ReClickHelper.canClick()) {
                return;
            }
            if (headerBean == null || TextUtils.isEmpty(headerBean.groupRouter)) {
                return;
            }
            trackClick("interactive_spell");
            Utils.getRouterUtils().openUrl(this, headerBean.groupRouter);
        });
    }

    /**
     * Merges one page into the shared lists, then re-renders through a new handler. With reset
     * set, both lists are cleared first.
     */
    private void onTrackListLoaded(@NonNull TrackListBean trackListBean, boolean reset) {
        if (reset) {
            interactList.clear();
            productList.clear();
            doubleAdapter.notifyDataSetChanged();
        }

        // The cursor is taken even when null, so the next load-more echoes whatever the server
        // sent.
        productPointIndex = trackListBean.productPointIndex;
        // 求出是否还有更多
        if (trackListBean.interactArray != null && trackListBean.interactArray.size() == 20) {
            // 还有更多，不显示商品数据
            hasMore = true;
            // The middle header is hidden here, but the check below shows it again if any products
            // have accumulated.
            doubleAdapter.setShowMiddle(false);
        } else {
            // With fewer than 20 rows, more pages remain only while products came back and the
            // server's pageIndex differs from pageCount. Page 2 of 3 gives true and 3 of 3 gives
            // false; a null pageIndex throws and is caught as false.
            try {
                if (trackListBean.productList == null || trackListBean.pageIndex.equals(trackListBean.pageCount)) {
                    hasMore = false;
                } else {
                    hasMore = true;
                }
            } catch (Exception e) {
                hasMore = false;
            }
        }

        if (trackListBean.interactArray != null && trackListBean.interactArray.size() > 0) {
            // lastInteractionId keeps its old value when the page is empty or its last row is
            // null.
            TrackListBean.TrackListItem item = trackListBean.interactArray.get(trackListBean.interactArray.size() - 1);
            if (item != null) {
                lastInteractionId = item.interactionId;
            }
        }

        if (trackListBean.productList != null) {
            productList.addAll(trackListBean.productList);
        }

        // productList is cumulative, so once any page has brought products the middle header is
        // enabled again on every later page.
        if (productList.size() > 0) {
            doubleAdapter.setShowMiddle(true);
        }

        if (trackListBean.interactArray != null) {
            interactList.addAll(trackListBean.interactArray);
        }
        switchLogicHandler();
    }

    /**
     * Only one list request runs at a time. A load-more made while one is pending is dropped, not
     * queued; a header load supersedes the pending request.
     */
    private void loadTrackList(String lastId, String friendId, String productPoint) {
        if (loadingMore) {
            return;
        }
        // The id is taken after the guard, so a dropped load-more never invalidates the pending
        // request.
        loadingMore = true;
        final int requestId = ++listRequestId;

        hideErrorView();
        // The full-screen spinner appears only when nothing is listed yet. Later pages rely on the
        // list's load-more state, which both callbacks stop.
        if (interactList == null || interactList.size() == 0) {
            showLoading();
        }

        TextSignParams crackTracksParams = new TextSignParams();
        crackTracksParams.put("friendId", friendId);
        crackTracksParams.put("lastId", lastId);
        // This page size must match the 20 that onTrackListLoaded uses to detect a full page.
        crackTracksParams.put("pageSize", "20");
        crackTracksParams.put("productPointIndex", productPoint);
        crackTracksParams.put("pageIndex", String.valueOf(pageIndex));
        crackTracksParams.put("from", from);
        Net.postWithTag(API.interactTrackList, crackTracksParams, new GsonCallback2<TrackListBean>(TrackListBean.class) {
            @Override
            public void onSuccess(TrackListBean trackListBean) throws Exception {
                // Responses of superseded requests are discarded before they touch the spinner or
                // loadingMore, which now belong to the newer request.
                if (requestId != listRequestId) {
                    return;
                }
                hideLoading();
                loadingMore = false;
                trackList.stopLoadMore();
                if (trackListBean == null) {
                    return;
                }

                // Example: the first request sends pageIndex 0. A reply with pageIndex "1", or
                // with none so that 0 becomes 1, resets the lists. The next load-more sends 1, and
                // a reply of "2" appends. parseInt throws on a non-numeric value.
                if (!TextUtils.isEmpty(trackListBean.pageIndex)) {
                    pageIndex = Integer.parseInt(trackListBean.pageIndex);
                } else {
                    pageIndex++;
                }

                if (productHeaderView != null) {
                    productHeaderView.setData(trackListBean.productListTitle);
                }

                if (!TextUtils.isEmpty(trackListBean.noInteractContent)) {
                    noInteractTip = trackListBean.noInteractContent;
                }

                // 第一页的数据时重置列表
                onTrackListLoaded(trackListBean, 1 == pageIndex);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                if (requestId != listRequestId) {
                    return;
                }
                hideLoading();
                loadingMore = false;
                trackList.stopLoadMore();
                // A failed load-more keeps the rows already shown and only toasts. The error view
                // appears only when the list is empty.
                if (interactList == null || interactList.size() == 0) {
                    showErrorView();
                }
                showError(error);
            }
        }, getNetTag());
    }

    private void hideLoading() {
        loadingProgressBar.setVisibility(View.GONE);
    }

    private void showLoading() {
        loadingProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Red interactions ("1") go through the red check. Other rows open their own router URL, or,
     * when it is empty, ask the server using momentId and isGrabTrack. The reply may carry a
     * toast, a URL, or both.
     */
    private void onTrackItemClick(TrackListBean.TrackListItem trackListItem) {
        if (trackListItem == null) {
            return;
        }
        if ("1".equals(trackListItem.isRedInteraction)) {
            onRedItemClick(trackListItem);
        } else {
            if(!TextUtils.isEmpty(trackListItem.routerUrl)) {
                Utils.getRouterUtils().openUrl(this,trackListItem.routerUrl);
            } else {
                showLoading();
                TextSignParams momentCheckParams = new TextSignParams();
                momentCheckParams.put("momentId", trackListItem.momentId);
                momentCheckParams.put("isGrabTrack", trackListItem.isGrabTrack);
                Net.postWithTag(API.momentMessageCheck, momentCheckParams, new GsonCallback2<MessageCheckModel>(MessageCheckModel.class) {
                    @Override
                    public void onSuccess(MessageCheckModel checkModel) throws Exception {
                        hideLoading();
                        if (checkModel == null) {
                            return;
                        }

                        if (!TextUtils.isEmpty(checkModel.toastStr)) {
                            BYMyToast.makeShortToast(getApplicationContext(), checkModel.toastStr).show();
                        }

                        if (!TextUtils.isEmpty(checkModel.routerUrl)) {
                            Utils.getRouterUtils().openUrl(InteractTrackActivity.this, checkModel.routerUrl);
                        }
                    }

                    @Override
                    public void onFail(BYError error) throws Exception {
                        hideLoading();
                        showError(error);
                    }
                }, getNetTag());
            }
        }
    }

    /**
     * If the activity second from the top of the stack is the profile of the same friend,
     * finishing returns to it instead of opening another copy. Otherwise the header's profile
     * router is opened. A cleared weak reference yields null and falls through to the router.
     */
    private void onBackClick(TrackHeaderBean headerBean) {
        Stack<WeakReference<Activity>> activityStacks = BYActivityManager.getInstance().getActivityStack();
        if (activityStacks.size() >= 2) {
            Activity preActivity = activityStacks.get(activityStacks.size() - 2).get();
            if (preActivity instanceof FriendsOtherProfileActivity) {
                FriendsOtherProfileActivity otherProfileActivity = (FriendsOtherProfileActivity) preActivity;
                if (otherProfileActivity.friendId != null && otherProfileActivity.friendId.equals(friendId)) {
                    finish();
                    return;
                }
            }
        }
        if (headerBean != null && !TextUtils.isEmpty(headerBean.profileRouter)) {
            Utils.getRouterUtils().openUrl(InteractTrackActivity.this, headerBean.profileRouter);
        }
    }

    private void showToast(String messageStr) {
        if (!TextUtils.isEmpty(messageStr)) {
            BYMyToast.makeShortToast(this, messageStr).show();
        }
    }

    /**
     * Asks the server about the red interaction by redId and opens the returned router URL, if
     * any.
     */
    private void onRedItemClick(TrackListBean.TrackListItem trackListItem) {
        showLoading();
        TextSignParams redCheckParams = new TextSignParams();
        redCheckParams.put("redId", trackListItem.redId);

        Net.postWithTag(API.redInteractionCheck, redCheckParams, new GsonCallback2<RedCheckModel>(RedCheckModel.class) {
            @Override
            public void onSuccess(RedCheckModel redCheckModel) throws Exception {
                hideLoading();
                if (redCheckModel == null) {
                    return;
                }
                if (!TextUtils.isEmpty(redCheckModel.routerUrl)) {
                    Utils.getRouterUtils().openUrl(InteractTrackActivity.this, redCheckModel.routerUrl);
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                showError(error);
            }
        }, getNetTag());
    }

    private void showErrorView() {
        netErrorView.setVisibility(View.VISIBLE);
    }

    private void hideErrorView() {
        netErrorView.setVisibility(View.GONE);
    }

    /**
     * Opens the card's own URL when present. Otherwise it asks the server for one using suId,
     * adding designId and coffeeId when they are non-empty.
     */
    private void onCardClick(TrackListBean.TrackItem trackItem) {
        if (trackItem == null) {
            return;
        }

        if (!TextUtils.isEmpty(trackItem.cardRouterUrl)) {
            Utils.getRouterUtils().openUrl(InteractTrackActivity.this, trackItem.cardRouterUrl);
            return;
        }

        showLoading();
        TextSignParams suIdParams = new TextSignParams();
        suIdParams.put("suId", trackItem.suId);
        if (!TextUtils.isEmpty(trackItem.designId)) {
            suIdParams.put("designId", trackItem.designId);
        }
        if (!TextUtils.isEmpty(trackItem.coffeeId)) {
            suIdParams.put("coffeeId", trackItem.coffeeId);
        }

        Net.postWithTag(API.interactTrackItemUrl, suIdParams, new GsonCallback2<TrackItemUrlBean>(TrackItemUrlBean.class) {
            @Override
            public void onSuccess(TrackItemUrlBean urlBean) throws Exception {
                hideLoading();
                if (urlBean == null || TextUtils.isEmpty(urlBean.routerUrl)) {
                    return;
                }
                Utils.getRouterUtils().openUrl(InteractTrackActivity.this, urlBean.routerUrl);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                showError(error);
                // On error code 619201, the card's isInvalid is set to "1" on the item object
                // itself and the track adapter redraws.
                if (error.getCode() == 619201) {
                    trackItem.isInvalid = "1";
                    trackListAdapter.notifyDataSetChanged();
                }
            }
        }, getNetTag());
    }

    /**
     * Reports a click event with empty parameters.
     */
    private void trackClick(String eventValue) {
        Utils.getBiUtils().getUbUtils().trackUb(eventValue,"", this instanceof IBiParamSource ? (IBiParamSource) this : null);
    }

    /**
     * These lifecycle overrides only add tracing calls around the superclass calls.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,InteractTrackActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(InteractTrackActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(InteractTrackActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(InteractTrackActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(InteractTrackActivity.class.getName());
        super.onStop();
    }

    /**
     * Maps grab failure codes to the failType that grabAsset reports. Codes 629001 to 629003 give
     * "0" to "2", 629006 gives "3" and 629005 gives "4". Any other code gives an empty string.
     */
    private String toFailType(int errCode) {
        String failType = "";
        switch (errCode) {
            case 629001:
                failType = "0";
                break;
            case 629002:
                failType = "1";
                break;
            case 629003:
                failType = "2";
                break;
            case 629006:
                failType = "3";
                break;
            case 629005:
                failType = "4";
                break;
        }

        return failType;
    }

    /**
     * Keeps its own copy of the rows, so changes to interactList show only after setItems.
     */
    private class TrackListAdapter extends BaseAdapter {

        private List<TrackListBean.TrackListItem> items = new ArrayList<>();

        /**
         * Clears before copying, so passing in the same interactList again is fine. A null list
         * would throw from addAll.
         */
        public void setItems(List<TrackListBean.TrackListItem> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Positions double as ids, so an id follows the position, not the row.
            return i;
        }

        /**
         * There is a single view type, so any recycled view handed back comes from this adapter.
         */
        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        /**
         * Reuses the recycled view when it is a TrackListItemView. Data and click listener are
         * rebound on every call, so a reused view never keeps an earlier row's callbacks.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            TrackListItemView trackListItemView;
            if (view instanceof TrackListItemView) {
                trackListItemView = (TrackListItemView) view;
            } else {
                trackListItemView = new TrackListItemView(InteractTrackActivity.this);
            }

            Object dataItem = getItem(i);
            if (dataItem instanceof TrackListBean.TrackListItem) {
                trackListItemView.setShowData((TrackListBean.TrackListItem) dataItem);
                trackListItemView.setTrackItemClickListener(new TrackListItemView.OnTrackItemClickListener() {
                    @Override
                    public void onCardClick(TrackListBean.TrackItem trackItem) {
                        InteractTrackActivity.this.onCardClick(trackItem);
                    }

                    @Override
                    public void onTrackClick(TrackListBean.TrackListItem trackItem) {
                        InteractTrackActivity.this.onTrackItemClick(trackItem);
                    }
                });
            }
            return trackListItemView;
        }
    }

    /**
     * Base for the two rendering strategies. render lays out the list for the current headerBean
     * and lists, and release undoes what render added. Both share applyStatusBarMode.
     */
    private abstract class ILogicHandler {

        abstract void render();

        /**
         * Fullscreen draws content under a transparent status bar, hides the title, pads it by the
         * status bar height and drops the container's top padding. Otherwise the saved flags
         * return and the container is padded by the title bar's height. getHeight is 0 until the
         * title bar has been laid out.
         */
        protected void applyStatusBarMode(boolean fullscreen) {
            if (!fullscreen) {
                restoreSystemUi();
                titleBar.setTitleAlpha(1F);
                titleBar.setTitlePaddingTop(0);
                mainContainer.setPadding(0, titleBar.getHeight(), 0, 0);
            } else {
                applyFullscreenUi();
                titleBar.setTitleAlpha(0F);
                titleBar.setTitlePaddingTop(statusBarHeight);
                mainContainer.setPadding(0, 0, 0, 0);
            }
        }

        /**
         * The forced layout is posted to the container's queue, so it runs after the flag change
         * instead of during it.
         */
        private void applyFullscreenUi() {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            mainContainer.post(() -> {
                mainContainer.forceLayout();
                mainContainer.requestLayout();
            });
        }

        private void restoreSystemUi() {
            getWindow().getDecorView().setSystemUiVisibility(savedUiVisibility);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            mainContainer.post(() -> {
                mainContainer.forceLayout();
                mainContainer.requestLayout();
            });
        }

        /**
         * Does nothing by default. Subclasses remove their headers and close their dialogs here.
         */
        public void release() {

        }
    }

    /**
     * Grab variant: fullscreen header with assets, a title linked to scrolling and a bottom bar,
     * plus grab requests and result dialogs. Its views and dialogs belong to this instance, and
     * switchLogicHandler makes a new instance for every page.
     */
    private class GrabLogicHandler extends ILogicHandler {

        private DigRuleDialog ruleDialog;
        private GrabResultDialog resultDialog;
        private LoadingDialog loadingDialog;

        private TrackHeaderViewV2 headerView;
        private View noDataView;
        private TextView noDataContent;
        /**
         * Header travel over which the title fades from transparent to opaque: 100 dp converted to
         * pixels.
         */
        private int maxDragDistance;

        public GrabLogicHandler() {
            super();
            this.maxDragDistance = BYSystemHelper.dpToPx(100.0F);
            this.headerView = new TrackHeaderViewV2(InteractTrackActivity.this);
            this.noDataView = LayoutInflater.from(InteractTrackActivity.this)
                    .inflate(R.layout.view_interact_track_no_data_grab, null);
            this.noDataContent = noDataView.findViewById(R.id.grab_no_data_content);
            this.loadingDialog = new LoadingDialog(InteractTrackActivity.this);
            this.loadingDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        void render() {

            if (headerBean != null) {
                reportBubbleShow(headerBean);
            }

            dataContainer.setVisibility(View.GONE);
            fromHomeView.setVisibility(View.GONE);
            noDataContent.setText(noInteractTip);

            groupOrbButton.setText("帮他挖宝");

            // This case shows only fromHomeView and keeps the normal status bar.
            if ("1".equals(from) && headerBean != null && headerBean.isSelf()) {
                applyStatusBarMode(false);
                fromHomeView.setVisibility(View.VISIBLE);
            } else {
                dataContainer.setVisibility(View.VISIBLE);
                // Old headers and the scroll listener are removed before new ones are added, so
                // repeated renders never stack duplicate headers.
                trackList.removeHeaderView(headerView);
                trackList.removeHeaderView(noDataView);
                trackList.setOnScrollListener(null);
                bottomBtnContainer.setVisibility(View.GONE);

                applyStatusBarMode(true);

                if (headerBean != null) {
                    headerView.setShowData(headerBean);
                    titleBar.setData(headerBean);
                    headerView.setListener(new TrackHeaderViewV2.OnEventListener() {
                        @Override
                        public void onAssetClick(View assetView, PopView shakeView, TrackHeaderBean headerBean, TrackHeaderBean.AssetItem assetItem) {
                            grabAsset(shakeView, assetItem);
                        }

                        @Override
                        public void onRuleClick(View ruleView, TrackHeaderBean headerBean) {
                            showGrabRuleDialog(headerBean);
                        }
                    });

                    trackList.addHeaderView(headerView);

                    // One bottom-bar update is skipped right after a result dialog is dismissed.
                    // The flag is then cleared, so later renders update again.
                    if (!skipBottomBarUpdate) {
                        updateBottomBar(headerView);
                    } else {
                        skipBottomBarUpdate = false;
                    }

                    trackList.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView absListView, int scrollState) {

                        }

                        @Override
                        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                            // Every scroll callback re-evaluates both the bottom bar and the
                            // title.
                            updateBottomBar(headerView);
                            updateTitleByScroll();
                        }
                    });
                    updateTitleByScroll();
                }

                // The grab empty state needs both lists empty. Its message is the noInteractTip
                // set at the start of render.
                if (interactList.size() == 0 && productList.size() == 0) {
                    trackList.addHeaderView(noDataView);
                    headerView.setNoDataView(true);
                    trackList.setPullLoadEnable(false);
                    trackList.setAutoLoadEnable(false);
                } else if (hasMore) {
                    // With more pages, pull and auto load stay on; otherwise both are switched off
                    // and the footer shows its end-of-list text.
                    trackList.setNoMoreData("上拉加载更多");
                    trackList.setPullLoadEnable(true);
                    trackList.setAutoLoadEnable(true);
                } else {
                    trackList.setPullLoadEnable(false);
                    trackList.setAutoLoadEnable(false);
                    trackList.setNoMoreData("没有更多了");
                }

                // 刷新数据
                doubleAdapter.getFirstAdapter().setItems(interactList);
                // Both adapters receive the full accumulated lists before the combined adapter
                // redraws.
                doubleAdapter.getSecondAdapter().setItems(productList);
                doubleAdapter.notifyDataSetChanged();

                new GrabRuleDialogAction(InteractTrackActivity.this).execute();

            }
        }

        /**
         * Posts the asset type and friendId, adding assetNum only for types "4" and "5". Success
         * replaces any open result dialog; its dismissal reloads the header and, through it, the
         * list and handler. Failure shakes the tapped asset and reports the mapped failType.
         */
        private void grabAsset(PopView popView, TrackHeaderBean.AssetItem assetItem) {
            showLoading();
            TextSignParams grabParams = new TextSignParams();
            grabParams.put("assetType", assetItem.assetType);
            grabParams.put("friendId", friendId);
            if ("4".equals(assetItem.assetType) || "5".equals(assetItem.assetType)) {
                grabParams.put("assetNum", assetItem.assetNum);
            }

            Net.postWithTag(API.interactTrackGrab, grabParams, new GsonCallback2<TrackGrabBean>(TrackGrabBean.class) {
                @Override
                public void onSuccess(final TrackGrabBean trackGrabBean) throws Exception {
                    hideLoading();
                    if (trackGrabBean == null || trackGrabBean.dialogInfo == null) {
                        return;
                    }

                    // Only one result dialog is kept, so a still-open one is cancelled before the
                    // field is overwritten.
                    if (resultDialog != null && resultDialog.isShowing()) {
                        resultDialog.cancel();
                    }

                    resultDialog = new GrabResultDialog(InteractTrackActivity.this);
                    resultDialog.setCancelable(false);
                    resultDialog.setCanceledOnTouchOutside(false);
                    resultDialog.updateContent(
                            trackGrabBean.dialogInfo.context,
                            TrackGrabBean.getResultSucResByType(assetItem.assetType),
                            trackGrabBean.dialogInfo.btnTitle);
                    resultDialog.show();
                    resultDialog.setEventListener(new GrabResultDialog.OnEventListener() {
                        @Override
                        public void onConfirm() {
                            handleGrabResultAction(resultDialog, assetItem.assetType, trackGrabBean.dialogInfo);
                        }

                        @Override
                        public void onClose() {
                            resultDialog.cancel();
                        }
                    });

                    // Dismissal, by any path, restarts loading from the header, so the assets
                    // shown reflect the grab.
                    resultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            loadTrackHeader();
                            skipBottomBarUpdate = true;
                        }
                    });

                    String reportParams = String.format("type=%s&isSuccess=1", assetItem.getGrabReportType());
                    reportEvent("interactive_deprive", reportParams);
                }

                @Override
                public void onFail(BYError error) throws Exception {
                    hideLoading();
                    popView.startShake();
                    showError(error);
                    int errCode = error.getCode();
                    String reportParams = String.format("type=%s&isSuccess=0&failType=%s", assetItem.getGrabReportType(), toFailType(errCode));
                    reportEvent("interactive_deprive", reportParams);
                }
            }, getNetTag());
        }

        /**
         * Type "4" checks the privilege under its own tag, so cancelling the loading dialog
         * cancels only that request, and a second confirm while loading is ignored. Success closes
         * both dialogs before opening the URL; failure keeps the result dialog open. Other types
         * open dialogInfo.router and close the dialog, and do nothing when the router is empty.
         */
        private void handleGrabResultAction(final GrabResultDialog dialog, String assetType, TrackGrabBean.DialogInfo dialogInfo) {
            if ("4".equals(assetType)) {
                if (loadingDialog.isShowing()) {
                    return;
                }
                final String netTag = getNetTag() + "_privilege_check";
                loadingDialog.setOnDismissListener(dialogInterface -> Net.cancelRequests(netTag));
                loadingDialog.show();
                TextSignParams tqjParams = new TextSignParams();
                tqjParams.put("privilegeId", dialogInfo.privilegeId);
                Net.postWithTag(API.grabPrivilegeCheck, tqjParams, new GsonCallback2<TrackGrabPrivilegeCheckBean>(TrackGrabPrivilegeCheckBean.class) {
                    @Override
                    public void onSuccess(TrackGrabPrivilegeCheckBean checkBean) throws Exception {
                        loadingDialog.cancel();
                        dialog.cancel();
                        if (checkBean == null || TextUtils.isEmpty(checkBean.routerUrl)) {
                            return;
                        }
                        Utils.getRouterUtils().openUrl(InteractTrackActivity.this, checkBean.routerUrl);
                    }

                    @Override
                    public void onFail(BYError error) throws Exception {
                        loadingDialog.cancel();
                        showError(error);
                    }
                }, netTag);
            } else {
                if (!TextUtils.isEmpty(dialogInfo.router)) {
                    Utils.getRouterUtils().openUrl(InteractTrackActivity.this, dialogInfo.router);
                    dialog.cancel();
                }
            }
        }

        /**
         * Ignores taps while the rule dialog is open or before a header exists.
         */
        private void showGrabRuleDialog(TrackHeaderBean headerBean) {
            if (ruleDialog != null && ruleDialog.isShowing()) {
                return;
            }

            if (headerBean == null) {
                return;
            }

            ruleDialog = new DigRuleDialog(InteractTrackActivity.this, headerBean.grabRuleTitle, headerBean.grabRuleText);
            ruleDialog.show();
        }

        /**
         * Alpha is the header's upward travel divided by maxDragDistance, clamped to 0..1, and 1
         * when the header is not shown. With maxDragDistance 300 px, y = -150 gives 0.5. At y <=
         * -88 the header slides out once; between -88 and 0 it slides back once; at y = 0 neither
         * runs.
         */
        private void updateTitleByScroll() {
            float per = 1;
            if (headerView.isShown()) {
                per = Math.max(0, Math.min(1, headerView.getY() * -1 / maxDragDistance));
            }
            titleBar.setTitleAlpha(Math.min(1, per));
            if (headerView.getY() <= -88) {
                if (!titleExpanded) {
                    titleBar.slideOutHeader();
                    titleExpanded = !titleExpanded;
                }
            } else if (headerView.getY() >= -88 && headerView.getY() != 0) {
                if (titleExpanded) {
                    titleBar.slideInHeader();
                    titleExpanded = !titleExpanded;
                }
            }
        }

        /**
         * Closes any open dialogs and removes the headers this instance added, so the next handler
         * starts from a bare list.
         */
        @Override
        public void release() {
            super.release();

            if (ruleDialog != null && ruleDialog.isShowing()) {
                ruleDialog.cancel();
            }

            if (resultDialog != null && resultDialog.isShowing()) {
                resultDialog.cancel();
            }

            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.cancel();
            }

            trackList.removeHeaderView(headerView);
            trackList.removeHeaderView(noDataView);
        }
    }

    /**
     * Plain variant: normal status bar and a static header, with no assets, dialogs or title
     * fading.
     */
    private class NoGrabLogicHandler extends ILogicHandler {

        private TrackHeaderView headerView;
        private View noDataView;

        public NoGrabLogicHandler() {
            super();
            headerView = new TrackHeaderView(InteractTrackActivity.this);
            noDataView = LayoutInflater.from(InteractTrackActivity.this)
                    .inflate(R.layout.view_interact_track_no_data, null);
        }

        @Override
        void render() {

            dataContainer.setVisibility(View.GONE);
            fromHomeView.setVisibility(View.GONE);

            applyStatusBarMode(false);

            groupOrbButton.setText("一起去挖宝");

            if ("1".equals(from) && headerBean != null && headerBean.isSelf()) {
                fromHomeView.setVisibility(View.VISIBLE);
            } else {
                dataContainer.setVisibility(View.VISIBLE);
                trackList.removeHeaderView(headerView);
                trackList.removeHeaderView(noDataView);
                trackList.setOnScrollListener(null);
                bottomBtnContainer.setVisibility(View.GONE);

                if (headerBean != null) {
                    headerView.setShowData(headerBean);
                    trackList.addHeaderView(headerView);

                    updateBottomBar(headerView);

                    trackList.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView absListView, int scrollState) {

                        }

                        @Override
                        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                            updateBottomBar(headerView);
                        }
                    });
                }

                // Here the empty state depends only on interactList.
                if (interactList.size() == 0) {
                    trackList.addHeaderView(noDataView);
                    trackList.setPullLoadEnable(false);
                    trackList.setAutoLoadEnable(false);
                } else if (hasMore) {
                    trackList.setNoMoreData("上拉加载更多");
                    trackList.setPullLoadEnable(true);
                    trackList.setAutoLoadEnable(true);
                } else {
                    trackList.setPullLoadEnable(false);
                    trackList.setAutoLoadEnable(false);
                    trackList.setNoMoreData("没有更多了");
                }
                // 刷新数据
                trackListAdapter.setItems(interactList);
            }
        }

        /**
         * Removes the two headers this instance may have added.
         */
        @Override
        public void release() {
            super.release();

            trackList.removeHeaderView(headerView);
            trackList.removeHeaderView(noDataView);
        }
    }
}
