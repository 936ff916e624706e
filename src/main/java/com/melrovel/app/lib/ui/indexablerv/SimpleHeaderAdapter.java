/*
 * Header adapter whose rows reuse the given IndexableAdapter's content holders, so header entries
 * are created and bound exactly like ordinary content rows. The tag, footer title and data list
 * are handed to the IndexableHeaderAdapter base.
 */
package com.melrovel.app.lib.ui.indexablerv;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 提供一个类实现{@link IndexableHeaderAdapter}.
 *
 *拓展类(实现了IndexableHeaderAdapter)
 *
 */
public class SimpleHeaderAdapter<T extends IndexableEntity> extends IndexableHeaderAdapter<T> {

    private IndexableAdapter<T> indexableAdapter;

    public SimpleHeaderAdapter(IndexableAdapter<T> indexableAdapter, String suspensionTag, String footerTitle, List<T> datas) {
        super(suspensionTag, footerTitle, datas);
        this.indexableAdapter = indexableAdapter;
    }

    //返回item视图(委托给IndexableAdapter)
    @Override
    public RecyclerView.ViewHolder createHeaderFooterViewHolder(ViewGroup viewGroup) {
        return indexableAdapter.createContentViewHolder(viewGroup);
    }

    //绑定视图(委托给IndexableAdapter)
    @Override
    public void bindHeaderFooterItem(RecyclerView.ViewHolder holder, T item) {
        indexableAdapter.bindContentViewHolder(holder, item);
    }

    @Override
    public int getCount() {
        // RealAdapter.addHeaderAdapter uses this value as the view type key under which this
        // adapter is stored.
        return Integer.MAX_VALUE;
    }

}
