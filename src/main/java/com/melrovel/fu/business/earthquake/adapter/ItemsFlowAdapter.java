/*
 * Renders a list of string labels as single-choice items and reports taps to an
 * OnItemCheckedListener. The caller sets items, listener and optionally selectedPosition directly
 * on the public fields. onBindViewHolder shortens long labels, styles the item at selectedPosition
 * as selected, and installs a click handler. On a tap, the handler moves the selection only when
 * the listener exists and its canSelect() returns true, then reports the tapped position.
 */
package com.melrovel.fu.business.earthquake.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;
import com.melrovel.fu.viewholder.MultiItemHolder;
import com.melrovel.utils.ReClickHelper;

import java.util.List;

public class ItemsFlowAdapter extends RecyclerView.Adapter<MultiItemHolder> {
    /**
     * May stay null; getItemCount then returns 0, so onBindViewHolder never reads it.
     */
    public List<String> items;

    private Context context;

    /**
     * Index of the highlighted label, starting at the first item; nothing checks it against the
     * size of items.
     */
    public int selectedPosition = 0;

    public OnItemCheckedListener listener;

    public ItemsFlowAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull MultiItemHolder holder, int position) {
        // Labels longer than four characters show their first three characters plus "...", so
        // "abcde" becomes "abc..."; a four-character label is shown whole.
        if(items.get(position).length()>4) {
            holder.labelView.setText(items.get(position).substring(0, 3)+"...");
        }else {
            holder.labelView.setText(items.get(position));
        }
        if(position==selectedPosition) {
            holder.labelView.setBackgroundResource(R.drawable.shape_items_earthquake_sort_selected_bg);
            holder.labelView.setTextColor(context.getResources().getColor(R.color.color_784CFA));
        } else {
            holder.labelView.setBackgroundResource(R.drawable.shape_items_earthquake_sort_normal_bg);
            holder.labelView.setTextColor(context.getResources().getColor(R.color.text_color_666666));
        }

        holder.labelView.setOnClickListener(v -> {
            // guards against repeated fast clicks
            if(!ReClickHelper.canClick()) {
                return;
            }

            // Without a listener, or when canSelect() returns false, the tap changes nothing and
            // no callback fires.
            if(listener==null || !listener.canSelect()) {
                return;
            }
            if(position != selectedPosition) {
                int old = selectedPosition;
                selectedPosition = position;
                // Both the old and the new row are rebound, so the old one loses the selected
                // style and the new one gains it.
                notifyItemChanged(old);
                notifyItemChanged(selectedPosition);
            }

            // Runs even when the already selected item is tapped again, so the listener also sees
            // repeat selections.
            listener.onItemChecked(position);
        });
    }

    @Override
    public int getItemCount() {
        return items==null?0:items.size();
    }

    @NonNull
    @Override
    public MultiItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MultiItemHolder(LayoutInflater.from(context).inflate(R.layout.item_for_earthquake_flow, null));
    }



    public interface OnItemCheckedListener {
        void onItemChecked(int position);
        boolean canSelect();
    }
}
