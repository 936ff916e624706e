/*
 * Lists dream factory goods in square image cells with title, price and a status label, and lets
 * the user toggle each cell. The constructor takes the list, replacing null with an empty one, and
 * seeds the selected-position set with position 0. Each accepted tap flips the good's isSelected
 * flag, updates the checkbox and the position set, and reports the set size to the listener, with
 * at most 100 positions selectable.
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

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ProxyDreamFactoryGoodsAdapter extends RecyclerView.Adapter<ProxyDreamFactoryGoodsAdapter.ViewHolder> {
    private List<DesignGoodsModel> goods;
    private Context context;
    private Set<Integer> selectedPositions;

    public ProxyDreamFactoryGoodsAdapter(Context context, List<DesignGoodsModel> goods){
        super();
        this.context = context;
        this.goods = goods;
        // A null list becomes an empty one, so getItemCount and binding never see null.
        if (goods == null) {
            this.goods = new ArrayList<>();
        }
        // Position 0 is in the set from the start, so the count reported after the first accepted
        // toggle already includes it; ticking the first good adds nothing new.
        selectedPositions = new HashSet<>();
        selectedPositions.add(0);
    }

    /**
     * Must be set for count changes to reach the caller; with no listener, toggles still update
     * the models and the set.
     */
    public void setOnGoodsSelectedListener(OnGoodsSelectedListener onGoodsSelectedListener) {
        this.onGoodsSelectedListener = onGoodsSelectedListener;
    }

    @Override
    public int getItemCount(){
        return goods.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Make the image square once its width is known
        holder.image.post(()-> holder.image.getLayoutParams().height = holder.image.getWidth());
        final DesignGoodsModel good = goods.get(position);
        // An empty image URL falls back to the default image so a recycled cell never keeps
        // another good's picture.
        if (!TextUtils.isEmpty(good.image)) {
            GlideUtil.loadImageWithPlaceholderAndError(context, good.image,
                    holder.image, R.drawable.base_bg_default_image,
                    R.drawable.base_bg_default_image);
        } else {
            holder.image.setImageResource(R.drawable
                    .base_bg_default_image);
        }
        holder.title.setText(good.mainTitle);
        holder.price.setText(PriceUtils.getInstance().formatPrice(good.priceStr, 0.7f,
                0.7f));
        holder.selectStatus.setChecked(good.isSelected);
        holder.selectStatus.setClickable(false);

        // The label shows only for the exact string "1"; null or other values hide it.
        holder.statusLabel.setVisibility("1".equals(good.isShowHasDistributed) ? View.VISIBLE : View .GONE);

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ReClickHelper is given 100L here; a rejected tap returns before any state
                // changes.
                if (!ReClickHelper.canClick(100L)) {
                    return;
                }

                // Clearing a tick always works; adding one needs fewer than 100 positions in the
                // set.
                if (good.isSelected || (!good.isSelected && selectedPositions
                        .size() < 100)) {
                    // The tick is stored on the model, so onBindViewHolder restores it when the
                    // cell is recycled.
                    good.isSelected = !good.isSelected;
                    holder.selectStatus.setChecked(good.isSelected);

                    if (good.isSelected) {
                        selectedPositions.add(position);
                    } else {
                        // The boxed position is removed by value, not used as an index.
                        selectedPositions.remove(position);
                    }

                    // Reports the set size after each accepted toggle, including the position
                    // seeded at construction.
                    if (onGoodsSelectedListener != null) {
                        onGoodsSelectedListener.onCountChanged(selectedPositions.size());
                    }
                }
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_proxy_dream_factor_goods, parent, false);
        return new ViewHolder(itemView);
    }
    public interface OnGoodsSelectedListener {
        void onCountChanged(int size);
    }

    private OnGoodsSelectedListener onGoodsSelectedListener;

    /**
     * Static, so a holder keeps no reference to the adapter; it only caches the cell's child
     * views.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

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
}
