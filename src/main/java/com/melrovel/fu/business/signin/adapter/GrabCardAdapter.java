/*
 * Lists friend cards, each showing an avatar, a nickname, a card description and an action button.
 * replaceItems swaps the whole list and refreshes it. onBindViewHolder fills each row from items,
 * clearing any field whose value is empty, and wires the button to report the row's position to
 * the OnBtnClickListener set with setClickListener.
 */
package com.melrovel.fu.business.signin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.signin.model.GrabFriendBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友卡片列表 adapter
 */

public class GrabCardAdapter extends RecyclerView.Adapter<GrabCardAdapter.ViewHolder> {

    private Context context;
    private List<GrabFriendBean> items = new ArrayList<>();
    /**
     * Called without a null check when the button is tapped, so it must be set before any button
     * can be pressed.
     */
    private OnBtnClickListener clickListener;

    public GrabCardAdapter(Context context) {
        this.context = context;
    }

    public void replaceItems(List<GrabFriendBean> items) {
        if (this.items == null) {
            this.items = new ArrayList<GrabFriendBean>();
        } else {
            this.items.clear();
        }

        // The old rows are already cleared here, so a null list makes addAll throw and leaves the
        // adapter empty.
        this.items.addAll(items);

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching to it, so the parent's layout params apply
        // to the row.
        View view = LayoutInflater.from(context).inflate(R.layout.item_grab_friend_card_list, parent, false);

        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Empty values clear the view, so a recycled row shows nothing from its previous item.
        if (!TextUtils.isEmpty(items.get(position).avatarUrl)) {
            GlideUtil.loadImage(context, items.get(position).avatarUrl, holder.avatarView);
        } else {
            GlideUtil.clearView(context, holder.avatarView);
        }

        if (!TextUtils.isEmpty(items.get(position).nickname)) {
            holder.nameView.setText(items.get(position).nickname);
        } else {
            holder.nameView.setText("");
        }

        if (!TextUtils.isEmpty(items.get(position).cardDesc)) {
            holder.countView.setText(items.get(position).cardDesc);
        } else {
            holder.countView.setText("");
        }

        // The listener is replaced on every bind, so a recycled button reports the position it was
        // last bound to.
        holder.actionButton.setOnClickListener(v -> {
            clickListener.onBtnClick(position);
        });
    }

    public void setClickListener(OnBtnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * The views are looked up once per holder and reused on every bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView avatarView;
        TextView nameView;
        TextView countView;
        Button actionButton;

        public ViewHolder(View itemView) {
            super(itemView);

            avatarView = itemView.findViewById(R.id.item_grab_friend_card_avatar);
            nameView = itemView.findViewById(R.id.item_grab_friend_card_name);
            countView = itemView.findViewById(R.id.item_grab_friend_card_count);
            actionButton = itemView.findViewById(R.id.item_grab_friend_card_button);
        }
    }

    /**
     * 按钮点击时回调 position
     */
    public interface OnBtnClickListener {
        /**
         * Receives the adapter position captured when the row was bound.
         */
        void onBtnClick(int position);
    }
}
