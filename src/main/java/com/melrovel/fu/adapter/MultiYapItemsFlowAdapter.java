/*
 * Shows channel categories by title as single-select labels in a RecyclerView. The label's
 * selected state is the only styling done here, so its look comes from the layout's state-based
 * resources. A click passes the re-click guard, needs checkedListener and its canCheck approval,
 * then moves selectedPosition, rebinds the old and new rows, and reports the position.
 */
package com.melrovel.fu.adapter;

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

public class MultiYapItemsFlowAdapter extends RecyclerView.Adapter<MultiItemHolder> {

    public List<YqpChannelResultModel.CategoryInfo> tags;
    private Context context;
    public int selectedPosition=0;
    public OnItemCheckedListener checkedListener;

    public MultiYapItemsFlowAdapter(Context context){
        this.context=context;
    }

    @NonNull
    @Override
    public MultiItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        MultiItemHolder multiItemHolder = new MultiItemHolder(
                LayoutInflater.from(context).inflate(R.layout.item_for_multiflow,null)
        );

        return multiItemHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MultiItemHolder multiItemHolder, int i) {
        multiItemHolder.labelView.setText(tags.get(i).title);
        // setSelected is set on every bind, so a recycled label never keeps a stale selected
        // state.
        multiItemHolder.labelView.setSelected(i == selectedPosition);
        multiItemHolder.labelView.setOnClickListener(v->{
            if(!ReClickHelper.canClick()){
               return;
            }
            if(checkedListener==null){
                return;
            }
            if(!checkedListener.canCheck()){
                return;
            }

            // Moving from 1 to 4 rebinds rows 1 and 4 so their selected states swap; re-clicking
            // the selected label only reports it again.
            if(i!=selectedPosition) {
                int original=selectedPosition;
                selectedPosition=i;
                notifyItemChanged(original);
                notifyItemChanged(selectedPosition);
            }

            checkedListener.onItemChecked(i);
        });
    }

    @Override
    public int getItemCount() {
        return tags==null?0:tags.size();
    }

    /**
     * canCheck runs before the selection moves; onItemChecked runs after it.
     */
    public interface OnItemCheckedListener{
        boolean canCheck();
        void onItemChecked(int pos);
    }
}
