/*
 * Lists design goods with image, title, formatted price and an optional status label, and lets the
 * user toggle each row. A toggle flips the good's isSelected flag, updates the checkbox and the
 * set of selected positions, and reports the set size to the listener. Selecting is refused once
 * 100 positions are held, while deselecting is always allowed.
 */
package com.melrovel.fu.business.friends.adapter;

import android.content.Context;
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
import com.melrovel.fu.business.friends.bean.DesignGoodsModel;
import com.melrovel.utils.PriceUtils;
import com.melrovel.utils.ReClickHelper;

import java.util.List;
import java.util.Set;

public class ProxyDesignGoodsAdapter
        extends RecyclerView.Adapter<ProxyDesignGoodsAdapter.ViewHolder> {

    private List<DesignGoodsModel> goods;
    private Context context;
    /**
     * Positions of ticked goods; its size is both the reported count and the value checked against
     * the cap of 100.
     */
    private Set<Integer> selectedPositions;


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int
            viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R
                .layout.item_proxy_design_goods, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final DesignGoodsModel good = goods.get(position);
        // An empty image URL sets the default image at once, so recycled rows do not show a stale
        // picture.
        if (!TextUtils.isEmpty(good.image)) {
            GlideUtil.loadImageWithPlaceholderAndError(context, good.image,
                    holder.image, R.drawable.base_bg_default_image,
                    R.drawable.base_bg_default_image);
        } else {
            holder.image.setImageResource(R.drawable
                    .base_bg_default_image);
        }
        holder.title.setText(good.mainTitle);
        // The raw price string is formatted by PriceUtils with two fixed float arguments before
        // display.
        holder.price.setText(PriceUtils.getInstance().formatPrice(good.priceStr, 0.7f,
                0.7f));
        holder.selectStatus.setChecked(good.isSelected);
        // Taps on the checkbox itself are disabled so the row listener alone decides whether a
        // toggle is allowed.
        holder.selectStatus.setClickable(false);

        // The label shows only when isShowHasDistributed is exactly "1"; null or any other value
        // hides it, and calling equals on the literal keeps null safe.
        holder.statusLabel.setVisibility("1".equals(good
                .isShowHasDistributed) ? View.VISIBLE : View
                .GONE);

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeated taps that ReClickHelper rejects are dropped before any state changes.
                if (!ReClickHelper.canClick()) {
                    return;
                }

                // A selected good can always be cleared; an unselected one is ticked only while
                // fewer than 100 positions are held.
                if (good.isSelected || (!good.isSelected && selectedPositions
                        .size() < 100)) {
                    // State is stored on the model so the next bind restores the tick from
                    // good.isSelected.
                    good.isSelected = !good.isSelected;
                    holder.selectStatus.setChecked(good.isSelected);

                    if (good.isSelected) {
                        selectedPositions.add(position);
                    } else {
                        // The position is boxed, so this removes the element equal to it rather
                        // than acting as an index.
                        selectedPositions.remove(position);
                    }

                    if (onGoodsSelectedListener != null) {
                        onGoodsSelectedListener.onCountChanged(selectedPositions.size());
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView title;
        public TextView price;
        public CheckBox selectStatus;
        public TextView statusLabel;
        public View root;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            price = itemView.findViewById(R.id.price);
            selectStatus = itemView.findViewById(R.id.select_status);
            statusLabel = itemView.findViewById(R.id.status_label);
            root = itemView.findViewById(R.id.root);
        }
    }

    public interface OnGoodsSelectedListener {
        void onCountChanged(int size);
    }

    private OnGoodsSelectedListener onGoodsSelectedListener;
}
