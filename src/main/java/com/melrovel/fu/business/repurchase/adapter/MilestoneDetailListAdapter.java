/*
 * Lists milestone detail entries in two row styles chosen per item from interactionType. Values
 * "1" and "2" get the interaction layout, which splits the line into a prefix, a name and a
 * suffix; everything else gets the common layout with one content line. getItemViewType picks the
 * type, onCreateViewHolder inflates the matching layout and onBindViewHolder casts to the matching
 * holder, so all three must agree on the numbers 0 and 1.
 */
package com.melrovel.fu.business.repurchase.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.repurchase.model.MilestoneDetailDialogBean;

import java.util.ArrayList;
import java.util.List;

public class MilestoneDetailListAdapter extends RecyclerView.Adapter {

    private List<MilestoneDetailDialogBean.DetailList> items = new ArrayList<>();

    /**
     * A null or empty list keeps the previous entries rather than clearing them, though a refresh
     * is still requested.
     */
    public void setItems(List<MilestoneDetailDialogBean.DetailList> items) {
        if (items != null && items.size() != 0) {
            this.items.clear();
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Reads interactionType from the item at this position, so it must stay in step with
        // items.
        if ("1".equals(items.get(position).interactionType) || "2".equals(items.get(position).interactionType)) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast relies on onCreateViewHolder having built the holder class that matches this
        // same view type.
        if (getItemViewType(position) == 0) {
            ((CommonViewHolder)holder).bind(items.get(position));
        } else if (getItemViewType(position) == 1) {
            ((InteractionViewHolder)holder).bind(items.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new MilestoneDetailListAdapter.InteractionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_milestone_detail_interaction_item, null));
        }
        return new CommonViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_milestone_detail_common_item, null));
    }


    protected static class CommonViewHolder extends RecyclerView.ViewHolder {

        private final TextView content;
        private final TextView time;

        public CommonViewHolder(View itemView) {
            super(itemView);

            content = itemView.findViewById(R.id.tv_content);
            time = itemView.findViewById(R.id.tv_time);
        }

        public void bind(MilestoneDetailDialogBean.DetailList item) {
            // Numbers the line from the item, e.g. num 3 and content "Check in" give "3.Check in".
            content.setText(item.num + "." + item.content);
            time.setText(item.time);
        }
    }

    protected static class InteractionViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameLeft;
        private final TextView name;
        private final TextView nameRight;
        private final TextView time;

        public InteractionViewHolder(View itemView) {
            super(itemView);

            nameLeft = itemView.findViewById(R.id.tv_name_left);
            name = itemView.findViewById(R.id.tv_name);
            nameRight = itemView.findViewById(R.id.tv_name_right);
            time = itemView.findViewById(R.id.tv_time);
        }

        public void bind(MilestoneDetailDialogBean.DetailList item) {
            // With num 3, type "1" reads "3.你与" + content + " 互动" and type "2" reads "3. " +
            // content + " 与你互动"; both reset the side texts to VISIBLE because holders are reused.
            if ("1".equals(item.interactionType)) {
                nameLeft.setVisibility(View.VISIBLE);
                nameLeft.setText(item.num + ".你与");
                name.setText(item.content);
                nameRight.setVisibility(View.VISIBLE);
                nameRight.setText(" 互动");
            } else if ("2".equals(item.interactionType)) {
                nameLeft.setVisibility(View.VISIBLE);
                nameLeft.setText(item.num + ". ");
                name.setText(item.content);
                nameRight.setVisibility(View.VISIBLE);
                nameRight.setText(" 与你互动");
            } else {
                nameLeft.setVisibility(View.GONE);
                name.setText(item.num + "." + item.content);
                nameRight.setVisibility(View.GONE);
            }

            time.setText(item.time);
        }
    }

}
