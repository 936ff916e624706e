/*
 * Wraps an inflated item view in a RecyclerView holder and keeps a reference to it in hostView.
 * create is a static factory that simply calls the constructor.
 */
package com.melrovel.fu.business.cashback.cashbackchannel.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolder extends RecyclerView.ViewHolder {
    private View hostView;

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        hostView = itemView;
        new SparseArray<View>();
    }

    public static ViewHolder create(Context context, View itemView) {
        return new ViewHolder(context, itemView);
    }
}
