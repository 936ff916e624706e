/*
 * Lists followers in a RecyclerView and lets the user open a follower or, in delete mode, remove
 * one through a confirmation dialog. The adapter owns an appended follower list. Each holder shows
 * an avatar, a nickname, and an identity line taken from the contacts name or from the identity
 * and its type. A successful deletion removes the row and reports the remaining count to the
 * delete listener. setDeleteMode must run before holders are created, because the long-press
 * handler is attached only in the holder constructor.
 */
package com.melrovel.fu.business.friends.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.melrovel.fu.business.friends.bean.FollowBean;
import com.melrovel.fu.business.friends.dialog.DeleteFansDialog;

import java.util.ArrayList;
import java.util.List;

public class FollowAdapter extends RecyclerView.Adapter<FollowAdapter.ViewHolder> {
    /**
     * Read only when a holder is constructed, so changing it later does not affect holders that
     * already exist.
     */
    private boolean deleteEnabled = false;
    private IDeleteFansListener deleteFansListener;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_follower_item, parent, false));
    }

    public void setDeleteMode(boolean enabled, IDeleteFansListener deleteFansListener) {
        this.deleteEnabled = enabled;
        this.deleteFansListener = deleteFansListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(followers.get(position));
    }

    @Override
    public int getItemCount() {
        return followers.size();
    }

    private List<FollowBean.Follower> followers = new ArrayList<>();

    public void addFollowers(List<FollowBean.Follower> follows) {
        if (follows != null && follows.size() != 0) {
            followers.addAll(follows);
        }
        notifyDataSetChanged();
    }

    /**
     * An out-of-range position leaves the list untouched, but the refresh and the listener
     * callback still run. This includes the -1 that RecyclerView reports for a holder no longer in
     * the adapter.
     */
    public void removeFollower(int position) {
        if(position >= 0 && position < followers.size()) {
            followers.remove(position);
        }
        notifyDataSetChanged();
        // The listener gets the count after removal; for example, 5 followers with one deleted
        // gives 4.
        if(deleteFansListener != null) {
            deleteFansListener.onFansDeleted(getItemCount());
        }
    }

    /**
     * Returns the updateTime of the last follower in list order, or null when the list is empty.
     * getLastUserId does the same for userId.
     */
    public String getLastUpdateTime() {
        if (followers.size() > 0)
            return followers.get(followers.size() - 1).updateTime;
        else return null;
    }

    public String getLastUserId() {
        if (followers.size() > 0)
            return followers.get(followers.size() - 1).userId;
        else return null;
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarView;
        private TextView nameView, identityView;
        private Context context;
        /**
         * Set on each bind, so the long-press handler acts on the follower this recycled holder
         * currently shows.
         */
        private String userId;

        public ViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            avatarView = itemView.findViewById(R.id.iv_follower_avatar);
            nameView = itemView.findViewById(R.id.tv_follower_name);
            identityView = itemView.findViewById(R.id.tv_follower_identity);
            if(deleteEnabled) {
                itemView.setOnLongClickListener(v -> {
                    // Returning false when no user is bound lets the long press pass through
                    // without opening the dialog.
                    if(TextUtils.isEmpty(userId)) return false;
                    DeleteFansDialog deleteFansDialog = new DeleteFansDialog(context, userId);
                    // Deletion is checked when the dialog is cancelled. The row is removed only if
                    // the dialog set deleteSucceeded, and it uses the holder's current adapter
                    // position rather than one captured earlier.
                    deleteFansDialog.setOnCancelListener(dialog -> {
                        if(deleteFansDialog.deleteSucceeded) {
                            removeFollower(getAdapterPosition());
                        }
                    });
                    deleteFansDialog.show();
                    return true;
                });
            }
        }

        private void bind(FollowBean.Follower follower) {
            if(follower == null) return;
            userId = follower.userId;
            // An empty avatar URL skips loading and shows the default image.
            if (!TextUtils.isEmpty(follower.avatarUrl)) {
                GlideUtil.loadImageWithPlaceholder(context, follower.avatarUrl, avatarView, R.drawable.icon_team_user_default_photo);
            } else {
                avatarView.setImageResource(R.drawable.icon_team_user_default_photo);
            }
            itemView.setOnClickListener(v -> {
                if (avatarClickListener != null) {
                    avatarClickListener.onAvatarClick(follower);
                }
            });
            nameView.setText(follower.nickname);
            // The contacts name takes priority over the identity text and is shown without an
            // icon. The drawables are cleared because a recycled view may still carry one.
            if (!TextUtils.isEmpty(follower.contactsName)) {
                identityView.setVisibility(View.VISIBLE);
                identityView.setText(follower.contactsName);
                identityView.setCompoundDrawables(null, null, null, null);
            } else if (!TextUtils.isEmpty(follower.identity)) {
                identityView.setText(follower.identity);
                identityView.setVisibility(View.VISIBLE);
                Drawable drawable = null;
                // Icon shown before the identity text, chosen by identity type
                switch (follower.identityType == null ? "" : follower.identityType) {
                    case "2":
                        drawable = context.getDrawable(R.mipmap.icon_friend_moment_v_nomal);
                        break;
                    case "3":
                    case "6":
                        drawable = context.getDrawable(R.mipmap.icon_friend_official);
                        break;
                    case "4":
                        drawable = context.getDrawable(R.mipmap.icon_friend_shop);
                        break;
                }
                if (drawable != null) {
                    // setCompoundDrawables draws using the drawable's own bounds, so they are set
                    // to its intrinsic size first; with empty bounds the icon would not appear.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight());
                    identityView.setCompoundDrawables(drawable, null, null, null);
                } else {
                    identityView.setCompoundDrawables(null, null, null, null);
                }
            } else {
                identityView.setVisibility(View.GONE);
            }
        }
    }

    public void onItemChanged(int position){
    }

    private IFollowAvatarClick avatarClickListener;

    public void setAvatarClickListener(IFollowAvatarClick avatarClickListener) {
        this.avatarClickListener = avatarClickListener;
    }

    public interface IFollowAvatarClick {
        public void onAvatarClick(FollowBean.Follower follower);
    }

    public interface IDeleteFansListener {
        void onFansDeleted(int fansCount);
    }
}
