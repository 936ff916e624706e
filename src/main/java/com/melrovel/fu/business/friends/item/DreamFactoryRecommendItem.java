/*
 * Shows a section title row whose text is the item's String data, with a divider line below it
 * that the list builder can hide, for example on the last group.
 */
package com.melrovel.fu.business.friends.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.adapter.BaseItem;

public class DreamFactoryRecommendItem extends BaseItem<String, DreamFactoryRecommendItem.DreamFactoryRecommendViewHolder> {

    /**
     * Defaults to false, so the divider is shown unless setHideDivider(true) is called before
     * binding.
     */
    private boolean hideDivider;

    public DreamFactoryRecommendItem() {
    }

    public DreamFactoryRecommendItem(String data) {
        super(data);
    }

    @Override
    public DreamFactoryRecommendViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_dream_factory_recommend,
                parent, false);
        DreamFactoryRecommendViewHolder viewHolder = new DreamFactoryRecommendViewHolder(view);
        return viewHolder;
    }

    /**
     * Takes effect only on the next bind, so an already visible row needs rebinding.
     */
    public void setHideDivider(boolean hideDivider) {
        this.hideDivider = hideDivider;
    }

    @Override
    public void bindViewHolder(DreamFactoryRecommendViewHolder viewHolder, int position) {
        viewHolder.titleText.setText(getData());
        // Both branches set the visibility explicitly, so a recycled holder never keeps the state
        // of a previous row.
        if (hideDivider) {
            viewHolder.dividerView.setVisibility(View.GONE);
        } else {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        }
    }

    public static class DreamFactoryRecommendViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private View dividerView;

        public DreamFactoryRecommendViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.titleText);
            dividerView = itemView.findViewById(R.id.dividerView);
        }
    }
}
