/*
 * Shows a list of CategoryBean entries as single-choice labels. The entry at selectedPosition gets
 * the highlight color, bold text and a selected background, and the others get the plain style. A
 * click moves the selection, redraws the old and new rows and reports the position to the
 * listener. This happens only when the click throttle allows it and the listener's canSelect
 * returns true. Callers assign categories directly, and a null list shows no rows.
 */
package com.melrovel.fu.business.repurchase.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.repurchase.model.CategoryBean;
import com.melrovel.fu.viewholder.MultiItemHolder;
import com.melrovel.utils.ReClickHelper;

import java.util.List;

public class MultiItemsFlowAdapterForMefy extends RecyclerView.Adapter<MultiItemHolder> {

    public List<CategoryBean> categories;
    /**
     * Starts at 0, so the first entry is highlighted before any click. Assigning it directly
     * changes the highlight only when the affected rows are next bound.
     */
    public  int selectedPosition = 0;
    /**
     * With no listener set, clicks do nothing, not even a change of selection.
     */
    public  OnItemCheckedListener itemCheckedListener;
    private Context context;

    public MultiItemsFlowAdapterForMefy(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull MultiItemHolder holder, int position) {
        holder.labelView.setText(abbreviateTitle(categories.get(holder.getAdapterPosition()).title));

        if (holder.getAdapterPosition() == selectedPosition){
            holder.labelView.setTextColor(context.getResources().getColor(R.color.color_784CFA));
            holder.labelView.getPaint().setFakeBoldText(true);
            holder.labelView.setBackgroundResource("1".equals(categories.get(holder.getAdapterPosition()).type) ? R.drawable.shape_mefy_flow_items_bg_selected_hot : R.drawable.shape_mefy_flow_items_bg_selected);
        } else {
            holder.labelView.setTextColor(context.getResources().getColor(R.color.text_color_333333));
            holder.labelView.getPaint().setFakeBoldText(false);
            holder.labelView.setBackgroundResource("1".equals(categories.get(holder.getAdapterPosition()).type) ? R.drawable.shape_mefy_flow_items_bg_hot : R.drawable.shape_mefy_flow_items_bg);

        }

        holder.labelView.setOnClickListener(view -> {
            if (ReClickHelper.canClick()) {
                if (itemCheckedListener != null && itemCheckedListener.canSelect()) {
                    // Both rows are notified so the old label loses its highlight and the new one
                    // gains it. Clicking the label that is already selected skips the redraw.
                    if (holder.getAdapterPosition() != selectedPosition) {
                        int last = selectedPosition;
                        selectedPosition = holder.getAdapterPosition();
                        notifyItemChanged(last);
                        notifyItemChanged(selectedPosition);
                    }
                    // Runs even when the clicked label was already selected, so the listener also
                    // sees repeated clicks on the same entry.
                    itemCheckedListener.onItemSelected(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    @NonNull
    public MultiItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new MultiItemHolder(LayoutInflater.from(context).inflate(R.layout.item_for_multiflow_for_mefy, null));
    }

    /**
     * Example: a six-character title becomes its first four characters plus "...". A title of four
     * characters or fewer passes unchanged, and null or empty gives "".
     */
    private String abbreviateTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            return "";
        }
        if (title.length() > 4) {
            return title.substring(0, 4) + "...";
        }
        return title;
    }

    /**
     * canSelect is asked on every throttled click before anything changes; onItemSelected then
     * receives the clicked adapter position.
     */
    public interface OnItemCheckedListener{
        void onItemSelected(int position);
        boolean canSelect();
    }
}
