/*
 * Shows a shopping-allowance screen: a header with balance rows, a scrolling message strip and
 * sort tabs, above a paged two-column grid of goods. setLayout looks up every view field the other
 * methods use, so it has to run before setEvent and setGlobalData. setGlobalData requests the
 * auto-shown guide and the header. A successful header fills the balance rows and installs the
 * sort listener. Sort changes and load-more both go through loadGoods, which shares filterCode,
 * filterValue, pageIndex, offset and goodsList with those callbacks and with the adapter.
 */
package com.melrovel.fu.business.repurchase.activity;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.custom.CommonItemDecoration;
import com.melrovel.fu.business.repurchase.adapter.MsgFlipAdapter;
import com.melrovel.fu.business.repurchase.bean.AllowanceGoodsListBean;
import com.melrovel.fu.business.repurchase.bean.AllowanceHeaderBean;
import com.melrovel.fu.business.repurchase.bean.BuyTwoReturnOneGuideBean;
import com.melrovel.fu.business.repurchase.dialog.AllowanceBillDialog;
import com.melrovel.fu.business.repurchase.dialog.AllowanceListDialog;
import com.melrovel.fu.business.repurchase.dialog.BuyTwoReturnOneGuideDialog;
import com.melrovel.fu.business.repurchase.view.AllowanceChannelTitleBar;
import com.melrovel.fu.business.repurchase.view.AllowanceCountDownView;
import com.melrovel.fu.business.repurchase.view.AllowanceSortItemView;
import com.melrovel.fu.business.repurchase.view.AllowanceSortLayout;
import com.melrovel.fu.business.repurchase.view.BuyTwoReturnOneGuideItemView;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.model.template.LabelModel;
import com.melrovel.fu.view.pullRecycleView.PullListener;
import com.melrovel.fu.view.pullRecycleView.PullRecyclerView;
import com.melrovel.fu.view.pullRecycleView.SimpleRefreshMoreView;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.melrovel.utils.PriceUtils;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.melrovel.view.FlipView;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with ARouter under this path, so other screens open it by routing to the path rather
 * than by naming the class.
 */
@Route(path = "/market/repurchase/allowances")
public class AllowanceChannelActivity extends BYBaseActivity implements View.OnClickListener {

    /**
     * Made visible only by a successful header response in loadHeader; until then it stays as the
     * layout defines it.
     */
    private View rootView;
    private TextView usablePriceView;
    private TextView willExpireView;
    private TextView moreView;
    private TextView detailView;
    private View willEffectLayout;
    private TextView willEffectView;
    private TextView effectTipView;
    private View willFrozenLayout;
    private TextView frozenView;
    private AllowanceCountDownView countDownView;
    private View spaceView;
    private AllowanceSortLayout sortLayout;
    private PullRecyclerView listView;
    private AppBarLayout appBarLayout;

    private RelativeLayout flipLayout;
    private FlipView flipView;
    private MsgFlipAdapter msgFlipAdapter;

    /**
     * Last successful header response; onClick reads moreRouterUrl from it, so the "more" click
     * does nothing before the first header arrives.
     */
    private AllowanceHeaderBean headerBean;

    private AllowanceChannelTitleBar titleBar;
    private BYLoadingProgressBar loadingBar;
    private NetErrorView netErrorView;
    /**
     * Sent joined with filterValue as one "code,value" string; with the initial values the request
     * carries "-1,".
     */
    private String filterCode = "-1";
    private String filterValue = "";
    /**
     * 1-based page counter; a response for page 1 replaces the list instead of appending, and sort
     * changes and retry reset it to 1.
     */
    private int pageIndex = 1;
    /**
     * Cursor returned by the server with each goods page and echoed back on the next request;
     * reset to empty together with pageIndex.
     */
    private String offset = "";

    /**
     * The same list object is handed to the adapter, so the clear and addAll in loadGoods are what
     * the grid shows after notifyDataSetChanged.
     */
    List<AllowanceGoodsListBean.GoodsInfo> goodsList = new ArrayList();
    AllowanceGoodsAdapter goodsAdapter = new AllowanceGoodsAdapter(goodsList);

    /**
     * Requests one page of 20 goods for the current filter, page and cursor, and merges the result
     * into goodsList.
     */
    private void loadGoods() {
        setLoadingVisible(true);
        TextSignParams params = new TextSignParams();
        // For example, code "2" with value "asc" is sent as "2,asc".
        params.put("filterCode", filterCode + "," + filterValue);
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", "20");
        params.put("offset", offset);
        Net.post(API.ALLOWANCE_GOODS_LIST, params, new GsonCallback2<AllowanceGoodsListBean>(AllowanceGoodsListBean.class) {

            @Override
            public void onSuccess(AllowanceGoodsListBean response) throws Exception {
                setLoadingVisible(false);
                listView.finishLoading();
                // The cursor is stored before the page checks, so even an empty page updates it.
                offset = response.offset;
                // Old items are dropped when the page-1 response arrives, not when the request is
                // sent, so the grid keeps its previous content while a new sort loads.
                if (pageIndex == 1) {
                    goodsList.clear();
                }
                // A non-empty page is appended and enables further loading. An empty or null page
                // turns load-more off and shows the no-more-data footer.
                if (response.goodsList != null && response.goodsList.size() > 0) {
                    goodsList.addAll(response.goodsList);
                    goodsAdapter.notifyDataSetChanged();
                    listView.setLoadMoreEnabled(true);
                    // Advanced only when goods came back, so an empty or failed request leaves the
                    // next load-more asking for the same page.
                    ++pageIndex;
                } else {
                    listView.setLoadMoreEnabled(false);
                    listView.setLoadMoreState(0);
                    listView.showNoMoreData();
                }

                // Hides the grid when nothing has been loaded in total, for example when page 1 of
                // a new sort returns no goods.
                if (goodsList.size() == 0) {
                    listView.setVisibility(View.GONE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                // pageIndex and offset are left untouched on failure, so the next load-more
                // repeats the same request.
                listView.finishLoading();
                setLoadingVisible(false);
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(BYApplication.getAppContext(), error.getMessage()).show();
                }
            }
        });
    }

    /**
     * Fetches the balance header, fills the balance rows and message strip, and wires and fills
     * the sort tabs. In this file loadGoods is called only from onSortChanged and from load-more.
     */
    private void loadHeader() {
        setLoadingVisible(true);
        TextSignParams params = new TextSignParams();
        Net.post(API.ALLOWANCE_HEADER, params, new GsonCallback2<AllowanceHeaderBean>(AllowanceHeaderBean.class) {

            @Override
            public void onSuccess(AllowanceHeaderBean response) throws Exception {
                setLoadingVisible(false);
                setErrorVisible(false);
                headerBean = response;
                rootView.setVisibility(View.VISIBLE);
                // Double.valueOf checks that the text is numeric. "12.5" goes through PriceUtils
                // with the 0.625f argument, text like "abc" is shown unchanged, and an empty value
                // shows "0".
                if (!TextUtils.isEmpty(response.usableAllowance)) {
                    try {
                        Double.valueOf(response.usableAllowance);
                        usablePriceView.setText(PriceUtils.getInstance().formatPrice(response.usableAllowance, 0.625f));
                    } catch (Exception e) {
                        usablePriceView.setText(response.usableAllowance);
                    }
                } else {
                    usablePriceView.setText("0");
                }

                // The text is set even when the view ends up hidden. The view shows only when the
                // value is non-empty and is not exactly "0" or "0.00", so a value such as "0.0"
                // still counts as non-zero.
                willExpireView.setText("即将过期 \u00A5" + response.willExpireAllowance);
                if (!TextUtils.isEmpty(response.willExpireAllowance) && !"0".equals(response.willExpireAllowance) &&
                        !"0.00".equals(response.willExpireAllowance)) {
                    willExpireView.setVisibility(View.VISIBLE);
                } else {
                    willExpireView.setVisibility(View.GONE);
                }

                // The same non-zero rule decides whether the pending-allowance row is shown. The
                // alert text is set regardless.
                willEffectView.setText("待生效津贴 \u00A5" + response.invalidAllowance);
                effectTipView.setText(response.invalidAllowanceAlertText);
                if (!TextUtils.isEmpty(response.invalidAllowance) && !"0".equals(response.invalidAllowance) &&
                        !"0.00".equals(response.invalidAllowance)) {
                    willEffectLayout.setVisibility(View.VISIBLE);
                } else {
                    willEffectLayout.setVisibility(View.GONE);
                }

                frozenView.setText("冻结中津贴 \u00A5" + response.freezeAllowance);
                // The countdown is started from the expiry time and immediately paused. Its
                // visibility depends only on the expiry time, separately from the frozen row's own
                // non-zero check below.
                if (!TextUtils.isEmpty(response.freezeAllowanceExpireTime)) {
                    countDownView.startCountDown(response.freezeAllowanceExpireTime, 1);
                    countDownView.pause();
                    countDownView.setVisibility(View.VISIBLE);
                } else {
                    countDownView.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(response.freezeAllowance) && !"0".equals(response.freezeAllowance) &&
                        !"0.00".equals(response.freezeAllowance)) {
                    willFrozenLayout.setVisibility(View.VISIBLE);
                } else {
                    willFrozenLayout.setVisibility(View.GONE);
                }

                // The spacer depends on the visibilities set just above, so this check must stay
                // after both rows are decided. It shows when either row is visible.
                if (willEffectLayout.getVisibility() == View.VISIBLE || willFrozenLayout.getVisibility() == View.VISIBLE) {
                    spaceView.setVisibility(View.VISIBLE);
                } else {
                    spaceView.setVisibility(View.GONE);
                }

                moreView.setText(response.moreText);

                // The scroller is shown only when the list has at least one entry; when it is
                // empty or null, it stays hidden.
                if(response.scrollBarList!=null&&response.scrollBarList.size()>0){
                    flipLayout.setVisibility(View.VISIBLE);
                    msgFlipAdapter.setData(response.scrollBarList);
                }else{
                    flipLayout.setVisibility(View.GONE);
                }
                // The listener is re-installed on every successful header, including after a
                // retry. A sort change resets paging and the cursor before loading the first page
                // of the new filter.
                sortLayout.setListener(new AllowanceSortLayout.OnSortClickListener() {
                    @Override
                    public void onSortChanged(String code, String value) {
                        pageIndex = 1;
                        offset = "";
                        filterCode = code;
                        filterValue = value;
                        loadGoods();
                    }

                    @Override
                    public void onItemSelected(AllowanceSortItemView itemView) {
                        // Selecting a tab collapses the app bar at once. For a category tab the
                        // category flow opens 100 ms later, posted on sortLayout.
                        collapseAppBar();
                        if(sortLayout!=null&&itemView.isCategory()){
                            sortLayout.postDelayed(()->sortLayout.showCategoryFlow(itemView.sortTab),100);
                        }
                    }
                });
                // Tabs are handed over only after the listener above is installed.
                sortLayout.setData(response.sortTabList);


            }

            @Override
            public void onFail(BYError error) throws Exception {
                // Shows the error view, whose retry button resets paging and calls loadHeader
                // again.
                setErrorVisible(true);
                setLoadingVisible(false);
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
                }
            }
        });
    }

    /**
     * Sends a report with no callback, so its result is ignored. It is called only when an
     * auto-shown guide dialog actually appears.
     */
    final void reportPageType() {
        TextSignParams params = new TextSignParams();
        params.put("pageType", "3");
        Net.post(API.GUIDE_SHOW_REPORT, params, null);
    }

    @Override
    public void onClick(View v) {
        // Drops clicks that ReClickHelper rejects, so rapid repeated taps do not open several
        // dialogs.
        if (!ReClickHelper.canClick()) {
            return;
        }

        switch (v.getId()) {
            // The amount and its label both open the allowance list dialog and send the same two
            // tracking events.
            case R.id.usable_price:
            case R.id.usable:

                new AllowanceListDialog(this).show();

                Utils.getBiUtils().getUbUtils().trackUb("jintie_home.event_keyongjintie", "", this);
                Utils.getBiUtils().getUbUtils().trackUb("jintie_home.event_jintietotal_button", "", this);

                break;

            case R.id.more:
                Utils.getBiUtils().getUbUtils().trackUb("jintie_home.event_huoqugengduo", null, this);
                // Opens the "more" route from the last header response. Nothing opens if no header
                // has loaded or its URL is empty.
                if (headerBean != null && !TextUtils.isEmpty(headerBean.moreRouterUrl)) {
                    Utils.getRouterUtils().openUrl(this, headerBean.moreRouterUrl);
                }
                break;

            case R.id.detail:
                new AllowanceBillDialog(this).show();

                Utils.getBiUtils().getUbUtils().trackUb("jintie_home.event_jintierecord_button", "", this);
                Utils.getBiUtils().getUbUtils().trackUb("jintie_home.event_shiyongjilu", "", this);
                break;

            // The pending and frozen rows open the same list dialog as the balance, without
            // tracking events.
            case R.id.will_effect_layout:
            case R.id.will_frozen_layout:
                new AllowanceListDialog(this).show();
                break;
        }
    }

    @Override
    protected void setEvent() {
        usablePriceView.setOnClickListener(this);
        findViewById(R.id.usable).setOnClickListener(this);
        moreView.setOnClickListener(this);
        detailView.setOnClickListener(this);
        willEffectLayout.setOnClickListener(this);
        willFrozenLayout.setOnClickListener(this);

        // verticalOffset is 0 when the bar is fully expanded and minus the scroll range when it is
        // fully collapsed. With a range of 400 and an offset of -100, the title bar gets progress
        // 0.25.
        appBarLayout.addOnOffsetChangedListener((appBarLayout1, verticalOffset) -> {
            float maxOffset = appBarLayout1.getTotalScrollRange();
            titleBar.setTransitionProgress(Math.abs(verticalOffset) / maxOffset);
        });

        titleBar.setOnTitleBtnClickListener(new AllowanceChannelTitleBar.OnTitleBtnClickListener() {
            @Override
            public void onBackClick() {
                Utils.getBiUtils().getUbUtils().trackUb("jintie_home.event_fanhui", null, AllowanceChannelActivity.this);
                onBackPressed();
            }

            @Override
            public void onRuleClick() {
                Utils.getBiUtils().getUbUtils().trackUb("jintie_home.event_rule_button", "", AllowanceChannelActivity.this);
                Utils.getBiUtils().getUbUtils().trackUb("jintie_home.event_guize", "", AllowanceChannelActivity.this);

                // A user-requested guide passes isAutoShow false, which suppresses the page report
                // and enables the image-failure toast in loadGuide.
                loadGuide(null, false);
            }
        });

        listView.setAdapter(goodsAdapter);
        // Two-column grid with spacing decoration given in dp and converted to pixels.
        listView.setLayoutManager(new GridLayoutManager(this, 2));
        listView.addItemDecoration(new CommonItemDecoration(BYSystemHelper.dpToPx(6f), BYSystemHelper.dpToPx(6f), BYSystemHelper.dpToPx(10f)));

        // Pull-to-refresh is off, which is why onRefresh below is empty. Only load-more drives
        // paging.
        listView.setRefreshEnabled(false);
        listView.setLoadMoreEnabled(true);
        listView.setLoadMoreView(new SimpleRefreshMoreView(BYApplication.getAppContext()));
        listView.setPullListener(new PullListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // pageIndex here is the page about to be requested, because loadGoods increments
                // it only after a non-empty response.
                Utils.getBiUtils().getUbUtils().trackUb("jintie_home.event_goods_more", "page=" + pageIndex, AllowanceChannelActivity.this);

                loadGoods();
            }
        });

        // Retry resets paging and reloads only the header. The goods grid keeps its items until a
        // page-1 response replaces them.
        netErrorView.setRetryClickListener(view -> {
            pageIndex = 1;
            offset = "";
            loadHeader();
        });


    }

    @Override
    protected void setGlobalData() {
        titleBar.setNormalTitle("购物津贴");

        // The guide and the header are requested together and share the single loadingBar. Each
        // request shows it and each response hides it.
        loadGuide(null, true);
        loadHeader();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_allowance);

        rootView = findViewById(R.id.root);
        //总补贴
        usablePriceView = (TextView) findViewById(R.id.usable_price);
        //过期
        willExpireView = (TextView) findViewById(R.id.willExpire);
        //更多
        moreView = (TextView) findViewById(R.id.more);
        //补贴使用记录
        detailView = (TextView) findViewById(R.id.detail);
        //待生效津贴
        willEffectLayout = findViewById(R.id.will_effect_layout);
        willEffectView = (TextView) findViewById(R.id.will_effect);
        effectTipView = (TextView) findViewById(R.id.effect_tip);
        //冻结中津贴
        willFrozenLayout = findViewById(R.id.will_frozen_layout);
        frozenView = (TextView) findViewById(R.id.frozen);
        countDownView = (AllowanceCountDownView) findViewById(R.id.frozen_tip);

        spaceView = findViewById(R.id.space);

        sortLayout = (AllowanceSortLayout) findViewById(R.id.sort_view);
        listView = (PullRecyclerView) findViewById(R.id.list);

        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        flipLayout = rootView.findViewById(R.id.flipLayout);
        flipView = rootView.findViewById(R.id.flipView);
        // The flip adapter is bound to flipView here and filled with scroll-bar entries later by
        // loadHeader. It flips every 2000 ms and does not animate the first item.
        msgFlipAdapter = new MsgFlipAdapter(getContext(), flipView);
        flipView.setAnimateFirst(false);
        flipView.setAdapter(msgFlipAdapter);
        flipView.setFlipInterval(2000L);
        titleBar = (AllowanceChannelTitleBar) findViewById(R.id.titleBar);
        loadingBar = (BYLoadingProgressBar) findViewById(R.id.loading_bar);
        netErrorView = (NetErrorView) findViewById(R.id.net_error_view);

        // Registers the whole window for scroll exposure tracking.
        Utils.getBiUtils().getExpUtils().trackScrollable(getWindow().getDecorView());
    }

    /**
     * Collapses the bar without animation. The null check covers calls made before setLayout has
     * assigned it.
     */
    public void collapseAppBar() {
        if (appBarLayout != null) {
            appBarLayout.setExpanded(false, false);
        }
    }

    private void setErrorVisible(boolean show) {
        netErrorView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    final void setLoadingVisible(boolean show) {
        loadingBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 请求使用说明数据
     */
    private void loadGuide(Runnable onDone, boolean isAutoShow) {
        // A null onDone is replaced by a no-op so every path can run it without checks. It is
        // copied into a final local so the anonymous callbacks can capture it.
        setLoadingVisible(true);
        if (onDone == null) {
            onDone = () -> {
                //do nothing.
            };
        }
        final Runnable onFinish = onDone;

        TextSignParams params = new TextSignParams();
        params.put("pageType", "3");
        // Tells the server whether this is the automatic popup ("1") or a request from the rule
        // button ("0").
        params.put("isAutoShow", isAutoShow ? "1" : "0");//是否是自动弹窗
        Net.post(API.GUIDE_INFO, params, new GsonCallback2<BuyTwoReturnOneGuideBean>(BuyTwoReturnOneGuideBean.class) {

            @Override
            public void onSuccess(BuyTwoReturnOneGuideBean response) throws Exception {
                setLoadingVisible(false);
                // A dialog is shown only when isShow is exactly "1"; any other value finishes at
                // once.
                if ("1".equals(response.isShow)) {
                    BuyTwoReturnOneGuideItemView.ViewItemStyle style = new BuyTwoReturnOneGuideItemView.ViewItemStyle();
                    style.buttonBackgroundRes = R.drawable.bg_allowance_guide_btn;
                    // The button text colour is opaque white in ARGB.
                    style.buttonTextColor = 0xFFFFFFFF;
                    style.ruleIconRes = R.drawable.icon_allowance_rule;
                    BuyTwoReturnOneGuideDialog dialog = new BuyTwoReturnOneGuideDialog(AllowanceChannelActivity.this);
                    // Closing the dialog sends a tracking event and then runs the caller's
                    // completion.
                    dialog.setOnDismissListener(dialog1 -> {
                        Utils.getBiUtils().getUbUtils().trackUb("jintie_home.event_guize_tanchaung_gunabi", null, AllowanceChannelActivity.this);
                        onFinish.run();
                    });

                    dialog.setOnShowEventListener(new BuyTwoReturnOneGuideDialog.OnShowEventListener() {
                        @Override
                        public void onShown() {
                            // Only automatic popups are reported as shown.
                            if (isAutoShow) {
                                reportPageType();
                            }
                        }

                        @Override
                        public void onFailed() {
                            // When the guide cannot be shown, the dialog is cancelled. A toast
                            // appears only for a user-requested guide that supplies failure text,
                            // and the completion still runs.
                            dialog.cancel();
                            if (!isAutoShow) {
                                if (!TextUtils.isEmpty(response.imgLoadFailToast)) {
                                    BYMyToast.makeShortToast(AllowanceChannelActivity.this, response.imgLoadFailToast).show();
                                }
                            }
                            onFinish.run();
                        }
                    });
                    dialog.showGuide(response, style);
                } else {
                    onFinish.run();
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                setLoadingVisible(false);
                onFinish.run();
            }
        });
    }

    /**
     * Binds the shared goodsList; a null list is replaced with an empty one so getItemCount never
     * fails. Data changes come from loadGoods, not from this class.
     */
    public class AllowanceGoodsAdapter extends RecyclerView.Adapter<ViewHolder> {

        List<AllowanceGoodsListBean.GoodsInfo> goodsList;

        public AllowanceGoodsAdapter(List<AllowanceGoodsListBean.GoodsInfo> list) {
            goodsList = list;
            if (goodsList == null) {
                goodsList = new ArrayList<>();
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Item views are inflated with the application context, not the activity.
            return new ViewHolder(LayoutInflater.from(BYApplication.getAppContext())
                    .inflate(R.layout.item_allwance_product, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // A null entry binds nothing, so the recycled views keep whatever they showed before.
            final AllowanceGoodsListBean.GoodsInfo goodsInfo = goodsList.get(position);
            if (goodsInfo != null) {
                // 加载商品图片
                GlideUtil.loadImageWithPlaceholderAndError(BYApplication.getAppContext(), goodsInfo.imageUrl, holder.imageView, R.drawable.bg_nopic, R.drawable.bg_nopic);
                holder.priceView.setText(PriceUtils.getInstance().formatPrice(goodsInfo.priceStr));
                holder.manufacturerView.setText(goodsInfo.supplierText);
                holder.titleView.setText(goodsInfo.goodsTitle);
                holder.commentView.setText(goodsInfo.praiseText);
                holder.itemLayout.setOnClickListener(v -> {
                    if (!ReClickHelper.canClick()) {
                        return;
                    }
                    if(TextUtils.isEmpty(goodsInfo.goodsRouterUrl)){
                        return;
                    }
                    // "sourcePageId=1" is appended with the correct separator: "a/b" becomes
                    // "a/b?sourcePageId=1", and "a/b?x=2" becomes "a/b?x=2&sourcePageId=1".
                    String routerUrl = goodsInfo.goodsRouterUrl + (goodsInfo.goodsRouterUrl.contains("?") ? "&" : "?") + "sourcePageId=1";
                    Utils.getRouterUtils().openUrl(AllowanceChannelActivity.this, routerUrl);
                });
                // Labels are rebuilt on every bind, because a recycled holder still contains the
                // previous item's labels.
                renderLabels(holder.labelContainer, goodsInfo.labels);

                // Registers exposure tracking for this item view, keyed by the goods route URL.
                Utils.getBiUtils().getExpUtils().trackSpot(holder.itemView, goodsInfo.goodsRouterUrl, AllowanceChannelActivity.this);
            }
        }

        @Override
        public int getItemCount() {
            return goodsList.size();
        }

    }

    /**
     * Clears the container first, because it is reused across recycled rows. With no labels it is
     * hidden instead of left empty.
     */
    protected void renderLabels(LinearLayout labelContainer, List<LabelModel> labels) {
        labelContainer.removeAllViews();
        if (labels == null || labels.size() == 0) {
            labelContainer.setVisibility(View.GONE);
        } else {
            labelContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < labels.size(); i++) {
                LabelModel model = labels.get(i);
                GradientDrawable bgDrawable = new GradientDrawable();
                bgDrawable.setCornerRadius(BYSystemHelper.dp2px(getContext(), 1));
                int textColor = getResources().getColor(R.color.white);
                // Colours are parsed in order: background, border, text. If one fails to parse,
                // the ones already applied stay, the remaining ones are skipped, and the text
                // stays white if its colour was not reached.
                try {
                    if (!TextUtils.isEmpty(model.color)) {
                        bgDrawable.setColor(Color.parseColor(model.color));
                    }
                    if (!TextUtils.isEmpty(model.roundColor)) {
                        int roundColor = Color.parseColor(model.roundColor);
                        // Math.max keeps the border at least 1 px even when the 0.5 dp conversion
                        // yields 0.
                        bgDrawable.setStroke(Math.max(1, BYSystemHelper.dp2px(getContext(), 0.5f)), roundColor);
                    }
                    if (!TextUtils.isEmpty(model.textColor)) {
                        textColor = Color.parseColor(model.textColor);
                    }
                } catch (Exception e) {
                }
                TextView labelView = new TextView(getContext());
                labelView.setText(model.content);
                labelView.setBackgroundDrawable(bgDrawable);
                labelView.setTextColor(textColor);
                labelView.setTextSize(9);
                labelView.setIncludeFontPadding(false);
                labelView.setPadding(BYSystemHelper.dp2px(getContext(), 2), BYSystemHelper.dp2px(getContext(), 1),
                        BYSystemHelper.dp2px(getContext(), 2), BYSystemHelper.dp2px(getContext(), 1));

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Only labels after the first get the 4 dp left margin, so the first sits flush
                // with the container edge.
                if (i > 0) {
                    layoutParams.leftMargin = BYSystemHelper.dp2px(getContext(), 4);
                }
                labelContainer.addView(labelView, layoutParams);
            }
        }
    }

    /**
     * Looks up the item's child views once per holder so onBindViewHolder only sets their content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView priceView;
        public TextView manufacturerView;
        public TextView titleView;
        public TextView commentView;
        public View itemLayout;
        public LinearLayout labelContainer;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.ivProductImg);
            priceView = (TextView) itemView.findViewById(R.id.tvPrice);
            manufacturerView = (TextView) itemView.findViewById(R.id.tvManufacturer);
            titleView = (TextView) itemView.findViewById(R.id.tvProductTitle);
            commentView = (TextView) itemView.findViewById(R.id.tvComment);
            itemLayout = itemView.findViewById(R.id.itemLayout);
            labelContainer = (LinearLayout) itemView.findViewById(R.id.labelContainer);
        }
    }
}
