/*
 * Draws the page-indicator dots, one per page, with the dot at selectedPosition in the checked
 * style. setDotCount must run before the list shows anything, since the count comes from
 * dotStates; setSelectedPosition then restyles only the two dots that change.
 */
package com.melrovel.fu.activity.ar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.ar.view.IndicatorPointHolder;

import java.util.ArrayList;
import java.util.List;

public class IndicatorPointAdapter extends RecyclerView.Adapter<IndicatorPointHolder> {
    private int selectedPosition = 0;
    private Context context;
    /**
     * Only its size is read, through getItemCount; every entry is false.
     */
    public ArrayList<Boolean> dotStates;

    public IndicatorPointAdapter(Context context){
        this.context = context;
    }
    @Override
    public void onBindViewHolder(@NonNull IndicatorPointHolder holder, int position) {
        if (position == selectedPosition){
            holder.indicatorView.setBackgroundResource(R.drawable.arglass_shape_checked_point_indicator);
        }else {
            holder.indicatorView.setBackgroundResource(R.drawable.arglass_shape_nochecked_point_indicator);
        }
    }

    public void setSelectedPosition(int position){
        int oldPosition = selectedPosition;
        if (oldPosition != position){
            // Both rows are queued around the field change, and rebinding happens in a later
            // layout pass, so each sees the new selectedPosition. Example: going from 0 to 2
            // unchecks dot 0 and checks dot 2.
            notifyItemChanged(oldPosition,"abc");
            selectedPosition = position;
            notifyItemChanged(selectedPosition,"abc");
        }
    }

    @Override
    public int getItemCount() {
        return dotStates == null ? 0 : dotStates.size();
    }

    @NonNull
    @Override
    public IndicatorPointHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.arglass_item_indicator_point_bg,null);
        return new IndicatorPointHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull IndicatorPointHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // A payload update reapplies the same style choice after the full bind that super already
        // ran.
        if (payloads != null&& payloads.size() > 0){
            if (position == selectedPosition){
                holder.indicatorView.setBackgroundResource(R.drawable.arglass_shape_checked_point_indicator);
            }else {
                holder.indicatorView.setBackgroundResource(R.drawable.arglass_shape_nochecked_point_indicator);
            }
        }
    }

    public void setDotCount(int count){
        // Replaces the list rather than appending, so repeated calls keep the count equal to the
        // latest page count.
        dotStates = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            dotStates.add(false);
        }
    }
}
