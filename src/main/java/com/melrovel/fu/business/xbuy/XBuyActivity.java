/*
 * Shows a product activity page. A category request fills in the title, banner, sort and filter
 * tabs, an optional new-user dialog and a timed bottom tip. It then drives paged product-list
 * requests of 20 items into a pull-to-load-more list. Sort and category changes from the sort view
 * collapse the app bar, reset paging and reload page 1 with the sort view's filter code. When the
 * last page arrives for a real category, a separate request may attach a second product list as a
 * footer below the main list. The shared state (productItems, pageIndex, currentFilterCode,
 * moreListEnabled) is changed only by the network callbacks and the reset path, and a tap on a
 * product in either list goes through a server check before routing.
 */
package com.melrovel.fu.business.xbuy;

import android.animation.ArgbEvaluator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.business.cashback.cashbackchannel.adapter.HeaderAndFooterWrapper;
import com.melrovel.fu.business.visitor.activity.VisitorInterceptActivity;
import com.melrovel.fu.business.xbuy.bean.XBuyCategoryBean;
import com.melrovel.fu.business.xbuy.bean.XBuyListBean;
import com.melrovel.fu.business.xbuy.bean.XBuyListProductCheckBean;
import com.melrovel.fu.business.xbuy.bean.XBuyMoreListBean;
import com.melrovel.fu.business.xbuy.dialog.NewUserGuideDialog;
import com.melrovel.fu.business.xbuy.util.XBuySharedPreInfo;
import com.melrovel.fu.business.xbuy.view.XBuyBanner;
import com.melrovel.fu.business.xbuy.view.XBuyListItemView;
import com.melrovel.fu.business.xbuy.view.XBuySortView;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.view.LoadMoreView;
import com.melrovel.fu.view.pullRecycleView.PullListener;
import com.melrovel.fu.view.pullRecycleView.PullRecyclerView;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.SizeUtils;
import com.google.android.material.appbar.AppBarLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Reached through this router path. The annotated fields below are filled by ARouter.inject in
 * setGlobalData, and each is read from the intent extras as a string.
 */
@Route(path = "/market/xBuy/activePage")
public class XBuyActivity extends VisitorInterceptActivity {
    // ====== 入参 ======
    @Autowired
    public String intercept;
    @Autowired
    public String identity;
    @Autowired
    public String index;
    @Autowired
    public String popNumber;
    /**
     * When this is "1", back press also opens the order-list URL from the category response. It is
     * also sent in the category request. The "0" initializer does not survive injection: if the
     * extra is absent, the field is set to null.
     */
    @Autowired
    public String fromType = "0"; // 1 时返回订单列表

    /**
     * Passed to sortView.setTabs when the category is bound. It is not sent in any request here.
     */
    @Autowired
    public String categoryId;

    // ====== 界面元素 ======
    private View titleBar;
    private ImageView backButton;
    private TextView titleText;
    private CoordinatorLayout dataContainer;
    private AppBarLayout appBar;
    private PullRecyclerView productList;
    private View noProductView;
    private XBuyBanner banner;
    private XBuySortView sortView;
    private BYLoadingProgressBar loadingView;
    private NetErrorView netErrorView;
    private View bottomTipLayout;
    private TextView bottomTipText;
    private ImageView bottomTipIcon;
    private FrameLayout titleLayout;

    // ====== 业务字段 ======
    private XBuyCategoryBean categoryBean; // 品类信息
    /**
     * Kept so that resetListState can jump the list back to the top.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Holds the pages of the main list gathered so far. The adapter keeps its own copy, so changes
     * here appear only after productAdapter.setItems.
     */
    private ArrayList<XBuyListBean.XBuyListItemBean> productItems = new ArrayList<>();
    /**
     * Wraps productAdapter so that the more-list footer can sit beneath the products. The
     * RecyclerView uses this wrapper, not productAdapter, as its adapter.
     */
    private HeaderAndFooterWrapper wrapperAdapter;
    /**
     * Filter code of the last request. It is reused for load-more and for the reload after a
     * 620006 check failure.
     */
    private String currentFilterCode;
    /**
     * Cleared by any category change and never set back. After the first category switch, the
     * more-list is no longer requested, and an attached footer is removed when the last page
     * arrives.
     */
    private boolean moreListEnabled = true;
    // 为正在执行的计时器添加引用
    private Disposable bottomTipDisposable;

    // 商品列表与更多列表的适配器
    private ProductListAdapter productAdapter;
    /**
     * Feeds the RecyclerView inside the more-list footer, outside the wrapper.
     */
    private ProductListAdapter moreListAdapter;
    /**
     * Inflated only on the first non-empty more-list response. While it stays null, every last
     * page may request the more-list again.
     */
    private View moreListFooter;
    /**
     * Last page number returned by the server. Load-more asks for the page after it.
     */
    private int pageIndex;

    // ====== 回调 ======
    private AppBarLayout.OnOffsetChangedListener offsetChangedListener = (appBarLayout, verticalOffset) -> {
        int scrollRange = banner.getHeight();
        // Fraction of the collapsible distance scrolled, clamped to 0..1. Example: a 600 px banner
        // with a 200 px minimum and offset -200 gives 200/400 = 0.5, so the bar is roughly
        // half-opaque white; at -400 or beyond it is fully white.
        float fraction = Math.max(0, Math.min(1, (-verticalOffset * 1f / (scrollRange - banner.getMinimumHeight()))));
        int color = (int) new ArgbEvaluator().evaluate(fraction, 0x00ffffff, 0xffffffff);
        titleBar.setBackgroundColor(color);
        // Only the fully expanded position keeps the white title and back icon. Any scroll
        // switches to the dark ones to suit the whitening bar.
        if (verticalOffset == 0) {
            titleText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            backButton.setImageResource(R.mipmap.icon_back_center_white);
        } else {
            titleText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_4a4a4a));
            backButton.setImageResource(R.mipmap.icon_back_center_black);
        }
    };

    // ====== 生命周期 ======
    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_x_buy);
        titleBar = findViewById(R.id.titleBarContainer);
        backButton = findViewById(R.id.btnBack);
        titleText = findViewById(R.id.tvTitle);
        dataContainer = findViewById(R.id.dataContainer);
        appBar = findViewById(R.id.appBar);
        productList = findViewById(R.id.productList);
        noProductView = findViewById(R.id.noProductContainer);
        banner = findViewById(R.id.banner);
        sortView = findViewById(R.id.sortView);
        loadingView = findViewById(R.id.loadingView);
        netErrorView = findViewById(R.id.netErrorView);
        bottomTipLayout = findViewById(R.id.llXBuyActivityBottomTip);
        bottomTipText = findViewById(R.id.tvXBuyActivityBottomTip);
        bottomTipIcon = findViewById(R.id.ivXBuyActivityBottomTip);
        titleLayout = findViewById(R.id.fl_x_buy_title);

        // 沉浸式状态栏
        makeStatusBarTransparent();

        // Two instances of the same adapter class: this one goes into the wrapper for the main
        // list, and moreListAdapter goes into the footer's inner list.
        productAdapter = new ProductListAdapter();
        // 为分页添加头尾部
        wrapperAdapter = new HeaderAndFooterWrapper<>(productAdapter);
        moreListAdapter = new ProductListAdapter();

        LoadMoreView footer = new LoadMoreView(getContext());
        footer.setBackgroundColor(0xfff7f7f7);

        layoutManager = new LinearLayoutManager(getContext());
        productList.setLoadMoreView(footer);
        productList.setLoadMoreEnabled(true);
        // Pull-to-refresh is off, which is why onRefresh is empty. Load-more stays on until a last
        // page arrives.
        productList.setRefreshEnabled(false);
        productList.setLayoutManager(layoutManager);
        productList.setPullListener(new PullListener() {
                    @Override
                    public void onRefresh() {

                    }

                    // Requests the page after the last one the server returned, keeping the active
                    // filter.
                    @Override
                    public void onLoadMore() {
                        // 加载更多
                        loadProductList(pageIndex + 1, currentFilterCode);
                    }
                });
        // With no item animator, the full notifyDataSetChanged refreshes redraw without change
        // animations.
        productList.setItemAnimator(null);
        productList.setAdapter(wrapperAdapter);
    }

    /**
     * Injection must run before loadCategory, because the category request sends fromType and
     * bindCategory passes categoryId to the sort view.
     */
    @Override
    protected void setGlobalData() {
        // 自动注入参数
        ARouter.getInstance().inject(this);
        // 获取页面信息
        loadCategory();
    }

    @Override
    protected void setEvent() {
        // 点击AppBar，收起选项栏
        appBar.setOnClickListener(v -> {
            dismissSortView();
        });
        // 点击标题栏，收起选项栏
        titleBar.setOnClickListener(v -> {
            dismissSortView();
        });
        // 点击返回按钮，退出页面
        backButton.setOnClickListener(v -> onBackPressed());
        // 重新加载错误提示按钮
        netErrorView.setRetryClickListener(v -> loadCategory());
        // 排序变更回调
        sortView.setSortViewListener(new XBuySortView.XBuySortViewListener() {
            // The list reloads only when isExpanded is true, but the open panel is closed in every
            // case. resetListState empties the list first, so the page-1 load shows the
            // full-screen loading state.
            @Override
            public void onSortChanged(String code, boolean isExpanded) {
                if (isExpanded) {
                    // 对商品列表进行排序
                    collapseAppBar();
                    resetListState();
                    loadProductList(1, sortView.getFilterCode());
                }
                dismissSortView();
            }

            @Override
            public void onCategoryToggled(boolean isExpanded) {
                // 折叠AppBar
                collapseAppBar();
                // One-shot listener. Once the app bar is fully collapsed (offset magnitude reaches
                // the total scroll range), it flips the category panel to the opposite of
                // isExpanded and unregisters itself, so the panel changes only after the bar is
                // out of the way.
                appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                            sortView.setCategoryExpanded(!isExpanded);
                            // 移除监听
                            appBarLayout.removeOnOffsetChangedListener(this);
                        }
                    }
                });
            }

            // Reloads the same way as a sort change, but also switches off the more-list for the
            // rest of this page's life.
            @Override
            public void onCategoryChanged(XBuyCategoryBean.CategoryItem result, boolean isExpanded) {
                if (isExpanded) {
                    // 筛选变更
                    moreListEnabled = false;
                    collapseAppBar();
                    resetListState();
                    loadProductList(1, sortView.getFilterCode());
                }
                dismissSortView();
            }
        });
        bottomTipIcon.setOnClickListener((v) -> this.hideBottomTip());
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open category panel and goes no further.
        if (dismissSortView()) {
            return;
        }
        // With intercept "1", a back press while no interceptDialog exists hands over to
        // requestInterceptCheck and does not leave the page. Once the dialog exists, back falls
        // through.
        if ("1".equals(intercept) && interceptDialog == null) {
            requestInterceptCheck();
            return;
        }
        // With fromType "1", the order-list URL is opened before the page finishes. This is
        // skipped if the category never loaded.
        if("1".equals(fromType)){
            if(categoryBean!=null){
                Utils.getRouterUtils().openUrl(XBuyActivity.this,categoryBean.orderListRouterUrl);
            }
        }
        super.onBackPressed();
    }

    // 清除计时器
    @Override
    protected void onDestroy() {
        // Disposes any pending hide timer, so hideBottomTip does not run after the page is
        // destroyed.
        super.onDestroy();
        if (bottomTipDisposable != null) {
            if (!bottomTipDisposable.isDisposed()) {
                bottomTipDisposable.dispose();
            }
            bottomTipDisposable = null;
        }
    }

    // ========= 方法-展示页面信息 =========
    private void bindCategory(final XBuyCategoryBean category) {
        // Stored for onBackPressed and the new-user guide. The data container becomes visible only
        // once category data exists.
        categoryBean = category;
        dataContainer.setVisibility(View.VISIBLE);

        String title = category.pageTitle;

        // An empty or null title falls back to a fixed default.
        if (TextUtils.isEmpty(title)) {
            title = "全额返活动";
        }
        titleText.setText(title);

        // 是否显示新用户弹框
        if (XBuySharedPreInfo.getInstance(XBuyActivity.this).isShowNewUserDialog()) {
            // Gated by a stored preference and a non-empty guide image URL. The dialog is built
            // only after the image loads to a non-null bitmap, and load failures are ignored.
            XBuyCategoryBean.NewUserGuide newUserGuide = categoryBean.newUserGuide;
            if (newUserGuide != null && !TextUtils.isEmpty(newUserGuide.newUserGuideImageUrl)) {
                GlideUtil.loadImageTarget(getContext(), categoryBean.newUserGuide.newUserGuideImageUrl, new GlideUtil.LoadImageResult() {
                    @Override
                    public void onLoadSuccess(Bitmap bitmap) {
                        if (bitmap != null) {
                            NewUserGuideDialog newUserGuideDialog = new NewUserGuideDialog(XBuyActivity.this.getContext(), bitmap, category.newUserGuide);
                            newUserGuideDialog.show();
                        }
                    }

                    @Override
                    public void onLoadFailed() {

                    }

                    @Override
                    public void onStart() {

                    }
                });
            }
        }

        // 标题样式绑定、页眉绑定
        updateTitleBarStyle(!TextUtils.isEmpty(category.bannerImageUrl));
        // 页眉绑定
        banner.setData(category.bannerImageUrl, category.rule, category.noticeTipList);

        // 排序筛选栏绑定
        sortView.setTabs(category.tabList, "normal", categoryId);

        // 加载商品列表绑定
        resetListState();
        // The first page is requested after setTabs, using whatever filter code the sort view
        // reports at that point.
        loadProductList(1, sortView.getFilterCode());

        // bottomTips
        if (!TextUtils.isEmpty(category.bottomTipsStr)) {
            // The tip slides in and is hidden automatically after 6.3 seconds, unless the close
            // icon hides it first.
            bottomTipText.setText(category.bottomTipsStr);
            this.showBottomTip();
            // 定时器
            this.scheduleBottomTipHide();
        }
    }

    /**
     * Cancels any earlier timer so that only one hide is pending. The timer fires off the main
     * thread, so observeOn moves hideBottomTip onto the UI thread.
     */
    private void scheduleBottomTipHide() {
        if (bottomTipDisposable != null) {
            if (!bottomTipDisposable.isDisposed()) {
                bottomTipDisposable.dispose();
            }
            bottomTipDisposable = null;
        }
        bottomTipDisposable = Observable
                .timer(6300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Long>) aLong -> {
                    hideBottomTip();
                });
    }

    private void showBottomTip() {
        // Slides the tip from one full own height below its place up to its place over 300 ms. The
        // view is made visible before the animation is attached.
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f
        );
        animation.setDuration(300);
        bottomTipLayout.setVisibility(View.VISIBLE);
        bottomTipLayout.setAnimation(animation);
    }

    private void hideBottomTip() {
        // Moves the tip from its place down by one own height over 300 ms with deceleration. The
        // animation is attached after the view is set to GONE.
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f
        );
        animation.setDuration(300);
        animation.setInterpolator(new DecelerateInterpolator());
        bottomTipLayout.setVisibility(View.GONE);
        bottomTipLayout.setAnimation(animation);
    }

    /**
     * Before each attempt, including retries from the error view, this shows the spinner and hides
     * the error view. A failure shows the error view again, plus a toast with any server message.
     */
    private void loadCategory() {
        showLoading();
        hideNetError();

        // 组装参数
        TextSignParams params = new TextSignParams();
        params.put("fromType", fromType);
        Net.postWithTag(API.XBUY_CATEGORY, params, new GsonCallback2<XBuyCategoryBean>(XBuyCategoryBean.class) {
            @Override
            public void onSuccess(XBuyCategoryBean result) throws Exception {
                hideLoadingLayout();
                bindCategory(result);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoadingLayout();
                showNetError();
                showErrorToast(error);
            }
        }, getNetTag());
    }

    /**
     * Runs before every user- or category-triggered page-1 reload. It scrolls to the top, resets
     * paging, and empties both the shared list and the adapter's copy, so the next loadProductList
     * shows the full-screen loading state.
     */
    private void resetListState() {
        // 滚动到列表顶部
        layoutManager.scrollToPositionWithOffset(0, 0);
        pageIndex = 1;
        productItems.clear();
        productAdapter.setItems(productItems);
    }

    /**
     * The pageIndex parameter shadows the field, which changes only when the response arrives.
     * Only an empty list gets the full-screen spinner; a load-more request leaves the list on
     * screen.
     */
    private void loadProductList(int pageIndex, String filterCode) {
        // 列表为空时展示加载状态
        if (productItems.size() == 0) {
            this.showLoading();
            this.hideListAndEmptyState();
        }
        // 组织参数
        TextSignParams params = new TextSignParams();
        params.put("pageIndex", Integer.toString(pageIndex));
        // Fixed page size of 20 items.
        params.put("pageSize", Integer.toString(20));
        params.put("filterCode", filterCode);
        // Stored when the request is sent, so load-more continues with this filter even before the
        // response arrives.
        this.currentFilterCode = filterCode;

        Net.postWithTag(API.XBUY_PRODUCT_LIST, params, new GsonCallback2<XBuyListBean>(XBuyListBean.class) {
            @Override
            public void onSuccess(XBuyListBean result) throws Exception {
                hideLoadingLayout();
                productList.finishLoading();
                // 处理返回内容
                if (result == null) {
                    // A null body is treated as a failure with a null error. That shows the empty
                    // state if nothing is listed, and no toast.
                    this.onFail((BYError) null);
                    return;
                }
                onProductListLoaded(result);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoadingLayout();
                productList.finishLoading();
                // A failed load-more leaves the existing list visible. Only an empty list switches
                // to the empty state.
                if (productItems.size() == 0) {
                    showEmptyState();
                }
                // Toast 展示
                showErrorToast(error);
            }
        }, getNetTag());
    }

    private void onProductListLoaded(XBuyListBean listBean) {
        // The server's page number becomes the current page. The clearing check below reads this
        // field, not the page that was requested.
        this.pageIndex = listBean.pageIndex;
        // 关闭加载更多触发
        if (listBean.pageIndex >= listBean.pageCount) {
            // Last page reached (pageIndex >= pageCount, e.g. page 3 of 3, or page 1 with a
            // pageCount of 0): show the no-more marker and stop load-more.
            productList.showNoMoreData();
            productList.setLoadMoreEnabled(false);
            productList.setLoadMoreState(0);

            // 加载活动更多列表接口
            if (!TextUtils.isEmpty(sortView.getCategoryCode()) && !"-1".equals(sortView.getCategoryCode()) && moreListEnabled) {

                // Sent only if the category code is non-empty and not "-1", the more-list is still
                // enabled, and the footer has never been inflated. An empty more-list response
                // leaves the footer null, so the request repeats on the next last page.
                if (moreListFooter == null) {
                    TextSignParams params = new TextSignParams();
                    // The more-list is keyed by the sort view's current category code, not by the
                    // categoryId extra.
                    params.put("categoryId", sortView.getCategoryCode());
                    Net.postWithTag(API.XBUY_MORE_LIST, params, new GsonCallback2<XBuyMoreListBean>(XBuyMoreListBean.class) {
                        @Override
                        public void onSuccess(XBuyMoreListBean result) throws Exception {
                            hideLoadingLayout();
                            if (result == null) {
                                this.onFail((BYError) null);
                                return;
                            }
                            showMoreList(result);
                        }

                        @Override
                        public void onFail(BYError error) throws Exception {
                            hideLoadingLayout();
                            productList.finishLoading();
                            if (productItems.size() == 0) {
                                showEmptyState();
                            }
                            // Toast 展示
                            showErrorToast(error);
                        }
                    }, getNetTag());
                }
            } else if (!moreListEnabled && moreListFooter != null) {
                // Once a category change has disabled the more-list, an already attached footer is
                // taken off.
                wrapperAdapter.removeFooter(moreListFooter);
            }

        } else {
            // More pages remain, so load-more stays on for the next scroll to the bottom.
            productList.setLoadMoreEnabled(true);
            productList.setLoadMoreState(0);
        }
        // 处理逻辑
        if (pageIndex == 1) {
            // Page 1 replaces the list; this also covers the 620006 reload, which does not clear
            // the list first. Later pages are appended.
            productItems.clear();
        }
        productItems.addAll(listBean.productList);
        // Still empty after merging means there are no products at all, so the empty view replaces
        // the list.
        if (productItems.size() == 0) {
            showEmptyState();
        } else {
            showProductList();
        }

        // 列表更新
        productAdapter.setItems(productItems);
        // productAdapter has just received a fresh copy of the list. The wrapper, which the
        // RecyclerView actually uses, is notified here.
        wrapperAdapter.notifyDataSetChanged();
    }

    /**
     * An empty more-list is dropped without inflating the footer, which keeps moreListFooter null.
     */
    private void showMoreList(XBuyMoreListBean listBean) {

        // 无数据时不显示
        if (listBean.getProductList().size() == 0) {
            return;
        }

        if (moreListFooter == null) {
            // Inflated without a parent view; the wrapper attaches it as a footer below.
            moreListFooter = LayoutInflater.from(this.getContext()).inflate(R.layout.footer_x_buy_more_list, null);
        }

        PullRecyclerView moreListView = moreListFooter.findViewById(R.id.pr_x_buy_more);
        // With nested scrolling off, the inner list does not take part in scrolling; the outer
        // list scrolls.
        moreListView.setNestedScrollingEnabled(false);
        TextView title = moreListFooter.findViewById(R.id.tv_x_buy_more_title);
        RelativeLayout titleContainer = moreListFooter.findViewById(R.id.rl_x_buy_more_title);
        // The title row is hidden when the response has no title.
        if (TextUtils.isEmpty(listBean.getTitle())) {
            titleContainer.setVisibility(View.GONE);
        } else {
            titleContainer.setVisibility(View.VISIBLE);
            title.setText(listBean.getTitle());
        }


        moreListView.setLoadMoreEnabled(false);
        moreListView.setRefreshEnabled(false);
        moreListView.setLayoutManager(new LinearLayoutManager(getContext()));
        moreListView.setItemAnimator(null);
        moreListView.setAdapter(moreListAdapter);

        // Removed before being added, so each call attaches the single reused footer view afresh.
        wrapperAdapter.removeFooter(moreListFooter);
        wrapperAdapter.addFooter(moreListFooter);
        moreListAdapter.setItems(listBean.getProductList());
        wrapperAdapter.notifyDataSetChanged();
        // Ends the outer list's loading state, since this response follows its last page.
        productList.finishLoading();
    }

    /**
     * 检查商品并跳转，点击商品时触发
     *
     * @param productBean 商品数据
     */
    private void onProductClick(final XBuyListBean.XBuyListItemBean productBean) {
        // 避免空指针异常
        if(productBean == null) {
            return;
        }
        // 记录点击统计
        Utils.getBiUtils().getUbUtils().trackUb("xbuy_activitypage_goods_click", null, this);
        // 组装请求参数
        TextSignParams params = new TextSignParams();
        // Each tap asks the server to check the product by suId before routing, and the spinner
        // covers the wait.
        params.put("suId", productBean.suId);
        params.put("from", "1");
        showLoading();
        Net.postWithTag(API.XBUY_PRODUCT_CHECK, params, new GsonCallback2<XBuyListProductCheckBean>(XBuyListProductCheckBean.class) {
            @Override
            public void onSuccess(XBuyListProductCheckBean result) throws Exception {
                hideLoadingLayout();
                // Navigation happens only when the check returns a non-empty router URL. Otherwise
                // the tap just hides the spinner.
                if (result != null && !TextUtils.isEmpty(result.routerUrl)) {
                    Utils.getRouterUtils().openUrl(XBuyActivity.this, result.routerUrl);
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                // Code 620006 also reloads page 1 with the current filter, without resetting the
                // list, so the products stay on screen until the new page replaces them.
                hideLoadingLayout();
                showErrorToast(error);
                // 错误码为620006时重新加载列表
                if (error != null && 620006 == error.getCode()) {
                    // 重载
                    loadProductList(1, currentFilterCode);
                }
            }
        }, getNetTag());
    }


    private void updateTitleBarStyle(boolean isBannerEnabled) {
        // The height reserved above the title content is the status bar height, raised to at least
        // 44 dp. For example, a status bar shorter than 44 dp is padded as 44 dp.
        int statusBarHeight = BYSystemHelper.getStatusBarHeight(this, true);
        // 最小高度
        if (statusBarHeight <= SizeUtils.dp2px(44)) {
            statusBarHeight = SizeUtils.dp2px(44);
        }
        // 为工具栏填充高度
        titleBar.setPadding(0, statusBarHeight, 0, 0);

        // With a banner, content starts under the transparent bar, and the offset listener fades
        // the bar in. The banner's minimum height equals the bar's full height, so the collapsed
        // banner stops right behind the bar.
        if (isBannerEnabled) {
            ViewGroup.LayoutParams lp = dataContainer.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) lp).topMargin = 0;
            }
            dataContainer.setLayoutParams(lp);
            // 设置标题栏透明
            titleBar.setBackgroundColor(Color.TRANSPARENT);
            // 标题颜色修改为白色
            titleText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            backButton.setImageResource(R.mipmap.icon_back_center_white);
            // 设置banner最小高度,接合折叠效果
            banner.setMinimumHeight(
                    statusBarHeight +
                            titleLayout.getHeight()
            );
            // 添加偏移监听
            appBar.addOnOffsetChangedListener(offsetChangedListener);
        } else {
            // Without a banner, the top margin pushes content below the opaque white bar. The fade
            // listener is removed so it cannot repaint the bar.
            ViewGroup.LayoutParams lp = dataContainer.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) lp).topMargin =
                        statusBarHeight +
                                titleLayout.getHeight();
            }
            dataContainer.setLayoutParams(lp);
            titleBar.setBackgroundColor(0xffffffff);
            titleText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_4a4a4a));
            backButton.setImageResource(R.mipmap.icon_back_center_black);
            // 移除偏移监听
            appBar.removeOnOffsetChangedListener(offsetChangedListener);
        }
    }

    /**
     * Returns true when it closed an open category panel, which lets onBackPressed stop there.
     */
    private boolean dismissSortView() {
        if(sortView.isCategoryExpanded()) {
            sortView.setCategoryExpanded(false);
            return true;
        }
        return false;
    }

    private void collapseAppBar() {
        // Any running list scroll is stopped before the app bar is collapsed.
        productList.stopScroll();
        appBar.setExpanded(false);
    }

    private void showProductList() {
        productList.setVisibility(View.VISIBLE);
        noProductView.setVisibility(View.GONE);
    }

    private void showEmptyState() {
        productList.setVisibility(View.GONE);
        noProductView.setVisibility(View.VISIBLE);
    }

    private void hideListAndEmptyState() {
        productList.setVisibility(View.GONE);
        noProductView.setVisibility(View.GONE);
    }

    /**
     * 沉浸式状态栏
     */
    private void makeStatusBarTransparent() {
        View decorView = getWindow().getDecorView();
        // Content is laid out under the status bar (layout stable plus fullscreen) with dark
        // status-bar icons. The system-bar-backgrounds flag is what lets the transparent
        // status-bar color take effect.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    private void showLoading() {
        loadingView.setVisible(true);
    }

    private void hideLoadingLayout() {
        loadingView.setVisible(false);
    }

    private void showNetError() {
        netErrorView.setVisibility(View.VISIBLE);
    }

    private void hideNetError() {
        netErrorView.setVisibility(View.GONE);
    }

    private void showErrorToast(BYError error) {
        // No toast is shown for a null error (as passed for null responses) or for an empty
        // message.
        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            BYMyToast.makeShortToast(this, error.getMessage()).show();
        }
    }

    /**
     * Shared by the main list and the footer's inner list. Because items is a private copy,
     * callers may clear their own list afterwards.
     */
    public class ProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private ArrayList<XBuyListBean.XBuyListItemBean> items = new ArrayList<>();

        /**
         * Replaces the contents with a copy of the given list and refreshes every row.
         */
        public void setItems(ArrayList<XBuyListBean.XBuyListItemBean> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast relies on onCreateViewHolder building every row as an XBuyListItemView.
            XBuyListItemView view = (XBuyListItemView) holder.itemView;
            view.setData(items.get(position));
            // A tap in either list goes through onProductClick, with its server check.
            view.setOnClickListener((v) -> onProductClick(items.get(position)));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            XBuyListItemView itemView = new XBuyListItemView(XBuyActivity.this);
            // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(itemView) {
            };
        }

    }

}
