/*
 * Shows category titles as selectable tags and reports taps to a listener. selectedPosition is the
 * single highlighted index, starting at 0. A tap passes a debounce check and the listener's
 * isSelectable gate, repaints the old and new tags, then calls onItemSelected. categories is a
 * public field set from outside, and the adapter shows nothing while it is null.
 */
package com.melrovel.fu.business.cashback.cashbackchannel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;
import com.melrovel.fu.model.yqp.YqpChannelResultModel;
import com.melrovel.fu.viewholder.MultiItemHolder;
import com.melrovel.utils.ReClickHelper;

import java.util.List;

public class MultiCashBackItemsFlowAdapter extends RecyclerView.Adapter<MultiItemHolder> {
    private Context context;
    public List<YqpChannelResultModel.CategoryInfo> categories;
    /**
     * Index into categories that gets the highlighted style; 0 means the first tag is shown as
     * selected before any tap.
     */
    public int selectedPosition = 0;

    public OnItemCheckedListener checkedListener;

    public MultiCashBackItemsFlowAdapter(Context context) {
        this.context = context;
    }
    @NonNull
    @Override
    public MultiItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout params on the item's root element are not
        // applied.
        return new MultiItemHolder(LayoutInflater.from(context).inflate(R.layout.item_for_cash_back_multiflow,null));
    }

    @Override
    public void onBindViewHolder(@NonNull MultiItemHolder holder, int position) {
        holder.labelView.setText(categories.get(position).title);
        //更新已选中的Tag
        if(position == selectedPosition){
            holder.labelView.setBackgroundResource(R.drawable.shape_stroke_784dfa_white_corner_4);
            holder.labelView.setTextColor(context.getResources().getColor(R.color.color_784dfa));

        }else {
            holder.labelView.setBackgroundResource(R.drawable.bg_shape_f7f7f7_4dp);
            holder.labelView.setTextColor(context.getResources().getColor(R.color.color_666666));
        }

        // position is captured when the row is bound, so it is the index that the click refers to.
        holder.labelView.setOnClickListener(v -> {
            if (!ReClickHelper.canClick()){
                return;
            }

            // Without a listener, or while isSelectable is false, a tap changes nothing: neither
            // the highlight nor the callback.
            if(checkedListener==null||!checkedListener.isSelectable()){
                return;
            }

            // For example, with tag 0 selected and a tap on tag 3, last becomes 0 and
            // selectedPosition becomes 3, and both rows are rebound with swapped styles.
            if(position != selectedPosition){
                int last = selectedPosition;
                selectedPosition = position;
                notifyItemChanged(last);
                notifyItemChanged(selectedPosition);
            }

            // Also called when the tag that is already selected is tapped again.
            checkedListener.onItemSelected(position);
        });
    }

    @Override
    public int getItemCount() {
        return categories==null?0:categories.size();
    }

    public interface OnItemCheckedListener{
        void onItemSelected(int position);

        boolean isSelectable();
    }
}
