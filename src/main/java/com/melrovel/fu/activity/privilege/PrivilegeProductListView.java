/*
 * A FrameLayout that shows a paged list of privilege products in a RecyclerView and asks its
 * OnLoadMoreListener for more pages. Callers push data through setData and setHasMore, and both
 * rebuild the DataWrapper rows in refreshList. When more pages exist and at least one product is
 * present, that list gets one footer row holding the shared loadMoreView. Scrolling near the end,
 * or tapping the footer, sets the footer hint and calls onLoadMore. Item taps pass the bound
 * product to the OnItemClickListener, and the error view's retry calls onRetry.
 */
package com.melrovel.fu.activity.privilege;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.domain.PrivilegeProductListBean;
import com.melrovel.fu.view.SimpleLoadMoreView;
import com.melrovel.ui.NetErrorView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class PrivilegeProductListView extends FrameLayout {

    /**
     * View type codes, returned by getItemViewType as each row's DataWrapper.type.
     */
    private final static int TYPE_LOCAL_FOOTER = 2;
    private final static int TYPE_PRODUCT = 1;

    private final static int STATE_LOAD_NORMAL = 0;

    /**
     * Load-more starts only while this equals STATE_LOAD_NORMAL.
     */
    private int loadState = STATE_LOAD_NORMAL;
    private OnItemClickListener itemClickListener;
    private OnLoadMoreListener loadMoreListener;

    private RecyclerView recyclerView;
    private NetErrorView netErrorView;
    private View loadingBar;
    private View emptyHint;

    private List<PrivilegeProductListBean.Product> products;
    private ProductAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * hasMore decides whether a footer row is shown and whether scrolling requests another page.
     * loading stays true from a scroll-triggered request until setData runs or the user scrolls
     * back from the end.
     */
    private boolean hasMore;
    private boolean loading;
    /**
     * A single footer view, reused as the item view of the footer holder; refreshList adds at most
     * one footer row, so it is never placed twice.
     */
    private SimpleLoadMoreView loadMoreView;

    /**
     * One adapter row: a product row carries its product, while a footer row leaves product null.
     */
    private class DataWrapper {
        int type;
        PrivilegeProductListBean.Product product;
    }

    public PrivilegeProductListView(@NonNull Context c) {
        super(c);
        initViews();
        initData();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.privilege_list_layout, this);
        recyclerView = findViewById(R.id.listView);
        loadingBar = findViewById(R.id.loadingBar);
        emptyHint = findViewById(R.id.emptyHint);
        netErrorView = findViewById(R.id.netError);

        netErrorView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onRetryClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int lastItemPosition = layoutManager.findLastVisibleItemPosition();

                int allItemCount = adapter.getItemCount();
                // Moving the last visible item more than three positions from the end clears the
                // flag. Example: with 12 rows, position 8 clears it, position 10 triggers a load,
                // and position 9 does neither.
                if (lastItemPosition < allItemCount - 3) {
                    loading = false;
                }

                // Runs on each scroll callback, so the loading flag is what limits it to one
                // request per approach to the end; the item count includes the footer row.
                if ((!loading) && hasMore && lastItemPosition > allItemCount - 3) {
                    // 即将加载到最后，需要开始加载下一页
                    if (loadState == STATE_LOAD_NORMAL) {
                        showLoadingMore();
                        loading = true;
                    }
                }
            }
        });
        adapter = new ProductAdapter();
        recyclerView.setAdapter(adapter);


        // Built here but only shown once the adapter creates a footer holder, which needs hasMore
        // true and at least one product.
        loadMoreView = new SimpleLoadMoreView(getContext());
        loadMoreView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        loadMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onLoadMoreClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Used by both the scroll path and the footer tap; with no listener set, only the hint
     * changes.
     */
    private void showLoadingMore() {
        loadMoreView.setHint("加载中...");
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    private void initData() {
        products = new ArrayList<>();
        setHasMore(false);
    }

    /**
     * Rebuilds every row from scratch and replaces the adapter list, so each change redraws the
     * whole list. With no products, no footer is added even when hasMore is true.
     */
    private void refreshList() {
        ArrayList<DataWrapper> list = new ArrayList<>();

        if (products != null) {
            for (PrivilegeProductListBean.Product product : products) {
                DataWrapper wrapper = new DataWrapper();
                wrapper.type = TYPE_PRODUCT;
                wrapper.product = product;
                list.add(wrapper);
            }
        }

        if (hasMore && list.size() > 0) {
            DataWrapper wrapper = new DataWrapper();
            wrapper.type = TYPE_LOCAL_FOOTER;
            list.add(wrapper);
        }
        adapter.setItems(list);
    }

    /**
     * Unlike the scroll path, a footer tap does not set loading, so repeated taps each call
     * onLoadMore.
     */
    final void onLoadMoreClick(View v) {
        if (loadState == STATE_LOAD_NORMAL) {
            showLoadingMore();
        }
    }

    final void onRetryClick(View v) {
        if (loadMoreListener != null) {
            loadMoreListener.onRetry();
        }
    }

    /**
     * A null list is treated as empty. Clearing loading afterwards lets the next scroll near the
     * end request the following page.
     */
    public void setData(List<PrivilegeProductListBean.Product> ps) {
        products = ps != null ? ps : new ArrayList<PrivilegeProductListBean.Product>();
        refreshList();
        loading = false;
    }

    /**
     * Rebuilds only when the value changes, so setting the same value keeps the current rows.
     */
    public void setHasMore(boolean h) {
        if (hasMore != h) {
            hasMore = h;
            refreshList();
        }
    }

    /**
     * Rebinding every row passes the new listener to each ProductViewHolder through
     * onBindViewHolder.
     */
    public void setOnItemClickListener(OnItemClickListener l) {
        itemClickListener = l;
        adapter.notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener l) {
        loadMoreListener = l;
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {

        private ImageView productImage;
        private TextView titleView;
        private TextView priceView;
        private TextView privilegeDesView;
        private View useButton;

        /**
         * Product from the most recent bind, passed to the listener on tap.
         */
        private PrivilegeProductListBean.Product product;
        private PrivilegeProductListView.OnItemClickListener itemClickListener;

        public ProductViewHolder(View itemView) {
            super(itemView);

            productImage = itemView.findViewById(R.id.ivProductImg);
            titleView = itemView.findViewById(R.id.tvProductTitle);
            priceView = itemView.findViewById(R.id.tvPrice);
            privilegeDesView = itemView.findViewById(R.id.tvPrivilegeDes);
            useButton = itemView.findViewById(R.id.btnGoUse);

            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    onItemViewClick(v);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        final void onItemViewClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(product);
            }
        }

        public void setItemClickListener(PrivilegeProductListView.OnItemClickListener l) {
            itemClickListener = l;
        }

        /**
         * Prices are appended as-is after the currency sign. The use button is shown only when
         * hasPrivilege is true, and icon_nopic is the image placeholder.
         */
        public void bind(PrivilegeProductListBean.Product p) {
            product = p;

            titleView.setText(p.goodsName);
            priceView.setText("¥" + p.goodsPrice);

            String des = "特权金可抵扣：¥" + p.privilegeUsePrice;
            privilegeDesView.setText(des);

            useButton.setVisibility(p.hasPrivilege ? View.VISIBLE : View.GONE);

            GlideUtil.loadImageWithPlaceholder(getContext(), p.imageUrl, productImage, R.drawable.icon_nopic);
        }
    }

    private class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private ArrayList<DataWrapper> items = new ArrayList<>();

        public ProductAdapter() {
        }

        /**
         * A null list becomes empty; otherwise the given list is kept by reference rather than
         * copied.
         */
        public void setItems(ArrayList<DataWrapper> items) {
            this.items = items != null ? items : new ArrayList<DataWrapper>();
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
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            DataWrapper wrapper = items.get(position);
            // Footer rows need no binding, because the shared loadMoreView already holds its hint
            // and click listener.
            if (wrapper.type == TYPE_PRODUCT) {
                ((ProductViewHolder) holder).bind(wrapper.product);
                ((ProductViewHolder) holder).setItemClickListener(itemClickListener);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            // Footer holders wrap the shared loadMoreView instead of inflating a new view.
            if (viewType == TYPE_LOCAL_FOOTER) {
                holder = new RecyclerView.ViewHolder(loadMoreView) {
                };
            } else if (viewType == TYPE_PRODUCT) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_privilege_obtain_suc, null);
                holder = new ProductViewHolder(view);
            }
            return holder;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(PrivilegeProductListBean.Product p);
    }

    /**
     * onLoadMore is called when another page is wanted, and onRetry is called from the network
     * error view's retry button.
     */
    public interface OnLoadMoreListener {
        void onRetry();

        void onLoadMore();
    }
}
