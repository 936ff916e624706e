package com.melrovel.ui.wheelview.adapter;

/**
 * Items of a WheelView.
 */
public interface WheelAdapter<T> {

    int getItemCount();

    T getItem(int index);
}
