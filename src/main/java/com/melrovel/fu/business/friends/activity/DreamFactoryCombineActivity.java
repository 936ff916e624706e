/*
 * Builds a two-column landing page from two network calls. `loadFactoryInfo` fetches the combined
 * info, rebuilds the shared `items` list with its full-width header and card entries, then calls
 * `loadRecommendProducts(true)`; load-more calls it with false to append later pages of
 * single-span product cells. `items` backs both the adapter and the span lookup, so every change
 * to it is followed by `notifyDataSetChanged`. A scroll listener fades in the title bar background
 * and switches between light and dark icons based on the summed scroll distance. Sharing fetches
 * share content, then either renders a poster bitmap or shares to a WeChat mini program.
 */
package com.melrovel.fu.business.friends.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.domain.ShareSourceBean;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.adapter.BaseItem;
import com.melrovel.fu.business.friends.adapter.MultiAdapter;
import com.melrovel.fu.business.friends.bean.DreamFactoryCombineBean;
import com.melrovel.fu.business.friends.bean.DreamFactoryCombineShareBean;
import com.melrovel.fu.business.friends.bean.DreamFactoryRecommendProductBean;
import com.melrovel.fu.business.friends.item.DreamFactoryCardItem;
import com.melrovel.fu.business.friends.item.DreamFactoryNoProductItem;
import com.melrovel.fu.business.friends.item.DreamFactoryRecommendItem;
import com.melrovel.fu.business.friends.item.DreamFactoryRecommendProductItem;
import com.melrovel.fu.business.friends.item.DreamFactorySpaceItem;
import com.melrovel.fu.business.friends.item.DreamFactoryTitleItem;
import com.melrovel.fu.business.friends.view.DreamFactoryCombineStyle;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.view.BackgroundRecyclerView;
import com.melrovel.fu.view.GridDividerItemDecoration;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.share.ShareUtils;
import com.melrovel.share.model.WeChatMiniShareBean;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.NetErrorView;
import com.melrovel.utils.StatusBarUtil;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.BarUtils;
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

import com.melrovel.statistics.pv.IBiParamSource;
/**
 * title：梦工厂组合态落地页
 */
@Route(path = "/market/dreamfactory/combine")
@NBSInstrumented
public class DreamFactoryCombineActivity extends BYBaseActivity {

    /**
     * Draws the background image set from the info response and reports scroll deltas to the title
     * bar fade logic.
     */
    private BackgroundRecyclerView recyclerView;
    // 导航栏白色背景
    private View titleBackgroundView;
    // 标题
    private TextView titleTextView;
    // 返回
    private ImageView backIcon;
    // 分享
    private ImageView shareIcon;

    /**
     * Pull-to-refresh is switched off in `setLayout`, so only load-more is active. Load-more is
     * turned off once a page returns no products, and nothing in this class turns it back on.
     */
    private SmartRefreshLayout refreshLayout;
    private NetErrorView netErrorView;
    private BYLoadingProgressBar loadingBar;

    /**
     * `items` is the single list the adapter renders; click handling and span sizing index into it
     * by adapter position.
     */
    private MultiAdapter adapter;
    private List<BaseItem> items;

    // 滑动高度
    private int scrollOffset;
    /**
     * Number of the last requested product page, counting from 1. It is raised before each request
     * and lowered again if that request fails.
     */
    private int page = 0;

    // 分享数据
    private List<ShareSourceBean> shareSourceList;

    /**
     * Runs first: binds the views, builds the grid and adapter over the empty `items` list, then
     * applies the initial title bar and status bar styles.
     */
    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_dream_factory_combine);

        recyclerView = findViewById(R.id.combineRv);
        titleTextView = findViewById(R.id.titleText);
        backIcon = findViewById(R.id.backIv);
        shareIcon = findViewById(R.id.shareIv);
        titleBackgroundView = findViewById(R.id.titleBackgroundView);

        refreshLayout = findViewById(R.id.smartRefreshLayout);
        refreshLayout.setEnableRefresh(false);

        netErrorView = findViewById(R.id.net_error_view);
        loadingBar = findViewById(R.id.loading_bar);

        // Two spans per row. Header-type items take both spans and products take one, so products
        // pair up. Example: [title, card, space, recommend, p1, p2, p3] lays out as five full rows
        // and then p1|p2 and p3 alone.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (items.get(position) instanceof DreamFactoryTitleItem ||
                        items.get(position) instanceof DreamFactoryCardItem ||
                        items.get(position) instanceof DreamFactoryRecommendItem ||
                        items.get(position) instanceof DreamFactorySpaceItem ||
                        items.get(position) instanceof DreamFactoryNoProductItem) {
                    return 2;
                }
                return 1;
            }
        });

        // Adds a 1dp grid divider drawn with the given drawable between cells.
        GridDividerItemDecoration itemDecoration = new GridDividerItemDecoration(this,
                BYSystemHelper.dpToPx(1.0f),
                getResources().getDrawable(R.drawable.divider_dream_factory_combine_recommend));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(layoutManager);

        // The list must exist before the adapter or the span lookup reads it. The list is only
        // cleared and refilled later, never replaced, so the adapter keeps seeing the same
        // instance.
        items = new ArrayList<>();
        adapter = new MultiAdapter();
        adapter.setItems(items);
        // Each item class the lists can hold is registered here, so the adapter can create views
        // for every kind used in this activity.
        adapter.addItemType(new DreamFactoryTitleItem());
        adapter.addItemType(new DreamFactoryCardItem());
        adapter.addItemType(new DreamFactorySpaceItem());
        adapter.addItemType(new DreamFactoryRecommendItem());
        adapter.addItemType(new DreamFactoryRecommendProductItem());
        adapter.addItemType(new DreamFactoryNoProductItem());
        recyclerView.setAdapter(adapter);

        // The dark, opaque bar shows until data arrives. The translucent status bar lets content
        // draw under it, which is why `setDarkTitleBar` pads the bar by the status bar height.
        setDarkTitleBar();
        setTranslucentStatusBar(this);
    }

    @Override
    protected void setGlobalData() {
        // Starts the first load once views and events are set up.
        loadFactoryInfo();
    }

    @Override
    protected void setEvent() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Appends the next product page without resetting the page number or the header
                // items.
                loadRecommendProducts(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Full reload; not reachable by gesture while refresh is disabled.
                loadFactoryInfo();
            }
        });

        // 监听滑动高度
        recyclerView.setRecyclerScrollListener(new BackgroundRecyclerView.RecyclerScrollListener() {
            @Override
            public void onScrolled2(int dx, int dy) {
                // Running sum of vertical deltas, so it tracks the distance from the top.
                scrollOffset += dy;
                // The background fades linearly over the first 150dp. Example: after 75dp of
                // scroll the alpha is 75/150 = 0.5, and past 150dp it stays fully opaque.
                if (scrollOffset <= BYSystemHelper.dpToPx(150.0f)) {
                    titleBackgroundView.setAlpha((float) (scrollOffset) / BYSystemHelper.dpToPx(150.0f));
                } else {
                    titleBackgroundView.setAlpha(1f);
                }
                // Past 75dp, the halfway point of the fade, dark text, dark icons and a dark
                // status bar font are used so they stay readable on the lighter bar. Below that,
                // the light set is restored. Both branches run on every scroll event.
                if (scrollOffset > BYSystemHelper.dpToPx(75.0f)) {
                    // 设置深色样式
                    titleTextView.setTextColor(getResources().getColor(R.color.color_4a4a4a));
                    shareIcon.setImageResource(R.drawable.ic_dream_factory_combine_share_black);
                    backIcon.setImageResource(R.drawable.icon_back_black);
                    StatusBarUtil.setStatusBarDarkFont(DreamFactoryCombineActivity.this, true);
                } else {
                    // 设置浅色样式
                    titleTextView.setTextColor(getResources().getColor(R.color.white));
                    shareIcon.setImageResource(R.drawable.ic_dream_factory_combine_share);
                    backIcon.setImageResource(R.drawable.ic_nav_back_white);
                    StatusBarUtil.setStatusBarDarkFont(DreamFactoryCombineActivity.this, false);
                }
            }
        });

        // back
        backIcon.setOnClickListener(view -> finish());

        // share
        shareIcon.setOnClickListener(view -> {
            // Logs the click even when no share sources exist. The activity is passed as the
            // parameter source only if it implements `IBiParamSource`, otherwise null.
            Utils.getBiUtils().getUbUtils().trackUb("mgcjhshare_click", "", DreamFactoryCombineActivity.this instanceof IBiParamSource ? (IBiParamSource) DreamFactoryCombineActivity.this : null);
            // The dialog opens only after a successful info load supplied a non-empty share list.
            if (shareSourceList != null && shareSourceList.size() > 0) {
                // The chosen share type is handed to `requestShare`. The container and loader
                // arguments are not used.
                Utils.getShareUtils().showShareListDialog(DreamFactoryCombineActivity.this, shareSourceList, (type, container, loader) -> {
                    return requestShare(type);
                }, true);
            }
        });

        // error view
        netErrorView.setRetryClickListener(view -> loadFactoryInfo());

        // item click
        adapter.setOnItemClickListener(new MultiAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only product cells respond to clicks; headers, spacers and placeholders are
                // ignored.
                if (!(items.get(position) instanceof DreamFactoryRecommendProductItem)) {
                    return;
                }
                // Finds the first product index so the tracked position is a 1-based rank among
                // products. Example: products start at index 4 and index 6 is clicked, giving
                // position=3.
                int startPosition = -1;
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i) instanceof DreamFactoryRecommendProductItem) {
                        startPosition = i;
                        break;
                    }
                }
                if (startPosition != -1) {
                    // Opens the product's own router URL before logging the click.
                    Utils.getRouterUtils().openUrl(DreamFactoryCombineActivity.this, ((DreamFactoryRecommendProductBean.ProductListBean) items.get(position).getData()).routerUrl);
                    Utils.getBiUtils().getUbUtils().trackUb("mgcjhcommodity_click", "position=" + (position - startPosition + 1), DreamFactoryCombineActivity.this instanceof IBiParamSource ? (IBiParamSource) DreamFactoryCombineActivity.this : null);
                }
            }
        });

    }

    /**
     * 请求梦工厂组合态落地页信息
     */
    private void loadFactoryInfo() {
        // Hidden again only by the product request's callbacks or by this request's failure.
        loadingBar.setVisibility(View.VISIBLE);
        NetApi.getDreamFactoryCombineInfo(new GsonCallback2<DreamFactoryCombineBean>(DreamFactoryCombineBean.class) {
            @Override
            public void onSuccess(DreamFactoryCombineBean result) throws Exception {
                // 恢复到初始值
                setLightTitleBar();
                // Cleared so a reload rebuilds the page rather than appending duplicates.
                items.clear();

                if (!TextUtils.isEmpty(result.title)) {
                    titleTextView.setText(result.title);
                }
                // An empty or missing share list keeps any earlier one, and before any load it
                // stays null, so the share click does nothing.
                if (result.shareTypeInfoList != null && result.shareTypeInfoList.size() > 0) {
                    shareSourceList = result.shareTypeInfoList;
                }
                recyclerView.setBackgroundImage(result.bgImgUrl);
                // A title row is added only when the card list is non-empty; a missing title gives
                // a title item with "".
                if (result.recFactoryInfo != null) {
                    if (result.recFactoryInfo.list != null && result.recFactoryInfo.list.size() > 0) {
                        DreamFactoryTitleItem titleItem;
                        if (result.recFactoryInfo != null && !TextUtils.isEmpty(result.recFactoryInfo.title)) {
                            titleItem = new DreamFactoryTitleItem(result.recFactoryInfo.title);
                        } else {
                            titleItem = new DreamFactoryTitleItem("");
                        }
                        items.add(titleItem);
                    }
                }
                // Each card entry is converted by `trans()` into a full-width item after the
                // title.
                if (result.recFactoryInfo != null) {
                    if (result.recFactoryInfo.list != null && result.recFactoryInfo.list.size() > 0) {
                        for (DreamFactoryCombineBean.ListBean data : result.recFactoryInfo.list) {
                            items.add(data.trans());
                        }
                    }
                }

                adapter.notifyDataSetChanged();

                // 请求推荐商品列表
                loadRecommendProducts(true);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                // Shows the error view and stops here, so no product request is made.
                netErrorView.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.GONE);
            }
        }, getNetTag());
    }

    /**
     * 请求推荐商品列表数据
     *
     * @param isFirst 是否为首次加载（重置页码并添加头部模板）
     */
    private void loadRecommendProducts(boolean isFirst) {
        // A first load restarts paging: page becomes 0 and then 1. Example: the first request asks
        // for 1 and load-more asks for 2. If 2 fails it drops back to 1, so the next load-more
        // asks for 2 again.
        if (isFirst) {
            page = 0;
        }
        page++;
        // Requests 20 products per page, with page and size passed as strings.
        NetApi.loadRecommendPage(page + "", "20", new GsonCallback2<DreamFactoryRecommendProductBean>(DreamFactoryRecommendProductBean.class) {
            @Override
            public void onSuccess(DreamFactoryRecommendProductBean result) throws Exception {
                // Success on any page clears the error and loading states and stops both refresh
                // and load-more indicators.
                netErrorView.setVisibility(View.GONE);
                loadingBar.setVisibility(View.GONE);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();

                DreamFactoryRecommendItem recommendItem = null;

                // Only the first page adds the spacer and the recommend header below the cards.
                if (isFirst) {
                    DreamFactorySpaceItem spaceItem = new DreamFactorySpaceItem();
                    // 等于 0 时表示没有梦想组合数据
                    if (items.size() == 0) {
                        spaceItem.setSpaceHeight(BYSystemHelper.dpToPx(357.5f * BYSystemHelper.getScreenScale(BYApplication.getContext())));
                    } else {
                        spaceItem.setSpaceHeight(BYSystemHelper.dpToPx(21.0f * BYSystemHelper.getScreenScale(BYApplication.getContext())));
                    }
                    items.add(spaceItem);

                    // 文案
                    if (!TextUtils.isEmpty(result.title)) {
                        recommendItem = new DreamFactoryRecommendItem(result.title);
                        items.add(recommendItem);
                    }
                }

                // 商品列表
                if (result.productList != null && result.productList.size() > 0) {
                    for (DreamFactoryRecommendProductBean.ProductListBean data : result.productList) {
                        items.add(data.trans());
                    }
                } else if (isFirst) {
                    // 没有商品列表，显示无商品模板
                    items.add(new DreamFactoryNoProductItem());
                    refreshLayout.setEnableLoadMore(false);

                    if (recommendItem != null) {
                        recommendItem.setHideDivider(true);
                    }
                }

                adapter.notifyDataSetChanged();

                // Any page that returns no products, first or later, ends load-more.
                if (result.productList == null || result.productList.size() <= 0) {
                    // 没有下一页
                    refreshLayout.setEnableLoadMore(false);
                }

                // 没有数据
                if (items.size() == 0) {
                    netErrorView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFail(BYError error) throws Exception {
                // Only a failed first page shows the error view. A failed load-more just stops the
                // spinner and keeps the items already shown.
                if (isFirst) {
                    netErrorView.setVisibility(View.VISIBLE);
                }
                // Undoes the increment so the same page is requested next time.
                page--;
                loadingBar.setVisibility(View.GONE);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        }, getNetTag());
    }

    /**
     * 根据分享方式分享相关信息
     *
     * @param shareType 分享方式
     * @return 总是返回 true
     */
    private boolean requestShare(int shareType) {
        // 微信小程序/分享海报
        NetApi.getShareContent(shareType == ShareUtils.qrLongShareId ? "8" : "2",
                new GsonCallback2<DreamFactoryCombineShareBean>(DreamFactoryCombineShareBean.class) {

                    // Poster types build a bitmap and the mini-program type shares directly. Any
                    // other type fetches content but does nothing with it.
                    @Override
                    public void onSuccess(DreamFactoryCombineShareBean shareBean) throws Exception {
                        if (shareType == ShareUtils.qrLongShareId) {
                            generateSharePoster(shareBean);
                        } else if (shareType == ShareUtils.wechatMiniShareId) {
                            shareToWeChatMini(shareBean);
                        }
                    }

                    // Failures are ignored, so the user gets no feedback.
                    @Override
                    public void onFail(BYError error) throws Exception {
                    }
                }, getNetTag());
        // Returns before the content request finishes, so the result says nothing about whether
        // sharing succeeded.
        return true;
    }

    /**
     * Loads the share image as the mini-program thumbnail. If loading fails it falls back to a
     * bundled default drawable, so the share proceeds either way. The loading bar is shown on
     * start and hidden on both outcomes.
     */
    private void shareToWeChatMini(DreamFactoryCombineShareBean shareBean) {
        GlideUtil.loadImageWithCallback(ct, shareBean.shareImageUrl, new GlideUtil.LoadImageResult() {
            @Override
            public void onLoadFailed() {
                loadingBar.setVisibility(View.GONE);
                Bitmap thumb = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.ic_dream_factory_share_wechat_mini_default);
                WeChatMiniShareBean miniShareBean = new WeChatMiniShareBean(shareBean.shareTitle, shareBean.shareContent, thumb, null, shareBean.shareUrl);
                ShareUtils.getInstance().shareToWeChatMini(DreamFactoryCombineActivity.this, miniShareBean);
            }

            @Override
            public void onLoadSuccess(Bitmap bitmap) {
                loadingBar.setVisibility(View.GONE);
                WeChatMiniShareBean miniShareBean = new WeChatMiniShareBean(shareBean.shareTitle, shareBean.shareContent, bitmap, null, shareBean.shareUrl);
                ShareUtils.getInstance().shareToWeChatMini(DreamFactoryCombineActivity.this, miniShareBean);
            }

            @Override
            public void onStart() {
                loadingBar.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 生成分享海报
     *
     * @param shareBean 分享数据
     */
    private void generateSharePoster(DreamFactoryCombineShareBean shareBean) {
        // Renders the poster asynchronously from the background image, first image and both text
        // fields. The bitmap is shared only when rendering succeeded and produced a bitmap;
        // failures are silent.
        DreamFactoryCombineStyle dreamFactoryCombineStyle = new DreamFactoryCombineStyle(this);
        dreamFactoryCombineStyle.generateShareBitmap(shareBean.bgImgUrl, shareBean.firstImgUrl, shareBean.shareContent,
                shareBean.firstContent, (success, shareBitmap) -> {
                    if (success && shareBitmap != null) {
                        Utils.getShareUtils().shareBitmap(DreamFactoryCombineActivity.this, shareBitmap);
                    }
                });
    }

    /**
     * 背景图加载回来之前是白底显示，
     * 所以需要设置默认的黑色字体、按钮和不透明背景
     */
    private void setDarkTitleBar() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(R.id.titleBar).getLayoutParams();
        // The bar's height is BarUtils.getStatusBarHeight() plus 40dp, and its content is pushed down by the same
        // BarUtils.getStatusBarHeight(), so the 40dp content row sits below that offset.
        params.height = BarUtils.getStatusBarHeight() + BYSystemHelper.dpToPx(40.0f);

        // Pushes the 40dp content row below the status bar, which the translucent window lets
        // content draw under.
        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) findViewById(R.id.titlerBarContent).getLayoutParams();
        contentParams.topMargin = BarUtils.getStatusBarHeight();

        titleTextView.setTextColor(getResources().getColor(R.color.color_4a4a4a));
        shareIcon.setImageResource(R.drawable.ic_dream_factory_combine_share_black);
        // The share icon stays hidden until `setLightTitleBar` shows it after a successful info
        // load.
        shareIcon.setVisibility(View.GONE);
        backIcon.setImageResource(R.drawable.icon_back_black);

        // Fully opaque, so the dark title is readable on the white page shown before the
        // background arrives.
        titleBackgroundView.setAlpha(1);
    }

    /**
     * 列表初始位置为白色标题栏，透明背景
     */
    private void setLightTitleBar() {
        // This uses `icon_back` for the back button, while the scroll listener's light style uses
        // `ic_nav_back_white`.
        titleTextView.setTextColor(getResources().getColor(R.color.white));
        shareIcon.setImageResource(R.drawable.ic_dream_factory_combine_share);
        shareIcon.setVisibility(View.VISIBLE);
        backIcon.setImageResource(R.drawable.icon_back);

        // Transparent, so the background image shows through until scrolling fades the bar in.
        titleBackgroundView.setAlpha(0);
    }

    /**
     * On API 21+ the layout extends under a transparent status bar. On API 19–20 the
     * translucent-status flag is used, and below 19 nothing changes.
     */
    private void setTranslucentStatusBar(Activity activity) {
        //5.0 全透明实现
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //19 版本全透明实现
            Window window = activity.getWindow();
            WindowManager.LayoutParams localLayoutParams = window.getAttributes();
            localLayoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(localLayoutParams);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before the base `onCreate`, and creation is marked finished after it, so
        // the trace covers the base setup.
        NBSTraceEngine.startTracing(DreamFactoryCombineActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key action, then defers to default handling, so back-key behavior is
        // unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, DreamFactoryCombineActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Restart is bracketed by begin and end instrumentation calls around the base
        // implementation.
        NBSAppInstrumentation.activityRestartBeginIns(DreamFactoryCombineActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        // Resume is bracketed the same way, so the measured span covers only the base `onResume`.
        NBSAppInstrumentation.activityResumeBeginIns(DreamFactoryCombineActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        // The state monitor is told the activity started before the base call, and the start is
        // marked finished after it.
        NBSApplicationStateMonitor.getInstance().activityStarted(DreamFactoryCombineActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        // Stop is reported to the state monitor before the base `onStop` runs; there is no end
        // marker.
        NBSApplicationStateMonitor.getInstance().activityStopped(DreamFactoryCombineActivity.class.getName());
        super.onStop();
    }
}
