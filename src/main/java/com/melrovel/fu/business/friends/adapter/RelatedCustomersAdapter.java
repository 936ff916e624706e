/*
 * Lists related customers for single selection. Each row shows an avatar (the default image when
 * the URL is empty), an identity icon (hidden when FriendUtil returns none), nickname, phone and a
 * checkbox. The selected flag lives on each CustomerInfo model, so a rebind redraws it from the
 * model. A row tap toggles that flag and clears the flag of the previously selected row. It then
 * records the new index in selectedPosition and passes that index, or -1, to the listener.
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
import com.melrovel.fu.business.friends.bean.RelatedCustomerModel;
import com.melrovel.fu.business.friends.util.FriendUtil;
import com.melrovel.ui.BYCircleImageView;
import com.melrovel.utils.ReClickHelper;

import java.util.ArrayList;
import java.util.List;

public class RelatedCustomersAdapter extends RecyclerView.Adapter<RelatedCustomersAdapter.ViewHolder> {

    /**
     * -1 means nothing selected. It changes only through row taps, so it stays -1 even if a model
     * arrives already flagged as selected.
     */
    private int selectedPosition = -1;      // 单选，最后选中的位置
    private List<RelatedCustomerModel.CustomerInfo> customers;
    private Context context;
    private OnGoodsSelectedListener listener;

    public RelatedCustomersAdapter(Context context, List<RelatedCustomerModel.CustomerInfo> customers) {
        this.context = context;
        this.customers = customers;
        // A null list is replaced by an empty one so getItemCount and get never see null.
        if (customers == null) this.customers = new ArrayList<>();
    }

    public void setListener(OnGoodsSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return customers.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final RelatedCustomerModel.CustomerInfo info = customers.get(position);

        // The default avatar is set explicitly for an empty URL so a recycled row does not keep
        // another customer's image.
        if (!TextUtils.isEmpty(info.getAvatarUrl()))
            GlideUtil.loadImageWithPlaceholderAndError(context, info.getAvatarUrl(), holder.avatarView, R.mipmap.icon_personal_center_avatar_default, R.mipmap.icon_personal_center_avatar_default);
        else
            holder.avatarView.setImageResource(R.mipmap.icon_personal_center_avatar_default);

        Drawable drawable = FriendUtil.getIdentityDrawable(context, info.getIdentityType());
        if (drawable != null) {
            holder.identityIconView.setImageDrawable(drawable);
            holder.identityIconView.setVisibility(View.VISIBLE);
        } else {
            // Hidden rather than left alone, so a recycled row does not show the previous
            // customer's identity icon.
            holder.identityIconView.setVisibility(View.GONE);
        }

        holder.titleView.setText(info.getNickname());
        holder.phoneView.setText(info.getPhone());
        holder.checkBox.setChecked(info.isSelected());
        // The checkbox ignores direct taps; only the row listener changes selection, which keeps
        // the model flag and the checkbox in step.
        holder.checkBox.setClickable(false);

        holder.rootView.setOnClickListener(v -> {
            // A tap is acted on only when ReClickHelper.canClick(100L) returns true.
            if (ReClickHelper.canClick(100L)) {
                info.setSelected(!info.isSelected());
                holder.checkBox.setChecked(info.isSelected());

                if (info.isSelected()) {
                    // Example: row 2 is selected and row 5 is tapped. Row 5 becomes selected, row
                    // 2's model flag is cleared, selectedPosition becomes 5 and the listener gets
                    // 5.
                    if (selectedPosition != -1)
                        customers.get(selectedPosition).setSelected(false);
                    selectedPosition = position;

                } else {
                    // Tapping the selected row again deselects it, and the listener receives -1.
                    selectedPosition = -1;
                }
                if (listener != null) listener.onItemSelected(selectedPosition);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_related_customer, parent, false));
    }

    /**
     * Static holder with public view fields, filled once per inflated row and read directly during
     * binding.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public BYCircleImageView avatarView;
        public ImageView identityIconView;
        public TextView titleView;
        public TextView phoneView;
        public CheckBox checkBox;
        public View rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_related_image);
            identityIconView = itemView.findViewById(R.id.iv_related_identity_type);
            titleView = itemView.findViewById(R.id.tv_related_title);
            phoneView = itemView.findViewById(R.id.tv_related_phone);
            checkBox = itemView.findViewById(R.id.cb_related_select_status);
            rootView = itemView.findViewById(R.id.rl_related_root);
        }

    }

    /**
     * Receives the selected adapter position, or -1 when the last tap cleared the selection.
     */
    public interface OnGoodsSelectedListener {
        void onItemSelected(int position);
    }
}
