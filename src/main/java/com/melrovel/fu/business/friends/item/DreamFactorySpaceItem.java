/*
 * Inserts a blank row of adjustable height into a mixed BaseItem list to separate sections. The
 * height is set on the item before binding and applied to the inner space view.
 */
package com.melrovel.fu.business.friends.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.adapter.BaseItem;

public class DreamFactorySpaceItem extends BaseItem<String, DreamFactorySpaceItem.DreamFactorySpaceViewHolder> {

    /**
     * A layout height in pixels. At the default of 0 the spacer collapses to nothing.
     */
    private int spaceHeight;

    /**
     * Read only in bindViewHolder, so the change shows on the next bind.
     */
    public void setSpaceHeight(int spaceHeight) {
        this.spaceHeight = spaceHeight;
    }

    @Override
    public DreamFactorySpaceViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_dream_factory_space,
                parent, false);
        DreamFactorySpaceViewHolder viewHolder = new DreamFactorySpaceViewHolder(view);
        return viewHolder;
    }

    @Override
    public void bindViewHolder(DreamFactorySpaceViewHolder viewHolder, int position) {
        // The cast requires spaceView's parent in the layout to be a LinearLayout; any other
        // parent type throws ClassCastException here.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.spaceView.getLayoutParams();
        params.height = spaceHeight;
        // Setting the params again makes the view request a new layout, so the new height is
        // applied.
        viewHolder.spaceView.setLayoutParams(params);
    }

    public static class DreamFactorySpaceViewHolder extends RecyclerView.ViewHolder {
        private View spaceView;

        public DreamFactorySpaceViewHolder(View itemView) {
            super(itemView);
            spaceView = itemView.findViewById(R.id.spaceView);
        }
    }
}
