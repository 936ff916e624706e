/*
 * Shows a ranking page whose header, category pages and share options all come from one header
 * response, requested with the injected friendId. The views bound in setLayout are used by
 * setEvent's listeners, and setGlobalData injects friendId before it calls loadHeader, because the
 * request reads that field. A successful response is stored in headerBean and passed to
 * showHeader, which fills the pager adapter and category tab and then selects the category the
 * server asked for. The pager pages are found again through pageTag, both to select a second-level
 * category and to forward app bar scrolling. Sharing runs through shareOrLogin, then
 * showShareDialog, then loadShareInfo, which branches by the chosen share item.
 */
package com.melrovel.fu.business.valuerank;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.business.signin.dialog.DigRuleDialog;
import com.melrovel.fu.business.valuerank.model.LongImageValueRankBean;
import com.melrovel.fu.business.valuerank.model.ValueRankHeaderBean;
import com.melrovel.fu.business.valuerank.view.ShareLongImageRankView;
import com.melrovel.fu.business.valuerank.view.ValueRankAppBarBehavior;
import com.melrovel.fu.business.valuerank.view.ValueRankListPagerView;
import com.melrovel.fu.business.valuerank.view.ValueRankSliderTab;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.ShareSourceParser;
import com.melrovel.share.ShareUtils;
import com.melrovel.share.model.WeChatMiniShareBean;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.google.android.material.appbar.AppBarLayout;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/friend/moment/valueRank")
@NBSInstrumented
public class ValueRankActivity extends BYBaseActivity {

    /**
     * Filled by the generated injector from the intent extra and sent as the only parameter of the
     * header request; it stays null when the extra is absent.
     */
    @Autowired(name = "friendId")
    String friendId;

    private CoordinatorLayout contentContainer;

    private AppBarLayout appBarLayout;

    private ViewPager viewPager;

    private ValueRankCategoryPagerAdapter pagerAdapter;

    private ImageView headerBg;

    private TextView titleView;

    private NetErrorView netErrorView;

    private BYLoadingProgressBar loadingView;

    private View noDataContainer;

    private SmartRefreshLayout refreshLayout;

    private ValueRankSliderTab categoryTab;

    private View headerBgContainer;

    /**
     * The last successful header response, null until the first success; every action that reads
     * it returns early while it is null, and it decides whether a load shows the spinner or the
     * error view.
     */
    private ValueRankHeaderBean headerBean;

    private View searchButton;

    private View shareButton;

    private View backButton;

    private View ruleButton;

    /**
     * Taken from the app bar's layout params in setLayout and used both to collapse the header and
     * to report scrollY to the current page.
     */
    private ValueRankAppBarBehavior appBarBehavior;

    /**
     * Stops a second share-info request from starting while one is in flight; both callbacks clear
     * it, so a failed request does not block later shares.
     */
    boolean shareInfoLoading;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_value_rank);
        setSwipeBackEnable(false);
        this.contentContainer = (CoordinatorLayout) findViewById(R.id.contentContainer);
        this.appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        this.headerBgContainer = findViewById(R.id.headerBgContainer);
        this.searchButton = findViewById(R.id.titleBarSearch);
        this.shareButton = findViewById(R.id.titleBarShare);
        // Stays hidden until showHeader makes it visible after the first successful header load.
        this.shareButton.setVisibility(View.GONE);
        this.titleView = (TextView) findViewById(R.id.title);
        this.backButton = findViewById(R.id.back);
        this.categoryTab = (ValueRankSliderTab) findViewById(R.id.categoryTab);
        this.netErrorView = (NetErrorView) findViewById(R.id.netErrorView);
        this.loadingView = (BYLoadingProgressBar) findViewById(R.id.loadingView);
        this.refreshLayout = (SmartRefreshLayout) findViewById(R.id.srlRefresh);
        this.viewPager = (ViewPager) findViewById(R.id.vpCategory);
        this.headerBg = (ImageView) findViewById(R.id.headerBg);
        this.ruleButton = findViewById(R.id.btnRule);
        this.noDataContainer = findViewById(R.id.mainNoDataContainer);
        // Pulling to refresh only requests the header again; load-more is switched off for this
        // container.
        this.refreshLayout.setEnableRefresh(true);
        this.refreshLayout.setEnableLoadMore(false);
        this.pagerAdapter = new ValueRankCategoryPagerAdapter();
        this.viewPager.setAdapter(this.pagerAdapter);
        // The behavior must be a ValueRankAppBarBehavior set on the app bar in the layout,
        // otherwise this cast throws; setEvent and collapseHeader dereference it.
        this.appBarBehavior = (ValueRankAppBarBehavior) ((CoordinatorLayout.LayoutParams) this.appBarLayout.getLayoutParams()).getBehavior();
    }

    @Override
    protected void setEvent() {
        // Uses the views bound in setLayout, so it must run after setLayout.
        this.ruleButton.setOnClickListener(view -> showRuleDialog());
        this.searchButton.setOnClickListener(view -> {
            openSearch();
            Utils.getBiUtils().getUbUtils().trackUb("jzbang_dabang.event_sousuo_button", "", this);
        });
        this.shareButton.setOnClickListener(view -> {
            // A tap that ReClickHelper.canClick rejects is dropped before sharing and before
            // tracking.
            if (!ReClickHelper.canClick()) {
                return;
            }
            shareOrLogin();
            Utils.getBiUtils().getUbUtils().trackUb("jzbang_dabang.event_fenxiang_button", "", this);
        });
        this.backButton.setOnClickListener(view -> onBackPressed());
        // Retry requests the header again; loadHeader hides this view before the request.
        this.netErrorView.setRetryClickListener(view -> loadHeader());
        this.categoryTab.setListener(category -> {
            // A tab pick collapses the header, switches page with no second-level category, then
            // closes the tab's expanded state.
            collapseHeader();
            selectCategory(category.categoryId, "");
            this.categoryTab.setExpanded(false);
        });
        this.appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (layout, verticalOffset) -> {
            // verticalOffset is the app bar offset: 0 when fully expanded and negative while scrolling up. With
            // a 600px header, the corners go square only once verticalOffset reaches -600.
            float cornerRadius;
            // Round the tab's top corners only while the header is not fully collapsed
            if (verticalOffset > (-(this.headerBgContainer.getHeight() * 1))) {
                // 16dp converted to pixels for the two top corners; the bottom corners stay square
                // in both cases.
                cornerRadius = BYSystemHelper.dpToPx(16.0f);
            } else {
                cornerRadius = 0.0f;
            }
            this.categoryTab.setCornerRadius(cornerRadius, cornerRadius, 0.0f, 0.0f);
        });
        // Every app bar scroll report goes to the page currently shown, through onAppBarScrollY.
        this.appBarBehavior.addScrollYListener((scrollY, isTouching) -> onAppBarScrollY(scrollY, isTouching));
        this.refreshLayout.setOnRefreshListener(layout -> loadHeader());
    }

    @Override
    protected void setGlobalData() {
        // Must run before loadHeader, because the request reads friendId.
        ARouter.getInstance().inject(this);
        loadHeader();
    }

    /**
     * Tag shared by instantiateItem and every page lookup; for position 2 it is the class name,
     * "_", this activity's hashCode, then "_item_2". The format must stay identical in both
     * places, or lookups find nothing.
     */
    private String pageTag(int i) {
        return ValueRankActivity.class.getName() + "_" + hashCode() + "_item_" + i;
    }

    @SuppressLint({"RestrictedApi"})
    public void collapseHeader() {
        // Uses the header container's current height, so before layout it is 0 and the app bar
        // does not move; with a 600px header the offset becomes -600, fully collapsed.
        float height = this.headerBgContainer.getHeight();
        this.appBarBehavior.setTopAndBottomOffset((int) (-height));
        // Makes the tab measure and lay out again after the app bar offset was changed directly.
        this.categoryTab.forceLayout();
        this.categoryTab.requestLayout();
    }

    private void loadHeader() {
        // The spinner only shows while nothing has loaded; a refresh or retry after a success
        // keeps the old content on screen.
        if (this.headerBean == null) {
            showLoading();
        }
        hideNetErrorView();
        TextSignParams textSignParams = new TextSignParams();
        textSignParams.put("friendId", this.friendId);
        Net.post(API.VALUE_RANK_HEADER, textSignParams, new GsonCallback2<ValueRankHeaderBean>(ValueRankHeaderBean.class) {
            @Override
            public void onSuccess(ValueRankHeaderBean valueRankHeaderBean) throws Exception {
                ValueRankActivity.this.hideLoading();
                // Called in both callbacks so the pull indicator stops whether the load came from
                // a refresh or not.
                ValueRankActivity.this.refreshLayout.finishRefresh();
                ValueRankActivity.this.showHeader(valueRankHeaderBean);
            }

            @Override
            public void onFail(BYError bYError) throws Exception {
                ValueRankActivity.this.hideLoading();
                ValueRankActivity.this.refreshLayout.finishRefresh();
                // After an earlier success, a failed reload keeps the old content and only shows
                // the toast.
                if (ValueRankActivity.this.headerBean == null) {
                    ValueRankActivity.this.showNetErrorView();
                }
                ValueRankActivity.this.showError(bYError);
                ValueRankActivity.this.categoryTab.setExpanded(false);
            }
        });
    }

    private void showNetErrorView() {
        this.netErrorView.setVisibility(View.VISIBLE);
    }

    private void hideNetErrorView() {
        this.netErrorView.setVisibility(View.GONE);
    }

    private void showLoading() {
        this.loadingView.setVisible(true);
    }

    private void hideLoading() {
        this.loadingView.setVisible(false);
    }

    private void selectCategory(String categoryId, String secondCategoryId) {
        // With no header or an empty category list there are no pages, so nothing is selected.
        if (this.headerBean == null) {
            return;
        }
        ArrayList<ValueRankHeaderBean.FirstCategoryItem> arrayList = this.headerBean.firstCategoryList;
        if (arrayList == null || arrayList.size() == 0) {
            return;
        }
        // An unknown or null category gives -1, which is clamped to the first page.
        int pageIndex = Math.max(0, this.pagerAdapter.indexOfCategory(categoryId));
        // Switches without animation, so the target page can be looked up right after.
        this.viewPager.setCurrentItem(pageIndex, false);
        if (TextUtils.isEmpty(secondCategoryId)) {
            return;
        }
        // Right after setItems the new pages may not be instantiated yet, so the lookup can return
        // null.
        View pageView = this.viewPager.findViewWithTag(pageTag(pageIndex));
        if (pageView instanceof ValueRankListPagerView) {
            ((ValueRankListPagerView) pageView).selectCategory(secondCategoryId);
        } else {
            // The page is not created yet; wait for it before selecting the second category
            this.viewPager.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Checks again on each draw pass until the adapter has created the page with
                    // the expected tag.
                    View createdPageView = ValueRankActivity.this.viewPager.findViewWithTag(ValueRankActivity.this.pageTag(pageIndex));
                    if (createdPageView instanceof ValueRankListPagerView) {
                        ((ValueRankListPagerView) createdPageView).selectCategory(secondCategoryId);
                        // The listener is removed only once the page is found; until then it runs
                        // on every pre-draw pass.
                        ValueRankActivity.this.viewPager.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    // Returning false cancels the current draw pass, including the pass where the
                    // page was found and selected.
                    return false;
                }
            });
        }
    }

    private void showHeader(ValueRankHeaderBean valueRankHeaderBean) {
        // The content and the share button become visible only from here, after a successful
        // header load.
        this.refreshLayout.setVisibility(View.VISIBLE);
        this.shareButton.setVisibility(View.VISIBLE);
        this.headerBean = valueRankHeaderBean;
        this.titleView.setText(this.headerBean.title);
        GlideUtil.loadCircleImage(this, this.headerBean.bgImage, this.headerBg, R.drawable.img_up_bg);
        // 0 is View.VISIBLE and 8 is View.GONE; the rule button shows only when the flag is
        // exactly "1".
        this.ruleButton.setVisibility("1".equals(this.headerBean.isShowRuleEntry) ? 0 : 8);
        ArrayList<ValueRankHeaderBean.FirstCategoryItem> arrayList = this.headerBean.firstCategoryList;
        if (arrayList != null && arrayList.size() > 0) {
            this.noDataContainer.setVisibility(View.GONE);
            // Pages are replaced before the tab binds and before selection, so indexOfCategory
            // searches the new list.
            this.pagerAdapter.setItems(this.headerBean.firstCategoryList);
            this.categoryTab.bindCategories(this.headerBean.firstCategoryList, this.viewPager);
            // Selects the server's first-level category and, when one is given, the second-level
            // category inside that page.
            selectCategory(this.headerBean.selectFirstCategoryId, this.headerBean.selectSecondCategoryId);
            return;
        }
        // With no categories the tab content is hidden and the no-data container is shown instead.
        this.categoryTab.hideContent();
        this.noDataContainer.setVisibility(View.VISIBLE);
    }

    private void onAppBarScrollY(int scrollY, boolean isTouching) {
        // Only the current page receives the scroll; if it is not instantiated the report is
        // dropped.
        View pageView = this.viewPager.findViewWithTag(pageTag(this.viewPager.getCurrentItem()));
        if (pageView instanceof ValueRankListPagerView) {
            ((ValueRankListPagerView) pageView).dispatchScroll(scrollY, isTouching);
        }
    }

    private void openSearch() {
        if (this.headerBean == null) {
            return;
        }
        // Without a search URL in the header, tapping search does nothing.
        if (!TextUtils.isEmpty(this.headerBean.searchRouterUrl)) {
            Utils.getRouterUtils().openUrl(this, this.headerBean.searchRouterUrl);
        }
    }

    private void showRuleDialog() {
        if (this.headerBean == null || TextUtils.isEmpty(this.headerBean.ruleStr)) {
            return;
        }
        // Shown only when ruleStr is non-empty; the dialog title is a fixed string.
        new DigRuleDialog(this, "活动规则", this.headerBean.ruleStr).show();
    }

    private void shareOrLogin() {
        if (LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
            showShareDialog();
        } else {
            // Request code 11 is matched in onActivityResult, which reopens sharing after a
            // successful login.
            startLogin(11);
        }
    }

    private void showShareDialog() {
        ValueRankHeaderBean valueRankHeaderBean = this.headerBean;
        // With share types from the header, a list dialog offers them and each item goes to
        // loadShareInfo; otherwise a generic share dialog opens with no data.
        if (valueRankHeaderBean != null && valueRankHeaderBean.shareTypeInfoList != null && !this.headerBean.shareTypeInfoList.isEmpty()) {
            List<LongImageValueRankBean> shareTypeInfoList = this.headerBean.shareTypeInfoList;
            Utils.getShareUtils().showShareListDialog((Activity) ct, shareTypeInfoList, (itemId, container, loader) -> {
                // Maps the tapped itemId to a share type code through the header's share list,
                // then requests that type's share info.
                loadShareInfo(Utils.getShareUtils().getShareTypeCodeWithSource(itemId, shareTypeInfoList), itemId, loader);
                return true;
            }, true);
        } else {
            Utils.getShareUtils().showShareDialogWithList(this, null, false);
        }
    }

    private void startLogin(int i) {
        LoginActivity.startLoginForResult(this, i);
    }

    private void showError(BYError bYError) {
        if (bYError != null && !TextUtils.isEmpty(bYError.getMessage())) {
            BYMyToast.makeShortToast(this, bYError.getMessage()).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reopens sharing only when the request code is 11, the result is the login-success code
        // and the user is now logged in.
        if (requestCode == 11 && resultCode == RESULT_CODE_LOGIN_SUC && LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
            showShareDialog();
        }
    }

    private void shareRankLongImage(int shareItemId, LongImageValueRankBean longImageValueRankBean, final ShareDataLoaderV2 shareDataLoaderV2) {
        // All six text and image fields must be non-empty to render the long image; if any is
        // missing or the bean is null, the bundled default image is shared.
        if (longImageValueRankBean == null || TextUtils.isEmpty(longImageValueRankBean.firstImgUrl) || TextUtils.isEmpty(longImageValueRankBean.secondContent) || TextUtils.isEmpty(longImageValueRankBean.firstContent) || TextUtils.isEmpty(longImageValueRankBean.thirdImgUrl) || TextUtils.isEmpty(longImageValueRankBean.thirdContent) || TextUtils.isEmpty(longImageValueRankBean.secondImgUrl)) {
            shareDataLoaderV2.shareWithBitmap(shareItemId, NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.img_rank_value_time_line_default));
            return;
        }
        ShareLongImageRankView shareLongImageRankView = new ShareLongImageRankView(this);
        // The spinner covers the off-screen rendering and is hidden in the bindData callback on
        // both outcomes.
        showLoading();
        shareLongImageRankView.bindData(longImageValueRankBean.firstImgUrl, longImageValueRankBean.secondContent, longImageValueRankBean.firstContent, longImageValueRankBean.thirdImgUrl, longImageValueRankBean.thirdContent, longImageValueRankBean.secondImgUrl, (success, bitmap) -> {
            hideLoading();
            // A failed render or a null bitmap falls back to the same default image, so the share
            // still proceeds.
            if (success && bitmap != null) {
                shareDataLoaderV2.shareWithBitmap(shareItemId, bitmap);
            } else {
                shareDataLoaderV2.shareWithBitmap(shareItemId, NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.img_rank_value_time_line_default));
            }
        });
    }

    private void loadShareInfo(final int shareType, final int shareItemId, final ShareDataLoaderV2 shareDataLoaderV2) {
        // A tap while a request is pending is ignored instead of queued.
        if (this.shareInfoLoading) {
            return;
        }
        this.shareInfoLoading = true;
        TextSignParams textSignParams = new TextSignParams();
        textSignParams.put("shareType", String.valueOf(shareType));
        // Sent with the activity's net tag, as the page requests are.
        Net.postWithTag(API.VALUE_RANK_SHARE_INFO, textSignParams, new GsonCallback2<LongImageValueRankBean>(LongImageValueRankBean.class) {
            @Override
            public void onSuccess(LongImageValueRankBean longImageValueRankBean) throws Exception {
                // The flag is cleared before the null check, so an empty response still allows
                // another attempt.
                ValueRankActivity.this.shareInfoLoading = false;
                if (longImageValueRankBean == null) {
                    return;
                }
                List list = new ArrayList<>();
                list.add(longImageValueRankBean);
                // Share info is set on the loader that came with the tapped item before branching
                // on its id.
                shareDataLoaderV2.setShareInfo(ShareSourceParser.toShareInfo(list));
                // Mini-program shares go to shareToMiniProgram, the long-QR item renders the long
                // image, and every other item loads share data through a new ShareDataLoaderV2
                // built from the same info.
                if (shareItemId == ShareUtils.wechatMiniShareId) {
                    ValueRankActivity.this.shareToMiniProgram(longImageValueRankBean);
                } else if (shareItemId == ShareUtils.qrLongShareId) {
                    ValueRankActivity.this.shareRankLongImage(shareItemId, longImageValueRankBean, shareDataLoaderV2);
                } else {
                    Utils.getShareUtils().loadShareData(list, new ShareDataLoaderV2((Activity) ValueRankActivity.this.ct, ShareSourceParser.toShareInfo(list)));
                }
            }

            @Override
            public void onFail(BYError bYError) throws Exception {
                // A failure only shows the server message, and only when that message is
                // non-empty.
                ValueRankActivity.this.shareInfoLoading = false;
                if (!TextUtils.isEmpty(bYError.getMessage())) {
                    BYMyToast.makeShortToast(ValueRankActivity.this, bYError.getMessage()).show();
                }
            }
        }, getNetTag());
    }

    private void shareToMiniProgram(final LongImageValueRankBean longImageValueRankBean) {
        if (longImageValueRankBean == null) {
            return;
        }
        final WeChatMiniShareBean weChatMiniShareBean = new WeChatMiniShareBean();
        // onStart shows the spinner and both outcomes hide it; either way the share still goes
        // out.
        GlideUtil.loadImageWithCallback(ct, longImageValueRankBean.shareImageUrl, new GlideUtil.LoadImageResult() {
            @Override
            public void onLoadSuccess(Bitmap bitmap) {
                ValueRankActivity.this.hideLoading();
                weChatMiniShareBean.shareImage = bitmap;
                // An empty shareTitle falls back to a fixed title string.
                if (!TextUtils.isEmpty(longImageValueRankBean.shareTitle)) {
                    weChatMiniShareBean.shareTitle = longImageValueRankBean.shareTitle;
                } else {
                    weChatMiniShareBean.shareTitle = "最具人气冠军花落谁家，快来价值榜助力加油吧！";
                }
                // The share URL is copied as-is and may be null or empty.
                weChatMiniShareBean.shareUrl = longImageValueRankBean.shareUrl;
                Utils.getShareUtils().shareToWeChatMini(ValueRankActivity.this, weChatMiniShareBean);
            }

            @Override
            public void onLoadFailed() {
                ValueRankActivity.this.hideLoading();
                // When the image cannot load, a bundled default image takes its place.
                weChatMiniShareBean.shareImage = NBSBitmapFactoryInstrumentation.decodeResource(ValueRankActivity.this.getContext().getResources(), R.drawable.value_rank_mini_default);
                if (!TextUtils.isEmpty(longImageValueRankBean.shareTitle)) {
                    weChatMiniShareBean.shareTitle = longImageValueRankBean.shareTitle;
                } else {
                    weChatMiniShareBean.shareTitle = "最具人气冠军花落谁家，快来价值榜助力加油吧！";
                }
                weChatMiniShareBean.shareUrl = longImageValueRankBean.shareUrl;
                Utils.getShareUtils().shareToWeChatMini(ValueRankActivity.this, weChatMiniShareBean);
            }

            @Override
            public void onStart() {
                ValueRankActivity.this.showLoading();
            }
        });
    }

    /**
     * One ValueRankListPagerView per first-level category, each tagged so the activity can find it
     * by position.
     */
    private class ValueRankCategoryPagerAdapter extends PagerAdapter {

        /**
         * Starts empty so getCount is 0 before the first header arrives; setItems replaces the
         * list reference rather than copying it.
         */
        private ArrayList<ValueRankHeaderBean.FirstCategoryItem> items;

        private ValueRankCategoryPagerAdapter() {
            this.items = new ArrayList<>();
        }

        public void setItems(ArrayList<ValueRankHeaderBean.FirstCategoryItem> arrayList) {
            this.items = arrayList;
            notifyDataSetChanged();
        }

        // POSITION_NONE, so every page is rebuilt after the data changes
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page view is its own key object, as returned by instantiateItem.
            return view == object;
        }

        @Override
        @Nullable
        public CharSequence getPageTitle(int position) {
            // Read from the same list as getCount, so position is always within it.
            return this.items.get(position).title;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the view given as the page's key object, which instantiateItem returned.
            container.removeView((View) object);
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page is tagged with pageTag(position) so the activity can find it by position for
            // selection and scroll forwarding.
            ValueRankListPagerView valueRankListPagerView = new ValueRankListPagerView(ValueRankActivity.this.getContext());
            ValueRankHeaderBean.FirstCategoryItem firstCategoryItem = this.items.get(position);
            // Each page gets its category id, its second-level list and the activity's net tag,
            // which its own requests use.
            valueRankListPagerView.setData(firstCategoryItem.categoryId, firstCategoryItem.secondCategoryList, ValueRankActivity.this.getNetTag());
            valueRankListPagerView.setTag(ValueRankActivity.this.pageTag(position));
            container.addView(valueRankListPagerView);
            return valueRankListPagerView;
        }

        /**
         * A linear search returning the first index whose categoryId equals the argument; a null
         * or unknown id gives -1.
         */
        public int indexOfCategory(String categoryId) {
            for (int i = 0; i < this.items.size(); i++) {
                if (categoryId != null && categoryId.equals(this.items.get(i).categoryId)) {
                    return i;
                }
            }
            return -1;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate and its end is marked after, so the measured span
        // covers the base class's creation work.
        NBSTraceEngine.startTracing(ValueRankActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press, then defers to the base class for handling and the return value.
        NBSActionInstrumentation.onKeyDownAction(keyCode, ValueRankActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Begin and end marks bracket the base class's restart handling.
        NBSAppInstrumentation.activityRestartBeginIns(ValueRankActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        // Begin and end marks bracket the base class's resume handling.
        NBSAppInstrumentation.activityResumeBeginIns(ValueRankActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        // Reports the start to the state monitor before super.onStart, with the end mark after it.
        NBSApplicationStateMonitor.getInstance().activityStarted(ValueRankActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        // Reports the stop to the state monitor before the base class handles it.
        NBSApplicationStateMonitor.getInstance().activityStopped(ValueRankActivity.class.getName());
        super.onStop();
    }
}
