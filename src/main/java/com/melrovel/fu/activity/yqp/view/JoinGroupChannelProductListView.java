/*
 * Wraps a RecyclerView grid of group-buy products with a load-more footer and three status views:
 * a loading bar, an empty hint and a network error view. Callers push data through setProducts,
 * setHasMore, updateEmptyState and showLoadError. Each data change rebuilds a flat list of
 * DataWrapper rows in refreshAdapter and hands it to ProductAdapter. Scrolling near the end or
 * tapping the footer calls OnLoadMoreListener.onLoadMore, the retry button calls onRetry, and the
 * loading and state fields stop these requests from repeating. ProductViewHolder picks its views
 * and price format from productTplType and from whether the host is YqpLadderChannelActivity; row
 * and button taps go to OnItemClickListener and then to JumpCheckUtil.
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

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.yqp.Spanny;
import com.melrovel.fu.activity.yqp.YqpLadderChannelActivity;
import com.melrovel.fu.activity.yqp.util.JumpCheckUtil;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.model.template.LabelModel;
import com.melrovel.fu.model.yqp.YqpChannelListResultModel;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.fu.view.SimpleLoadMoreView;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.NetErrorView;
import com.melrovel.utils.PriceUtils;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.google.android.material.appbar.AppBarLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 *商品列表的封装
 */

public class JoinGroupChannelProductListView extends FrameLayout {

    private RecyclerView listView;
    private GridLayoutManager layoutManager;
    private NetErrorView netErrorView;
    private View loadingBar;
    private View emptyHint;
    private ProductAdapter adapter;
    private SimpleLoadMoreView loadMoreView;
    private OnLoadMoreListener onLoadMoreListener;
    private OnItemClickListener onItemClickListener;
    /**
     * When true, refreshAdapter appends the footer row and the scroll listener may request the
     * next page; it starts false.
     */
    private boolean hasMore;
    /**
     * Created once in initData and afterwards only cleared or added to. setProducts adds the
     * caller's items with addAll, so later changes to the caller's list do not reach this one.
     */
    private List<YqpChannelListResultModel.ProductInfo> products;
    /**
     * Set after a scroll-triggered loadMore so that further scroll events do not call it again. It
     * is cleared by setProducts or by scrolling back above the threshold in the scroll listener.
     */
    private boolean loading;
    /**
     * 0 lets scrolling and footer taps load more. showLoadError sets 2 when nothing is loaded,
     * which blocks both until updateEmptyState (through showEmptyHint or hideStatusViews) or a
     * later showLoadError resets it to 0.
     */
    private int state = 0;
    /**
     * Read by getSpanCount, onCreateViewHolder and the holder's branches. It must be non-null
     * before rows are laid out, because a switch on a null String throws NullPointerException.
     */
    private String productTplType;
    //页面id
    private String page;
    //显示标签
    private boolean showLabelContainer = true;
    //显示评论信息
    private boolean showCommentInfo = true;
    //显示拼购按钮
    private boolean showGroupBtn = true;
    //特权信息
    private String showPrivilegeInfo;
    /**
     * Passed together with page to JumpCheckUtil when a row or its buy button is tapped.
     */
    private String userIdentity;
    private BYLoadingProgressBar loadingProgressBar;


    public RecyclerView getListView() {
        return listView;
    }

    public void setHasMore(boolean hasMore) {
        // Skipping an unchanged value avoids a full rebuild and rebind, so the footer row is added
        // or removed only when the flag actually flips.
        if (this.hasMore == hasMore) {
            return;
        }

        this.hasMore = hasMore;

        refreshAdapter();
    }

    public void setLoadingProgressBar(BYLoadingProgressBar loadingProgressBar) {
        this.loadingProgressBar = loadingProgressBar;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        // Holders read onItemClickListener at click time, so the new listener also applies to rows
        // already on screen.
        adapter.notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener){
        this.onLoadMoreListener=onLoadMoreListener;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setProductTplType(String productTplType) {
        this.productTplType = productTplType;
    }

    /**
     * This setter and the other show setters only store the flag. Rows already bound keep their
     * look until they are bound again, for example after setProducts.
     */
    public void setShowCommentInfo(boolean showCommentInfo) {
        this.showCommentInfo = showCommentInfo;
    }

    public void setShowGroupBtn(boolean showGroupBtn) {
        this.showGroupBtn = showGroupBtn;
    }

    public void setShowLabelContainer(boolean showLabelContainer) {
        this.showLabelContainer = showLabelContainer;
    }

    /**
     * The value "0" hides the privilege line, but only in the layout used outside
     * YqpLadderChannelActivity and template "2". Any other value leaves the choice to the product
     * data.
     */
    public void setShowPrivilegeInfo(String showPrivilegeInfo) {
        this.showPrivilegeInfo = showPrivilegeInfo;
    }

    public void setUserIdentity(String userIdentity) {
        this.userIdentity = userIdentity;
    }

    /**
     * onLoadMore asks for the next page after a scroll near the end or a footer tap; onRetry is
     * called from the network error view's retry button.
     */
    public interface OnLoadMoreListener{
        void onLoadMore();
        void onRetry();
    }

    public interface OnItemClickListener{
        void onItemClick(YqpChannelListResultModel.ProductInfo productInfo);
    }

    public JoinGroupChannelProductListView(@NonNull Context context) {
        super(context);

        // initView must run first because it creates the adapter and the footer view that initData
        // and refreshAdapter use.
        initView();
        initData();
    }

    public JoinGroupChannelProductListView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
        initData();
    }

    private void initData() {
        products = new ArrayList<>();

        // hasMore already defaults to false, so this returns early without touching the adapter,
        // which starts empty.
        setHasMore(false);
    }

    private void initView() {
        Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with this view as root, so the layout's views become children of this
        // FrameLayout and the findViewById calls below can find them.
        inflater.inflate(R.layout.join_group_channel_list_layout, this);

        listView = (RecyclerView) findViewById(R.id.listView);
        loadingBar = findViewById(R.id.loadingBar);
        emptyHint = findViewById(R.id.emptyHint);
        netErrorView = (NetErrorView) findViewById(R.id.netError);

        // The error view is shown only by showLoadError when the list is empty, and its retry goes
        // to onRetry rather than to onLoadMore.
        netErrorView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLoadMoreListener != null) {
                    onLoadMoreListener.onRetry();
                }
            }
        });

        layoutManager = new GridLayoutManager(context, 2);
        // The grid always has 2 spans. Each product row takes getSpanCount() of them: template "2"
        // gives 1 (two items per row), "1" or any other value gives 2 (one item per row). The
        // footer always takes the full row.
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
                // visibleItemCount holds the adapter position of the last visible row, and
                // lastVisibleItem holds the item count minus 3.
                int visibleItemCount = layoutManager.findLastVisibleItemPosition();
                int lastVisibleItem = adapter.getItemCount()-3;

                // 判断是否移动到倒数第3个item
                if (visibleItemCount < lastVisibleItem) {
                    loading = false;
                }

                // Example: 9 products plus the footer give 10 items and a threshold of 7. Once
                // position 8 becomes visible, loadMore runs if hasMore is true, state is 0 and no
                // load is pending. When the last visible position is exactly 7, loading is neither
                // reset nor a load triggered.
                if (!loading && hasMore && visibleItemCount > lastVisibleItem && state == 0) {
                    loadMore();
                    loading = true;
                }
            }
        });

        adapter = new ProductAdapter();
        listView.setAdapter(adapter);

        // A single footer view is shared by every footer holder, and refreshAdapter adds at most
        // one footer row at a time.
        loadMoreView = new SimpleLoadMoreView(context);
        ViewGroup.LayoutParams loadMoreParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadMoreView.setLayoutParams(loadMoreParam);
        // A footer tap serves as a retry after an append fails: showLoadError then sets the
        // tap-to-reload hint and leaves state at 0.
        loadMoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == 0) {
                    loadMore();
                }
            }
        });
    }

    private void showEmptyHint() {
        netErrorView.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        emptyHint.setVisibility(View.VISIBLE);
        state = 0;
    }

    private void loadMore() {
        // In the shown code, only showLoadError and the next loadMore change this hint. With no
        // listener set, only the hint changes.
        loadMoreView.setHint("加载中...");
        if (onLoadMoreListener != null) {
            onLoadMoreListener.onLoadMore();
        }
    }

    private void hideStatusViews() {
        netErrorView.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        emptyHint.setVisibility(View.GONE);
        state = 0;
    }

    /**
     * Rebuilds the whole row list: one type-1 row per product in order, then one type-2 footer
     * only when hasMore is set and at least one product exists. For example, 3 products with
     * hasMore give 4 rows with the footer last, while 0 products give no rows even with hasMore.
     */
    private void refreshAdapter() {
        ArrayList<DataWrapper> items = new ArrayList<>();
        if (products != null) {
            for (YqpChannelListResultModel.ProductInfo product: products) {
                DataWrapper w = new DataWrapper();
                w.type = 1;
                w.product = product;
                items.add(w);
            }
        }

        if (hasMore && items.size() > 0) {
            DataWrapper w = new DataWrapper();
            w.type = 2;
            items.add(w);
        }

        adapter.setItems(items);
    }

    private int getSpanCount() {
        switch (productTplType) {
            case "1":
                return 2;
            case "2":
                return 1;
        }
        return 2;
    }


    /**
     * Call this after setProducts, which rebuilds rows but does not touch the status views. A null
     * or empty list shows the empty hint; otherwise every status view is hidden. Both paths reset
     * state to 0.
     */
    public void updateEmptyState() {
        if (this.products == null || this.products.size() <= 0) {
            showEmptyHint();
        } else {
            hideStatusViews();
        }
    }

    /**
     * A null list counts as empty. A replacing call with null clears the list, and an appending
     * call with null changes nothing but still rebuilds the rows.
     */
    public void setProducts(List<YqpChannelListResultModel.ProductInfo> products, boolean append) {
        if (products == null) {
            products = new ArrayList<>();
        }
        if (append) {
            this.products.addAll(products);
        } else {
            this.products.clear();
            this.products.addAll(products);
        }

        refreshAdapter();

        // Clearing loading lets the next scroll past the new threshold request another page.
        loading = false;

        if (!append) {
            // Only a replacement jumps back to the top; appended pages keep the current scroll
            // position.
            listView.scrollToPosition(0);
        }
    }


    /**
     * With nothing loaded, the full-screen error view takes over and state 2 blocks scroll and
     * footer loads until updateEmptyState resets it. With items already shown, only the footer
     * hint changes and state stays 0, so a footer tap retries.
     */
    public void showLoadError(){
        loadingBar.setVisibility(View.GONE);
        emptyHint.setVisibility(View.GONE);
        if(products==null||products.size()==0) {
            netErrorView.setVisibility(VISIBLE);
            state = 2;
        }else{
            loadMoreView.setHint("点击重新加载");
            state = 0;
        }

    }


    /**
     * For YqpLadderChannelActivity or template "2", the holder looks up beforePriceDesc; otherwise
     * it looks up btnView and labelAndSubTitleView, and the fields of the other branch stay null.
     * bind branches on the same condition, so both checks must change together.
     */
    private class ProductViewHolder extends RecyclerView.ViewHolder {
        private YqpChannelListResultModel.ProductInfo product;
        private ImageView productImage;
        private TextView priceDesc;
        private TextView beforePriceDesc;
        private LinearLayout labelContainer;
        private TextView mainTitle;
        private TextView subTitle;
        private TextView thirdContent;
        /**
         * bind checks this for null before use, so layouts without this id still work.
         */
        private TextView privilegeInfo;
        private View buyButton;
        private TextView btnView;
        private View labelAndSubTitleView;

        public ProductViewHolder(View itemView) {
            super(itemView);

            productImage = (ImageView) itemView.findViewById(R.id.ivProductImg);
            priceDesc = (TextView) itemView.findViewById(R.id.tvProductPriceDes);
            labelContainer = (LinearLayout) itemView.findViewById(R.id.labelContainer);
            mainTitle = (TextView) itemView.findViewById(R.id.tvProductMainTitle);
            thirdContent = (TextView) itemView.findViewById(R.id.tvProductThirdContent);
            subTitle = (TextView) itemView.findViewById(R.id.tvProductSubTitle);
            privilegeInfo = (TextView) itemView.findViewById(R.id.tvProductPrivilegeInfo);
            subTitle = (TextView) itemView.findViewById(R.id.tvProductSubTitle);
            buyButton = itemView.findViewById(R.id.tvProductBtn);

            if (getContext() instanceof YqpLadderChannelActivity || "2".equals(productTplType)) {
                beforePriceDesc = (TextView) itemView.findViewById(R.id.tvProductBeforePriceDes);

            }else {
                btnView = (TextView) itemView.findViewById(R.id.tvBtn);
                labelAndSubTitleView = itemView.findViewById(R.id.labelAndSubTitleView);
            }

            // The row click calls the listener first and then JumpCheckUtil with the suId and
            // routerUrl of the product last bound. Only clicks that ReClickHelper.canClick()
            // allows get through. The cast requires the view's context to be an Activity.
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ReClickHelper.canClick()) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(product);
                        }
                        JumpCheckUtil.jumpWithCheck(new WeakReference<>((Activity) getContext()), loadingProgressBar, product.suId,
                                product.routerUrl, page, userIdentity);

                    }
                }
            });

            // Works like a row tap, and also sends a tracking event that passes the context as
            // IBiParamSource when it implements that interface, or null otherwise.
            buyButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ReClickHelper.canClick()) {
                        Utils.getBiUtils().getUbUtils().trackUb("yqp_landing.event_ct_button",
                                null,
                                getContext() instanceof IBiParamSource ? ((IBiParamSource) getContext()) : null);
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(product);
                        }
                        JumpCheckUtil.jumpWithCheck(new WeakReference<>((Activity) getContext()), loadingProgressBar, product.suId,
                                product.routerUrl, page, userIdentity);
                    }
                }
            });
        }

        public void bind(YqpChannelListResultModel.ProductInfo newProduct) {
            this.product = newProduct;

            GlideUtil.loadCircleImage(getContext(), product.image, productImage,
                    R.drawable.icon_nopic);

            setTextOrHide(mainTitle,product.title);

            setTextOrHide(subTitle,product.manufacturer);

            // addLabels sets labelContainer's visibility itself and setTextOrHide sets subTitle's.
            // The labelAndSubTitleView check further down reads those results, so these calls must
            // stay before it.
            if(showLabelContainer){
                addLabels(labelContainer,product.labels);
            }else {
                labelContainer.setVisibility(View.GONE);
            }

            if (showCommentInfo) {
                setTextOrHide(thirdContent, product.commentInfo);
            } else {
                thirdContent.setVisibility(View.GONE);
            }

            // 拼购信息
            buyButton.setVisibility(showGroupBtn ? View.VISIBLE : View.GONE);
            // In the ladder or double-column layout, prices come from afterPriceStr and
            // beforePriceStr. The privilege line shows when commonPrivilegeStr is non-empty and
            // not exactly "0".
            if (getContext() instanceof YqpLadderChannelActivity || "2".equals(productTplType)) {
                setTextOrHide(priceDesc, Utils.getPriceUtils().formatPrice(product.afterPriceStr));

                String beforePriceStr = product.priceStrBeforeGroupText;
                if (TextUtils.isEmpty(beforePriceStr)) {
                    beforePriceStr = StringUtil.getString(R.string.price_before_group_txt);
                }
                // Builds label + ":  " + currency symbol + beforePriceStr. The label falls back to
                // the price_before_group_txt string when the product gives none.
                beforePriceDesc.setText(beforePriceStr + ":  " + PriceUtils.getInstance().getPriceSymbol() + product.beforePriceStr);

                if (privilegeInfo != null) {
                    if (!TextUtils.isEmpty(product.commonPrivilegeStr) && !"0".equals(product.commonPrivilegeStr)) {
                        privilegeInfo.setText("特权金再抵" + product.commonPrivilegeStr + "元");
                        privilegeInfo.setVisibility(VISIBLE);
                    }else {
                        privilegeInfo.setVisibility(GONE);
                    }
                }
            }else{
                //标签跟副标题都不显示的时候隐藏其容器
                if (labelContainer.getVisibility() == View.VISIBLE || subTitle.getVisibility() == View.VISIBLE) {
                    labelAndSubTitleView.setVisibility(View.VISIBLE);
                } else {
                    labelAndSubTitleView.setVisibility(View.GONE);
                }
                // buildWhitePriceSpan skips empty parts, so a product with neither btnText nor
                // btnPriceStr gets empty button text instead of keeping a recycled row's text.
                btnView.setText(buildWhitePriceSpan(product.btnText, product.btnPriceStr));
                if (!TextUtils.isEmpty(product.beforePriceStr)) {
                    priceDesc.setText(buildOrangePriceSpan(product.priceText, product.beforePriceStr));
                } else {
                    // The text is cleared rather than the view hidden, so a recycled holder does
                    // not keep the previous product's price.
                    priceDesc.setText("");
                }
                if (privilegeInfo != null) {
                    // The page-level "0" flag is checked before any product data. After it,
                    // isZeroPrice also hides amounts such as "0.00", which the other branch's
                    // plain "0" check would show.
                    if ("0".equals(showPrivilegeInfo)) {
                        privilegeInfo.setVisibility(View.GONE);
                    } else if (!TextUtils.isEmpty(product.commonPrivilegeStr) && !isZeroPrice(product.commonPrivilegeStr)) {
                        privilegeInfo.setText("特权金再减" + product.commonPrivilegeStr + "元");
                        privilegeInfo.setVisibility(VISIBLE);
                    } else {
                        privilegeInfo.setVisibility(View.GONE);
                    }

                }
            }

        }

        protected void addLabels(LinearLayout container, List<LabelModel> list) {
            // Holders are recycled, so old labels are removed first; without this, each bind would
            // add to the previous product's labels.
            container.removeAllViews();

            if (list == null || list.size() == 0) {
                container.setVisibility(View.GONE);
                return;
            }

            container.setVisibility(View.VISIBLE);

            for (int i = 0; i < list.size(); i++) {
                LabelModel temp = list.get(i);

                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(BYSystemHelper.dp2px(getContext(), 1.0f));

                int textColor = getResources().getColor(R.color.white);
                // A bad color string makes Color.parseColor throw IllegalArgumentException, which
                // skips the rest of this block. For example, an invalid color leaves roundColor
                // and textColor unapplied, and the label keeps white text with no fill or stroke.
                try {
                    if (!TextUtils.isEmpty(temp.color)) {
                        int color = Color.parseColor(temp.color);
                        drawable.setColor(color);
                    }

                    if (!TextUtils.isEmpty(temp.roundColor)) {
                        int roundColor = Color.parseColor(temp.roundColor);
                        // The stroke is at least 1 px, so a 0.5dp border that would round to 0 on
                        // low-density screens stays visible.
                        drawable.setStroke(Math.max(1, BYSystemHelper.dp2px(getContext(), 0.5f)), roundColor);
                    }

                    if (!TextUtils.isEmpty(temp.textColor)) {
                        textColor = Color.parseColor(temp.textColor);
                    }
                } catch (Exception ex) {
                    // 标签还是要显示的
                }

                TextView labelText = new TextView(getContext());
                labelText.setText(temp.content);
                labelText.setBackgroundDrawable(drawable);
                labelText.setTextColor(textColor);
                labelText.setGravity(Gravity.CENTER);
                labelText.setTextSize(9);
                labelText.setIncludeFontPadding(false);
                labelText.setPadding(BYSystemHelper.dp2px(getContext(), 2.0f), BYSystemHelper.dp2px(getContext(),1.0f),
                        BYSystemHelper.dp2px(getContext(), 2.0f), BYSystemHelper.dp2px(getContext(),1.0f));

                LinearLayout.LayoutParams tvParam = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int marginRight = BYSystemHelper.dp2px(getContext(), 4.0f);
                // Only labels after the first get a 4dp left gap, so the row of labels starts
                // flush with the container.
                if (i > 0) {
                    tvParam.leftMargin=marginRight;
                }

                container.addView(labelText, tvParam);
            }
        }

        /**
         * Null or empty text hides the view. Otherwise the view is shown and its text set, which
         * undoes a hide from an earlier bind.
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


    private class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<DataWrapper> items = new ArrayList<>();

        public ProductAdapter() {
        }

        public void setItems(ArrayList<DataWrapper> items) {
            // A null list becomes an empty one. The whole list is replaced and every row rebound,
            // with no diffing.
            this.items = items == null ? new ArrayList<DataWrapper>() : items;

            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // 1 marks a product row and 2 the footer, as set by refreshAdapter.
            return items.get(position).type;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            DataWrapper w = items.get(position);
            // Footer rows need no binding, because their content lives in the shared loadMoreView.
            if (w.type == 1) {
                ProductViewHolder vh = (ProductViewHolder) holder;
                vh.bind(w.product);

            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;

            if (viewType == 2) {
                // The holder wraps the single loadMoreView created in initView.
                viewHolder = new RecyclerView.ViewHolder(loadMoreView) {
                };
            } else if (viewType == 1) {
                View itemView = null;
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                // Template "2" uses the double layout even in YqpLadderChannelActivity, while "1"
                // and any other value choose the layout by host activity. These choices match the
                // holder's lookups of beforePriceDesc or btnView.
                switch (productTplType) {
                    case "2":
                        itemView = inflater.inflate(R.layout.item_yqp_channel_info_list_double, null);
                        break;
                    case "1":
                    default:
                        if (getContext() instanceof YqpLadderChannelActivity) {
                            itemView = inflater.inflate(R.layout.item_yqp_ladder_channel_info_list, null);
                        }else {
                            itemView = inflater.inflate(R.layout.item_join_group_channel_info_list, null);
                        }
                        break;
                }

                viewHolder = new ProductViewHolder(itemView);
            }

            return viewHolder;
        }
    }

    /**
     * product is null for footer rows of type 2.
     */
    private class DataWrapper {
        int type;
        YqpChannelListResultModel.ProductInfo product;
    }

    /**
     * Three runs in one fixed color at 12dp, 10dp and 16dp: the label (passed through
     * toSafeString), the ¥ sign with a trailing space, then the price.
     */
    private Spannable buildOrangePriceSpan(String value, String price) {
        Spanny spanny = new Spanny();
        spanny.appendWithSpans(StringUtil.toSafeString(value), new ForegroundColorSpan(Color.parseColor("#F7A701")),
                new AbsoluteSizeSpan(BYSystemHelper.dp2px(BYApplication.getAppContext(), 12)));
        spanny.appendWithSpans("\u00a5 ", new ForegroundColorSpan(Color.parseColor("#F7A701")),
                new AbsoluteSizeSpan(BYSystemHelper.dp2px(BYApplication.getAppContext(), 10)));
        spanny.appendWithSpans(price, new ForegroundColorSpan(Color.parseColor("#F7A701")),
                new AbsoluteSizeSpan(BYSystemHelper.dp2px(BYApplication.getAppContext(), 16)));
        return spanny;
    }

    /**
     * Each part is added only when non-empty. A label alone yields just the label, a price alone
     * yields "  ¥" plus the price, and both empty yield an empty span.
     */
    private Spannable buildWhitePriceSpan(String priceDesc, String price) {
        Spanny spanny = new Spanny();
        if(!TextUtils.isEmpty(priceDesc)){
            spanny.appendWithSpans(priceDesc, new ForegroundColorSpan(Color.parseColor("#FFFFFF")),
                    new AbsoluteSizeSpan(BYSystemHelper.dp2px(BYApplication.getAppContext(), 12)));
        }
        if(!TextUtils.isEmpty(price)){
            spanny.appendWithSpans("  \u00a5", new ForegroundColorSpan(Color.parseColor("#FFFFFF")),
                    new AbsoluteSizeSpan(BYSystemHelper.dp2px(BYApplication.getAppContext(), 10)));
            spanny.appendWithSpans(price, new ForegroundColorSpan(Color.parseColor("#FFFFFF")),
                    new AbsoluteSizeSpan(BYSystemHelper.dp2px(BYApplication.getAppContext(), 12)));
        }
        return spanny;
    }

    /**
     * 特权金额是否为0， 0不显示
     */
    private boolean isZeroPrice(String value) {
        // Only these exact strings count as zero, so "0.000" or " 0" count as non-zero and are
        // shown.
        return TextUtils.isEmpty(value) || "0".equals(value) || "0.0".equals(value) || "0.00".equals(value);
    }

    /**
     * 列表停止滚动时查询第一个完整可见的位置
     */
    public void bindAppBarLayout(final AppBarLayout appBarLayout) {
        // Returns without adding a listener when any of these is null. Otherwise the listener
        // below runs alongside the load-more scroll listener added in initView.
        if (listView == null || layoutManager == null || appBarLayout == null) {
            return;
        }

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
