/*
 * Flattens a HelpDigListInfo into one list of DataWrapper rows in a fixed order. Effective helper
 * entries (type 1) come first, then an optional divider carrying the tip (type 3), then invalid
 * entries (type 2), then an optional trailing more-tip row (type 4). getItemViewType reads each
 * wrapper's type, onCreateViewHolder picks the layout and holder for it, and onBindViewHolder
 * hands the wrapper to that holder's bind. rebuildItems is the only method here that fills the
 * list, and it refreshes the whole list.
 */
package com.melrovel.fu.business.signin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.signin.model.SignInHomeModel;

import java.util.ArrayList;
import java.util.List;

public class HelpDigListAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * Rebuilt from scratch on every rebuildItems call. Each wrapper's type decides its holder.
     */
    private ArrayList<DataWrapper> items;

    public HelpDigListAdapter(Context context) {
        this.context = context;

        items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions outside the list fall back to type 1.
        if(items.size() > position && position >= 0){
            return items.get(position).type;
        }

        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the same type that chose the holder at creation, so each case finds its
        // matching holder. The instanceof checks guard the casts.
        switch (getItemViewType(position)){
            case 1:
                if(holder instanceof EffectiveHolder){
                    EffectiveHolder effectiveHolder = (EffectiveHolder) holder;

                    effectiveHolder.bind(items.get(position));
                }
                break;
            case 2:
                if(holder instanceof InvalidHolder){
                    InvalidHolder invalidHolder = (InvalidHolder) holder;
                    invalidHolder.bind(items.get(position));
                }
                break;
            case 3:
                if(holder instanceof DivederHolder){
                    DivederHolder divederHolder = (DivederHolder) holder;
                    divederHolder.bind(items.get(position));
                }
                break;
                case 4:
                if(holder instanceof MoreTipHolder){
                    MoreTipHolder moreTipHolder = (MoreTipHolder) holder;
                    moreTipHolder.bind(items.get(position));
                }

                break;

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stays null for a viewType outside 1 to 4. rebuildItems sets only types 1 to 4, and the
        // fallback in getItemViewType is 1.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            // 帮你挖有效
            case 1:
                // Types 1 and 2 are inflated with no parent, so the layout params of their root
                // view in the XML are not applied. Types 3 and 4 are inflated against the parent.
                holder = new EffectiveHolder(LayoutInflater.from(context).inflate(R.layout.item_help_dig_effective, null));
                break;
                // 帮你挖无效
            case 2:
                holder = new InvalidHolder(LayoutInflater.from(context).inflate(R.layout.item_help_dig_invalid, null));
                break;
            case 3:
                holder = new DivederHolder(LayoutInflater.from(context).inflate(R.layout.item_help_dig_divider, parent, false));
                break;
                case 4:
                holder = new MoreTipHolder(LayoutInflater.from(context).inflate(R.layout.item_help_dig_more, parent, false));
                break;
        }

        return holder;
    }

    public void rebuildItems(SignInHomeModel.HelpDigListInfo data){
        // The old rows are cleared first, so null data gives an empty list, which is still
        // refreshed.
        items.clear();
        if(data != null){
            // 有效
            if(data.effectiveList != null && data.effectiveList.size() > 0){
                for (int i = 0; i < data.effectiveList.size(); i++) {
                    DataWrapper child = new DataWrapper();
                    child.type = 1;
                    child.item = data.effectiveList.get(i);
                    items.add(child);
                }
            }

            // 中间的分割款
            if(!TextUtils.isEmpty(data.tip)){
                DataWrapper child = new DataWrapper();
                child.type = 3;
                child.text = data.tip;
                items.add(child);
            }

            // 无效
            if(data.invalidList != null && data.invalidList.size() > 0){
                for (int i = 0; i < data.invalidList.size(); i++) {
                    DataWrapper child = new DataWrapper();
                    child.type = 2;
                    child.item = data.invalidList.get(i);
                    items.add(child);
                }
            }

            // 末尾的更多提示
            if(!TextUtils.isEmpty(data.moreHideTipText)){
                DataWrapper child = new DataWrapper();
                child.type = 4;
                child.text = data.moreHideTipText;
                items.add(child);
            }
        }

        notifyDataSetChanged();
    }

    private class MoreTipHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        public MoreTipHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.tvTitle);
        }

        public void bind(DataWrapper child) {
            // Empty or missing text leaves the title unchanged.
            if (child != null && !TextUtils.isEmpty(child.text)) {
                titleView.setText(child.text);
            }
        }
    }

    private class DivederHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        public DivederHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.tvTitle);
        }

        public void bind(DataWrapper child) {
            if(child != null && !TextUtils.isEmpty(child.text)) {
                titleView.setText(child.text);
            }
        }
    }

    private class InvalidHolder extends RecyclerView.ViewHolder {

        private ImageView avatarView;

        private TextView highestView;

        private TextView nicknameView;

        private TextView coinsView;

        private TextView timeView;

        public InvalidHolder(View itemView) {
            super(itemView);

            avatarView = itemView.findViewById(R.id.imgAvatar);
            highestView = itemView.findViewById(R.id.tvHighest);
            coinsView = itemView.findViewById(R.id.tvDigCoins);
            nicknameView = itemView.findViewById(R.id.tvNickname);
            timeView = itemView.findViewById(R.id.tvTime);
        }

        public void bind(DataWrapper child) {
            if (child != null) {
                if(child.item != null){
                    // The default user icon is shown both while the avatar loads and when loading
                    // fails.
                    GlideUtil.loadImageWithPlaceholderAndError(context,child.item.headerUrl,avatarView,R.drawable.icon_user_image,R.drawable.icon_user_image);

                    nicknameView.setText(child.item.nickname);

                    // Shows the coin value followed by "金币". Example: 30 shows "30金币".
                    coinsView.setText(child.item.digcoin + "金币");

                    timeView.setText(child.item.digTime);
                }
            }
        }
    }

    private class EffectiveHolder extends RecyclerView.ViewHolder {

        private ImageView avatarView;

        private TextView highestView;

        private TextView nicknameView;

        private TextView coinsView;

        private TextView timeView;

        public EffectiveHolder(View itemView) {
            super(itemView);

            avatarView = itemView.findViewById(R.id.imgAvatar);
            highestView = itemView.findViewById(R.id.tvHighest);
            coinsView = itemView.findViewById(R.id.tvDigCoins);
            nicknameView = itemView.findViewById(R.id.tvNickname);
            timeView = itemView.findViewById(R.id.tvTime);
        }

        public void bind(DataWrapper child) {
            if (child != null) {
                if(child.item != null){
                    GlideUtil.loadImageWithPlaceholderAndError(context,child.item.headerUrl,avatarView,R.drawable.icon_user_image,R.drawable.icon_user_image);

                    // Only "1" shows the badge. Any other value, including null, hides it, and the
                    // visibility is set again on every bind.
                    if ("1".equals(child.item.isHighest)) {
                        highestView.setVisibility(View.VISIBLE);
                    } else {
                        highestView.setVisibility(View.GONE);
                    }

                    nicknameView.setText(child.item.nickname);

                    coinsView.setText(child.item.digcoin + "金币");

                    timeView.setText(child.item.digTime);
                }
            }
        }
    }

    /**
     * Wraps each row so that one list can hold all four row kinds. Types 1 and 2 fill item, and
     * types 3 and 4 fill text.
     */
    private class DataWrapper {
        // 标识 EffectiveHolder(帮你挖有效)、InvalidHolder（帮你挖无效）、DivederHolder（分割款）、MoreTipHolder（更多提示）
        // EffectiveHolder 1, InvalidHolder 2, DivederHolder 3, MoreTipHolder 4
        int type;

        // 对应分割款DivederHolder、更多提示MoreTipHolder的文案
        String text;

        // 好友帮你挖数据，对应EffectiveHolder、InvalidHolder
        SignInHomeModel.HelpDigListItemInfo item;
    }
}
