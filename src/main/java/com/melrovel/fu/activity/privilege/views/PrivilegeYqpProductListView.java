/*
 * Shows a vertically scrolling list of product cards, with empty, loading and network-error
 * overlays stacked in the same frame. The caller pushes pages of data through setProductList and
 * then calls refreshStatus to switch between the list and the empty hint. setHasMore decides
 * whether a footer row is added after the products. Scrolling near the end, or tapping that
 * footer, calls OnLoadMoreListener.onLoadMore, while the error view's retry button calls onRetry.
 * The fields hasMore, loadingMore and requestState together decide when a new page request may
 * fire.
 */
package com.melrovel.fu.activity.privilege.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.yqp.Spanny;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.model.template.LabelModel;
import com.melrovel.fu.model.yqp.YqpChannelListResultModel;
import com.melrovel.fu.view.SimpleLoadMoreView;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.NetErrorView;
import com.melrovel.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The layout is inflated straight into this FrameLayout, so the list and the overlay views are its
 * direct content.
 */
public class PrivilegeYqpProductListView extends FrameLayout {

    private RecyclerView recyclerView;
    private ProductAdapter adapter;
    private List<YqpChannelListResultModel.ProductInfo> products;
    private SimpleLoadMoreView loadMoreView;
    /**
     * True when another page can be requested; it controls both the footer row and the
     * scroll-triggered paging.
     */
    private boolean hasMore;
    /**
     * Set once a scroll has requested a page, so repeated onScrolled calls do not fire more
     * requests. It is cleared when the user scrolls back above the boundary or when setProductList
     * delivers data.
     */
    private boolean loadingMore;
    private View loadingBar;
    private TextView emptyHint;
    private NetErrorView netErrorView;
    private LinearLayoutManager layoutManager;
    /**
     * Page requests fire only while this is 0; hideStatusViews and showEmptyHint put it back to 0.
     */
    private int requestState = 0;
    private OnLoadMoreListener loadMoreListener;

    public interface OnItemClickListener {

    }

    public interface OnLoadMoreListener {
        void onLoadMore();

        void onRetry();
    }

    /**
     * One adapter row, where type is also the RecyclerView view type; footer rows (type 2) leave
     * product null.
     */
    private class DataWrapper {
        int type;   // 1 正常数据  2 加载更多
        YqpChannelListResultModel.ProductInfo product;
    }

    /**
     * Views are built before data, because the adapter and the status views must exist before any
     * list is pushed.
     */
    public PrivilegeYqpProductListView(@NonNull Context context) {
        super(context);
        initViews();
        initData();
    }

    public PrivilegeYqpProductListView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        initData();
    }

    /**
     * setHasMore(false) returns early here, since the field already defaults to false, so no rows
     * are built yet.
     */
    private void initData() {
        products = new ArrayList<>();
        setHasMore(false);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.yqp_channel_list_layout, this);
        recyclerView = findViewById(R.id.listView);
        loadingBar = findViewById(R.id.loadingBar);
        emptyHint = findViewById(R.id.emptyHint);
        emptyHint.setText("该分类已被抢光~");
        netErrorView = findViewById(R.id.netError);
        // Retry is forwarded only when a listener has been registered; otherwise the tap does
        // nothing.
        netErrorView.setRetryClickListener(view -> {
            if (loadMoreListener != null) {
                loadMoreListener.onRetry();
            }
        });
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // With 20 rows (footer included) the boundary is 17. If the last visible row is
                // 16, the latch is cleared. At 18, a page is requested if hasMore is set and the
                // latch is off. At exactly 17, neither happens.
                int last = layoutManager.findLastVisibleItemPosition();
                int boundary = adapter.getItemCount() - 3;
                if (last < boundary) {
                    loadingMore = false;
                }
                if (!loadingMore && hasMore && last > boundary && requestState == 0) {
                    requestLoadMore();
                    loadingMore = true;
                }
            }
        });
        adapter = new ProductAdapter();
        recyclerView.setAdapter(adapter);

        // A single footer view is reused as the itemView of the type-2 holder; refreshAdapterItems
        // adds at most one footer row, so it is never attached twice.
        loadMoreView = new SimpleLoadMoreView(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        loadMoreView.setLayoutParams(params);
        // A tap on the footer requests a page without checking or setting the loadingMore latch.
        loadMoreView.setOnClickListener(view -> {
            if (requestState == 0) {
                requestLoadMore();
            }
        });
    }

    /**
     * The footer hint is switched to a loading message before the listener is notified.
     */
    private void requestLoadMore() {
        loadMoreView.setHint("加载中...");
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    private void hideStatusViews() {
        netErrorView.setVisibility(GONE);
        loadingBar.setVisibility(GONE);
        emptyHint.setVisibility(GONE);
        requestState = 0;
    }

    /**
     * The early return skips a rebuild when nothing changed; a real change rebuilds the rows so
     * the footer appears or disappears.
     */
    public void setHasMore(boolean hasMore) {
        if (this.hasMore == hasMore) {
            return;
        }
        this.hasMore = hasMore;
        refreshAdapterItems();
    }

    /**
     * Rebuilds every row from products. For example, 3 products with hasMore gives 4 rows, the
     * last of type 2. An empty list gets no footer even when hasMore is true.
     */
    private void refreshAdapterItems() {
        ArrayList<DataWrapper> wrappers = new ArrayList<>();
        if (products != null) {
            for (YqpChannelListResultModel.ProductInfo product : products) {
                DataWrapper wrapper = new DataWrapper();
                wrapper.type = 1;
                wrapper.product = product;
                wrappers.add(wrapper);
            }
        }
        if (hasMore && wrappers.size() > 0) {
            DataWrapper wrapper = new DataWrapper();
            wrapper.type = 2;
            wrappers.add(wrapper);
        }
        adapter.setItems(wrappers);
    }

    /**
     * A null list counts as empty. A load-more call appends to the current products; any other
     * call replaces them and scrolls back to the top. Status overlays are not touched here, so
     * callers follow up with refreshStatus.
     */
    public void setProductList(List<YqpChannelListResultModel.ProductInfo> list, boolean isLoadmore, String showHint) {
        if (list == null) {
            list = new ArrayList<>();
        }
        if (isLoadmore) {
            products.addAll(list);
        } else {
            products.clear();
            products.addAll(list);
        }
        refreshAdapterItems();
        // Clearing the latch lets the next scroll near the new end request another page.
        loadingMore = false;
        if (!isLoadmore) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Hides every overlay when there is at least one product, and otherwise shows the empty hint.
     */
    public void refreshStatus() {
        if (products != null && products.size() > 0) {
            hideStatusViews();
        } else {
            showEmptyHint();
        }
    }

    public void showEmptyHint() {
        netErrorView.setVisibility(GONE);
        loadingBar.setVisibility(GONE);
        emptyHint.setVisibility(VISIBLE);
        requestState = 0;
    }

    /**
     * Holds the flattened rows built by refreshAdapterItems; it keeps no product list of its own.
     */
    private class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private ArrayList<DataWrapper> items;

        public ProductAdapter() {
            items = new ArrayList<>();
        }

        /**
         * Replaces the whole row list, then asks for a full rebind instead of item-level change
         * events.
         */
        public void setItems(ArrayList<DataWrapper> items) {
            if (items == null) {
                items = new ArrayList<>();
            }
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).type;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Only view types 1 and 2 are ever produced by refreshAdapterItems; any other type
            // would get a null holder here.
            RecyclerView.ViewHolder holder = null;
            if (viewType == 2) {
                holder = new RecyclerView.ViewHolder(loadMoreView) {
                };
            } else if (viewType == 1) {
                // Inflating with a null parent means the layout parameters on the item XML's root
                // are not applied.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_join_group_channel_info_list, null);
                holder = new ProductViewHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Footer rows carry no product, so only type 1 is bound.
            int type = getItemViewType(position);
            if (type == 1) {
                DataWrapper wrapper = items.get(position);
                ProductViewHolder pHolder = (ProductViewHolder)holder;
                pHolder.bind(wrapper.product);
            }
        }
    }

    /**
     * Keeps the last bound product so the click handler opens whichever product the recycled view
     * currently shows.
     */
    private class ProductViewHolder extends RecyclerView.ViewHolder {

        private ImageView productImage;
        private TextView priceDesc;
        private TextView mainTitle;
        private TextView subTitle;
        private TextView buttonText;
        private LinearLayout labelContainer;
        private TextView friendBuyText;
        private TextView thirdContentText;
        private TextView privilegeInfo;
        private YqpChannelListResultModel.ProductInfo product;


        public ProductViewHolder(View itemView) {
            super(itemView);
            productImage = itemView.findViewById(R.id.ivProductImg);
            priceDesc = itemView.findViewById(R.id.tvProductPriceDes);
            labelContainer = itemView.findViewById(R.id.labelContainer);
            mainTitle = itemView.findViewById(R.id.tvProductMainTitle);
            friendBuyText = itemView.findViewById(R.id.tvFriendBuy);
            thirdContentText = itemView.findViewById(R.id.tvProductThirdContent);
            subTitle = itemView.findViewById(R.id.tvProductSubTitle);
            privilegeInfo = itemView.findViewById(R.id.tvProductPrivilegeInfo);

            // The click records a tracking event, passing the context as the parameter source only
            // when it implements IBiParamSource, and then opens the bound product's routerUrl.
            itemView.setOnClickListener(view -> {
                Utils.getBiUtils().getUbUtils().trackUb("couponsend_commodity", "",
                        getContext() instanceof IBiParamSource ? (IBiParamSource)getContext() : null);
                openProductUrl(product.routerUrl);
            });

            buttonText = itemView.findViewById(R.id.tvBtn);
        }

        /**
         * Maps empty or unparseable text to -1. For example, "abc" gives -1 and "5" gives 5.0.
         */
        private float parseFloatOrNegative(String value) {
            if (TextUtils.isEmpty(value)) return -1F;
            float result;
            try { result = Float.parseFloat(value); } catch (NumberFormatException e) { result = -1F; }
            return result;
        }

        public void bind(YqpChannelListResultModel.ProductInfo product) {
            this.product = product;
            GlideUtil.loadImageWithPlaceholder(getContext(),
                    product.image,
                    productImage,R.drawable.icon_nopic);
            // The price is shown as a smaller ¥ sign followed by the price text; when there is no
            // price text, the view is hidden.
            if (!TextUtils.isEmpty(product.beforePriceStr)) {
                Spanny priceSpanny = new Spanny();
                priceSpanny.appendWithSpan("¥", new AbsoluteSizeSpan(BYSystemHelper.sizeToPx(BYApplication.getAppContext(), 10)));
                priceSpanny.append(product.beforePriceStr);
                bindText(priceDesc, priceSpanny);
            } else {
                priceDesc.setVisibility(GONE);
            }
            bindLabels(labelContainer, product.labels);
            bindText(mainTitle, product.title);
            bindText(subTitle, product.manufacturer);
            bindText(friendBuyText, product.friendBuyStr);
            bindText(thirdContentText, product.commentInfo);
            // The privilege line is shown only for positive amounts. "0", "-2" and "x" all hide
            // it, while "5" shows the line built from the original string.
            float price = parseFloatOrNegative(product.commonPrivilegeStr);
            if (price <= 0)  {
                privilegeInfo.setVisibility(GONE);
            } else {
                privilegeInfo.setText(String.format("特权金再减%s元", product.commonPrivilegeStr));
                privilegeInfo.setVisibility(VISIBLE);
            }
            // The default label is written back into the product model, so later binds of the same
            // product see it as already set.
            if (TextUtils.isEmpty(product.btnText)) {
                product.btnText = "立即购买";
            }
            Spanny buttonSpanny = new Spanny();
            buttonSpanny.append(product.btnText);
            // When a button price exists, it follows two spaces and a smaller ¥ sign after the
            // button text.
            if (!TextUtils.isEmpty(product.btnPriceStr)) {
                buttonSpanny.appendWithSpan("  ¥", new AbsoluteSizeSpan(BYSystemHelper.sizeToPx(BYApplication.getAppContext(), 10)));
                buttonSpanny.append(product.btnPriceStr);
            }
            bindText(buttonText, buttonSpanny);
        }

        /**
         * Opening a link needs an Activity context and a non-empty URL; otherwise the click only
         * records the tracking event.
         */
        protected void openProductUrl(String url) {
            if (getContext() == null || !(getContext() instanceof Activity)
                    || TextUtils.isEmpty(url)) {
                return;
            }

            Utils.getRouterUtils().openUrl((Activity) getContext(), url);
        }

        /**
         * Old views are removed first because holders are recycled, and only the first label in
         * the list is drawn.
         */
        protected void bindLabels(LinearLayout container, List<LabelModel> labels) {
            container.removeAllViews();
            if (labels == null || labels.size() == 0) {
                container.setVisibility(GONE);
                return;
            }
            container.setVisibility(VISIBLE);
            LabelModel model = labels.get(0);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(BYSystemHelper.dp2px(getContext(), 1.0F));
            int textColor = getResources().getColor(R.color.white);
            // Colors are parsed in this order: fill, stroke, then text. A bad string stops the
            // rest of the parsing but keeps what was already applied. For example, an invalid fill
            // leaves no stroke and white text.
            try {
                if (!TextUtils.isEmpty(model.color)) {
                    drawable.setColor(Color.parseColor(model.color));
                }
                if (!TextUtils.isEmpty(model.roundColor)) {
                    int strokeColor = Color.parseColor(model.roundColor);
                    // The stroke is at least 1 pixel wide, so half a dp still shows on low-density
                    // screens.
                    drawable.setStroke(Math.max(1, BYSystemHelper.dp2px(getContext(), (float)0.5)), strokeColor);
                }
                if (!TextUtils.isEmpty(model.textColor)) {
                    textColor = Color.parseColor(model.textColor);
                }
            } catch (Exception e) {
            }

            TextView labelView = new TextView(getContext());
            labelView.setText(model.content);
            labelView.setBackgroundDrawable(drawable);
            labelView.setTextColor(textColor);
            labelView.setGravity(Gravity.CENTER);
            labelView.setTextSize(9);
            labelView.setIncludeFontPadding(false);
            labelView.setPadding( BYSystemHelper.dp2px(getContext(), 2.0F),
                    BYSystemHelper.dp2px(getContext(), 1.0F),
                    BYSystemHelper.dp2px(getContext(), 2.0F),
                    BYSystemHelper.dp2px(getContext(), 1.0F));
            container.addView(labelView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        /**
         * Null or empty text hides the view, so a blank field leaves no gap in the card.
         */
        protected void bindText(TextView textView, CharSequence text) {
            if (!TextUtils.isEmpty(text)) {
                textView.setVisibility(VISIBLE);
                textView.setText(text);
            } else {
                textView.setVisibility(GONE);
            }
        }

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        adapter.notifyDataSetChanged();
    }

    /**
     * The listener receives both onLoadMore and onRetry; passing null turns off both callbacks.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }
}
