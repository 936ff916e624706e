/*
 * Shows a row of category titles in a RecyclerView and marks as selected the one whose code
 * matches the stored selected code. Every position uses the same layout and ProductViewHolder. A
 * tap only reports the tapped category's code to the listener. Changing the selection is left to
 * the caller, through setSelectedCode and a refresh.
 */
package com.melrovel.fu.adapter.yqp;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;
import com.melrovel.fu.model.yqp.YqpChannelResultModel;

import java.util.List;

public class YqpChannelCategoryAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<YqpChannelResultModel.CategoryInfo> categories;
    private String selectedCode;
    private OnItemClickListener listener;

    public YqpChannelCategoryAdapter(Context context, List<YqpChannelResultModel.CategoryInfo> categories, String selectedCode) {
        this.context = context;
        this.categories = categories;
        this.selectedCode = selectedCode;
    }

    /**
     * This only stores the code. Rows show the new selection once they are rebound, for example
     * after notifyDataSetChanged.
     */
    public void setSelectedCode(String selectedCode) {
        this.selectedCode = selectedCode;
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        if (holder instanceof ProductViewHolder) {
            ProductViewHolder productViewHolder = (ProductViewHolder) holder;
            YqpChannelResultModel.CategoryInfo categoryInfo = categories.get(i);
            // Null entries still count as positions; only their binding is skipped.
            if (categoryInfo != null) {
                productViewHolder.titleTxt.setText(categoryInfo.title);
                // 是否选中
                if (!TextUtils.isEmpty(selectedCode) && !TextUtils.isEmpty(categoryInfo.code) && selectedCode.equals(categoryInfo.code)) {
                    productViewHolder.titleTxt.setSelected(true);
                } else {
                    productViewHolder.titleTxt.setSelected(false);
                }
                // The listener is read at tap time, so setOnItemClickListener can be called after
                // binding. With no listener set, taps do nothing.
                productViewHolder.titleTxt.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onCategoryClick(categoryInfo.code);
                    }
                });
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The view type argument is not used, since every position is a ProductViewHolder.
        return new ProductViewHolder(LayoutInflater.from(context).inflate(R.layout.item_yqp_channel_category, viewGroup, false));
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {
        private TextView titleTxt;

        public ProductViewHolder(View view) {
            super(view);
            titleTxt = view.findViewById(R.id.tvSortTitle);
        }
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    public interface OnItemClickListener {
        void onCategoryClick(String categoryCode);
    }
}
