/*
 * Shows privilege-issue tags by their name as single-select labels in a RecyclerView. On bind, the
 * label at selectedPosition gets the highlight background and color, and all others get the normal
 * style. A click is dropped by the re-click guard, by a missing checkedListener or by a false
 * canCheck. Otherwise it moves the selection, rebinds the old and new rows, and reports the
 * clicked position. tags is assigned from outside, and a null list counts as zero items.
 */
package com.melrovel.fu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;
import com.melrovel.fu.domain.PrivilegeIssueBean;
import com.melrovel.fu.viewholder.MultiItemHolder;
import com.melrovel.utils.ReClickHelper;

import java.util.List;

public class MultiItemsFlowForPrivilegeIssueAdapter extends RecyclerView.Adapter<MultiItemHolder> {

    public List<PrivilegeIssueBean.TagV2Bean> tags;
    private Context context;
    /**
     * Defaults to 0, so the first tag shows as selected until a click changes it.
     */
    public int selectedPosition=0;
    public OnItemCheckedListener checkedListener;

    public MultiItemsFlowForPrivilegeIssueAdapter(Context context){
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
        multiItemHolder.labelView.setText(tags.get(i).name);
        if(i==selectedPosition) {
            multiItemHolder.labelView.setBackgroundResource(R.drawable.shape_privilege_items_high_bg);
            multiItemHolder.labelView.setTextColor(context.getResources().getColor(R.color.color_7f4395));
        }else{
            multiItemHolder.labelView.setBackgroundResource(R.drawable.shape_privilege_items_normal_bg);
            multiItemHolder.labelView.setTextColor(context.getResources().getColor(R.color.text_color_666666));
        }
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

            // The refresh runs only when the selection moves. Moving from 2 to 5 rebinds rows 2
            // and 5; clicking 2 again only calls onItemChecked(2).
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
     * canCheck can veto a click before the selection changes; onItemChecked receives the position
     * after it has changed.
     */
    public interface OnItemCheckedListener{
        boolean canCheck();
        void onItemChecked(int pos);
    }
}
