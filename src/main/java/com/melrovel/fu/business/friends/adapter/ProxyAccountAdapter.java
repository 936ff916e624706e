/*
 * Lists accounts with avatar, identity icon, nickname, identity text and design text, and lets the
 * user tick rows only when mode is 2. Each tap toggles the account's own isSelected flag, keeps
 * the set of selected positions in step, and reports the new count to the listener. Selection is
 * capped at 100 positions; deselecting is always allowed.
 */
package com.melrovel.fu.business.friends.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.bean.AccountListModel;
import com.melrovel.fu.business.friends.util.FriendUtil;
import com.melrovel.ui.BYCircleImageView;
import com.melrovel.utils.ReClickHelper;

import java.util.List;
import java.util.Set;

public class ProxyAccountAdapter
        extends RecyclerView.Adapter<ProxyAccountAdapter.ViewHolder> {

    private List<AccountListModel.AccountInfo> accounts;
    private Context context;
    /**
     * Holds the adapter positions of ticked rows; its size is the count passed to the listener and
     * the cap checked against 100.
     */
    private Set<Integer> selectedPositions;

    /**
     * Value 2 turns on the checkbox and tap handling; any other value shows the rows read-only.
     */
    private int mode;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int
            viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R
                        .layout.item_proxy_account,
                parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final AccountListModel.AccountInfo account = accounts.get(position);
        // A missing URL sets the default avatar directly, so a recycled row never keeps another
        // account's picture.
        if (!TextUtils.isEmpty(account.avatarUrl)) {
            GlideUtil.loadImageWithPlaceholderAndError(context, account.avatarUrl,
                    holder.avatar, R.mipmap
                    .icon_personal_center_avatar_default,
                    R.mipmap.icon_personal_center_avatar_default);
        } else {
            holder.avatar.setImageResource(R.mipmap
                    .icon_personal_center_avatar_default);
        }

        Drawable identityIconDrawable = FriendUtil.getIdentityDrawable(context,
                account.identityType);
        // FriendUtil returns null for identity types without an icon, and in that case the icon is
        // removed from layout.
        if (identityIconDrawable != null) {
            holder.identityTypeIcon.setImageDrawable
                    (identityIconDrawable);
            holder.identityTypeIcon.setVisibility(View.VISIBLE);
        } else {
            holder.identityTypeIcon.setVisibility(
                    View.GONE);
        }

        holder.title.setText(account.nickname);
        holder.identity.setText(account.identity);

        holder.goodsText.setText(account.designText);
        holder.selectStatus.setChecked(account.isSelected);
        // The checkbox only shows state; taps reach the row root, which decides whether the toggle
        // is allowed.
        holder.selectStatus.setClickable(false);

        // INVISIBLE rather than GONE keeps the checkbox space, so rows line up the same in every
        // mode.
        holder.selectStatus.setVisibility(mode == 2 ?
                View.VISIBLE : View.INVISIBLE);

        // Selection is only possible in mode 2
        if (mode == 2) {
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When ReClickHelper rejects a rapid repeat tap, the click is ignored and
                    // nothing changes.
                    if (!ReClickHelper.canClick()) {
                        return;
                    }

                    // Deselecting always passes; selecting needs fewer than 100 positions, so with
                    // 100 ticked a tap on an unticked row does nothing and reports nothing.
                    if (account.isSelected || (!account.isSelected &&
                            selectedPositions.size() < 100)) {
                        // The flag lives on the model, so the tick survives scrolling and the next
                        // bind reads it back.
                        account.isSelected = !account.isSelected;
                        holder.selectStatus.setChecked(account.isSelected);

                        if (account.isSelected) {
                            selectedPositions.add(position);
                        } else {
                            // The int is boxed, so Set.remove(Object) removes the matching
                            // position rather than an index.
                            selectedPositions.remove(position);
                        }

                        // Called after every accepted toggle with the new set size, for example 3
                        // after ticking a third row.
                        if (onGoodsSelectedListener != null) {
                            onGoodsSelectedListener.onCountChanged
                                    (selectedPositions.size());
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public BYCircleImageView avatar;
        public ImageView identityTypeIcon;
        public TextView title;
        public TextView identity;
        public CheckBox selectStatus;
        public TextView goodsText;
        public View root;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.image);
            identityTypeIcon = itemView.findViewById(R.id.identity_type);
            title = itemView.findViewById(R.id.title);
            identity = itemView.findViewById(R.id.identity);

            selectStatus = itemView.findViewById(R.id.select_status);
            goodsText = itemView.findViewById(R.id.goods_text);
            root = itemView.findViewById(R.id.root);
        }
    }

    public interface OnGoodsSelectedListener {
        void onCountChanged(int size);
    }

    private OnGoodsSelectedListener onGoodsSelectedListener;
}
