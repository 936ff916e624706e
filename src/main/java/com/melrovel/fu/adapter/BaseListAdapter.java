/*
 * Generic base for list adapters that holds the item list, an optional context and an optional
 * callback, leaving getView to subclasses. The count follows the list, while getItem returns null
 * and getItemId 0 for every position, so subclasses read items directly.
 */
package com.melrovel.fu.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter{

    protected Context context;

    /**
     * The list must be non-null before getCount is called, since its size is read directly.
     */
    protected List<T> items;

    protected OnCallBackListener callback;

    interface OnCallBackListener{

    }

    public BaseListAdapter(List<T> items){
        this(items, null);
    }

    public BaseListAdapter(List<T> items, Context context){
        this(items, context, null);
    }

    public BaseListAdapter(List<T> items, Context context, OnCallBackListener callback){
        this.items = items;
        this.callback = callback;
        this.context = context;
    }

    /**
     * Replaces the whole list and notifies observers so that the attached list view redraws.
     */
    public void setItems(List<T> items){
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
