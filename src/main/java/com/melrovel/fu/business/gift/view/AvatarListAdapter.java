/*
 * Supplies circular avatar views of one fixed square size to a RecyclerView, loading each URL with
 * a placeholder image. setAvatarUrls replaces the list, the placeholder and the ordering at once,
 * then redraws every item.
 */
package com.melrovel.fu.business.gift.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYCircleImageView;

import java.util.ArrayList;
import java.util.List;

public class AvatarListAdapter extends RecyclerView.Adapter<AvatarListAdapter.AvatarViewHolder> {

    private int itemSize;

    private ArrayList<String> avatarUrls;

    private int placeholderRes;

    private boolean reverse = true; // 反序显示头像

    public AvatarListAdapter(int size) {
        itemSize = size;
        avatarUrls = new ArrayList<>();
    }

    public void setAvatarUrls(List<String> urls, int resId, boolean reverse) {
        avatarUrls.clear();
        // Copies the URLs into the adapter's own list, so later changes to the caller's list, such
        // as a subList view, do not reach it.
        avatarUrls.addAll(urls);
        placeholderRes = resId;
        this.reverse = reverse;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return avatarUrls.size();
    }

    @NonNull
    @Override
    public AvatarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BYCircleImageView avatarView = new BYCircleImageView(parent.getContext());
        avatarView.setLayoutParams(new RecyclerView.LayoutParams(itemSize, itemSize));
        avatarView.setBorderColor(Color.WHITE);
        avatarView.setBorderWidth(BYSystemHelper.dp2px(parent.getContext(), 1));

        return new AvatarViewHolder(avatarView);
    }



    @Override
    public void onBindViewHolder(@NonNull AvatarViewHolder holder, int position) {
        Context context = holder.avatarView.getContext();

        // With reverse on, positions count from the end; with 3 URLs, position 0 shows index 2 and
        // position 2 shows index 0.
        position = reverse ? avatarUrls.size() -1 - position : position;
        String url = avatarUrls.get(position);

        GlideUtil.loadImageWithPlaceholder(context, url, holder.avatarView, placeholderRes);
    }

    protected class AvatarViewHolder extends RecyclerView.ViewHolder {

        public BYCircleImageView avatarView;

        public AvatarViewHolder(View view) {
            super(view);
            // Holders made by onCreateViewHolder always wrap a BYCircleImageView, so avatarView is
            // set for them; any other view leaves it null.
            avatarView = (view instanceof BYCircleImageView) ? (BYCircleImageView) view : null;
        }
    }
}
