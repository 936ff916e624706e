/*
 * Base for list adapters that keeps the item list and an optional Context and reports the list
 * size as the row count. Its constructors chain into the three-argument form.
 */
package com.melrovel.base.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected List<T> items;
	protected Context context;
	
	public BaseListAdapter(List<T> items){
		this(items, null);
	}
	
	/**
	 * 添加新Item对象List
	 */
	public void setItems(List<T> items){
		// Replacing the list and then notifying makes the attached list view query the count and
		// rows again.
		this.items = items;
		notifyDataSetChanged();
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
	
	public BaseListAdapter(List<T> items, Context context){
		this(items, context, null);
	}
	
	public BaseListAdapter(List<T> items, Context context, OnCallBackListener listener){
		this.items = items;
		this.context = context;
	}
	
	public interface OnCallBackListener{
		
	}

}
