/*
 * Base class for adapters that add extra rows to the indexable list. The constructor wraps each
 * data item in an EntityWrapper that uses the header title as its index key, the footer title as
 * its pinyin key, and the type from getItemType. When a footer title is given, it first adds one
 * wrapper with group position Integer.MAX_VALUE - 1. buildWrappers then replaces each group
 * position still at the default Integer.MAX_VALUE with getCount() and returns the shared list.
 * Observers for header/footer data and for index-bar changes are kept in two separate observables.
 */
package com.melrovel.app.lib.ui.indexablerv;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.app.lib.ui.indexablerv.database.HeaderFooterDataObservable;
import com.melrovel.app.lib.ui.indexablerv.database.HeaderFooterDataObserver;
import com.melrovel.app.lib.ui.indexablerv.database.IndexBarDataObservable;
import com.melrovel.app.lib.ui.indexablerv.database.IndexBarDataObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 抽象headerAdapter
 */

abstract class AbstractHeaderFooterAdapter<T> {

    private final HeaderFooterDataObservable headerFooterObservable = new HeaderFooterDataObservable();
    private final IndexBarDataObservable indexBarObservable = new IndexBarDataObservable();

    /**
     * Filled in construction order: the footer wrapper, if any, then one wrapper per data item.
     */
    ArrayList<EntityWrapper<T>> entities = new ArrayList<>();
    protected OnItemClickListener<T> clickListener;
    protected OnItemLongClickListener<T> longClickListener;

    private String footerTitle;
    private String headerTitle;

    public abstract RecyclerView.ViewHolder createHeaderFooterViewHolder(ViewGroup parent);

    public abstract void bindHeaderFooterItem(RecyclerView.ViewHolder holder, T item);

    public abstract int getCount();

    int getItemType() {
        return 1;
    }

    public AbstractHeaderFooterAdapter(String title, String footer, List<T> data) {
        this.headerTitle = title;
        this.footerTitle = footer;
        if (footerTitle != null) {
            // The footer wrapper carries no data; IndexBar.updateEntities looks for this group
            // position when choosing which wrappers supply letters.
            newWrapper().setGroupPosition(Integer.MAX_VALUE - 1);
        }

        // data must not be null; an empty list leaves only the footer wrapper, if any.
        for (int i = 0; i < data.size(); i++) {
            EntityWrapper<T> wrapper = newWrapper();
            wrapper.setData(data.get(i));
        }
    }

    private EntityWrapper<T> newWrapper() {
        EntityWrapper<T> wrapper = new EntityWrapper<>();
        wrapper.setIndexKey(headerTitle);
        wrapper.setPinyinKey(footerTitle);

        // getItemType runs during construction, so an override must not depend on subclass fields,
        // which are not yet initialised.
        wrapper.setType(getItemType());
        entities.add(wrapper);
        return wrapper;
    }

    ArrayList<EntityWrapper<T>> buildWrappers() {
        for (EntityWrapper entity : entities) {
            // Only wrappers still at the EntityWrapper default change, so the footer's MAX_VALUE -
            // 1 is kept; for example, if getCount() returns 3, each data wrapper gets group
            // position 3.
            if (entity.getGroupPosition() == Integer.MAX_VALUE) {
                entity.setGroupPosition(getCount());
            }
        }

        // The internal list itself is returned, so the caller's changes affect later calls.
        return entities;
    }

    interface OnItemClickListener<T> {
        void onItemClick(View view, int adapterPosition, T data);
    }

    interface OnItemLongClickListener<T> {
        boolean onItemLongClick(View view, int adapterPosition, T entity);
    }

    OnItemClickListener<T> getClickListener() {
        return clickListener;
    }

    OnItemLongClickListener getLongClickListener() {
        return longClickListener;
    }


    void registerHeaderFooterObserver(HeaderFooterDataObserver observer) {
        headerFooterObservable.registerObserver(observer);
    }

    void registerIndexBarObserver(IndexBarDataObserver observer) {
        indexBarObservable.registerObserver(observer);
    }

}
