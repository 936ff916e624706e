/*
 * A base BaseAdapter over a list held by reference, with positions used as item ids. Subclasses
 * supply getView. The static partition helper splits a flat list into fixed-size groups, for
 * example to fill rows of several items.
 */
package com.melrovel.fu.activity.topic;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ListAdapter<T> extends BaseAdapter {

    protected List<T> items;
    protected Context context;

    public ListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * 按 size 个一组拆分列表，最后一组可不足 size 个
     */
    public static <E> List<List<E>> partition(List<E> list, int size) {
        // A null input gives an empty list rather than null.
        List<List<E>> list2array = new ArrayList<List<E>>();
        if (list == null) {
            return list2array;
        }
        List<E> subList = null;
        for(int i = 0;i < list.size();i++) {
            if (null == subList) {
                subList = new ArrayList<>();
            }
            // Groups fill in order and are closed when full. For example, 5 items with size 2 give
            // [a,b], [c,d], [e].
            if (subList.size() < size) {
                subList.add(list.get(i));
            }
            if (subList.size() == size) {
                list2array.add(subList);
                subList = null;
            } else if (i == list.size() - 1 && !subList.isEmpty() ) {
                list2array.add(subList);
                subList = null;
            }
        }
        return list2array;
    }

    @Override
    public int getCount() {
        // getCount treats a null list as empty, but getItem indexes the list directly and does not
        // check for null.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


}
