/*
 * Shows a channel's products in a two-column RecyclerView grid, with an optional load-more footer
 * and loading, empty and network-error overlays on top of it. The host pushes pages in through
 * setProductList and setHasMore. The list asks for further pages through OnLoadMoreListener when
 * the user scrolls near the end or taps the footer. The host then reports the outcome with
 * showLoadFailed or updateEmptyState. How rows look, and which of their fields are bound, depends
 * on productTplType and on whether the hosting context is YqpLadderChannelActivity, so the
 * template setters should run before the first rows are created. The flags loadState, hasMore and
 * loadingMore together decide when a new load request may go out.
 */
package com.melrovel.fu.activity.yqp.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.activity.PageSignPointActivity;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.yqp.Spanny;
import com.melrovel.fu.activity.yqp.YqpChannelActivity;
import com.melrovel.fu.activity.yqp.YqpLadderChannelActivity;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.model.template.LabelModel;
import com.melrovel.fu.model.yqp.YqpChannelListResultModel;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.fu.view.SimpleLoadMoreView;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.NetErrorView;
import com.melrovel.utils.PriceUtils;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道商品列表
 */

public class YqpChannelProductListView extends FrameLayout {

    /**
     * Grid that holds the product rows and, when hasMore is set and there is at least one product,
     * a single footer row.
     */
    private RecyclerView listView;
    private View loadingBar;
    private View emptyHint;
    private NetErrorView netErrorView;

    private GridLayoutManager layoutManager;
    private ProductAdapter adapter;
    /**
     * Every product the list has accumulated; setProductList either appends to it or replaces its
     * contents, and updateAdapterItems rebuilds the adapter rows from it.
     */
    private List<YqpChannelListResultModel.ProductInfo> products;
    /**
     * One shared footer view; the adapter wraps this same instance whenever it creates the footer
     * holder, and only one footer row ever exists.
     */
    private SimpleLoadMoreView loadMoreView;
    /**
     * 0 allows load requests from scrolling or from a footer tap; showLoadFailed sets 2 when no
     * products are shown, which blocks both until hideStatusViews or showEmptyHint resets it to 0.
     */
    private int loadState = 0;
    /**
     * Whether another page exists; it controls the footer row and whether scrolling may request a
     * page.
     */
    private boolean hasMore;
    /**
     * Set once a scroll has requested a page, so that later scroll events don't repeat the
     * request. It is cleared when a page arrives or when the user scrolls back above the preload
     * threshold.
     */
    private boolean loadingMore;

    /**
     * 商品模板类型
     */
    private String productTplType;

    /**
     * These three flags are read each time a row is bound, so changing them only affects rows
     * bound afterwards; the setters trigger no redraw.
     */
    private boolean showLabelContainer = true;
    private boolean showCommentInfo = true;
    private boolean showGroupBtn = true;


    private View menuSearchView;
    private LinearLayout searchLayout;

    /**
     * 新老用户标识，用于区分按钮点击埋点
     */
    private String isNewUser;

    /**
     * The listener receives taps on menuSearchView; until one is set, those taps are ignored.
     */
    public void setOnMenuSearchViewClickListener(onMenuSearchViewClickListener menuSearchViewClickListener) {
        this.menuSearchViewClickListener = menuSearchViewClickListener;
    }

    private onMenuSearchViewClickListener menuSearchViewClickListener;

    public YqpChannelProductListView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initData();
    }

    public YqpChannelProductListView(@NonNull Context context) {
        super(context);
        initView();
        initData();
    }

    public RecyclerView getListView() {
        return listView;
    }

    /**
     * The rows are rebuilt only when the value actually changes, because the footer row exists
     * only while hasMore is true.
     */
    public void setHasMore(boolean hasMore) {
        if (this.hasMore == hasMore)
            return;
        this.hasMore = hasMore;
        updateAdapterItems();
    }

    public void setIsNewUser(String isNewUser) {
        this.isNewUser = isNewUser;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        adapter.notifyDataSetChanged();
    }

    /**
     * onLoadMore is called for scroll and footer requests, and onRetry for the network-error
     * view's retry button.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setProductTplType(String productTplType) {
        this.productTplType = productTplType;
    }

    public void setShowCommentInfo(boolean showCommentInfo) {
        this.showCommentInfo = showCommentInfo;
    }

    public void setShowGroupBtn(boolean showGroupBtn) {
        this.showGroupBtn = showGroupBtn;
    }

    public void setShowLabelContainer(boolean showLabelContainer) {
        this.showLabelContainer = showLabelContainer;
    }


    private OnLoadMoreListener loadMoreListener;

    /**
     * Inflates the layout and wires up the grid, the scroll-triggered paging, the footer and the
     * search entry. The adapter is created here before any layout pass, so the span lookup and
     * scroll listener can safely reference it.
     */
    private void initView() {
        Context context = getContext();
        LayoutInflater.from(context).inflate(R.layout.yqp_channel_list_layout, this);
        listView = (RecyclerView) findViewById(R.id.listView);
        loadingBar = findViewById(R.id.loadingBar);
        emptyHint = findViewById(R.id.emptyHint);
        netErrorView = (NetErrorView) findViewById(R.id.netError);
        netErrorView.setRetryClickListener(view -> {
            if (loadMoreListener != null) {
                loadMoreListener.onRetry();
            }
        });
        layoutManager = new GridLayoutManager(context, 2);
        // The grid has 2 spans, so template "1" (span 2) puts one product per row and template "2"
        // (span 1) puts two per row. The load-more footer always takes the full row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.getItemViewType(position) == 2) {
                    return layoutManager.getSpanCount();
                }
                return getSpanCount();
            }
        });
        listView.setLayoutManager(layoutManager);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 加载更多
                int lastComPos = layoutManager.findLastVisibleItemPosition();
                // Paging starts when the last visible position passes itemCount - 3. Example: 20
                // products plus the footer give 21 items and a threshold of 18. Last visible 19
                // triggers a request, 18 does neither, and 17 clears loadingMore.
                int preloadCount = 3;
                int pos = adapter.getItemCount() - preloadCount;
                if (lastComPos < pos) {
                    // Scrolling back above the threshold re-arms the trigger. After showLoadFailed
                    // with products already shown, this is one of two ways to request again, the
                    // other being a footer tap.
                    loadingMore = false;
                }
                // The comparison is strict (>), so the position equal to the threshold never
                // triggers a request.
                if (!loadingMore && hasMore && lastComPos > pos && loadState == 0) {
                    requestLoadMore();
                    loadingMore = true;
                }
            }
        });
        adapter = new ProductAdapter();
        listView.setAdapter(adapter);

        loadMoreView = new SimpleLoadMoreView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadMoreView.setLayoutParams(params);
        loadMoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A footer tap only requests a page while loadState is 0, which is also where
                // showLoadFailed leaves it when products are already listed.
                if (loadState == 0) {
                    requestLoadMore();
                }
            }
        });


        menuSearchView = findViewById(R.id.menuSearchView);
        searchLayout = (LinearLayout) findViewById(R.id.searchLayout);

        // The search bar is hidden whenever the hosting context is the ladder channel activity,
        // and shown for any other context.
        if(getContext() instanceof YqpLadderChannelActivity){
            searchLayout.setVisibility(View.GONE);
        }else{
            searchLayout.setVisibility(View.VISIBLE);
        }

        menuSearchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuSearchViewClickListener != null) {
                    menuSearchViewClickListener.onMenuSearchViewClick();
                }
            }
        });
    }

    /**
     * Shows only the empty hint and re-enables load requests.
     */
    private void showEmptyHint() {
        netErrorView.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        emptyHint.setVisibility(View.VISIBLE);
        loadState = 0;
    }


    /**
     * The footer text changes to a loading hint before the listener is called; it stays that way
     * until showLoadFailed replaces it.
     */
    private void requestLoadMore() {
        loadMoreView.setHint("加载中...");
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    /**
     * Hides every overlay so the list shows through, and re-enables load requests.
     */
    private void hideStatusViews() {
        netErrorView.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        emptyHint.setVisibility(View.GONE);
        loadState = 0;
    }

    /**
     * Builds a new row list on every call: one type-1 row per product, then a type-2 footer row.
     * Example: 5 products with hasMore give 6 rows, and 0 products with hasMore give 0 rows.
     */
    private void updateAdapterItems() {
        ArrayList<DataWrapper> news = new ArrayList<>();
        if (products != null) {
            for (YqpChannelListResultModel.ProductInfo p : products) {
                DataWrapper dataWrapper = new DataWrapper();
                dataWrapper.type = 1;
                dataWrapper.product = p;
                news.add(dataWrapper);
            }
        }
        if (hasMore && news.size() > 0) {
            DataWrapper dataWrapper = new DataWrapper();
            dataWrapper.type = 2;
            news.add(dataWrapper);
        }
        adapter.setItems(news);
    }

    /**
     * Adapter over DataWrapper rows, where type 1 is a product and type 2 is the footer.
     */
    private class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<DataWrapper> items = new ArrayList<>();

        public void setItems(ArrayList<DataWrapper> items) {
            // A null list is replaced by an empty one, so getItemCount and getItemViewType always
            // have a list to read.
            this.items = items == null ? new ArrayList<DataWrapper>() : items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // 1为正常item，2为加载更多item
            return items.get(position).type;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            DataWrapper dataWrapper = items.get(position);
            // Footer rows need no binding because the shared loadMoreView carries its own state.
            if (dataWrapper.type == 1) {
                ((ProductViewHolder) viewHolder).bind(dataWrapper.product);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            // The footer holder wraps the shared loadMoreView rather than inflating a new view.
            if (viewType == 2) {
                viewHolder = new RecyclerView.ViewHolder(loadMoreView) {
                };
            } else if (viewType == 1) {
                LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
                View itemView = null;
                // Template "2" uses the two-per-row layout. "1" and any other value use the
                // single-row layout, which has a ladder variant when the host is
                // YqpLadderChannelActivity.
                switch (productTplType) {
                    case "1":
                        if (getContext() instanceof YqpLadderChannelActivity) {
                            itemView = inflater.inflate(R.layout.item_yqp_ladder_channel_info_list, null);
                        } else {
                            itemView = inflater.inflate(R.layout.item_yqp_channel_info_list, null);
                        }
                        break;
                    case "2":
                        itemView = inflater.inflate(R.layout.item_yqp_channel_info_list_double, null);
                        break;
                    default:
                        if (getContext() instanceof YqpLadderChannelActivity) {
                            itemView = inflater.inflate(R.layout.item_yqp_ladder_channel_info_list, null);
                        } else {
                            itemView = inflater.inflate(R.layout.item_yqp_channel_info_list, null);
                        }
                        break;
                }
                viewHolder = new ProductViewHolder(itemView);
            }
            return viewHolder;
        }
    }

    /**
     * Returns the span size of one product row in the 2-span grid, not the grid's span count. It
     * is 1 for template "2" (two cards per row) and 2 for any other template (one card per row).
     */
    private int getSpanCount() {
        switch (productTplType) {
            case "2":
                return 1;
            case "1":
            default:
                return 2;
        }
    }

    /**
     * Holds one product row and binds it. Which optional views it looks up depends on the same
     * ladder-or-template-"2" test that bind uses, so bind only touches views that were looked up.
     */
    private class ProductViewHolder extends RecyclerView.ViewHolder {
        /**
         * The product last bound to this holder; the click listeners read it, so a recycled holder
         * opens the product it currently shows.
         */
        private YqpChannelListResultModel.ProductInfo productInfo;
        private ImageView productImage;
        private TextView priceDesView;
        /**
         * 标签容器
         */
        private LinearLayout labelContainer;
        private TextView mainTitleView;
        private TextView thirdContentView;
        private TextView subTitleView;

        private TextView privilegeInfoView;

        private View buyButtonView;

        private TextView btnTextView;
        /**
         * label+ subTitle
         */
        private View labelAndSubTitleView;

        private TextView beforePriceView;//拼单前价格

        public ProductViewHolder(View itemView) {
            super(itemView);
            productImage = (ImageView) itemView.findViewById(R.id.ivProductImg);
            priceDesView = (TextView) itemView.findViewById(R.id.tvProductPriceDes);
            labelContainer = (LinearLayout) itemView.findViewById(R.id.labelContainer);
            mainTitleView = (TextView) itemView.findViewById(R.id.tvProductMainTitle);
            thirdContentView = (TextView) itemView.findViewById(R.id.tvProductThirdContent);
            subTitleView = (TextView) itemView.findViewById(R.id.tvProductSubTitle);
            privilegeInfoView = (TextView) itemView.findViewById(R.id.tvProductPrivilegeInfo);
            subTitleView = (TextView) itemView.findViewById(R.id.tvProductSubTitle);
            buyButtonView = itemView.findViewById(R.id.tvProductBtn);

            // Ladder hosts and template "2" use the before-group price view. Other rows use the
            // button text and the label/subtitle wrapper instead.
            if (getContext() instanceof YqpLadderChannelActivity || "2".equals(productTplType)) {
                beforePriceView = (TextView) itemView.findViewById(R.id.tvProductBeforePriceDes);

            } else {
                btnTextView = (TextView) itemView.findViewById(R.id.tvBtn);
                labelAndSubTitleView = itemView.findViewById(R.id.labelAndSubTitleView);
            }
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // canClick throttles repeated taps. The statistics event is sent before
                    // navigating, so it still fires while the current activity is in front.
                    if (ReClickHelper.canClick()) {
                        // 点击埋点
                        sendClickStatistics();
                        jumpToRouter(productInfo.routerUrl);
                    }
                }
            });
            // The separate buy-button handler exists only for YqpChannelActivity with template
            // "1". In any other case, tapping the button has no handler of its own here.
            if (getContext() instanceof YqpChannelActivity && "1".equals(productTplType)) {
                buyButtonView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ReClickHelper.canClick()) {
                            // isNewUser equal to "1" reports the ct button event, and any other
                            // value, including null, reports the kt button event.
                            if ("1".equals(isNewUser)) {

                                // 按钮点击埋点
                                Utils.getBiUtils().getUbUtils().trackUb("yqp_channel.event_ct_button", null, getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
                            } else {
                                // 按钮点击埋点
                                Utils.getBiUtils().getUbUtils().trackUb("yqp_channel.event_kt_button", null,  getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
                            }
                            jumpToRouter(productInfo.routerUrl);
                        }
                    }
                });
            }
        }

        /**
         * Sends a row-click event only when the context is a PageSignPointActivity. The page is
         * identified by its class's simple name, so only those two exact activity classes produce
         * an event code.
         */
        private void sendClickStatistics() {
            Context context = getContext();
            if (context instanceof PageSignPointActivity) {
                String eventcode = "";
                String pageCode = context.getClass().getSimpleName();
                if (YqpChannelActivity.class.getSimpleName().equals(pageCode)) {
                    // Template "2" reports click2, while "1" and any other value report click1.
                    switch (productTplType) {
                        case "1":
                            eventcode = "yqp_channel.event_all_click1";
                            break;
                        case "2":
                            eventcode = "yqp_channel.event_all_click2";
                            break;
                        default:
                            eventcode = "yqp_channel.event_all_click1";
                            break;
                    }
                } else if (YqpLadderChannelActivity.class.getSimpleName().equals(pageCode)) {
                    eventcode = "jtt_home_recommendNO.4.event_all_click";
                }
                // An empty event code means an unrecognised page, and in that case nothing is
                // sent.
                if (!TextUtils.isEmpty(eventcode)) {
                    PageSignPointActivity pageActivity = (PageSignPointActivity) context;
                    Utils.getBiUtils().getUbUtils().trackUb(eventcode, null, pageActivity);
                }
            }
        }

        /**
         * Fills one row from the product. The label container must be settled before the
         * wrapper-visibility check further down, because that check reads the visibility of the
         * labels and the subtitle.
         */
        public void bind(YqpChannelListResultModel.ProductInfo product) {
            productInfo = product;
            // Images load with a placeholder drawable; empty title or manufacturer text hides its
            // view through setTextOrHide.
            GlideUtil.loadImageWithPlaceholder(getContext(), productInfo.image, productImage, R.drawable.icon_nopic);
            setTextOrHide(mainTitleView, productInfo.title);
            setTextOrHide(subTitleView, productInfo.manufacturer);
            if (showLabelContainer) {
                // Ladder hosts and template "2" show every label. Other templates show at most the
                // first one, e.g. three labels render as one.
                if (getContext() instanceof YqpLadderChannelActivity || "2".equals(productTplType)) {
                    fillLabels(labelContainer, productInfo.labels);
                } else {
                    //如果是普通模板，只显示一个标签
                    if (productInfo != null && productInfo.labels != null && productInfo.labels.size() >= 1) {
                        List<LabelModel> labelsTemp = new ArrayList<>();
                        labelsTemp.add(productInfo.labels.get(0));
                        fillLabels(labelContainer, labelsTemp);
                    } else {
                        labelContainer.setVisibility(View.GONE);
                    }
                }
            } else {
                labelContainer.setVisibility(View.GONE);
            }
            if (showCommentInfo) {
                setTextOrHide(thirdContentView, productInfo.commentInfo);
            } else {
                thirdContentView.setVisibility(View.GONE);
            }
            // showGroupBtn only hides or shows the button; its text and listener are set
            // elsewhere.
            buyButtonView.setVisibility(showGroupBtn ? View.VISIBLE : View.GONE);

            // The same test as in the constructor, so beforePriceView is present in this branch
            // and btnTextView and labelAndSubTitleView in the other.
            if (getContext() instanceof YqpLadderChannelActivity || "2".equals(productTplType)) {
                // The after-group price is passed through the shared price formatter, and the row
                // hides it when the result is empty.
                setTextOrHide(priceDesView, Utils.getPriceUtils().formatPrice(productInfo.afterPriceStr));
                String priceTxt = productInfo.priceStrBeforeGroupText;
                // Falls back to a string resource when the server sends no label. Example: label
                // "L" and beforePriceStr "20" render as "L:  " + currency symbol + "20".
                if (TextUtils.isEmpty(priceTxt)) {
                    priceTxt = StringUtil.getString(R.string.price_before_group_txt);
                }
                beforePriceView.setText(priceTxt + ":  " + PriceUtils.getInstance().getPriceSymbol() + productInfo.beforePriceStr);

                if (privilegeInfoView != null) {
                    // This branch hides the privilege line only for an empty value or exactly "0",
                    // so "0.00" would be shown. The other branch uses isEmptyPrice instead.
                    if (TextUtils.isEmpty(productInfo.commonPrivilegeStr) || "0".equals(productInfo.commonPrivilegeStr)) {
                        privilegeInfoView.setVisibility(View.GONE);
                    } else {
                        String privilegeInfoTxt = "特权金再抵" + productInfo.commonPrivilegeStr + "元";
                        privilegeInfoView.setText(privilegeInfoTxt);
                        privilegeInfoView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                //判断是否有标签和子标题
                if (labelContainer.getVisibility() != View.VISIBLE && subTitleView.getVisibility() != View.VISIBLE) {
                    // The label/subtitle wrapper is collapsed only when both of its children are
                    // already hidden.
                    labelAndSubTitleView.setVisibility(View.GONE);
                } else {
                    labelAndSubTitleView.setVisibility(View.VISIBLE);
                }
                // The button text combines the button label with an optional price; see
                // buildWhitePriceSpan.
                btnTextView.setText(buildWhitePriceSpan(productInfo.btnText, productInfo.btnPriceStr));
                //有拼单前价格时设置价格描述
                if (!TextUtils.isEmpty(productInfo.beforePriceStr)) {
                    // The orange price line appears only when a before-group price exists, which
                    // also keeps an empty price out of buildOrangePriceSpan.
                    priceDesView.setText(buildOrangePriceSpan(productInfo.priceText, productInfo.beforePriceStr));
                    priceDesView.setVisibility(View.VISIBLE);
                } else {
                    priceDesView.setVisibility(View.GONE);
                }

                if (privilegeInfoView != null) {
                    if (TextUtils.isEmpty(productInfo.commonPrivilegeStr) || isEmptyPrice(productInfo.commonPrivilegeStr)) {
                        privilegeInfoView.setVisibility(View.GONE);
                    } else {
                        String privilegeInfoTxt = "特权金再减" + productInfo.commonPrivilegeStr + "元";
                        privilegeInfoView.setText(privilegeInfoTxt);
                        privilegeInfoView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        /**
         * Navigation needs an Activity context and a non-empty URL; otherwise the tap does
         * nothing.
         */
        protected void jumpToRouter(String routerUrl) {
            if (getContext() != null && getContext() instanceof Activity && !TextUtils.isEmpty(routerUrl)) {
                Activity activity = (Activity) getContext();
                Utils.getRouterUtils().openUrl(activity, routerUrl);
            }
        }

        /**
         * Rebuilds the label views from scratch because holders are recycled. An empty or null
         * list hides the container.
         */
        protected void fillLabels(LinearLayout labelContainer, List<LabelModel> labels) {
            labelContainer.removeAllViews();
            if (labels == null || labels.size() == 0) {
                labelContainer.setVisibility(View.GONE);
                return;
            }
            labelContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < labels.size(); i++) {
                LabelModel label = labels.get(i);

                GradientDrawable timeViewShape = new GradientDrawable();
                timeViewShape.setCornerRadius(BYSystemHelper.dp2px(getContext(), 1.0f));
                int textColor = getResources().getColor(R.color.white);
                // Colors are parsed from strings. If a parse throws, the colors that follow it for
                // this label are skipped, but the label is still added with whatever was set
                // before the error.
                try {
                    if (!TextUtils.isEmpty(label.color)) {
                        timeViewShape.setColor(Color.parseColor(label.color));
                    }
                    if (!TextUtils.isEmpty(label.roundColor)) {
                        int roundColor = Color.parseColor(label.roundColor);
                        // The stroke is at least 1px, so the outline stays visible on low-density
                        // screens where 0.5dp would round down to 0.
                        timeViewShape.setStroke(Math.max(1, BYSystemHelper.dp2px(getContext(), 0.5f)), roundColor);
                    }
                    if (!TextUtils.isEmpty(label.textColor)) {
                        textColor = Color.parseColor(label.textColor);
                    }
                } catch (Exception e) {
                }
                TextView labelView = new TextView(getContext());
                labelView.setText(label.content);
                labelView.setBackgroundDrawable(timeViewShape);
                labelView.setTextColor(textColor);
                labelView.setGravity(Gravity.CENTER);
                // setTextSize(float) is in scaled pixels, so labels follow the user's font scale.
                labelView.setTextSize(9);
                labelView.setIncludeFontPadding(false);

                labelView.setPadding(BYSystemHelper.dp2px(getContext(), 2.0f), BYSystemHelper.dp2px(getContext(), 1.0f),
                        BYSystemHelper.dp2px(getContext(), 2.0f), BYSystemHelper.dp2px(getContext(), 1.0f));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Only labels after the first get a 4dp left gap, so the row starts flush with the
                // container.
                if (i > 0) {
                    layoutParams.leftMargin = BYSystemHelper.dp2px(getContext(), 4.0f);
                }
                labelContainer.addView(labelView, layoutParams);
            }
        }

        /**
         * Null or empty text hides the view instead of leaving a blank gap.
         */
        protected void setTextOrHide(TextView textView, CharSequence text) {
            if (!TextUtils.isEmpty(text)) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(text);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }

    public static interface OnItemClickListener {

    }

    /**
     * Callbacks through which the list asks its host for data; the host answers via setProductList
     * or showLoadFailed.
     */
    public static interface OnLoadMoreListener {
        public void onLoadMore();

        public void onRetry();
    }

    public static interface onMenuSearchViewClickListener {
        public void onMenuSearchViewClick();
    }

    /**
     * Starts with an empty, non-null product list, so setProductList can append to it without a
     * null check.
     */
    private void initData() {
        products = new ArrayList<>();
        setHasMore(false);
    }

    /**
     * The host calls this after loading; setProductList itself never changes the overlay views.
     */
    public void updateEmptyState() {
        if (products != null && products.size() > 0) {
            hideStatusViews();
        } else {
            showEmptyHint();
        }
    }

    /**
     * A null input counts as an empty page. A more-load appends to the current products, and a
     * fresh load replaces them and scrolls back to the top.
     */
    public void setProductList(List<YqpChannelListResultModel.ProductInfo> productInfos, boolean isMoreLoad) {
        List<YqpChannelListResultModel.ProductInfo> result = productInfos;
        if (result == null) {
            result = new ArrayList<>();
        }
        if (isMoreLoad) {
            products.addAll(result);
        } else {
            products.clear();
            products.addAll(result);
        }
        this.updateAdapterItems();
        // Cleared after the rows are rebuilt, so the scroll listener may request the next page.
        loadingMore = false;
        if (!isMoreLoad) {
            listView.scrollToPosition(0);
        }
    }

    /**
     * One adapter row: type 1 carries a product, and type 2 is the footer with no product.
     */
    private class DataWrapper {
        int type;
        YqpChannelListResultModel.ProductInfo product;
    }

    /**
     * Builds text, "¥ " and price in one orange color, at 12dp, 10dp and 16dp converted to pixels.
     * Null text becomes a safe string, and the price is appended as given.
     */
    private Spannable buildOrangePriceSpan(String text, String price) {
        Spanny spanny = new Spanny();
        spanny.appendWithSpans(StringUtil.toSafeString(text), new ForegroundColorSpan(Color.parseColor("#F7A701")),
                new AbsoluteSizeSpan(BYSystemHelper.dp2px(BYApplication.getAppContext(), 12)));
        spanny.appendWithSpans("¥ ", new ForegroundColorSpan(Color.parseColor("#F7A701")),
                new AbsoluteSizeSpan(BYSystemHelper.dp2px(BYApplication.getAppContext(), 10)));
        spanny.appendWithSpans(price, new ForegroundColorSpan(Color.parseColor("#F7A701")),
                new AbsoluteSizeSpan(BYSystemHelper.dp2px(BYApplication.getAppContext(), 16)));
        return spanny;
    }


    /**
     * With no products, the full-screen network error appears and loadState becomes 2, so
     * scrolling and the footer stop requesting; the retry button then goes through onRetry. With
     * products, the footer offers a tap-to-retry and loadState stays 0.
     */
    public void showLoadFailed() {
        loadingBar.setVisibility(View.GONE);
        emptyHint.setVisibility(View.GONE);
        if (products == null || products.size() == 0) {
            netErrorView.setVisibility(View.VISIBLE);
            loadState = 2;
        } else {
            loadMoreView.setHint("点击重新加载");
            loadState = 0;
        }
    }

    /**
     * Treats empty, "0", "0.0" and "0.00" as no amount. Other spellings of zero, such as "0.000",
     * count as an amount.
     */
    private boolean isEmptyPrice(String price) {
        return TextUtils.isEmpty(price) || "0".equals(price) || "0.0".equals(price) || "0.00".equals(price);
    }

    /**
     * Builds white text, each segment only if non-empty. Example: text "Buy" and price "9.9" give
     * "Buy  ¥9.9" at 12dp, 10dp and 12dp; with an empty price, only "Buy" remains.
     */
    private Spannable buildWhitePriceSpan(String text, String price) {
        Spanny spanny = new Spanny();

        if (!TextUtils.isEmpty(text)) {
            spanny.appendWithSpans(text, new ForegroundColorSpan(Color.parseColor("#FFFFFF")),
                    new AbsoluteSizeSpan(BYSystemHelper.dp2px(BYApplication.getAppContext(), 12)));
        }

        if (!TextUtils.isEmpty(price)) {
            spanny.appendWithSpans("  ¥", new ForegroundColorSpan(Color.parseColor("#FFFFFF")),
                    new AbsoluteSizeSpan(BYSystemHelper.dp2px(BYApplication.getAppContext(), 10)));
            spanny.appendWithSpans(price, new ForegroundColorSpan(Color.parseColor("#FFFFFF")),
                    new AbsoluteSizeSpan(BYSystemHelper.dp2px(BYApplication.getAppContext(), 12)));
        }
        return spanny;
    }

    /**
     * 为RecyclerView添加滑动监听
     *
     * @param appBarLayout 仅在非空时添加监听
     */
    public void addAppBarScrollListener(AppBarLayout appBarLayout) {
        if (listView != null && layoutManager != null && appBarLayout != null) {
            listView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        layoutManager.findFirstCompletelyVisibleItemPosition();
                    }
                }

            });
        }
    }
}
