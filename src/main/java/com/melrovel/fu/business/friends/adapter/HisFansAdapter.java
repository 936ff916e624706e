/*
 * Shows a growing list of fans, each row with an avatar, an identity badge picked from a type
 * code, a nickname and a secondary label. Pages are only ever appended through addFans, and
 * getLastUserId and getLastUpdateTime read the last loaded entry. Both return null until something
 * has been loaded. Tapping a row's info area hands that fan to the listener, which is set through
 * a chainable setter.
 */
package com.melrovel.fu.business.friends.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.bean.HisFansBean;

import java.util.ArrayList;
import java.util.List;

public class HisFansAdapter extends RecyclerView.Adapter<HisFansAdapter.ViewHolder> {

    /**
     * Grows only through addFans; no method removes or replaces entries.
     */
    private List<HisFansBean.Fans> fans;
    private IOnClickListener onClickListener;

    public interface IOnClickListener {
        void onFansClick(HisFansBean.Fans fans);
    }

    public HisFansAdapter() {
        fans = new ArrayList<>();
    }

    /**
     * 获取数据中最后一位的userId
     * @return userId
     */
    @Nullable
    public String getLastUserId() {
        // Reads the final entry, so after pages [A,B] and [C] it returns C's userId.
        if (fans.size() > 0) {
            return fans.get(fans.size() - 1).userId;
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return fans.size();
    }

    /**
     * Returns the adapter itself so the call can be chained right after construction.
     */
    public HisFansAdapter setOnClickListener(IOnClickListener listener) {
        this.onClickListener = listener;
        return this;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(parent.getContext(), LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_his_fans_item, parent, false));
    }

    /**
     * Appends without checking for duplicates; a null or empty list adds nothing, yet the full
     * refresh still runs.
     */
    public void addFans(List<HisFansBean.Fans> list) {
        if (list != null && list.size() != 0) {
            fans.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Mirrors getLastUserId but returns the final entry's updateTime, or null when no fans are
     * held.
     */
    @Nullable
    public String getLastUpdateTime() {
        if (fans.size() > 0) {
            return fans.get(fans.size() - 1).updateTime;
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(fans.get(position), position);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        private Context context;
        private ImageView avatarView;
        private ImageView identityIconView;
        private TextView nameView;
        private TextView identityView;

        public ViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            avatarView = itemView.findViewById(R.id.iv_his_fans_avatar);
            identityIconView = itemView.findViewById(R.id.iv_his_fans_identity);
            nameView = itemView.findViewById(R.id.tv_his_fans_name);
            identityView = itemView.findViewById(R.id.tv_his_fans_identity);
        }

        private void bind(HisFansBean.Fans fan, int position) {
            // A null entry is skipped, leaving the row's views as they were.
            if(fan == null){
                return;
            }
            // The listener is set on the info layout on every bind, replacing the previous one, so
            // a recycled row reports the fan it currently shows.
            itemView.findViewById(R.id.layout_his_fans_info).setOnClickListener(view -> {
                if (onClickListener != null) {
                    onClickListener.onFansClick(fan);
                }
            });

            // With no avatar URL the default image is set directly; otherwise Glide shows the same
            // default as a placeholder while loading.
            if (!TextUtils.isEmpty(fan.avatarUrl)) {
                GlideUtil.loadImageWithPlaceholder(context, fan.avatarUrl, avatarView, R.mipmap.icon_personal_center_avatar_default);
            } else {
                avatarView.setImageResource(R.mipmap.icon_personal_center_avatar_default);
            }

            // identityType must not be null, since a switch on a null String throws
            // NullPointerException. Codes "1", "5" and any unknown value hide the badge, "3" and
            // "6" share one icon, and "2" and "4" each get their own.
            switch (fan.identityType) {
                case "1":
                    identityIconView.setVisibility(View.GONE);
                    break;
                case "2":
                    identityIconView.setVisibility(View.VISIBLE);
                    identityIconView.setImageResource(R.mipmap.icon_friend_moment_v_nomal);
                    break;
                case "3":
                    identityIconView.setVisibility(View.VISIBLE);
                    identityIconView.setImageResource(R.mipmap.icon_friend_official);
                    break;
                case "4":
                    identityIconView.setVisibility(View.VISIBLE);
                    identityIconView.setImageResource(R.mipmap.icon_friend_shop);
                    break;
                case "5":
                    identityIconView.setVisibility(View.GONE);
                    break;
                case "6":
                    identityIconView.setVisibility(View.VISIBLE);
                    identityIconView.setImageResource(R.mipmap.icon_friend_official);
                    break;
                default:
                    identityIconView.setVisibility(View.GONE);
            }
            // A null nickname shows as empty text.
            nameView.setText(fan.nickname);

            //1.通讯录优先，2.身份其次，3.空
            if (!TextUtils.isEmpty(fan.contactsName)) {
                identityView.setText(fan.contactsName);
                identityView.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(fan.identity)) {
                identityView.setText(fan.identity);
                identityView.setVisibility(View.VISIBLE);
            } else {
                identityView.setVisibility(View.GONE);
            }

        }
    }
}
