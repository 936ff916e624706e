/*
 * Wraps another adapter and puts header views before its rows and footer views after them.
 * Positions are laid out as headers, then inner items, then footers, and each header or footer is
 * its own view type taken from a key in a SparseArrayCompat. Binding and type lookups for inner
 * rows are shifted by the header count and forwarded to innerAdapter. Adding or removing a header
 * or footer does not notify the RecyclerView, so the caller must refresh it.
 */
package com.melrovel.fu.business.cashback.cashbackchannel.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.business.cashback.cashbackchannel.base.ViewHolder;
import com.melrovel.fu.business.cashback.cashbackchannel.utils.WrapperUtils;

public class HeaderAndFooterWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header keys start at 100000 and footer keys at 200000, well above the small view types the
     * inner adapter returns, such as 0 to 2.
     */
    private static final int BASE_ITEM_TYPE_HEADER = 100000;
    private static final int BASE_ITEM_TYPE_FOOTER = 200000;

    //顶部View
    private SparseArrayCompat<View> headers = new SparseArrayCompat();
    //底部View
    private SparseArrayCompat<View> footers = new SparseArrayCompat();
    //内容
    private RecyclerView.Adapter innerAdapter;

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        this.innerAdapter = adapter;
    }

    private int getInnerItemCount() {
        return innerAdapter.getItemCount();
    }

    /**
     * The argument is ignored: the header with the highest key, which is the one added last, is
     * removed. For example, with keys 100000 to 100002, it removes 100002.
     */
    public void removeHeader(View header) {
        //注意这个remove的position需要注意
        int positionOffset = headers.size() - 1;
        headers.remove(BASE_ITEM_TYPE_HEADER + positionOffset);
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + getFooterCount() + getInnerItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            // Keys are added in ascending order and SparseArrayCompat keeps them sorted, so the
            // header at a given position is at the same index.
            return headers.keyAt(position);
        } else if (isFooterPosition(position)) {
            // With 2 headers and 10 inner rows, position 12 gives r = 0, which is the first
            // footer's key.
            int r = position - getHeaderCount() - getInnerItemCount();
            return footers.keyAt(r);
        }
        return innerAdapter.getItemViewType(position - getHeaderCount());
    }



    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        WrapperUtils.applySpanSizeLookup(innerAdapter, recyclerView, new WrapperUtils.SpanSizeCallback() {
            @Override
            public int resolveSpanSize(GridLayoutManager manager, GridLayoutManager.SpanSizeLookup oldLookup, int position) {
                //这里处理GridLayouManager的专门逻辑，让HeaderView/FooterView占满整行
                int viewType = getItemViewType(position);
                // Headers and footers take the whole grid row; inner rows keep any lookup that was
                // set before wrapping, or a span of 1.
                if (headers.get(viewType) != null) {
                    return manager.getSpanCount();
                } else if (footers.get(viewType) != null) {
                    return manager.getSpanCount();
                }
                if (oldLookup != null) {
                    return oldLookup.getSpanSize(position);
                }

                return 1;
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer views are passed in ready-made and need no binding.
        if (isHeaderPosition(position)) {
            return;
        }

        if (isFooterPosition(position)) {
            return;
        }

        // With 2 headers, wrapper position 5 binds inner position 3.
        innerAdapter.onBindViewHolder(holder, position - getHeaderCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (headers.get(viewType) != null) {
            ViewHolder holder = ViewHolder.create(parent.getContext(), headers.get(viewType));
            return holder;
        } else if (footers.get(viewType) != null) {
            ViewHolder holder = ViewHolder.create(parent.getContext(), footers.get(viewType));
            return holder;
        }

        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Forwarded for every holder, including header and footer holders.
        this.innerAdapter.onViewAttachedToWindow(holder);
        // Header and footer holders go to WrapperUtils.applyFullSpan so they stretch across
        // layouts that are not handled by the grid lookup above.
        int position = holder.getLayoutPosition();
        if (isHeaderPosition(position) ||
                isFooterPosition(position)) {
            WrapperUtils.applyFullSpan(holder);
        }
    }

    public int getFooterCount() {
        return footers.size();
    }

    public int getHeaderCount() {
        return headers.size();
    }


    private boolean isFooterPosition(int position) {
        // Everything after the headers and the inner rows is a footer.
        return position >= getHeaderCount() + getInnerItemCount();
    }

    private boolean isHeaderPosition(int position) {
        return position < getHeaderCount();
    }

    public void removeFooter(View footer) {
        //注意这个remove的position需要注意
        int positionOffset = footers.size() - 1;
        footers.remove(BASE_ITEM_TYPE_FOOTER + positionOffset);
    }

    public void addFooter(View footer) {
        // The key is the base plus the current count, so after removeFooter the next add reuses
        // the key that was just freed.
        footers.put(footers.size() + BASE_ITEM_TYPE_FOOTER, footer);
    }

    public void addHeader(View header) {
        headers.put(headers.size() + BASE_ITEM_TYPE_HEADER, header);
    }
}
