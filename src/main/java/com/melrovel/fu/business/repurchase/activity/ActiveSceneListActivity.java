/*
 * Shows a paged list of scene product groups and handles their buy, cart, comment, detail and
 * share actions. The base activity's hooks set it up: setLayout inflates the layout, injects the
 * intent extras, binds views and builds the adapter; setEvent wires the adapter and load-more
 * listeners and needs the adapter to exist already; setGlobalData resets paging and loads the
 * first page. loadScenes posts one of two list requests, chosen by pageType, and passes the result
 * to renderScene, which appends groups and decides whether more pages may follow. Item clicks log
 * a BI event keyed by pageType, then go through a server check in handleGoodClick before
 * navigation or a spec selector. Share clicks fetch share info, show a dialog, and render a long
 * or mini image to share.
 */
package com.melrovel.fu.business.repurchase.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.domain.ShareSourceBean;
import com.melrovel.fu.R;
import com.melrovel.fu.business.repurchase.adapter.SceneAdapter;
import com.melrovel.fu.business.repurchase.bean.SceneBean;
import com.melrovel.fu.business.repurchase.bean.ShareBean;
import com.melrovel.fu.business.repurchase.model.GoodClickCheckModel;
import com.melrovel.fu.business.repurchase.selector.BaseSelector;
import com.melrovel.fu.business.repurchase.selector.SelectorFactory;
import com.melrovel.fu.business.repurchase.share.SceneLongImageStyle;
import com.melrovel.fu.business.repurchase.share.SceneMiniImageFourStyle;
import com.melrovel.fu.business.repurchase.share.SceneMiniImageThreeStyle;
import com.melrovel.fu.constants.API;
import com.melrovel.share.IShareContainer;
import com.melrovel.share.OnShareCancleClickListener;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.ShareFactory;
import com.melrovel.share.ShareUtils;
import com.melrovel.share.model.WeChatMiniShareBean;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Reachable through ARouter at this path; its parameters arrive as Intent extras and are copied
 * into the Autowired fields below.
 */
@Route(path = "/scene/repurchase/activeSceneList")
@NBSInstrumented
public class ActiveSceneListActivity extends TitleBarActivity {

    private RecyclerView recyclerView;
    private SceneAdapter sceneAdapter;
    @Autowired(name = "sceneId")
    public String sceneId;
    @Autowired(name = "spuId")
    public String spuId;
    @Autowired(name = "groupId")
    public String groupId;
    @Autowired(name = "sceneType")
    public String sceneType;
    /**
     * Selects the list request, the adapter mode and the BI event names: "3" uses the cursor-based
     * next-product request and the "all"-prefixed events; "1" and "2" send changjingpage_type 1
     * and 0 respectively; any other value sends no BI events.
     */
    @Autowired(name = "pageType")
    public String pageType;
    public SeletorNeedData seletorNeedData;
    /**
     * Holds the latest non-null list response. For pageType "3" its nextSceneId, nextPageIndex and
     * nextCount are the cursor for the next request, so it starts as an empty bean rather than
     * null.
     */
    private SceneBean sceneBean = new SceneBean();
    /**
     * Page number sent when pageType is not "3". setGlobalData sets it to 1, and only renderScene
     * increments it, after a full page. renderScene also uses it to tell the first page, which
     * gets the empty-state check, from later ones.
     */
    private int pageIndex;
    private View emptyLayout;
    private SmartRefreshLayout refreshLayout;
    /**
     * Sent as nextCount when the stored cursor has none, as on the first pageType "3" request.
     */
    private static String defaultCount = "0";

    public static class SeletorNeedData {
        public String firstValue;
        public String secondValue;
        public String thirdValue;
    }

    private void initViews() {
        recyclerView = findViewById(R.id.rvId);
        emptyLayout = findViewById(R.id.defaultEmptyLayout);
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        // Pull-to-refresh is off, so the list only grows through load-more.
        refreshLayout.setEnableRefresh(false);
    }

    /**
     * Builds the two dialog entries, share types "2" and "8". dispatchShareByType later matches
     * these same type strings against the server's share info list.
     */
    private List<ShareSourceBean> buildShareSources() {
        ShareSourceBean weChatFriendsSource = new ShareSourceBean();
        weChatFriendsSource.shareType = "2";
        weChatFriendsSource.shareName = "微信好友";
        ShareSourceBean weChatLongPicSource = new ShareSourceBean();
        weChatLongPicSource.shareType = "8";
        weChatLongPicSource.shareName = "朋友圈";
        List<ShareSourceBean> shareSources = new ArrayList<>();
        shareSources.add(weChatFriendsSource);
        shareSources.add(weChatLongPicSource);
        return shareSources;
    }

    /**
     * Requests one page of five groups. pageType "3" pages by the cursor stored in sceneBean, plus
     * spuId and groupId; every other pageType pages by sceneId and pageIndex. On success the
     * result goes to renderScene; on failure the net error view is shown. Both paths stop the
     * load-more spinner.
     */
    private void loadScenes() {
        // Clears the error view left by an earlier failure, so a retry or a load-more starts from
        // the list.
        hideNetErrorView();
        showLoading3();
        TextSignParams params = new TextSignParams();
        String url;
        // The constant is on the left, so a null pageType falls to the else branch instead of
        // throwing.
        if ("3".equals(getPageType())) {
            params.put("pageSize", "5");
            params.put("nextSceneId", sceneBean.nextSceneId);
            params.put("nextPageIndex", sceneBean.nextPageIndex);
            params.put("spuId", getSpuId());
            params.put("groupId", getGroupId());
            // Falls back to "0" when the previous response carried no nextCount.
            params.put("nextCount", sceneBean == null || sceneBean.nextCount == null ? defaultCount : sceneBean.nextCount);
            url = API.SCENE_NEXT_PRODUCT_LIST;
        } else {
            params.put("pageType", getPageType());
            params.put("sceneId", getSceneId());
            params.put("pageIndex", pageIndex + "");
            params.put("pageSize", "5");
            url = API.SCENE_PRODUCT_LIST;
        }
        Net.post(url, params, new GsonCallback2<SceneBean>(SceneBean.class) {
            @Override
            public void onSuccess(SceneBean returnT) throws Exception {
                ActiveSceneListActivity.this.hideLoading();
                refreshLayout.finishLoadMore();
                // A null body keeps the previous cursor in sceneBean, and renderScene then returns
                // early without touching the list.
                if (returnT != null) sceneBean = returnT;
                renderScene(returnT);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                showNetErrorView();
                refreshLayout.finishLoadMore();
                showError(error);
                // The title is set here because renderScene, which normally sets it, is not
                // reached on failure.
                setTitle("搭配推荐");
            }
        });
    }

    /**
     * Besides attaching a vertical list, restyles the title bar to white on black. It must run
     * after ARouter injection, because the adapter is built with pageType, and after initViews,
     * because recyclerView must already be bound.
     */
    private void setupRecyclerView() {
        getTitleBar().setTitleColor(getResources().getColor(R.color.white));
        getTitleBar().getImgBtnBack().setImageDrawable(getResources().getDrawable(R.drawable.icon_back_white));
        getTitleBar().setTitleBarBackgroundColor(getResources().getColor(R.color.black));
        getTitleBar().setDividerShow(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        sceneAdapter = new SceneAdapter(this, getPageType());
        recyclerView.setAdapter(sceneAdapter);
    }

    public String getPageType() {
        return this.pageType;
    }

    @Override
    protected void onNetRetry() {
        super.onNetRetry();
        // Retry repeats the failed page, since pageIndex and the cursor only advance after a success.
        loadScenes();
    }

    @Override
    protected void setEvent() {
        // Relies on setLayout having created sceneAdapter and refreshLayout. Each click callback
        // first logs a BI event whose name and parameters depend on pageType, then hands off to
        // handleGoodClick or requestShareInfo.
        sceneAdapter.setClickListener(new SceneAdapter.SceneOnclickListener() {
            @Override
            public void onShareClick(SceneBean.GroupListBean groupsBean) {
                trackBiEvent(groupsBean, "changjingpage_share");
                requestShareInfo(groupsBean);
            }

            @Override
            public void onBuyNowClick(SceneBean.GroupListBean groupsBean) {
                if ("2".equals(getPageType())) {
                    String para = "changjingpage_type=0&changjingpage_id=" + groupsBean.sceneId + "&productgroup_id=" + groupsBean.groupId + "&product_id=" + groupsBean.productId;
                    Utils.getBiUtils().getUbUtils().trackUb("changjingpage_buynow", para, getBiParamSource());
                } else if ("1".equals(getPageType())) {
                    String para = "changjingpage_type=1&changjingpage_id=" + groupsBean.sceneId + "&productgroup_id=" + groupsBean.groupId + "&product_id=" + groupsBean.productId;
                    Utils.getBiUtils().getUbUtils().trackUb("changjingpage_buynow", para, getBiParamSource());
                } else if ("3".equals(getPageType())) {
                    String para = "productgroup_id=" + groupsBean.groupId + "&product_id=" + groupsBean.productId;
                    Utils.getBiUtils().getUbUtils().trackUb("allchangjingpage_buynow", para, getBiParamSource());
                }
                // Scene "3" with buyNow makes handleGoodClick open a spec selector once the server
                // check succeeds.
                handleGoodClick("", "3", BaseSelector.ClickType.buyNow, groupsBean);
            }

            @Override
            public void onAddToCartClick(SceneBean.GroupListBean groupsBean) {
                if ("2".equals(getPageType())) {
                    String para = "changjingpage_type=0&changjingpage_id=" + groupsBean.sceneId + "&productgroup_id=" + groupsBean.groupId + "&product_id=" + groupsBean.productId;
                    Utils.getBiUtils().getUbUtils().trackUb("changjingpage_addcart", para, getBiParamSource());
                } else if ("1".equals(getPageType())) {
                    String para = "changjingpage_type=1&changjingpage_id=" + groupsBean.sceneId + "&productgroup_id=" + groupsBean.groupId + "&product_id=" + groupsBean.productId;
                    Utils.getBiUtils().getUbUtils().trackUb("changjingpage_addcart", para, getBiParamSource());
                } else if ("3".equals(getPageType())) {
                    String para = "productgroup_id=" + groupsBean.groupId + "&product_id=" + groupsBean.productId;
                    Utils.getBiUtils().getUbUtils().trackUb("allchangjingpage_addcart", para, getBiParamSource());
                }
                handleGoodClick("", "3", BaseSelector.ClickType.addToShop, groupsBean);
            }

            @Override
            public void onCommentClick(SceneBean.GroupListBean groupsBean) {
                if ("2".equals(getPageType())) {
                    String para = "changjingpage_type=0&changjingpage_id=" + groupsBean.sceneId + "&productgroup_id=" + groupsBean.groupId + "&product_id=" + groupsBean.productId;
                    Utils.getBiUtils().getUbUtils().trackUb("changjingpage_comment", para, getBiParamSource());
                } else if ("1".equals(getPageType())) {
                    String para = "changjingpage_type=1&changjingpage_id=" + groupsBean.sceneId + "&productgroup_id=" + groupsBean.groupId + "&product_id=" + groupsBean.productId;
                    Utils.getBiUtils().getUbUtils().trackUb("changjingpage_comment", para, getBiParamSource());
                } else if ("3".equals(getPageType())) {
                    String para = "productgroup_id=" + groupsBean.groupId + "&product_id=" + groupsBean.productId;
                    Utils.getBiUtils().getUbUtils().trackUb("allchangjingpage_comment", para, getBiParamSource());
                }
                // Scene "5" with the comment type opens the group's comment URL with
                // relocateComment=1 appended.
                handleGoodClick("", "5", BaseSelector.ClickType.comment, groupsBean);
            }

            @Override
            public void onContainerClick(SceneBean.GroupListBean groupsBean) {
                //跳转到组合或者单品详情页
                if ("2".equals(getPageType())) {
                    String para = "changjingpage_type=0&changjingpage_id=" + groupsBean.sceneId + "&productgroup_id=" + groupsBean.groupId + "&product_type=0&product_id=" + groupsBean.productId;
                    Utils.getBiUtils().getUbUtils().trackUb("changjingpage_feeds", para, getBiParamSource());
                } else if ("1".equals(getPageType())) {
                    String para = "changjingpage_type=1&changjingpage_id=" + groupsBean.sceneId + "&productgroup_id=" + groupsBean.groupId + "&product_type=0&product_id=" + groupsBean.productId;
                    Utils.getBiUtils().getUbUtils().trackUb("changjingpage_feeds", para, getBiParamSource());
                } else if ("3".equals(getPageType())) {
                    String para = "productgroup_id=" + groupsBean.groupId + "&product_type=0&product_id=" + groupsBean.productId;
                    Utils.getBiUtils().getUbUtils().trackUb("allchangjingpage_feeds", para, getBiParamSource());
                }
                // A null click type with scene "5" makes handleGoodClick open the group's
                // routerUrl.
                handleGoodClick("", "5", null, groupsBean);
            }

            @Override
            public void onGoodsClick(SceneBean.GroupListBean groupsBean, int goodsPos) {
                if ("2".equals(getPageType())) {
                    // goodsPos indexes colloquialGoodsList and must lie within its bounds, or get
                    // throws before any event is logged.
                    String para = "changjingpage_type=0&changjingpage_id=" + groupsBean.sceneId + "&productgroup_id=" + groupsBean.groupId + "&product_type=1&product_id=" + groupsBean.colloquialGoodsList.get(goodsPos).spuId;
                    Utils.getBiUtils().getUbUtils().trackUb("changjingpage_feeds", para, getBiParamSource());
                } else if ("1".equals(getPageType())) {
                    String para = "changjingpage_type=1&changjingpage_id=" + groupsBean.sceneId + "&productgroup_id=" + groupsBean.groupId + "&product_type=1&product_id=" + groupsBean.colloquialGoodsList.get(goodsPos).spuId;
                    Utils.getBiUtils().getUbUtils().trackUb("changjingpage_feeds", para, getBiParamSource());
                } else if ("3".equals(getPageType())) {
                    String para = "productgroup_id=" + groupsBean.groupId + "&product_type=1&product_id=" + groupsBean.colloquialGoodsList.get(goodsPos).spuId;
                    Utils.getBiUtils().getUbUtils().trackUb("allchangjingpage_feeds", para, getBiParamSource());
                }

                // A fresh bean carrying only the tapped item's routerUrl and suId, so the click
                // check is sent for that goods item and scene "6" opens its page rather than the
                // group's.
                SceneBean.GroupListBean clickGroupBean = new SceneBean.GroupListBean();
                clickGroupBean.routerUrl = groupsBean.colloquialGoodsList.get(goodsPos).routerUrl;
                clickGroupBean.suId = groupsBean.colloquialGoodsList.get(goodsPos).suId;
                handleGoodClick("", "6", null, clickGroupBean);
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Fetches the next page using the pageIndex or cursor left by the last successful
                // response.
                loadScenes();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }
        });
    }

    @Override
    protected void setGlobalData() {
        // Resets paging so renderScene treats the next response as the first page, including its
        // empty-state check.
        pageIndex = 1;
        loadScenes();
    }

    @Override
    protected void setLayout() {
      setTitle("");
        inflateContent(R.layout.activity_active_scene_list);
        // Must precede setupRecyclerView, which passes pageType into the adapter; before injection
        // the extra fields are still null.
        ARouter.getInstance().inject(this);
        initViews();
        setupRecyclerView();
    }

    public String getGroupId() {
        return groupId;
    }

    public String getSceneId() {
        return sceneId;
    }

    public String getSpuId() {
        return spuId;
    }

    /**
     * Fills four goods image slots from colloquialGoodsList and uses the placeholder "initUrl" for
     * any slot past the list's size; for example, two goods give real URLs for slots one and two
     * and placeholders for three and four. The rendered bitmap is shared only if rendering
     * succeeds; otherwise only the loading view is hidden.
     */
    private void shareLongImage(ShareBean.ShareInfoListBean shareInfoList, SceneBean.GroupListBean groupsBean) {
        showLoading3();
        SceneLongImageStyle longImageTemplate = new SceneLongImageStyle(this);
        String one = groupsBean.colloquialGoodsList != null && groupsBean.colloquialGoodsList.size() >= 1 ? groupsBean.colloquialGoodsList.get(0).imageUrl : "initUrl";
        String two = groupsBean.colloquialGoodsList != null && groupsBean.colloquialGoodsList.size() >= 2 ? groupsBean.colloquialGoodsList.get(1).imageUrl : "initUrl";
        String three = groupsBean.colloquialGoodsList != null && groupsBean.colloquialGoodsList.size() >= 3 ? groupsBean.colloquialGoodsList.get(2).imageUrl : "initUrl";
        String four = groupsBean.colloquialGoodsList != null && groupsBean.colloquialGoodsList.size() >= 4 ? groupsBean.colloquialGoodsList.get(3).imageUrl : "initUrl";

        // The title text is the manufacturer label followed by the group title in 【】 brackets.
        longImageTemplate.render(groupsBean.imageUrl, one, two, three, four, groupsBean.manufacturerLabel,
                groupsBean.manufacturerLabel + "【" + groupsBean.title + "】", shareInfoList.thirdContent, shareInfoList.shareImageUrl, groupsBean.priceStr, (isSuccess, bitmap) -> {
                    hideLoading();
                    if (isSuccess && bitmap != null) {
                        ShareUtils.getInstance().shareBitmap(ActiveSceneListActivity.this, bitmap);
                    }
                });
    }

    // 先向服务端校验商品点击，再打开规格选择或跳转页面
    private void handleGoodClick(String pvStp, final String scence, final BaseSelector.ClickType clickType, final SceneBean.GroupListBean groupsBean) {
        // A null group returns before any loading view appears. scence picks the outcome: "5" or
        // "6" opens a URL (the comment URL with relocateComment=1 for a comment click, routerUrl
        // otherwise), and "3" opens a selector for buyNow or addToShop. Any other combination only
        // hides the loading view. The response body is never read, so only whether the check
        // succeeds matters.
        if (groupsBean == null) return;
        showLoading3();
        TextSignParams params = new TextSignParams();
        params.put("suId", groupsBean.suId);
        params.put("pvStp", pvStp);
        params.put("scene", scence);
        Net.post(API.SCENE_GOODS_CLICK_CHECK, params, new GsonCallback2<GoodClickCheckModel>(GoodClickCheckModel.class) {
            @Override
            public void onSuccess(GoodClickCheckModel returnT) throws Exception {
                ActiveSceneListActivity.this.hideLoading();
                if ("5".equals(scence) || "6".equals(scence)) {
                    if (BaseSelector.ClickType.comment == clickType) {
                        String url = Utils.getRouterUtils().appendQueryParam(groupsBean.commentUrlQuery, "relocateComment", "1");
                        Utils.getRouterUtils().openUrl(ActiveSceneListActivity.this, url);
                    } else {
                        Utils.getRouterUtils().openUrl(ActiveSceneListActivity.this, groupsBean.routerUrl);
                    }
                } else if ("3".equals(scence)) {
                    if (BaseSelector.ClickType.buyNow == clickType) {
                        BaseSelector selector = SelectorFactory.createSelector(ActiveSceneListActivity.this, groupsBean, BaseSelector.ClickType.buyNow, getPageType());
                        selector.setupView();
                    } else if (BaseSelector.ClickType.addToShop == clickType) {
                        BaseSelector selector = SelectorFactory.createSelector(ActiveSceneListActivity.this, groupsBean, BaseSelector.ClickType.addToShop, getPageType());
                        selector.setupView();
                    }
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                showMessage(error.getMessage());
                ActiveSceneListActivity.this.hideLoading();
            }
        });
    }

    /**
     * Shows the two-entry share list. interceptShare returns true for the two ids it handles
     * itself and false for any other id.
     */
    private void showShareDialog(final SceneBean.GroupListBean groupsBean, final ShareBean shareBean) {
        List<ShareSourceBean> shareSources = buildShareSources();
        Utils.getShareUtils().showShareListDialogWithCancel(this, shareSources, new ShareDataLoaderV2.LoadDataHooker() {
            @Override
            public boolean interceptShare(int shareTypeId, IShareContainer shareContainer, ShareDataLoaderV2 task) {
                // Without WeChat support, both entries end at a toast, before any BI event or
                // image rendering.
                if (!ShareFactory.createShare(ActiveSceneListActivity.this, "weiXin").isSupport()) {
                    BYMyToast.makeShortToast(ActiveSceneListActivity.this, "抱歉，您尚未安装微信客户端").show();
                    return true;
                }
                // These ids lead to the share type strings "8" and "2", which dispatchShareByType
                // looks up in the share info list.
                if (shareTypeId == ShareUtils.qrLongShareId) {
                    trackBiEvent(groupsBean, "changjingpage_sharemoments");
                    dispatchShareByType(groupsBean, shareBean, "8");
                    return true;
                } else if (shareTypeId == ShareUtils.wechatMiniShareId) {
                    trackBiEvent(groupsBean, "changjingpage_sharewechat");
                    dispatchShareByType(groupsBean, shareBean, "2");
                    return true;
                }
                return false;
            }
        }, true, new OnShareCancleClickListener() {
            @Override
            public void onCancel() {
                //透出分享取消的BI
                trackBiEvent(groupsBean, "changjingpage_sharecancel");
            }
        });
    }

    /**
     * For pageType "3" only productgroup_id is sent, under the event name prefixed with "all", so
     * changjingpage_share becomes allchangjingpage_share. Types "1" and "2" add changjingpage_type
     * and changjingpage_id, and any other type sends nothing.
     */
    private void trackBiEvent(SceneBean.GroupListBean groupsBean, String eventName) {
        if ("2".equals(getPageType())) {
            String para = "changjingpage_type=0&changjingpage_id=" + groupsBean.sceneId + "&productgroup_id=" + groupsBean.groupId;
            Utils.getBiUtils().getUbUtils().trackUb(eventName, para, getBiParamSource());
        } else if ("1".equals(getPageType())) {
            String para = "changjingpage_type=1&changjingpage_id=" + groupsBean.sceneId + "&productgroup_id=" + groupsBean.groupId;
            Utils.getBiUtils().getUbUtils().trackUb(eventName, para, getBiParamSource());
        } else if ("3".equals(getPageType())) {
            String para = "productgroup_id=" + groupsBean.groupId;
            Utils.getBiUtils().getUbUtils().trackUb("all" + eventName, para, getBiParamSource());
        }
    }

    /**
     * On the first page, an empty or missing groupList shows the empty layout and stops. A page of
     * at least five groups, the requested page size, means more may follow: load-more stays on,
     * the footer stays hidden and pageIndex advances, for example from 1 to 2. A shorter page
     * turns load-more off and shows the footer instead.
     */
    private void renderScene(SceneBean sceneBean) {
        if (sceneBean == null) return;

        if (!TextUtils.isEmpty(sceneBean.pageTitle)) {
            setTitle(sceneBean.pageTitle);
        } else {
            // Fallback title when the response has no pageTitle.
            setTitle("搭配推荐");
        }

        if (pageIndex == 1) {
            if (sceneBean.groupList == null || sceneBean.groupList.isEmpty()) {
                emptyLayout.setVisibility(View.VISIBLE);
                return;
            } else {
                emptyLayout.setVisibility(View.GONE);
            }
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
        if (sceneBean.groupList != null && sceneBean.groupList.size() >= 5) {
            refreshLayout.setEnableLoadMore(true);
            sceneAdapter.showFooter = false;
            pageIndex = pageIndex + 1;
        } else {
            sceneAdapter.showFooter = true;
            refreshLayout.setEnableLoadMore(false);
        }
        // Appends rather than replaces, so pages accumulate. For pageType "3", pageIndex still
        // advances, but only the cursor drives the next request.
        sceneAdapter.addGroups(sceneBean.groupList);
    }

    /**
     * Fetches share texts and image URLs for the group, then opens the share dialog with them; on
     * failure only a message is shown.
     */
    private void requestShareInfo(final SceneBean.GroupListBean groupsBean) {
        showLoading3();
        TextSignParams params = new TextSignParams();
        params.put("groupId", groupsBean.groupId);
        params.put("suId", groupsBean.suId);
        params.put("groupId", groupsBean.groupId);
        params.put("sceneId", groupsBean.sceneId);
        params.put("pageType", getPageType());

        Net.post(API.SCENE_SHARE_INFO, params, new GsonCallback2<ShareBean>(ShareBean.class) {
            @Override
            public void onSuccess(ShareBean returnT) throws Exception {
                ActiveSceneListActivity.this.hideLoading();
                // returnT is passed on unchecked; dispatchShareByType later iterates its
                // shareInfoList.
                showShareDialog(groupsBean, returnT);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                ActiveSceneListActivity.this.hideLoading();
                showMessage(error.getMessage());
            }
        });
    }

    /**
     * Uses the first shareInfoList entry whose shareType equals the requested type, and shares
     * nothing if none matches. shareInfoList must be non-null for the loop to run.
     */
    private void dispatchShareByType(SceneBean.GroupListBean groupsBean, ShareBean shareBean, String shareType) {
        for (ShareBean.ShareInfoListBean shareInfo : shareBean.shareInfoList) {
            if (shareType.equals(shareInfo.shareType) && shareType.equals("8")) {
                shareLongImage(shareInfo, groupsBean);
                break;
            } else if (shareType.equals(shareInfo.shareType) && shareType.equals("2")) {
                shareMiniImage(shareInfo, groupsBean);
                break;
            }
        }
    }

    /**
     * Uses the three-image style when the fourth slot holds the placeholder, meaning the group has
     * fewer than four goods: three goods give the three-image style, four or more the four-image
     * style. The mini program share happens either way, because a failed render falls back to the
     * img_tuodi_bg drawable as the cover.
     */
    private void shareMiniImage(ShareBean.ShareInfoListBean shareInfoListBean, SceneBean.GroupListBean groupsBean) {
        showLoading3();
        String one = groupsBean.colloquialGoodsList != null && groupsBean.colloquialGoodsList.size() >= 1 ? groupsBean.colloquialGoodsList.get(0).imageUrl : "initUrl";
        String two = groupsBean.colloquialGoodsList != null && groupsBean.colloquialGoodsList.size() >= 2 ? groupsBean.colloquialGoodsList.get(1).imageUrl : "initUrl";
        String three = groupsBean.colloquialGoodsList != null && groupsBean.colloquialGoodsList.size() >= 3 ? groupsBean.colloquialGoodsList.get(2).imageUrl : "initUrl";
        String four = groupsBean.colloquialGoodsList != null && groupsBean.colloquialGoodsList.size() >= 4 ? groupsBean.colloquialGoodsList.get(3).imageUrl : "initUrl";
        ("initUrl".equals(four) ? new SceneMiniImageThreeStyle(this) : new SceneMiniImageFourStyle(this))
                .render(groupsBean.imageUrl, one, two, three, four, groupsBean.manufacturerLabel, (isSuccess, bitmap) -> {
            hideLoading();
            if (isSuccess && bitmap != null) {
                ShareUtils.getInstance().shareToWeChatMini(ActiveSceneListActivity.this,
                    new WeChatMiniShareBean(shareInfoListBean.shareTitle, shareInfoListBean.shareContent, bitmap,
                                            shareInfoListBean.shareUrl, shareInfoListBean.shareUrl));
            } else {
              Bitmap defaultImage = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.img_tuodi_bg);
                ShareUtils.getInstance().shareToWeChatMini(ActiveSceneListActivity.this,
                    new WeChatMiniShareBean(shareInfoListBean.shareTitle, shareInfoListBean.shareContent, defaultImage,
                                            shareInfoListBean.shareUrl, shareInfoListBean.shareUrl));
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instrumentation calls bracket super.onCreate, so its work falls between the start
        // and end marks; the lifecycle overrides below follow the same pattern around their super
        // calls.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
