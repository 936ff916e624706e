/*
 * Pairs a data value of type T1 with a factory and a bind method for a view holder of type T2.
 * Subclasses supply both methods, and the no-argument constructor leaves the data null.
 */
package com.melrovel.fu.business.friends.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseItem<T1, T2 extends RecyclerView.ViewHolder> {

    protected T1 data;

    public BaseItem() {
    }

    public BaseItem(T1 data) {
        this.data = data;
    }

    public abstract T2 createViewHolder(ViewGroup parent);

    public abstract void bindViewHolder(T2 viewHolder, int position);


    public T1 getData() {
        return data;
    }
}
