/*
 * Lets the wheel read a list by position: the count is the list's size, and any index outside the
 * list yields an empty string instead of an exception.
 */
package com.melrovel.ui.wheelview.adapter;

import java.util.List;

public class ArrayWheelAdapter<T> implements WheelAdapter {
    // items
    private List<T> items;
    /**
     * Constructor
     * @param items the items
     */
    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }
    @Override
    public Object getItem(int index) {
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return "";
    }
}
