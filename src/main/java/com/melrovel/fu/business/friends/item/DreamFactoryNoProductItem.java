/*
 * Shows a fixed "no product" row in a mixed BaseItem list. The layout is static, so nothing is
 * bound.
 */
package com.melrovel.fu.business.friends.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.adapter.BaseItem;

/**
 * The String data type is unused, so the item is created without data.
 */
public class DreamFactoryNoProductItem extends BaseItem<String, DreamFactoryNoProductItem.DreamFactoryNoProductViewHolder> {

    @Override
    public DreamFactoryNoProductViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_dream_factory_no_product,
                parent, false);
        DreamFactoryNoProductViewHolder viewHolder = new DreamFactoryNoProductViewHolder(view);
        return viewHolder;
    }

    /**
     * Left empty on purpose, because the inflated layout carries all its content.
     */
    @Override
    public void bindViewHolder(DreamFactoryNoProductViewHolder viewHolder, int position) {

    }

    public static class DreamFactoryNoProductViewHolder extends RecyclerView.ViewHolder {

        public DreamFactoryNoProductViewHolder(View itemView) {
            super(itemView);
        }
    }
}
