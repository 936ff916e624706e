/*
 * Shows a channel landing page whose content comes from one network request for banners and tab
 * definitions. What comes back decides whether the banner area, the tab strip with its fragment
 * pager, and the title-bar share button are shown. Tapping share fetches share info and opens a
 * share list dialog, and each of the two WeChat options shares either a downloaded image or a
 * bundled default bitmap. The collapsing app bar reports its offset, which becomes refresh-allowed
 * events posted on the event bus. Both requests use one tag, so they are cancelled together on
 * reload and destroy, and lifecycle methods are wrapped in performance-monitoring hooks.
 */
package com.melrovel.design.mydesign.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.design.R;
import com.melrovel.design.constants.API;
import com.melrovel.design.constants.NetApi;
import com.melrovel.design.mydesign.adapter.DesignProductChannelFragmentAdapter;
import com.melrovel.design.mydesign.model.BannerModel;
import com.melrovel.design.mydesign.model.DesignProductChannelEvent;
import com.melrovel.design.mydesign.model.DesignProductChannelTabModel;
import com.melrovel.design.mydesign.model.DesignShareModel;
import com.melrovel.design.view.BannerView;
import com.melrovel.design.view.FixedViewPager;
import com.melrovel.fu.view.pageindicator.PagerSlidingTabStrip;
import com.melrovel.domain.ShareSourceBean;
import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.ShareUtils;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.google.android.material.appbar.AppBarLayout;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * 设计渠道落地页
 */
@Route(path = "/designModule/browse/channel")
@NBSInstrumented
public class DesignProductChannelActivity extends TitleBarActivity {

    private AppBarLayout appBarLayout;
    private BannerView bannerView;
    private FrameLayout bannerContainer;
    private PagerSlidingTabStrip tabStrip;
    private FixedViewPager viewPager;
    /**
     * Last successful channel response, read later when building the pager and when deciding
     * whether to show the share button.
     */
    private DesignProductChannelTabModel tabModel;

    /**
     * Index of the selected page; reset to 0 whenever the pager is rebuilt.
     */
    private int currentPosition;
    private DesignProductChannelFragmentAdapter fragmentAdapter;


    /**
     * AppBar 偏移状态：1-完全展开，可刷新；2-已收起，不可刷新；
     * 状态变化时才发送事件
     */
    private int refreshState;

    /**
     * Share info from the latest successful share request, used to build the share dialog.
     */
    private DesignShareModel shareModel;

    /**
     * Empty-state view that replaces mainContent when neither banners nor tabs came back.
     */
    private View noDataView;
    private CoordinatorLayout mainContent;

    public static void start(Context context) {
        ARouter.getInstance()
                .build("/designModule/browse/channel")
                .navigation(context);
    }

    /**
     * One tag shared by the channel request and the share request, so cancelling by this tag stops
     * both.
     */
    public String getRequestTag() {
        return DesignProductChannelActivity.class.getSimpleName() + "_tag";
    }

    /**
     * Cancels anything still pending under the tag before posting, so an older channel response
     * cannot land after a newer one. On success, the response is stored in tabModel before
     * showBanners and showTabs run; this order matters because the pager is built from tabModel,
     * not from the argument. A null response leaves the page unchanged. On failure, the error view
     * is shown, along with the error message when it is not empty.
     */
    public void requestChannelData() {
        showLoading3();

        Net.cancelRequests(getRequestTag());
        Net.postWithTag(API.channelBannerAndTabUrl, new TextSignParams(), new GsonCallback2<DesignProductChannelTabModel>(DesignProductChannelTabModel.class) {
            @Override
            public void onSuccess(DesignProductChannelTabModel response) throws Exception {
                hideNetErrorView();
                hideLoading();
                if (response != null) {
                    tabModel = response;
                    showBanners(response);
                    showTabs(response);
                    updateShareButtonVisibility();
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                showNetErrorView();
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    showMessage(error.getMessage());
                }
            }
        },getRequestTag());
    }

    /**
     * The banner view is created in code and attached to its container only when there is at least
     * one banner; otherwise the whole container is hidden.
     */
    private void showBanners(DesignProductChannelTabModel bean) {
        List<BannerModel> bannerModels = bean.banners;
        if (bannerModels != null && bannerModels.size() > 0) {
            bannerContainer.setVisibility(View.VISIBLE);
            bannerContainer.addView(bannerView);
            bannerView.setData(bean.banners);
        } else {
            bannerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * With at least one tab, the pager is built and bound to the strip. With no tabs, the strip is
     * hidden, and if there were also no banners, the main content is swapped for the empty-state
     * view.
     */
    private void showTabs(DesignProductChannelTabModel bean) {
        if (bean.tab != null && bean.tab.tabList != null && bean.tab.tabList.size() > 0) {
            tabStrip.setVisibility(View.VISIBLE);
            initViewPager();
            tabStrip.setViewPager(viewPager);

        } else {
            tabStrip.setVisibility(View.GONE);

            if(bean.banners == null || bean.banners.size() == 0) {
                noDataView.setVisibility(View.VISIBLE);
                mainContent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Records a page-view event. Banner clicks then record their own event and open the banner's
     * router URL, skipping banners whose URL is empty.
     */
    @Override
    protected void setEvent() {
        Utils.getBiUtils().getUbUtils().trackUb("dz_goods_channel_view",
                "is_customization=1&customization_id=0", this);
        bannerView.setOnItemClickListener(new BannerView.OnItemClickListener() {
            @Override
            public void onItemClick(BannerView v, BannerModel bannerModel) {
                Utils.getBiUtils().getUbUtils().trackUb("dz_goods_channel_banner",
                        null, DesignProductChannelActivity.this);
                if (!TextUtils.isEmpty(bannerModel.getRouterUrl())) {
                    Utils.getRouterUtils().openUrl(DesignProductChannelActivity.this, bannerModel.getRouterUrl());
                }
            }
        });
    }

    @Override
    protected void setGlobalData() {
        requestChannelData();
    }

    /**
     * Turns swipe-back off. Views are looked up only after the layout is inflated, because
     * initViews5 finds them by id.
     */
    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_design_product_channel);
        setSwipeBackEnable(false);
        initTitleBar();
        initViews5();
    }

    /**
     * Retry reloads the channel data; any earlier request is cancelled inside requestChannelData.
     */
    @Override
    protected void onNetRetry() {
        super.onNetRetry();
        requestChannelData();
    }

    /**
     * Cancels channel and share requests still pending under the shared tag.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Net.cancelRequests(getRequestTag());
    }

    /**
     * The share tap is tracked before the repeat-click check, so throttled taps are still counted.
     * After that, if there is no network, a short message is shown and nothing else happens;
     * otherwise share info is requested.
     */
    private void initTitleBar() {
        setTitle("定制");
        getTitleBar().setRightBtnImageResource(R.drawable.ic_my_design_share);
        getTitleBar().setDividerShow(false);
        getTitleBar().setRightBtnOnClickListener(view -> {
            Utils.getBiUtils().getUbUtils().trackUb("dz_goods_channel_share",
                    null, DesignProductChannelActivity.this);
            if (!ReClickHelper.canClick()) {
                return;
            }
            if (!BYNetworkHelper.isNetworkAvailable(ct)) {
                BYMyToast.makeShortToast(ct, getString(R.string.net_error_check_msg)).show();
                return;
            }
            requestShareInfo();
        });
    }

    /**
     * Finds the page's views by id and creates the banner view in code. The app bar's offset
     * listener forwards every offset to updateRefreshState.
     */
    private void initViews5() {
        mainContent = findViewById(R.id.mainContent);
        noDataView = findViewById(R.id.ll_design_channel_noDataView);
        bannerContainer = findViewById(R.id.fl_content);
        bannerView = new BannerView(this);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_view);
        tabStrip.setIndicatorPadding(10);
        tabStrip.setGravityStyle(3);

        viewPager = (FixedViewPager) findViewById(R.id.view_pager_block);
        viewPager.setScanScroll(true);

        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            updateRefreshState(verticalOffset);
        });
    }

    /**
     * Builds a fresh adapter from tabModel's tab list, so tabModel must already hold the response.
     * The pager starts on the first page, and each page selection stores the new index in
     * currentPosition.
     */
    private void initViewPager() {
        fragmentAdapter = new DesignProductChannelFragmentAdapter(getSupportFragmentManager(), tabModel.tab.tabList);
        viewPager.setAdapter(fragmentAdapter);
        currentPosition = 0;
        viewPager.setCurrentItem(currentPosition);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                currentPosition = position;
                // tab和pager联动
                viewPager.setCurrentItem(currentPosition);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Does nothing until a share model has arrived. The dialog callback only handles the WeChat
     * mini-program and timeline ids, each tracked with its own parameter; any other id returns
     * false.
     */
    private void showShareDialog() {
        if (shareModel != null) {
            List<ShareSourceSyntheticImgBean> shareInfoList = shareModel.shareInfoList;
            Utils.getShareUtils().showShareListDialog(this, shareInfoList, (shareId, autoShareView, shareUtils) -> {
                boolean isShare = false;
                if (shareId == ShareUtils.wechatMiniShareId) {
                    Utils.getBiUtils().getUbUtils().trackUb("dz_goods_channel_share_tier",
                            "p=1", DesignProductChannelActivity.this);
                    isShare = loadWechatMiniShareImage(shareId, shareInfoList, shareUtils);
                } else if (shareId == ShareUtils.wechatTimeLineShareId) {
                    Utils.getBiUtils().getUbUtils().trackUb("dz_goods_channel_share_tier",
                            "p=2", DesignProductChannelActivity.this);
                    isShare = loadH5ShareImage(shareId, shareInfoList, shareUtils);
                }
                return isShare;
            }, true);
        }
    }

    /**
     * An offset of 0 means the app bar is fully expanded, so refreshing is allowed (state 1). Any
     * negative offset means it is partly or fully collapsed (state 2). refreshState starts at 0,
     * so the very first offset always posts an event. Example: offsets 0, -5, -20, 0 post events
     * at 0, at -5 and at the final 0, but not at -20.
     */
    private void updateRefreshState(int verticalOffset) {
        boolean notCompleteVisible = verticalOffset < 0;
        int oldState = refreshState;
        DesignProductChannelEvent solutionEvent = new DesignProductChannelEvent();
        if (!notCompleteVisible) {
            solutionEvent.isCanRefresh = true;
            refreshState = 1;
        } else {
            solutionEvent.isCanRefresh = false;
            refreshState = 2;
        }
        if (oldState != refreshState) {
            EventBusUtil.post(solutionEvent);
        }
    }

    /**
     * Reads tabModel, so it must run after the response is stored. If the title bar has no right
     * image button, nothing is changed.
     */
    private void updateShareButtonVisibility() {
        // 控制分享按钮的显示隐藏：tabList == null || tabList.size() == 0 时隐藏
        boolean isHide = tabModel == null || tabModel.tab == null
                || tabModel.tab.tabList == null || tabModel.tab.tabList.size() <= 0;
        View rightImgButton = getTitleBar().getImgBtnRight();
        if (rightImgButton != null) {
            rightImgButton.setVisibility(isHide ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Every close that goes through finish reports RESULT_OK to the caller, whatever led to it.
     */
    @Override
    public void finish() {
        setResult(RESULT_OK);
        super.finish();
    }

    /**
     * Shows loading while share info is fetched under the shared tag. On success, the model is
     * stored and the dialog opened; on failure, only a non-empty error message is shown.
     */
    private void requestShareInfo() {
        showLoading3();
        NetApi.getShareInfo("2", "", "", "", new GsonCallback2<DesignShareModel>(DesignShareModel.class) {
            @Override
            public void onSuccess(DesignShareModel response) throws Exception {
                hideLoading();
                shareModel = response;
                showShareDialog();
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    showMessage(error.getMessage());
                }
            }
        }, getRequestTag());
    }


    /**
     * Uses the first entry whose shareType is "2" and returns true as soon as one is found, even
     * while its image may still be loading; false means no such entry exists. An empty image URL
     * shares a bundled default bitmap right away. Otherwise the image is loaded asynchronously,
     * and if loading fails, the same default is shared instead.
     */
    private boolean loadWechatMiniShareImage(int shareId, List<ShareSourceSyntheticImgBean> shareInfoList, ShareDataLoaderV2 shareUtils) {
        // 分享微信小程序
        for (int i = 0; i < shareInfoList.size(); i++) {
            ShareSourceSyntheticImgBean item = shareInfoList.get(i);
            // 2-分享到微信好友-小程序
            if (item.shareType.equals(String.valueOf(2))) {
                ShareSourceBean shareSourceWeChatBean = shareInfoList.get(i);
                if (TextUtils.isEmpty(shareSourceWeChatBean.shareImageUrl)) {
                    Bitmap shareBitmap = NBSBitmapFactoryInstrumentation.decodeResource(ct.getResources(), R.mipmap.design_bg_share_wechatmini_default);
                    shareUtils.shareWithBitmap(shareId, shareBitmap);
                } else {
                    ImageLoaderUtil.getImageLoader().loadImage(shareSourceWeChatBean.shareImageUrl, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            showLoading3();
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            hideLoading();
                            // 分享微信小程序
                            shareUtils.shareWithBitmap(shareId, loadedImage);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            hideLoading();
                            Bitmap shareBitmap = NBSBitmapFactoryInstrumentation.decodeResource(ct.getResources(), R.mipmap.design_bg_share_wechatmini_default);
                            shareUtils.shareWithBitmap(shareId, shareBitmap);

                        }
                    });
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Same flow as loadWechatMiniShareImage but for shareType "3". The image loads through Glide,
     * and the fallback is a different bundled default image.
     */
    private boolean loadH5ShareImage(int shareId, List<ShareSourceSyntheticImgBean> shareInfoList, ShareDataLoaderV2 shareUtils) {
        for (int i = 0; i < shareInfoList.size(); i++) {
            ShareSourceSyntheticImgBean item = shareInfoList.get(i);

            // 3-分享到微信-链接
            if (item.shareType.equals(String.valueOf(3))) {
                ShareSourceBean shareSourceWeChatBean = shareInfoList.get(i);
                if (TextUtils.isEmpty(shareSourceWeChatBean.shareImageUrl)) {
                    Bitmap shareBitmap = NBSBitmapFactoryInstrumentation.decodeResource(ct.getResources(), R.mipmap.img_h5_default);
                    shareUtils.shareWithBitmap(shareId, shareBitmap);
                } else {
                    GlideUtil.loadImageWithCallback(this, shareSourceWeChatBean.shareImageUrl, new GlideUtil.LoadImageResult() {
                        @Override
                        public void onStart() {
                            showLoading3();
                        }

                        @Override
                        public void onLoadFailed() {
                            hideLoading();

                            Bitmap shareBitmap = NBSBitmapFactoryInstrumentation.decodeResource(ct.getResources(), R.mipmap.img_h5_default);
                            shareUtils.shareWithBitmap(shareId, shareBitmap);
                        }

                        @Override
                        public void onLoadSuccess(Bitmap loadedImage) {
                            hideLoading();
                            shareUtils.shareWithBitmap(shareId, loadedImage);
                        }
                    });
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Tracing starts before super.onCreate, so the work done inside the base creation falls within
     * the traced span.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(DesignProductChannelActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, DesignProductChannelActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A begin hook and an end hook bracket the super call so the monitor times it; onResume and
     * onStart follow the same pattern.
     */
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(DesignProductChannelActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(DesignProductChannelActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(DesignProductChannelActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(DesignProductChannelActivity.class.getName());
        super.onStop();
    }


}
