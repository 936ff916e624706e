/*
 * Binds popup friend rows, each with a rounded avatar, an optional identity badge and a nickname.
 * setFriendInfos only stores the list, getItemCount treats null as zero rows, and binding reads
 * the row at the holder's position. Every branch sets its view explicitly, so recycled holders
 * keep nothing from a previous row.
 */
package com.melrovel.fu.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;
import com.melrovel.fu.model.privilege.VisitorAndOldDialogBean;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.BYImageLoaderUtil;

import java.util.List;

public class PopFriendInfoAdapter extends RecyclerView.Adapter<PopFriendInfoAdapter.FriendViewHolder> {

    private List<VisitorAndOldDialogBean.PopFriendInfo> friendInfos;

    /**
     * Only swaps the reference without notifying. The rows change once the caller notifies or the
     * adapter is attached again.
     */
    public void setFriendInfos(List<VisitorAndOldDialogBean.PopFriendInfo> friendInfos) {
        this.friendInfos = friendInfos;
    }

    @Override
    public int getItemCount() {
        return friendInfos == null ? 0 : friendInfos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull FriendViewHolder holder, int position) {
        // Entries must be non-null, since info's fields are read directly. The avatar corners are
        // rounded by 20dp and fall back to the default avatar.
        VisitorAndOldDialogBean.PopFriendInfo info = friendInfos.get(position);
        BYImageLoaderUtil.loadRoundImageWithPlaceholder(holder.itemView.getContext(), info.avatarUrl,
                holder.avatarView, BYSystemHelper.dpToPx(20f), R.mipmap.icon_personal_center_avatar_default);
        // identityType "2" shows the yellow badge and "6" the blue one. Any other value, including
        // null, hides the badge.
        if ("2".equals(info.identityType)) {
            holder.identityView.setVisibility(View.VISIBLE);
            holder.identityView.setImageResource(R.drawable.ic_personal_identity_yellow);
        } else if ("6".equals(info.identityType)) {
            holder.identityView.setVisibility(View.VISIBLE);
            holder.identityView.setImageResource(R.drawable.ic_personal_identity_blue);
        } else {
            holder.identityView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(info.nickName)) {
            holder.nickNameView.setText(info.nickName);
        } else {
            // An empty nickname is set explicitly, so a recycled row does not show the previous
            // friend's name.
            holder.nickNameView.setText("");
        }
    }

    @NonNull
    @Override
    public FriendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attach=false keeps the item's XML layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_pop_friend_info, parent, false);
        return new FriendViewHolder(view);
    }

    public class FriendViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatarView;
        private TextView nickNameView;
        private ImageView identityView;

        public FriendViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatarIv);
            identityView = itemView.findViewById(R.id.identityIv);
            nickNameView = itemView.findViewById(R.id.nickNameText);
        }
    }
}
