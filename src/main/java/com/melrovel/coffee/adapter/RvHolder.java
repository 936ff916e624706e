/*
 * Base holder that makes the whole item view clickable. Each tap goes to the RvListener with the
 * clicked view's id and the holder's current adapter position, between click instrumentation
 * hooks. Subclasses fill in the views in bind.
 */
package com.melrovel.coffee.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 通用holder
 */
public abstract class RvHolder<T> extends RecyclerView.ViewHolder {

    protected RvListener listener;

    public RvHolder(final View itemView, final int viewType, RvListener listener) {
        super(itemView);
        this.listener = listener;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The listener must be non-null by the time of the click. The position can be -1
                // when the holder is no longer bound, so receivers should check it.
                RvHolder.this.listener.onItemClick(v.getId(), getAdapterPosition());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public abstract void bind(T item, int position);
}
