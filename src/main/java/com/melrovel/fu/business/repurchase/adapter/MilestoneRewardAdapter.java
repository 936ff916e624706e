/*
 * Shows milestone reward cards, padding the list with empty-card slots so at least three cards
 * appear. Each card's image comes from its status string, and one shared click listener, if set
 * before holders are created, is attached to every card image.
 */
package com.melrovel.fu.business.repurchase.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.repurchase.bean.MilestonePageBean;

import java.util.ArrayList;
import java.util.List;

public class MilestoneRewardAdapter extends RecyclerView.Adapter<MilestoneRewardAdapter.RewardViewHolder>{

    private List<MilestonePageBean.RewardItemBean> items = new ArrayList<>();
    private View.OnClickListener clickListener;

    @Override
    public int getItemCount() {
        // At least three rows: with one reward, positions 1 and 2 show empty cards; with five
        // rewards, five rows.
        return Math.max(3, items.size());
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public RewardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RewardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_milestone_reward_item, null));
    }

    /**
     * A null or empty list is ignored entirely, without a refresh, so earlier rewards stay on
     * screen.
     */
    public void setItems(List<MilestonePageBean.RewardItemBean> items) {
        if (items != null && items.size() != 0) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RewardViewHolder holder, int position) {
        // Padding positions beyond the real rewards bind null, which renders the empty card.
        if (position < items.size()) {
            holder.bind(items.get(position));
        } else {
            holder.bind(null);
        }
    }

    protected class RewardViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;

        public RewardViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.iv_milestone_reward_item);
            // The listener is read when the holder is created, so setClickListener only affects
            // holders made after it is called.
            if (clickListener != null) {
                image.setOnClickListener(clickListener);
            }
        }

        public void bind(MilestonePageBean.RewardItemBean item) {
            // Statuses "1" to "4" pick the unused, frozen, used and overdue cards; a missing,
            // empty or unknown status shows the empty card.
            if (item == null || TextUtils.isEmpty(item.status)) {
                image.setImageResource(R.mipmap.bg_milestone_reward_card_empty);
                return;
            }

            switch (item.status) {
                case "1" :
                    image.setImageResource(R.mipmap.bg_milestone_reward_card_unused);
                    break;
                case "2" :
                    image.setImageResource(R.mipmap.bg_milestone_reward_card_freeze);
                    break;
                case "3" :
                    image.setImageResource(R.mipmap.bg_milestone_reward_card_used);
                    break;
                case "4" :
                    image.setImageResource(R.mipmap.bg_milestone_reward_card_overdue);
                    break;
                default:
                    image.setImageResource(R.mipmap.bg_milestone_reward_card_empty);
                    break;
            }
        }

    }
}
