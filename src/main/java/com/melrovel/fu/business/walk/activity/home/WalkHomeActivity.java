/*
 * Drives a walking-rewards home screen. refreshHome is the single reload entry point: it reads
 * today's step count from the sensor when one is available (otherwise it sends zero), posts it to
 * load the home model, and binds the result to the header, the list adapter and the exclusive
 * header. The model then picks the list below: a privilege product list filtered by tag and sort
 * when privilegeId is set, otherwise a feed filtered by a sort code and a category code from the
 * menu panel. Both paths share pageIndex, selectedTabIndex and the adapter. The touchBlocked flag
 * swallows touches while a filter overlay opens. Bubble collection, privilege conversion and share
 * flows post requests and refresh the home or the header from their results, and tagged requests
 * are cancelled together in onDestroy.
 */
package com.melrovel.fu.business.walk.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.domain.ShareSourceBean;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.privilege.views.PrivilegeIssueSortItemView;
import com.melrovel.fu.activity.yqp.view.YqpConditionView;
import com.melrovel.fu.business.walk.adapter.WalkHomeAdapter;
import com.melrovel.fu.business.walk.bean.CollectBubbleModel;
import com.melrovel.fu.business.walk.bean.ConvertPrivilegeBean;
import com.melrovel.fu.business.walk.bean.ConvertPrivilegeResultModel;
import com.melrovel.fu.business.walk.bean.ShareIsOpenBean;
import com.melrovel.fu.business.walk.bean.SmallBubbleBean;
import com.melrovel.fu.business.walk.bean.SwitchIsOpenBean;
import com.melrovel.fu.business.walk.bean.WalkHomeModel;
import com.melrovel.fu.business.walk.dialog.WalkConvertResultDialog;
import com.melrovel.fu.business.walk.dialog.WalkSetRemindDialog;
import com.melrovel.fu.business.walk.utils.WalkUtil;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.PrivilegeIssueBean;
import com.melrovel.fu.domain.PrivilegeObtainSucBean;
import com.melrovel.fu.domain.PrivilegeProductListBean;
import com.melrovel.fu.model.privilege.PrivilegeBottomClickBean;
import com.melrovel.fu.model.yqp.YqpChannelListResultModel;
import com.melrovel.fu.model.yqp.YqpChannelResultModel;
import com.melrovel.fu.view.MultiItemsFlowView;
import com.melrovel.fu.view.MultiYqpItemsFlowView;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.statistics.pv.PageIdUtils;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.xlist.XListView;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.melrovel.statistics.pv.IBiParamSource;
/**
 * The route path is the same string that launch opens, so both ways of starting this screen
 * resolve here.
 */
@Route(path = "/market/walk/home")
@NBSInstrumented
public class WalkHomeActivity extends TitleBarActivity implements WalkHomeHeader.WalkHeaderImp,
        WalkHomePrivilegeConvertLayout.ConvertPrivilegeImp,
        WalkHomePrivilegeConvertLayout.TotalConvertPrivilegeImp,
        XListView.IXListViewListener {
    /**
     * Custom title bar laid over the content. Its background height is the top offset for every
     * scroll-to-position call and the distance over which its background fades in.
     */
    private WalkHomeTitleBar walkTitleBar;
    private XListView listView;
    /**
     * Visible only when the loaded model has a non-empty gameRouterUrl.
     */
    private ImageView gameButton;

    private WalkHomeHeader header;
    /**
     * Added as a header item ahead of whichever condition view the chosen list path uses.
     */
    private WalkHomePrivilegeExclusiveHeader exclusiveHeader;

    /**
     * Tab and sort controls for the privilege list path.
     */
    private PrivilegeConditionView conditionView;
    /**
     * 1-based page number shared by both list paths. Every filter change resets it to 1,
     * onLoadMore increments it, and a failed privilege page request rolls it back if it is above
     * 1.
     */
    private int pageIndex = 1;
    private MultiItemsFlowView tabFlowView;
    private YqpConditionView yqpConditionView;
    private MultiYqpItemsFlowView yqpFlowView;
    /**
     * Index into issueBean.tagList on the privilege path, and into the menu's categoryList on the
     * other path.
     */
    private int selectedTabIndex = 0;
    /**
     * -1 means no sort is chosen. Otherwise it holds the radio group's checked id, which is used
     * directly as an index into issueBean.sortList.
     */
    private int selectedSortIndex = -1;
    /**
     * Set once a sort is picked. It suppresses the sold-out message when a filtered first page
     * comes back empty.
     */
    private boolean conditionSelected;
    private WalkHomeAdapter adapter;
    private WalkHomeModel model;
    private PrivilegeIssueBean issueBean;
    private boolean shareEnabled;
    /**
     * Guards loadProducts against overlapping requests and is cleared only in onLoadFinished.
     */
    private boolean loading;
    /**
     * While true, dispatchTouchEvent drops every touch. It is set when the tab selector is clicked
     * and cleared by the overlay's show callback or by an early return.
     */
    private boolean touchBlocked = false;
    private YqpChannelResultModel.MenuPanel menuPanel;
    /**
     * Guards loadYqpProducts against duplicate requests. Both of that request's callbacks clear
     * it.
     */
    private boolean yqpLoading = false;

    /**
     * Clears the sort choice both in the fields and in the radio group, so state and UI agree
     * before an unsorted reload.
     */
    private void resetConditionSelection() {
        conditionSelected = false;
        selectedSortIndex = -1;
        conditionView.getRadioGroup().clearCheck();
    }

    /**
     * Empty event type. Posting one through postRefreshEvent makes each registered instance reload
     * through eventBusRefresh.
     */
    public static class WalkHomeRefreshBean {

    }

    /**
     * 加载首页
     */
    private void loadHome(int todayWalks) {
        // Shows the loading state and hides any earlier error view before posting the step count.
        // The spinner is hidden later by whichever list path runs next.
        showLoading3();
        hideNetErrorView();
        TextSignParams params = new TextSignParams();
        params.put("walks", String.valueOf(todayWalks));
        Net.postWithTag(API.WALK_HOME, params, new GsonCallback2<WalkHomeModel>(WalkHomeModel.class) {
            // Stores the model before binding it, because later click handlers read fields such as
            // shareInfoList and privilegeId from it.
            @Override
            public void onSuccess(WalkHomeModel walkHomeModel) throws Exception {
                model = walkHomeModel;
                header.bindData(model, WalkHomeActivity.this, shareEnabled);
                adapter.bindModel(model, WalkHomeActivity.this,WalkHomeActivity.this);
                exclusiveHeader.bindData(model.productListTitle,model.productListSubtitle);
                //游戏按钮是否显示
                gameButton.setVisibility(TextUtils.isEmpty(model.gameRouterUrl) ? View.GONE : View.VISIBLE);
                // A non-empty privilegeId selects the privilege list; otherwise the menu-panel
                // feed is loaded. Only one of the two paths runs per load.
                if(!TextUtils.isEmpty(model.privilegeId)){
                    loadPrivilegeHeader();
                }else{
                    loadYqpMenu();
                }
            }

            // Shows the server message when there is one, then always shows the network error
            // view.
            @Override
            public void onFail(BYError error) throws Exception {
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    showMessage(error.getMessage());
                }
                showNetErrorView();
            }
        }, getTag());
    }


    /**
     * Returning false drops the whole gesture before any child view sees it. This keeps taps from
     * landing while a filter overlay is animating in.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchBlocked) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * share
     */
    @Override
    public void onBottomBtnClick() {
        // When sharing is enabled and a step sensor exists, the server switch is checked before
        // the step exchange screen opens. Otherwise, with a loaded model, the walk sync is
        // reported and the share dialog flow starts. The tracking parameter maps isNewUser 0 to
        // P=1 and any other value to P=0.
        if (shareEnabled && WalkUtil.isStepSensorAvailable(ct)) {
            checkSwitchOpen(new WalkHomeActivity.WalkSwitchIsOpenImp() {
                @Override
                public void onSwitchOpen() {
                    WalkUtil.launchStepExchange(ct);
                }
            });
        } else {
            if (model != null) {
                NetApi.reportWalkSync();
                share(model.shareInfoList);
                Utils.getBiUtils().getUbUtils().trackUb("biyaowalk_tap_newplayer_quest",
                        "P=" + (model.isNewUser == 0 ? 1 : 0), this instanceof IBiParamSource ? (IBiParamSource) this : null);
            }
        }
    }

    public void share(List<ShareSourceBean> shareSourceBean) {
        // Opens the share dialog only after the server confirms that sharing is allowed.
        checkShareOpen(new WalkSwitchIsOpenImp() {
            @Override
            public void onSwitchOpen() {
                Utils.getShareUtils().showShareDialogWithList(WalkHomeActivity.this, shareSourceBean, true);
            }
        });
    }


    /**
     * A null bean is ignored. Type "1" only scrolls the list toward the product section and sends
     * no request. Any other type posts a conversion request with the bean's scene, walks, invite
     * and price values.
     */
    @Override
    public void onConvert(ConvertPrivilegeBean convertPrivilegeBean) {
        if(convertPrivilegeBean == null){
            return;
        }
        if("1".equals(convertPrivilegeBean.type)){
            // With the last visible row below 4, the list scrolls to position 2, offset by the
            // title bar height minus the adapter header height (for example 200 - 80 = 120 px).
            // Otherwise it scrolls to position 4 directly under the title bar.
            int headerHeight = walkTitleBar.getBgHeight();
            if(listView.getLastVisiblePosition() < 4){
                listView.smoothScrollToPositionFromTop(2,headerHeight - adapter.getHeaderHeight());
            }else{
                listView.smoothScrollToPositionFromTop(4,headerHeight);
            }
        }else{
            showLoading3();
            TextSignParams params = new TextSignParams();
            params.put("sceneId", convertPrivilegeBean.sceneId);
            params.put("walks", convertPrivilegeBean.walks);
            params.put("invitePerson", convertPrivilegeBean.invitePerson);
            params.put("price", convertPrivilegeBean.price);
            Net.postWithTag(API.WALK_CONVERT_PRIVILEGE, params, new GsonCallback2<ConvertPrivilegeResultModel>(ConvertPrivilegeResultModel.class) {
                @Override
                public void onSuccess(ConvertPrivilegeResultModel convertPrivilegeResultModel) throws Exception {
                    hideLoading();
                    // isSuccess "1" reloads the home screen and shows the optional toast. Any
                    // other result, including a null one, is shown in the result dialog together
                    // with the model's share list.
                    if (convertPrivilegeResultModel != null && "1".equals(convertPrivilegeResultModel.isSuccess)) {
                        refreshHome();
                        if (!TextUtils.isEmpty(convertPrivilegeResultModel.toast)) {
                            BYMyToast.makeShortToast(ct, convertPrivilegeResultModel.toast).show();
                        }
                    } else {
                        new WalkConvertResultDialog(ct, convertPrivilegeResultModel, model.shareInfoList)
                                .show();
                    }
                }

                @Override
                public void onFail(BYError error) throws Exception {
                    showError(error);
                }
            }, getTag());

            // The exchange tap is tracked as soon as the request is posted, whatever its outcome.
            Utils.getBiUtils().getUbUtils().trackUb("biyaowalk_tap_exchange", null, this instanceof IBiParamSource ? (IBiParamSource) this : null);
        }
}

    @Override
    public void onTotalConvert(String routerUrl) {
        // Casts ct to Activity, so ct must be this activity.
        Utils.getRouterUtils().openUrl((Activity) ct, routerUrl);
    }

    @Override
    public void onTotalWalksClick() {
        if(model != null){
            Utils.getRouterUtils().openUrl(this, model.totalWalksRouterUrl);
        }
    }

    @Override
    public void onConvertClick() {
        int headerHeight = walkTitleBar.getBgHeight();
        // Scrolls to list position 2 so it sits just below the title bar.
        listView.smoothScrollToPositionFromTop(2,headerHeight);
    }

    @Override
    public void onNewPrivilegeClick() {
        // Requires a loaded model, because requestNewPrivilege reads model.privilegeId.
        if(model != null){
            requestNewPrivilege();
            Utils.getBiUtils().getUbUtils().trackUb("biyaowalk_exchange_use_new", null, this instanceof IBiParamSource ? (IBiParamSource) this : null);
        }
    }

    @Override
    public void onPolicyClick() {
        if(model != null){
            Utils.getRouterUtils().openUrl(this, model.policyRouterUrl);
            Utils.getBiUtils().getUbUtils().trackUb("biyaowalk_tap_rule", null, this instanceof IBiParamSource ? (IBiParamSource) this : null);
        }
    }


    /**
     * Stores the sort code on the condition view, where loadYqpProducts reads it back, and updates
     * the sort item display to match.
     */
    private void applySortOrder(String sortId){
        yqpConditionView.setOrderBy(sortId);
        yqpConditionView.updateSortItems(sortId);
    }

    /**
     * Called by XListView when it auto-loads. The sort id comes from selectedSortIndex, or is
     * empty when it is -1. An in-flight request makes this return before pageIndex is incremented,
     * so no page is skipped. The tag is read from issueBean.tagList at selectedTabIndex.
     */
    @Override
    public void onLoadMore() {
        String sortId = "";
        if (selectedSortIndex != -1) {
            sortId = issueBean.sortList.get(selectedSortIndex).sortId;
        }
        if (loading) {
            return;
        }
        // Incremented before the request. loadProducts' failure callback decrements it again.
        pageIndex++;
        loadProducts(issueBean.tagList.get(selectedTabIndex).tagId, pageIndex, 20, sortId);

    }

    /**
     * Loads the page given by pageIndex for the current sort and category codes. Page 1 replaces
     * the adapter's list and later pages append to it.
     */
    private void loadYqpProducts() {
        // 避免重复请求
        if (yqpLoading) {
            return;
        }
        // Without a network connection, the error view is shown and no request is made, so
        // yqpLoading stays false.
        if (!BYNetworkHelper.isNetworkAvailable(this)) {
            showNetErrorView();
            return;
        }
        // Each non-empty code is followed by a comma, and the trailing comma is kept. For example,
        // orderBy "a" and category "b" give "a,b,", and only category "b" gives "b,".
        String code = "";
        if (!TextUtils.isEmpty(yqpConditionView.getOrderBy())) {
            code += yqpConditionView.getOrderBy() + ",";
        }

        if (!TextUtils.isEmpty(yqpConditionView.getCategoryCode())) {
            code += yqpConditionView.getCategoryCode() + ",";
        }
        // With neither a sort nor a category code there is nothing to query, so the method returns
        // before the loading flag is set.
        if (TextUtils.isEmpty(code)) {
            return;
        }

        yqpLoading = true;
        TextSignParams params = new TextSignParams();
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(20));
        params.put("code", code);
        params.put("fromPage", PageIdUtils.getPageId(WalkHomeActivity.class));
        Net.postWithTag(API.YQP_CHANNEL_LIST, params, new GsonCallback2<YqpChannelListResultModel>(YqpChannelListResultModel.class) {
            @Override
            public void onSuccess(YqpChannelListResultModel model) {
                hideLoading();
                hideNetErrorView();
                // The list is only filled when the response is non-null and its isClose is exactly
                // "0". Otherwise the adapter keeps what it has.
                yqpLoading = false;
                // isClose 为 0 时才展示列表
                if (model == null || !"0".equals(model.isClose)) {
                    return;
                }
                if (pageIndex == 1) {
                    adapter.setYqpProducts(model.list);
                } else {
                    adapter.addYqpProducts(model.list);
                }
            }

            @Override
            public void onFail(BYError error) {
                yqpLoading = false;
                // pageIndex is left unchanged on failure.
                showError(error);

            }
        }, getTag());
    }

    /**
     * 打开走路首页
     */
    public static void launch(Context context) {
        // The context is cast to Activity, so callers must pass an Activity.
        Utils.getRouterUtils().openUrl((Activity) context, "/market/walk/home");
    }

    /**
     * Hides the base title bar and adds the custom one directly to the window's content frame, so
     * it floats above the list. The header and condition views are created here because
     * setGlobalData and setEvent use them.
     */
    @Override
    protected void setLayout() {
        setSwipeBackEnable(false);
        getTitleBar().setVisibility(View.GONE);
        inflateContent(R.layout.activity_walk_home);
        walkTitleBar = new WalkHomeTitleBar(ct);
        findContentLayout(this).addView(walkTitleBar);
        listView = (XListView) findViewById(R.id.xListView);
        gameButton = (ImageView) findViewById(R.id.imageGameBtn);
        header = new WalkHomeHeader(ct);
        exclusiveHeader = new WalkHomePrivilegeExclusiveHeader(ct);
        conditionView = new PrivilegeConditionView(ct);
        yqpConditionView = new YqpConditionView(ct);
    }

    private FrameLayout findContentLayout(Activity activity) {
        // The cast relies on android.R.id.content being a FrameLayout, as it is in standard
        // activity windows.
        return (FrameLayout) activity.findViewById(android.R.id.content);
    }

    /**
     * Registers for EventBus refresh events; onDestroy unregisters them.
     */
    @Override
    protected void setGlobalData() {
        EventBus.getDefault().register(this);
        listView.setXListViewListener(this);
        // Pull refresh and pull load start disabled. Auto-load stays on, and loadProducts turns
        // pull load on once a full page arrives.
        listView.setPullRefreshEnable(false);
        listView.setAutoLoadEnable(true);
        listView.setPullLoadEnable(false);
        // The header is added before setAdapter, the order ListView expects on older platform
        // versions.
        listView.addHeaderView(header);
        initHeaderViews();
        adapter = new WalkHomeAdapter(ct);
        listView.setAdapter(adapter);
        WalkUtil.recordFirstWalkFromSensor(ct);
    }

    private void initHeaderViews() {

    }

    /**
     * 加载特权分类信息
     */
    private void loadPrivilegeHeader() {
        // Fetches the tag and sort lists for the privilege path. Without tags, it only hides the
        // spinner that loadHome showed.
        NetApi.getPrivilegeIssue(new GsonCallback2<PrivilegeIssueBean>(PrivilegeIssueBean.class) {
            @Override
            public void onSuccess(PrivilegeIssueBean privilegeIssueBean) {
                if (privilegeIssueBean != null) {
                    issueBean = privilegeIssueBean;
                    setSortTabNames(privilegeIssueBean);
                    ArrayList<PrivilegeObtainSucBean.Tag> tagList = privilegeIssueBean.tagList;
                    // With at least one tag, the path shows the tab selector, adds the two header
                    // items, resets page, tab and sort state, and then loads page 1 of firstTagId
                    // unsorted.
                    if (tagList != null && tagList.size() > 0) {
                        conditionView.getLlTab().setVisibility(View.VISIBLE);
                        conditionView.getTvSelectedTab().setText(privilegeIssueBean.firstTagName);
                        adapter.addHeaderItem(exclusiveHeader);
                        adapter.addHeaderItem(conditionView);
                        pageIndex = 1;
                        selectedTabIndex = 0;
                        resetConditionSelection();
                        loadProducts(privilegeIssueBean.firstTagId, pageIndex, 20, "");
                    } else {
                        hideLoading();
                    }

                } else {
                    hideLoading();
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
            }
        }, "", getTag());

    }

    /**
     * Binds the menu panel, adds the exclusive header and the condition view as header items,
     * keeps the panel, and starts the first product load. If the panel yields no sort or category
     * code, that load returns without a request.
     */
    private void loadYqpMenu(){
        NetApi.getYqpMenuPanel(new GsonCallback2<YqpChannelResultModel.MenuPanel>(YqpChannelResultModel.MenuPanel.class) {
            @Override
            public void onSuccess(YqpChannelResultModel.MenuPanel model) throws Exception {
                hideLoading();
                yqpConditionView.bindMenuPanel(model);
                adapter.addHeaderItem(exclusiveHeader);
                adapter.addHeaderItem(yqpConditionView);
                menuPanel = model;
                loadYqpProducts();
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                showError(error);
            }
        },getTag());
    }


    /**
     * 加载商品列表
     */
    private void loadProducts(String tagId, final int pageIndex, final int pageSize, String sortId) {
        // The pageIndex parameter shadows the field. The callbacks use the parameter to tell a
        // first page from a later one, and the qualified field to roll back on failure.
        if (loading) {
            return;
        }
        // Set before posting and cleared in onLoadFinished from both callbacks, so each later load
        // waits for this one to finish.
        loading = true;
        showLoading3();
        TextSignParams params = new TextSignParams();
        params.put("commendTagID", tagId);
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize + "");
        params.put("sortID", sortId);
        Net.postWithTag(API.PRIVILEGE_PRODUCT_LIST, params, new GsonCallback2<PrivilegeProductListBean>(PrivilegeProductListBean.class) {
            @Override
            public void onSuccess(PrivilegeProductListBean privilegeProductListBean) {
                hideLoading();
                onLoadFinished();
                // A non-empty page replaces (page 1) or extends the list. Pull load stays on only
                // for a full page: with pageSize 20, a page of 13 items turns it off.
                if (privilegeProductListBean != null
                        && privilegeProductListBean.list != null
                        && privilegeProductListBean.list.size() > 0) {
                    if (pageIndex == 1) {
                        adapter.setPrivilegeProducts(privilegeProductListBean.list);
                    } else {
                        adapter.addPrivilegeProducts(privilegeProductListBean.list);
                    }
                    if (privilegeProductListBean.list.size() < pageSize) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }
                } else {
                    // An empty response ends paging when products are already shown. An empty
                    // first page also clears the list so old results from another tag do not
                    // remain.
                    if (adapter.getPrivilegeProducts() != null && adapter.getPrivilegeProducts().size() > 0) {
                        listView.setPullLoadEnable(false);
                        if (pageIndex == 1) {
                            adapter.setPrivilegeProducts(null);
                        }
                    }

                    // The sold-out message appears only for an empty first page with no sort
                    // chosen.
                    if (pageIndex == 1 && !conditionSelected) {
                        showMessage("太火爆啦，该分类已被抢光");
                    }
                }

            }

            @Override
            public void onFail(BYError error) {
                hideLoading();
                onLoadFinished();
                // Undoes the increment from onLoadMore so the same page is requested again next
                // time. It never goes below 1.
                if (WalkHomeActivity.this.pageIndex > 1) {
                    WalkHomeActivity.this.pageIndex--;
                }
                if (error != null) {
                    showMessage(error.getMessage());
                }
            }
        }, getTag());
    }

    /**
     * No-op because pull refresh is disabled in setGlobalData.
     */
    @Override
    public void onRefresh() {
        // do nothing
    }

    /**
     * Stops both XListView indicators and releases the loading guard. Every loadProducts response
     * passes through here.
     */
    public void onLoadFinished() {
        hideLoading();
        listView.stopRefresh();
        listView.stopLoadMore();
        loading = false;
    }


    /**
     * Returns a tab arrow to its resting orientation when the overlay closes.
     */
    static void collapseArrow(ImageView arrowView) {
        rotateArrowUp(arrowView);
    }

    private static void rotateArrowUp(ImageView arrowView) {
        if (arrowView == null) {
            return;
        }
        // Rotates from 180 to 0 degrees around the view's centre over 200 ms. fillAfter keeps the
        // final angle after the animation ends, and expandArrow runs the reverse.
        RotateAnimation rotateAnimation = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(200L);
        rotateAnimation.setFillAfter(true);
        arrowView.startAnimation(rotateAnimation);
    }

    private static void expandArrow(ImageView arrowView) {
        if (arrowView == null) {
            return;
        }
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(200L);
        rotateAnimation.setFillAfter(true);
        arrowView.startAnimation(rotateAnimation);
    }

    /**
     * With no categories to show, touches are unblocked right away and no overlay opens. The
     * overlay is placed below the title bar plus the condition view's measured height.
     */
    private void showYqpFlowView(final YqpChannelResultModel.MenuPanelInfo menuInfo) {
        if (menuInfo == null || menuInfo.categoryList == null || menuInfo.categoryList.size() <= 0) {
            touchBlocked = false;
            return;
        }

        yqpFlowView = MultiYqpItemsFlowView.create(this, menuInfo.categoryList, selectedTabIndex, walkTitleBar.getBgHeight() + yqpConditionView.getMeasuredHeight());
        yqpFlowView.categoryClickListener = new MultiYqpItemsFlowView.OnCategoryItemClickedListener() {
            @Override
            public void onItemClick(int position) {
                // A reload at page 1 happens when either code is empty or the codes differ. When
                // both are non-empty and equal, the code is only stored again and no request is
                // made.
                String newCategoryCode = menuInfo.categoryList.get(position).code;
                if (TextUtils.isEmpty(yqpConditionView.getCategoryCode()) || TextUtils.isEmpty(newCategoryCode)
                        || !yqpConditionView.getCategoryCode().equals(newCategoryCode)) {
                    pageIndex = 1;
                    yqpConditionView.setCategoryCode(newCategoryCode);
                    loadYqpProducts();
                } else {
                    yqpConditionView.setCategoryCode(newCategoryCode);
                }
                // Whatever was clicked, the index, the menu panel display and the condition header
                // item are updated.
                selectedTabIndex = position;
                yqpConditionView.refreshMenuPanel();
                adapter.addHeaderItem(yqpConditionView);
            }

            @Override
            public void onClose() {
                tabFlowView = null;
            }
        };
        // The runnable clears touchBlocked once show runs it, restoring input after the overlay
        // appears.
        yqpFlowView.show(new Runnable() {
            @Override
            public void run() {
                touchBlocked = false;
            }
        });
    }

    /**
     * Returns early, unblocking touches, when there are no tags or an overlay is already open.
     * tabFlowView being non-null is how onBackPressed knows an overlay is showing.
     */
    private void showTabFlowView() {
        if (issueBean == null || issueBean.tagList == null || issueBean.tagList.size() <= 0 || tabFlowView != null) {
            touchBlocked = false;
            return;
        }
        // Positioned directly below the title bar and the condition view.
        tabFlowView = MultiItemsFlowView.create(this, issueBean.tagList, selectedTabIndex, walkTitleBar.getBgHeight() + conditionView.getHeight());
        tabFlowView.categoryItemClickedListener = new MultiItemsFlowView.OnCategoryItemClickedListener() {
            @Override
            public void onItemChecked(int position) {
                collapseArrow(conditionView.getImgTabArrow());
                PrivilegeObtainSucBean.Tag tab = issueBean.tagList.get(position);
                conditionView.getTvSelectedTab().setText(tab.tagName);
                tabFlowView = null;
                pageIndex = 1;
                // With a sort active, any tab tap, even on the current tab, clears the sort and
                // reloads that tag unsorted. Without a sort, only a different tab reloads. For
                // example, tapping tab 2 while on tab 2 with sort 1 set reloads tab 2 unsorted,
                // while tapping it again with no sort loads nothing.
                if (conditionSelected && selectedSortIndex != -1) {
                    if (selectedTabIndex != position) {
                        selectedTabIndex = position;
                    }
                    resetConditionSelection();
                    loadProducts(tab.tagId, pageIndex, 20, "");
                } else if (selectedTabIndex != position) {
                    selectedTabIndex = position;
                    loadProducts(tab.tagId, pageIndex, 20, "");
                }
            }

            @Override
            public void onOverlayClicked() {
                // Clearing the field lets a later click open a new overlay, and it makes back exit
                // the screen again.
                tabFlowView = null;
                collapseArrow(conditionView.getImgTabArrow());
            }
        };
        tabFlowView.show(new Runnable() {
            @Override
            public void run() {
                touchBlocked = false;
            }
        });
    }

    /**
     * The first back press while the tab overlay is open only hides it. Calling onOverlayClicked
     * clears tabFlowView and collapses the arrow, so the next press leaves the activity.
     */
    @Override
    public void onBackPressed() {
        //如果筛选的浮窗展示出来了,按返回键要消掉
        if (tabFlowView != null) {
            tabFlowView.hide();
            if (tabFlowView.categoryItemClickedListener != null) {
                tabFlowView.categoryItemClickedListener.onOverlayClicked();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void setEvent() {
        // Routes the close button through onBackPressed so an open overlay is dismissed first.
        walkTitleBar.setOnCloseClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        gameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model != null) {
                    Utils.getRouterUtils().openUrl(WalkHomeActivity.this, model.gameRouterUrl);
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            // The title bar background fades in over one title-bar height of scrolling. For
            // example, with a height of 200 and a header top of -50, alpha is 0.25, and from -200
            // onward it is 1. The early return for a non-positive height avoids dividing by a
            // height that is not laid out yet.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (header != null) {
                    int top = header.getTop();
                    float height = walkTitleBar.getBgHeight();
                    if (height <= 0) {
                        return;
                    }

                    if (top >= 0) {
                        // 回到顶部时标题栏背景完全透明
                        walkTitleBar.setBackgroundAlpha(0f);
                    } else if (Math.abs(top) >= height) {
                        walkTitleBar.setBackgroundAlpha(1f);
                    } else {
                        walkTitleBar.setBackgroundAlpha(Math.abs(top) / height);
                    }
                }
            }
        });

        // 筛选类目
        conditionView.getLlTab().setOnClickListener(new View.OnClickListener() {
            // Touches are blocked before the scroll and the overlay start. showTabFlowView clears
            // the block either on its early return or once the overlay has shown.
            @Override
            public void onClick(View v) {
                touchBlocked = true;
                int headerHeight = walkTitleBar.getBgHeight();
                listView.smoothScrollToPositionFromTop(4, headerHeight);
                expandArrow(conditionView.getImgTabArrow());
                showTabFlowView();
            }
        });

        yqpConditionView.setConditionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored unless sort items exist and the view is a
                // PrivilegeIssueSortItemView, whose type decides between opening the category
                // overlay and changing the sort.
                if (yqpConditionView.getSortViewItems() == null || yqpConditionView.getSortViewItems().size() == 0 || !(v instanceof PrivilegeIssueSortItemView)) {
                    return;
                }
                PrivilegeIssueSortItemView categoryID = (PrivilegeIssueSortItemView) v;

                // A category item scrolls the list to the product section, opens the category
                // overlay for its menu info, and clears the first-category flag the first time.
                if (categoryID.isCategoryType()) {//按分类排序
                    Utils.getBiUtils().getUbUtils().trackUb("yqp_channel.event_category_click", null, WalkHomeActivity.this instanceof IBiParamSource ? (IBiParamSource) WalkHomeActivity.this : null);
                    int headerHeight = walkTitleBar.getBgHeight();
                    listView.smoothScrollToPositionFromTop(4, headerHeight);
                    showYqpFlowView(categoryID.menuInfo);
                    if (yqpConditionView.getIsFirstCategory()) {
                        yqpConditionView.setmIsFirstCategory(false);
                    }
                } else {
                    if (categoryID.isOneWayType()) {
                        Utils.getBiUtils().getUbUtils().trackUb("yqp_channel.event_sales_click", null, WalkHomeActivity.this instanceof IBiParamSource ? (IBiParamSource) WalkHomeActivity.this : null);
                    } else if (categoryID.isTwoWayType()) {
                        Utils.getBiUtils().getUbUtils().trackUb("yqp_channel.event_price_click", null, WalkHomeActivity.this instanceof IBiParamSource ? (IBiParamSource) WalkHomeActivity.this : null);
                    }

                    // When the item's next sort code equals the current non-empty one, nothing
                    // changes. Otherwise the code is applied and page 1 is reloaded.
                    String code = categoryID.getNextSortCode();
                    if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(yqpConditionView.getOrderBy())
                            && code.equals(yqpConditionView.getOrderBy())) {
                        return;
                    }
                    applySortOrder(code);
                    pageIndex = 1;
                    loadYqpProducts();
                }
            }
        });

        // 排序条件选择
        conditionView.setOnConditionSelectListener(new PrivilegeConditionView.OnConditionSelectListener() {
            // The list is nudged by one pixel before the guard. The reload happens only when
            // issueBean and both of its lists are non-empty.
            @Override
            public void onConditionSelected(int checkedId) {
                selectedSortIndex = checkedId;
                listView.smoothScrollBy(0, 1);
                if (issueBean == null || issueBean.tagList.size() <= 0 || issueBean.sortList.size() <= 0) {
                    return;
                }
                pageIndex = 1;
                // Marks the state as filtered, so an empty result shows no sold-out message until
                // a tab change resets the sort.
                conditionSelected = true;
                loadProducts(issueBean.tagList.get(selectedTabIndex).tagId, pageIndex, 20, issueBean.sortList.get(selectedSortIndex).sortId);
            }
        });
    }


    /**
     * Collects every small bubble in one request using their comma-joined ids. Nothing is sent
     * when the model is missing, has no bubbles, or all ids are empty.
     */
    private void collectBubbles() {
        if(model != null){
        if (model.smallBubbles != null && model.smallBubbles.size() > 0) {
            String bubbleIds = joinBubbleIds(model.smallBubbles);
            if (TextUtils.isEmpty(bubbleIds)) {
                return;
            }
            showLoading3();
            TextSignParams params = new TextSignParams();
            params.put("bubbleIds", bubbleIds);
            Net.postWithTag(API.WALK_COLLECT_BUBBLE, params, new GsonCallback2<CollectBubbleModel>(CollectBubbleModel.class) {
                @Override
                public void onSuccess(CollectBubbleModel collectBubbleModel) throws Exception {
                    hideLoading();
                    header.getSmallBubbleAllLayout().hideAllBubbles();
                    // Clearing the list after success means a second tap has no ids and sends
                    // nothing.
                    model.smallBubbles.clear();

                    // Updates the header totals from the response and shows the remind dialog when
                    // the server returns an alert.
                    header.updateWalkNums(collectBubbleModel.totalNums, collectBubbleModel.bigBubbleNums);
                    if (collectBubbleModel.alert != null) {
                        new WalkSetRemindDialog(ct, collectBubbleModel.alert).show();
                    }
                }

                @Override
                public void onFail(BYError error) throws Exception {
                    // Error code 500302 reloads the whole home screen before the error is shown.
                    if (error != null) {
                        //500302 时刷新首页
                        if (500302 == error.getCode()) {
                            refreshHome();
                        }
                    }
                    showError(error);
                }
            }, getTag());

        }
        }
    }

    /**
     * The big bubble collects all small bubbles at once and tracks the tap.
     */
    @Override
    public void onBigBubbleClick() {
        collectBubbles();
        Utils.getBiUtils().getUbUtils().trackUb("biyaowalk_tap_collect", null, this instanceof IBiParamSource ? (IBiParamSource) this : null);
    }

    /**
     * Collects a single bubble. Only that bubble's view is hidden on success.
     */
    @Override
    public void onBubbleClick(View v, SmallBubbleBean model) {
        collectBubble(model.bubbleId, v);
    }

    /**
     * Returns null for a null or empty list. Empty ids are skipped and the trailing comma is
     * removed, so ids "a", "" and "c" give "a,c". When every id is empty, the result is an empty
     * string, which collectBubbles treats as nothing to send.
     */
    private String joinBubbleIds(List<SmallBubbleBean> modelList) {
        if (modelList == null || modelList.isEmpty()) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < modelList.size(); i++) {
            SmallBubbleBean model = modelList.get(i);
            if (TextUtils.isEmpty(model.bubbleId)) {
                continue;
            }
            sb.append(model.bubbleId).append(",");
        }

        String result = sb.toString();
        if (!TextUtils.isEmpty(result)) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * Hides only the tapped view on success. model.smallBubbles keeps the entry until the next
     * home reload.
     */
    private void collectBubble(String bubbleId, final View view) {
        showLoading3();
        TextSignParams params = new TextSignParams();
        params.put("bubbleIds", bubbleId);
        Net.postWithTag(API.WALK_COLLECT_BUBBLE, params, new GsonCallback2<CollectBubbleModel>(CollectBubbleModel.class) {
            @Override
            public void onSuccess(CollectBubbleModel collectBubbleModel) throws Exception {
                hideLoading();
                view.setVisibility(View.GONE);
                header.updateWalkNums(collectBubbleModel.totalNums, collectBubbleModel.bigBubbleNums);
                if (collectBubbleModel.alert != null) {
                    new WalkSetRemindDialog(ct, collectBubbleModel.alert).show();
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                showError(error);
                // Same rule as bulk collection: error code 500302 reloads the home screen, here
                // after the error is shown.
                if (error != null) {
                    //500302 时刷新首页
                    if (500302 == error.getCode()) {
                        refreshHome();
                    }
                }
            }
        }, getTag());
    }

    /**
     * Delivered on the main thread because refreshHome ends in view updates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusRefresh(WalkHomeRefreshBean walkHomeRefreshBean) {
        refreshHome();
    }

    /**
     * Static, so other screens can ask any registered instance to reload without holding a
     * reference to it.
     */
    public static void postRefreshEvent() {
        EventBus.getDefault().post(new WalkHomeRefreshBean());
    }


    /**
     * Labels are set only when at least three sorts exist. Fewer leaves the labels unchanged, and
     * any beyond the third are not shown.
     */
    private void setSortTabNames(PrivilegeIssueBean privilegeIssueBean) {
        if (privilegeIssueBean != null && privilegeIssueBean.sortList != null && privilegeIssueBean.sortList.size() >= 3) {
            conditionView.getRbSortedTab01().setText(privilegeIssueBean.sortList.get(0).sortName);
            conditionView.getRbSortedTab02().setText(privilegeIssueBean.sortList.get(1).sortName);
            conditionView.getRbSortedTab03().setText(privilegeIssueBean.sortList.get(2).sortName);
        }
    }

    /**
     * Decides shareEnabled before the screen is built, since both header binding and the bottom
     * button read it.
     */
    @Override
    protected void preInitHook(Bundle savedInstanceState) {
        super.preInitHook(savedInstanceState);
        if (WalkUtil.isShareEnabled(ct)) {
            shareEnabled = true;
        } else {
            shareEnabled = false;
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(WalkHomeActivity.class.getName());
        super.onResume();
        // Reloads on every resume, including the first display and each return from the exchange,
        // share or router pages.
        refreshHome();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // After a new intent, shareEnabled stays false, so the bottom button takes the share path
        // instead of the step exchange.
        shareEnabled = false;
        refreshHome();
    }

    private void refreshHome() {
        // With a sensor, the step count arrives asynchronously before loadHome runs. Without one,
        // zero is sent immediately.
        if (WalkUtil.isStepSensorAvailable(ct)) {
                WalkUtil.getTodayWalk(ct, new WalkUtil.GetTodayWalkImp() {
                    @Override
                    public void onWalkResult(int walks) {
                        loadHome(walks);
                    }
                });
        } else {
            loadHome(0);
        }
    }

    /**
     * check switch status
     */
    private void checkSwitchOpen(final WalkHomeActivity.WalkSwitchIsOpenImp listener) {
        // Runs the listener only when the server reports isOpen "1" and a listener is given.
        // Otherwise it shows a fixed closed-activity toast.
        showLoading3();
        NetApi.requestSwitchIsOpen(new GsonCallback2<SwitchIsOpenBean>(SwitchIsOpenBean.class) {
            @Override
            public void onSuccess(SwitchIsOpenBean switchIsOpenBean) throws Exception {
                hideLoading();
                if ("1".equals(switchIsOpenBean.isOpen)) {
                    if (listener != null) {
                        listener.onSwitchOpen();
                        return;
                    }
                }
                BYMyToast.makeShortToast(ct, "活动暂时关闭，请稍后再来").show();
            }

            @Override
            public void onFail(BYError error) throws Exception {
                showError(error);
            }
        }, getTag());
    }

    /**
     * check share
     */
    private void checkShareOpen(final WalkHomeActivity.WalkSwitchIsOpenImp listener) {
        // Runs the listener only when isStepCanShare is "1" and a listener is given. Otherwise it
        // shows the server-supplied canNotShareToast.
        showLoading3();
        NetApi.getShareSwitch(new GsonCallback2<ShareIsOpenBean>(ShareIsOpenBean.class) {
            @Override
            public void onSuccess(ShareIsOpenBean shareIsOpenBean) throws Exception {
                hideLoading();
                if ("1".equals(shareIsOpenBean.isStepCanShare)) {
                    if (listener != null) {
                        listener.onSwitchOpen();
                        return;
                    }
                }
                BYMyToast.makeShortToast(ct, shareIsOpenBean.canNotShareToast).show();
            }

            @Override
            public void onFail(BYError error) throws Exception {
                showError(error);
            }
        }, getTag());
    }

    /**
     * Single-method callback run after a server switch check passes.
     */
    public static interface WalkSwitchIsOpenImp {
        void onSwitchOpen();
    }

    /**
     * The same tag is used by every tagged request here, so onDestroy can cancel them all with one
     * call.
     */
    @Override
    public String getTag() {
        return WalkHomeActivity.class.getSimpleName() + "Tag";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels in-flight tagged requests so their callbacks do not touch the destroyed views.
        // The registration check avoids unregistering twice.
        Net.cancelRequests(getTag());
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Reloads the home screen through the same path as onResume.
     */
    @Override
    protected void onNetRetry() {
        super.onNetRetry();
        refreshHome();
    }

    /**
     * Each lifecycle override brackets the super call with performance-agent calls and adds no
     * other behaviour.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(WalkHomeActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, WalkHomeActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(WalkHomeActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(WalkHomeActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(WalkHomeActivity.class.getName());
        super.onStop();
    }

    /************************************************点击新的特权***************************************************/

    private void requestNewPrivilege() {
        // Posted without the activity tag, so onDestroy does not cancel it. isPageJumps "1" with a
        // non-empty URL opens that URL. Any other result shows the optional toast and hides the
        // header's new-privilege entry.
        TextSignParams params = new TextSignParams();
        params.put("privilegeAmountId", model.privilegeId);
        params.put("type", "0");
        Net.post(API.PRIVILEGE_BOTTOM_CLICK, params, new GsonCallback2<PrivilegeBottomClickBean>(PrivilegeBottomClickBean.class) {
            @Override
            public void onSuccess(PrivilegeBottomClickBean result) {
                if (result != null) {
                    if (!TextUtils.isEmpty(result.isPageJumps) && result.isPageJumps.equals("1")) {
                        if (!TextUtils.isEmpty(result.jumpRouterUrl)) {
                            Utils.getRouterUtils().openUrl((Activity) ct, result.jumpRouterUrl);
                        }
                    } else {
                        if (!TextUtils.isEmpty(result.toastStr)) {
                            // Uses the application context for the toast, so the message does not
                            // depend on this activity still being on screen.
                            BYMyToast.makeShortToast(BYApplication.getAppContext(), result.toastStr).show();
                        }
                        header.getFlNewPrivilege().setVisibility(View.GONE);

                    }
                }
            }

            @Override
            public void onFail(BYError error) {
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(BYApplication.getAppContext(), error.getMessage()).show();
                }
            }
        });
    }
}
