/*
 * Shows a paged list of welfare friends with one row type that has an avatar, label, name,
 * description and award text. setFriends replaces the data with a fresh copy. appendFriends adds a
 * further page to the current list, and both redraw the whole list.
 */
package com.melrovel.fu.business.friends.activity.contactlist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.activity.contactlist.model.WelfareFriendRespBean;
import com.melrovel.ui.BYCircleImageView;
import com.melrovel.utils.BYImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class WelfareFriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    private List<WelfareFriendRespBean> friends;
    
    public WelfareFriendAdapter(Context context, List<WelfareFriendRespBean> friends) {
        // The caller's list is kept without copying, so until setFriends runs, appendFriends adds
        // to that same list object and getItemCount requires it to be non-null.
        this.friends = friends;
    }
    
    public void appendFriends(List<WelfareFriendRespBean> friends) {
        // A null or empty page adds nothing, but the list is still redrawn.
        if (friends != null && !friends.isEmpty()) {
            this.friends.addAll(friends);
        }
        notifyDataSetChanged();
    }
    
    
    public void setFriends(List<WelfareFriendRespBean> friends) {
        // Copies into a new list so later appends do not modify the list the caller passed in.
        this.friends = new ArrayList<>();
        this.friends.addAll(friends);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return friends.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FriendViewHolder viewHolder = (FriendViewHolder) holder;
        WelfareFriendRespBean bean = friends.get(position);
        viewHolder.bind(bean);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_contact_list_welfare_friends_item, parent, false);
        // Every row uses this one layout; viewType is not used.
        return new FriendViewHolder(root) {
        };
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }
    
    class FriendViewHolder extends RecyclerView.ViewHolder {
        
        private BYCircleImageView avatarView;
        
        private TextView labelView;
        private TextView nameView;
        private TextView descView;
        private TextView awardView;
        
        public FriendViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.imageWelfareFriendAvatar);
            labelView = itemView.findViewById(R.id.tvWelfareFriendLabel);
            nameView = itemView.findViewById(R.id.tvWelfareFriendName);
            descView = itemView.findViewById(R.id.tvWelfareFriendDesc);
            awardView = itemView.findViewById(R.id.tvWelfareFriendAward);
        }
        
        public void bind(WelfareFriendRespBean bean) {
            // The default photo resource is passed in case the avatar URL cannot be shown; it is
            // the same drawable ContactAdapter uses for contacts without initials.
            BYImageLoaderUtil.loadImageWithFallback(itemView.getContext(), bean.avatarUrl, avatarView, R.drawable.icon_team_user_default_photo);
        
            labelView.setText(bean.userLabel);
            nameView.setText(bean.nickName);
            descView.setText(bean.content);
            awardView.setText(bean.money);
        }
    }
}
