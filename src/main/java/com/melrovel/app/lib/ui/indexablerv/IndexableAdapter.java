/*
 * Base class that apps extend to feed the indexable list: subclasses create and bind the content
 * and title view holders. setItems and setItemsWithCallback store the item list and notify every
 * registered DataObserver. setItemsWithCallback also keeps an IndexCallback, exposed through
 * getIndexCallback, whose onIndexResult takes a list of EntityWrapper; setItems clears that
 * callback by passing null. Click and long-click listeners for content and title rows are read
 * inside the package through getters.
 */
package com.melrovel.app.lib.ui.indexablerv;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.app.lib.ui.indexablerv.database.DataObservable;
import com.melrovel.app.lib.ui.indexablerv.database.DataObserver;

import java.util.List;

/**
 * @description 索引adapter
 */
public abstract class IndexableAdapter<T extends IndexableEntity> {

    /**
     * Observers registered from within the package; notifyChanged reaches them both from setItems
     * and from notifyDataSetChanged.
     */
    private final DataObservable dataObservable = new DataObservable();
    // 点击事件接口
    private OnItemContentClickListener contentClickListener;
    private OnItemContentLongClickListener contentLongClickListener;
    private OnItemTitleClickListener titleClickListener;
    private OnItemTitleLongClickListener titleLongClickListener;

    private IndexCallback<T> indexCallback;
    /**
     * Held by reference, so changing the list in place requires notifyDataSetChanged to tell the
     * observers.
     */
    private List<T> items;

    // 通知数据观察者
    private void notifyObservers() {
        dataObservable.notifyChanged();
    }

    public void setItems(List<T> items) {
        setItemsWithCallback(items, null);
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * 创建内容的 ViewHolder
     */
    public abstract RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent);

    /**
     * 创建标题的 ViewHolder
     */
    public abstract RecyclerView.ViewHolder createTitleViewHolder(ViewGroup parent);

    /**
     * 绑定内容到View
     */
    public abstract void bindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    /**
     * 绑定标题到View
     */
    public abstract void bindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle);

    public interface OnItemContentClickListener<T> {
        void onItemContentClick(View v, int originalPosition, int currentPosition, T entity);
    }

    public interface OnItemContentLongClickListener<T> {
        boolean onItemContentLongClick(View v, int originalPosition, int currentPosition, T entity);
    }

    public interface OnItemTitleClickListener {
        void onItemTitleClick(View v, int currentPosition, String indexTitle);
    }

    public interface OnItemTitleLongClickListener {
        boolean onItemTitleLongClick(View v, int currentPosition, String indexTitle);
    }

    OnItemContentClickListener getContentClickListener() {
        return contentClickListener;
    }

    OnItemContentLongClickListener getContentLongClickListener() {
        return contentLongClickListener;
    }

    OnItemTitleClickListener getTitleClickListener() {
        return titleClickListener;
    }

    OnItemTitleLongClickListener getTitleLongClickListener() {
        return titleLongClickListener;
    }

    void registerDataObserver(DataObserver observer) {
        dataObservable.registerObserver(observer);
    }

    void unregisterDataObserver(DataObserver observer) {
        dataObservable.unregisterObserver(observer);
    }

    /**
     * 当数据发生改变时调用此方法
     */
    public void notifyDataSetChanged() {
        dataObservable.notifyChanged();
    }

    /**
     * 带回调的 setItems
     */
    public void setItemsWithCallback(List<T> items, IndexCallback<T> callback) {
        // The callback and items are stored before notifying, so observers that react to the
        // change see the new values.
        this.indexCallback = callback;
        this.items = items;
        notifyObservers();
    }

    IndexCallback<T> getIndexCallback() {
        return indexCallback;
    }

    public interface IndexCallback<T> {
        void onIndexResult(List<EntityWrapper<T>> wrapperList);
    }
}
