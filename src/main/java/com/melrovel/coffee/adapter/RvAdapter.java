/*
 * Base for simple lists: subclasses supply a layout resource and a holder, and binding hands the
 * item at each position to the holder's bind. Every row gets view type 0 unless getItemViewType is
 * overridden. The item list is kept by reference, so the caller changes it and then notifies the
 * adapter.
 */
package com.melrovel.coffee.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 通用adapter
 */
public abstract class RvAdapter<T> extends RecyclerView.Adapter<RvHolder> {
    protected Context context;
    /**
     * Null is allowed and reads as zero items.
     */
    protected List<T> items;
    protected RvListener listener;
    protected LayoutInflater inflater;

    public RvAdapter(Context context, List<T> items, RvListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RvHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RvHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent so layout params apply, but without attaching, since
        // RecyclerView attaches the view itself.
        return createViewHolder(inflater.inflate(getItemLayoutRes(viewType), parent, false), viewType);
    }

    protected abstract int getItemLayoutRes(int viewType);

    protected abstract RvHolder createViewHolder(View itemView, int viewType);
}
