/*
 * Feeds ContactBean items to an indexable list that uses two row kinds: a header row showing a
 * section's index text and a contact row. Each contact row shows initials or a default photo, the
 * name, the phone, an optional description and an invite button. The button carries its bean as
 * the view tag, so the single shared click listener can find the contact with v.getTag().
 */
package com.melrovel.fu.business.friends.activity.contactlist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.utils.TextUtils;
import com.melrovel.app.lib.ui.indexablerv.IndexableAdapter;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.activity.contactlist.model.ContactBean;

public class ContactAdapter extends IndexableAdapter<ContactBean> {
    
    private LayoutInflater inflater;
    private View.OnClickListener clickListener;

    public ContactAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder createTitleViewHolder(ViewGroup parent) {
        // Header rows get their own layout; bindTitleViewHolder later fills in the section text.
        View root = inflater.inflate(R.layout.layout_friend_contact_list_index, parent, false);
        return new IndexVH(root);
    }
    
    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent) {
        View root = inflater.inflate(R.layout.layout_friend_contact_list_item, parent, false);
        return new ContentVH(root);
    }
    
    @Override
    public void bindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        IndexVH vh = (IndexVH) holder;
        vh.indexView.setText(indexTitle);
    }
    
    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder holder, ContactBean entity) {
        ContentVH vh = (ContentVH) holder;
        // Both branches set background and text, so a recycled row never keeps the previous
        // contact's initials or background. Empty initials fall back to the default photo with
        // blank text.
        if (TextUtils.isEmpty(entity.avatarName)) {
            vh.avatarView.setBackgroundResource(R.drawable.icon_team_user_default_photo);
            vh.avatarView.setText("");
        } else {
            vh.avatarView.setBackgroundResource(R.drawable.shape_friend_contact_list_item_avatar_bg);
            vh.avatarView.setText(entity.avatarName);
        }
        
        vh.nameView.setText(entity.name);
        vh.mobileView.setText(entity.phoneStr);


        // Without a description the line is removed with GONE rather than left blank, so the row
        // shrinks.
        if (!TextUtils.isEmpty(entity.descriptionStr)) {
            vh.descView.setText(entity.descriptionStr);
            vh.descView.setVisibility(View.VISIBLE);
        } else {
            vh.descView.setVisibility(View.GONE);
        }
        vh.inviteButton.setText(entity.inviteButtonText);
        // The tag is reset on every bind, so a recycled button always points at the contact
        // currently shown.
        vh.inviteButton.setTag(entity);
        vh.inviteButton.setOnClickListener(v -> {
            // The listener field is read at click time, so a listener set after binding still
            // takes effect, and clicks before any listener is set are ignored.
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        });
    }
    
    private class IndexVH extends RecyclerView.ViewHolder {
        TextView indexView;
        
        public IndexVH(View itemView) {
            super(itemView);
            indexView = itemView.findViewById(R.id.tv_index);
        }
    }
    
    private class ContentVH extends RecyclerView.ViewHolder {
        TextView avatarView;
        TextView nameView;
        TextView mobileView;
        TextView descView;
        TextView inviteButton;
        
        public ContentVH(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.ivContactListItemAvatar);
            nameView = itemView.findViewById(R.id.tvContactListItemName);
            mobileView = itemView.findViewById(R.id.tvContactListItemMobile);
            descView = itemView.findViewById(R.id.tvContactListItemDesc);
            inviteButton = itemView.findViewById(R.id.tvContactListItemBtn);
        }

    }
}
